/*
 * Implements Lazy for fragments. The first read of value builds the observer and adds it to either
 * the host activity's lifecycle or the fragment's own lifecycle, depending on isActivity. Later
 * reads return the cached instance.
 */
package tech.belvatix.lifecycle.extensions.observer

import android.arch.lifecycle.LifecycleObserver
import android.support.v4.app.Fragment

class FragmentViewModelInject<OBSERVER : LifecycleObserver>(
        private val isActivity: Boolean,
        private val fragment: Fragment,
        initializer: () -> OBSERVER) : Lazy<OBSERVER> {

    private var initializer: (() -> LifecycleObserver)? = initializer
    private var _value: LifecycleObserver? = null

    // Creates the observer on first access and registers it with either the host activity's
    // lifecycle or the fragment's own lifecycle
    override val value: OBSERVER
        get() {
            if (_value == null) {
                _value = if (isActivity) {
                    // requireActivity throws if the fragment is not attached, so when isActivity
                    // is true the first read of value must happen after attachment.
                    fragment.requireActivity().let {
                        initializer!!().apply {
                            it.lifecycle.addObserver(this)
                        }
                    }
                } else {
                    initializer!!().apply {
                        fragment.lifecycle.addObserver(this)
                    }
                }
                // The initializer is cleared after use so the captured lambda can be released.
                initializer = null
            }
            return _value as OBSERVER
        }

    override fun isInitialized() = _value != null
}
