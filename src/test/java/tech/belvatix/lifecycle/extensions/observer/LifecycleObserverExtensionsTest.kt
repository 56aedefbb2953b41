/*
 * Tests the helpers that attach lifecycle observers to an Activity or Fragment. Recorder logs
 * every event it receives. setUp resumes the activity and adds a headless fragment. Each test then
 * pauses the activity or removes the fragment and compares the recorded lists. The eager
 * injectLifecycle forms, both the Java interface and the Kotlin lambda, must catch up to the
 * current state at once. injectAutoLifecycle returns a Lazy that builds and registers the observer
 * only on first read, optionally on the fragment's host activity.
 */
package tech.belvatix.lifecycle.extensions.observer

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle.Event
import android.arch.lifecycle.Lifecycle.Event.ON_CREATE
import android.arch.lifecycle.Lifecycle.Event.ON_DESTROY
import android.arch.lifecycle.Lifecycle.Event.ON_PAUSE
import android.arch.lifecycle.Lifecycle.Event.ON_RESUME
import android.arch.lifecycle.Lifecycle.Event.ON_START
import android.arch.lifecycle.Lifecycle.Event.ON_STOP
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class LifecycleObserverExtensionsTest {

    class Recorder : GenericLifecycleObserver {
        val events = mutableListOf<Event>()
        override fun onStateChanged(source: LifecycleOwner, event: Event) {
            events += event
        }
    }

    /**
     * An observer added while resumed first catches up with CREATE, START and RESUME, then gets
     * PAUSE from controller.pause().
     */
    private val upToPaused = listOf(ON_CREATE, ON_START, ON_RESUME, ON_PAUSE)
    private lateinit var controller: ActivityController<FragmentActivity>
    private lateinit var activity: FragmentActivity
    private val fragment = Fragment()
    /**
     * Counts factory calls, so tests can see when the lazy forms build the observer.
     */
    private var made = 0
    private val create = object : LifecycleObserverCreate<Recorder> {
        override fun onCreateLifecycleObserver() = Recorder()
    }

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = controller.get()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
    }

    /**
     * commitNow drives the removal synchronously, so the fragment's STOP and DESTROY are recorded
     * before the assertions run.
     */
    private fun removeFragment() =
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()

    @Test
    fun javaInjectLifecycleRegistersAtOnce() {
        val ofFragment = injectLifecycle(fragment, create)
        val ofActivity = injectLifecycle(activity, create)
        controller.pause()
        removeFragment()
        // The fragment's observer gets PAUSE with the activity, then STOP and DESTROY on removal.
        // The activity is never stopped, so its observer ends at PAUSE.
        assertEquals(upToPaused + listOf(ON_STOP, ON_DESTROY), ofFragment.events)
        assertEquals(upToPaused, ofActivity.events)
    }

    @Test
    fun kotlinInjectLifecycleRegistersAtOnce() {
        val ofFragment = fragment.injectLifecycle { Recorder() }
        val ofActivity = activity.injectLifecycle { Recorder() }
        controller.pause()
        removeFragment()
        assertEquals(upToPaused + listOf(ON_STOP, ON_DESTROY), ofFragment.events)
        assertEquals(upToPaused, ofActivity.events)
    }

    @Test
    fun autoLifecycleIsMadeAndRegisteredOnceOnFirstRead() {
        val lazy = fragment.injectAutoLifecycle { made++; Recorder() }
        // Calling injectAutoLifecycle alone builds nothing.
        assertFalse(lazy.isInitialized())
        assertEquals(0, made)
        // Two reads give one instance, and the factory runs once.
        assertSame(lazy.value, lazy.value)
        assertEquals(1, made)
        // The cast relies on the fragment's lifecycle being a LifecycleRegistry. A count of 1
        // shows that reading twice registered the observer only once.
        assertEquals(1, (fragment.lifecycle as LifecycleRegistry).observerCount)
        removeFragment()
        assertEquals(ON_DESTROY, lazy.value.events.last())
    }

    @Test
    fun autoLifecycleWithIsActivityFollowsTheHostActivity() {
        // With isActivity the observer is registered on the host activity. Removing the fragment
        // therefore does not stop it, and only the later pause is added.
        val observer by fragment.injectAutoLifecycle(isActivity = true) { Recorder() }
        assertEquals(listOf(ON_CREATE, ON_START, ON_RESUME), observer.events)
        removeFragment()
        controller.pause()
        assertEquals(upToPaused, observer.events)
    }

    /**
     * A Fragment that was never added has no host activity, so the first read of value must throw
     * IllegalStateException.
     */
    @Test(expected = IllegalStateException::class)
    fun autoLifecycleWithIsActivityNeedsAnAttachedFragment() {
        Fragment().injectAutoLifecycle(isActivity = true) { Recorder() }.value
    }

    @Test
    fun activityAutoLifecycleFollowsTheActivity() {
        // Property delegation does not read the Lazy, so made stays 0 until the first assertion
        // reads observer.
        val observer by activity.injectAutoLifecycle { made++; Recorder() }
        assertEquals(0, made)
        assertEquals(listOf(ON_CREATE, ON_START, ON_RESUME), observer.events)
        controller.pause()
        assertEquals(upToPaused, observer.events)
        assertEquals(1, made)
        assertEquals(1, (activity.lifecycle as LifecycleRegistry).observerCount)
    }
}
