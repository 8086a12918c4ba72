/*
 * Forwards topic inserts, subscribe, unsubscribe and fallback-list creation to the repository on
 * IO-dispatched coroutines in viewModelScope, and exposes the repository's topic stream as
 * LiveData; each action returns its launched Job.
 */
package no.selrilia.commonapp.cnp

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.selrilia.commonapp.topic.Topic

class CnpViewModel(private val repository: CnpRepository) : ViewModel() {
    companion object {
        const val TAG = "CnpViewModel"
    }
    /**
     * asLiveData collects the repository Flow only while this LiveData has active observers.
     */
    val alltopics: LiveData<List<Topic>> = repository.alltopics.asLiveData()

    /**
     * The coroutine is cancelled when the ViewModel is cleared, so an unfinished insert may not
     * complete.
     */
    fun insert(topic: Topic) = viewModelScope.launch(Dispatchers.IO) {
        Log.d(TAG, "insert: $topic")
        repository.insertTopic(topic)
    }
    fun subcribe(firebaseToken: String) = viewModelScope.launch(Dispatchers.IO) {
        Log.d(TAG, "subcribe: $firebaseToken")
        repository.subscribeAndUpdate(firebaseToken)
    }

    fun unsubcribe(firebaseToken: String) = viewModelScope.launch(Dispatchers.IO) {
        Log.d(TAG, "unsubcribe: $firebaseToken")
        repository.unsubscribeAndClear(firebaseToken)
    }

    fun createFallbackTopiclist() = viewModelScope.launch(Dispatchers.IO) {
        repository.createFallbackTopiclist()
    }
}
