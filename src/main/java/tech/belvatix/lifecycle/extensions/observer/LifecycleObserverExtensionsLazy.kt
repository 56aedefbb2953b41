/*
 * Provides factories for use with the by keyword. Each returns a Lazy that waits until first
 * access to build and register the observer.
 */
package tech.belvatix.lifecycle.extensions.observer

import android.arch.lifecycle.LifecycleObserver
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

fun <OBSERVER : LifecycleObserver> Fragment.injectAutoLifecycle(
        isActivity: Boolean = false,
        onCreateLifecycleObserver: () -> OBSERVER): FragmentViewModelInject<OBSERVER> =
        FragmentViewModelInject(isActivity, this, onCreateLifecycleObserver)

fun <OBSERVER : LifecycleObserver> FragmentActivity.injectAutoLifecycle(
        onCreateLifecycleObserver: () -> OBSERVER): ActivityViewModelInject<OBSERVER> =
        ActivityViewModelInject(this, onCreateLifecycleObserver)
