package com.talleto.wifi.wit.aide.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.update.repository.UpdateRepository
import com.talleto.wifi.wit.aide.bean.UpdateBean
import com.talleto.wifi.wit.aide.bean.UpdateRequest
import com.talleto.wifi.wit.aide.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Asks the server for a config (the version check) and posts the answer to [versionLiveData]. */
class MainViewModel(private val repository: UpdateRepository) : ViewModel() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Only successful answers arrive here; a failed request leaves it unchanged. */
    val versionLiveData = MutableLiveData<UpdateBean>()

    fun requestUpdate(body: UpdateRequest) {
        scope.launch {
            val result = repository.getUpdate(body)
            if (result is ResultData.Success) {
                versionLiveData.value = result.data
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
