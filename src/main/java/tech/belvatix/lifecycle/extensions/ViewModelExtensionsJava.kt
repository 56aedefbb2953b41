@file:JvmName("ViewModelExtensions")
@file:JvmMultifileClass

package tech.belvatix.lifecycle.extensions

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

/**
 * The instance is scoped to this Fragment's ViewModelStore. viewModelHelper builds it only when no
 * instance exists under the key yet.
 */
@JvmOverloads
fun <VIEW_MODEL : ViewModel> Fragment.inject(
        viewModel: Class<VIEW_MODEL>,
        customKey: String = "",
        viewModelHelper: ViewModelHelper<VIEW_MODEL>
): VIEW_MODEL = with(
        ViewModelProviders.of(
                this,
                createViewModel(viewModelHelper::onCreateViewModel)
        )
) {
    // A non-empty customKey selects the stored instance, so one owner can hold several VIEW_MODEL
    // instances of the same class. An empty key falls back to viewModel.defaultKey.
    if (customKey.isNotEmpty()) {
        get(customKey, viewModel)
    } else {
        get(viewModel.defaultKey, viewModel)
    }
}

/**
 * Scoped to the activity's store, so fragments using the same key share the instance.
 */
@JvmOverloads
fun <VIEW_MODEL : ViewModel> FragmentActivity.inject(
        viewModel: Class<VIEW_MODEL>,
        customKey: String = "",
        viewModelHelper: ViewModelHelper<VIEW_MODEL>
): VIEW_MODEL = with(
        ViewModelProviders.of(
                this,
                createViewModel(viewModelHelper::onCreateViewModel)
        )
) {
    if (customKey.isNotEmpty()) {
        get(customKey, viewModel)
    } else {
        get(viewModel.defaultKey, viewModel)
    }
}

/**
 * The key under which ViewModelProvider.get(Class) stores an instance of this class.
 */
private val <VIEW_MODEL : ViewModel> Class<VIEW_MODEL>.defaultKey: String
    get() = "android.arch.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
