package com.melvilor.english.update.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvilor.english.common.base.data.Resource
import com.melvilor.english.update.entity.UpdateEntity
import com.melvilor.english.update.repository.UpdateRepository

class UpdateViewModel : ViewModel() {

    fun checkUpdate(versionName: String):MutableLiveData<Resource<UpdateEntity>> {
        return UpdateRepository.checkUpdate(versionName)
    }
}
