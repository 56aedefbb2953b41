package tech.belvatix.lifecycle.extensions

import android.arch.lifecycle.ViewModel

/**
 * Callback for Java callers that cannot pass a Kotlin lambda: builds the ViewModel when the store
 * has none under the requested key.
 */
interface ViewModelHelper<out VIEW_MODEL : ViewModel> {
    /**
     * Called only when the store has nothing under the key; later requests return the stored
     * result.
     */
    fun onCreateViewModel(): VIEW_MODEL
}
