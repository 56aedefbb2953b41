/*
 * A factory for an observer, called once by each Java-facing injectLifecycle overload.
 */
package tech.belvatix.lifecycle.extensions.observer

import android.arch.lifecycle.LifecycleObserver

interface LifecycleObserverCreate<out OBSERVER : LifecycleObserver> {
    fun onCreateLifecycleObserver(): OBSERVER
}
