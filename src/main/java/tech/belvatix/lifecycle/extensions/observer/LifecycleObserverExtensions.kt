/*
 * Eager helpers: the lambda runs right away, its observer is added to the receiver's own
 * lifecycle, and that same observer is returned for the caller to keep.
 */
package tech.belvatix.lifecycle.extensions.observer

import android.arch.lifecycle.LifecycleObserver
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

inline fun <OBSERVER : LifecycleObserver> Fragment.injectLifecycle(
        crossinline onCreateLifecycleObserver: () -> OBSERVER): OBSERVER =
        onCreateLifecycleObserver().apply {
            lifecycle.addObserver(this)
        }

inline fun <OBSERVER : LifecycleObserver> FragmentActivity.injectLifecycle(
        crossinline onCreateLifecycleObserver: () -> OBSERVER): OBSERVER =
        onCreateLifecycleObserver().apply {
            lifecycle.addObserver(this)
        }
