package no.selrilia.commonapp.bookmark

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BookmarkViewModel(private val repository: BookmarkRepository): ViewModel() {

    // The repository's bookmark flow exposed as LiveData, so the UI can observe it.
    val allBookmarks: LiveData<List<Bookmark>> = repository.allbookmarks.asLiveData()

    /**
     * addBookmark(articleId: String) launches a coroutine on the IO dispatcher to call the suspend addBookmark() method of the repository.
     */
    fun addBookmark(articleId: String): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.addBookmark(articleId)
    }

    /**
     * delete(bookmark: Bookmark) launches a coroutine to call the suspend delete() method of the repository.
     */
    fun delete(bookmark: Bookmark): Job = viewModelScope.launch {
        repository.delete(bookmark)
    }
}
