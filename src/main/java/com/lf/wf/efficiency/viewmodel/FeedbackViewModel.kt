package com.lf.wf.efficiency.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.repo.FeedbackRepository
import com.lf.wf.efficiency.bean.XLFeedbackBean
import com.lf.wf.efficiency.bean.base.XLResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _feedbackResult = MutableLiveData<XLResultData<String?>>()

    // The outcome of the last feedback sent.
    val feedbackResult: LiveData<XLResultData<String?>> = _feedbackResult

    fun feedback(content: String?, contact: String?) {
        scope.launch {
            _feedbackResult.value = repository.feedback(XLFeedbackBean(content, contact))
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
