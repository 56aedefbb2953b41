/*
 * Provides plain-function forms of injectLifecycle that take the fragment or activity as an
 * argument along with a LifecycleObserverCreate factory. The file annotations publish them under
 * the JVM class name LifecycleObserverExtensions. As with the Kotlin extensions, the observer is
 * created and registered at the moment of the call.
 */
@file:JvmName("LifecycleObserverExtensions")
@file:JvmMultifileClass

package tech.belvatix.lifecycle.extensions.observer

import android.arch.lifecycle.LifecycleObserver
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

fun <OBSERVER : LifecycleObserver> injectLifecycle(
        fragment: Fragment,
        onCreateLifecycleObserver: LifecycleObserverCreate<OBSERVER>): OBSERVER =
        onCreateLifecycleObserver.onCreateLifecycleObserver().apply {
            fragment.lifecycle.addObserver(this)
        }

fun <OBSERVER : LifecycleObserver> injectLifecycle(
        activity: FragmentActivity,
        onCreateLifecycleObserver: LifecycleObserverCreate<OBSERVER>): OBSERVER =
        onCreateLifecycleObserver.onCreateLifecycleObserver().apply {
            activity.lifecycle.addObserver(this)
        }
