/*
 * Exposes feedback submission to the UI by returning the repository's LiveData for the given text,
 * which the caller observes for the result.
 */
package com.melvilor.english.function.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.network.resource.Resource

import com.melvilor.english.feedback.FeedbackRepository
import com.melvilor.english.network.ZAResponse

class FeedBackViewModel : ViewModel() {
    fun submit(submitTxt: String): MutableLiveData<Resource<ZAResponse.Data?>> = FeedbackRepository.submitFeedback(submitTxt)

}
