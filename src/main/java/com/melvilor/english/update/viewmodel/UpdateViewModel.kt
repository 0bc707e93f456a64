/*
 * Forwards an update check for a version name to UpdateRepository and exposes the LiveData it
 * returns, so each call gets its own result stream.
 */
package com.melvilor.english.update.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.resource.Resource
import com.melvilor.english.update.entity.UpdateEntity
import com.melvilor.english.update.repository.UpdateRepository

class UpdateViewModel : ViewModel() {

    fun checkUpdate(versionName: String):MutableLiveData<Resource<UpdateEntity>> {
        return UpdateRepository.checkUpdate(versionName)
    }
}
