/*
 * Implements Kotlin's Lazy so the observer is built only when value is first read and is then
 * added to the activity's lifecycle. Later reads return the same cached instance.
 */
package tech.belvatix.lifecycle.extensions.observer

import android.arch.lifecycle.LifecycleObserver
import android.support.v4.app.FragmentActivity

class ActivityViewModelInject<OBSERVER : LifecycleObserver>(
        private val activity: FragmentActivity,
        initializer: () -> LifecycleObserver) : Lazy<OBSERVER> {

    private var initializer: (() -> LifecycleObserver)? = initializer
    private var _value: LifecycleObserver? = null

    // Creates the observer on first access and registers it with the activity lifecycle
    override val value: OBSERVER
        get() {
            if (_value == null) {
                _value = initializer!!().apply {
                    activity.lifecycle.addObserver(this)
                }
                // Dropping the lambda releases whatever it captured, and the null check above
                // stops it from being called a second time.
                initializer = null
            }
            return _value as OBSERVER
        }

    override fun isInitialized() = _value != null
}
