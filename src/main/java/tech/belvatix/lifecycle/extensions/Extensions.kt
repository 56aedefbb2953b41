package tech.belvatix.lifecycle.extensions

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

fun <T : ViewModel> T.inject(fragment: Fragment): T {
    // The provider's result is returned: the instance the store already holds for this class,
    // in which case the factory is not called, or else the receiver, now stored.
    return ViewModelProviders.of(fragment, createViewModel(this))[this.javaClass]
}

fun <T : ViewModel> T.inject(fragmentActivity: FragmentActivity): T {
    return ViewModelProviders.of(fragmentActivity, createViewModel(this))[this.javaClass]
}

// Factory that always hands back the given, already created instance.
private fun <T : ViewModel> createViewModel(model: T) = object : ViewModelProvider.Factory {
    // modelClass is ignored, so every request through this factory yields the same captured model.
    override fun <T : ViewModel> create(modelClass: Class<T>): T = model as T
}

// Factory that builds a new instance with onCreateViewModel each time the provider has none stored.
internal fun <T : ViewModel> createViewModel(onCreateViewModel: () -> T) = object : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = onCreateViewModel() as T
}
