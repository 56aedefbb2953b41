/*
 * Robolectric tests of how the inject extensions put ViewModels into an activity's store and a
 * fragment's store. setUp resumes a FragmentActivity and attaches a headless fragment, so every
 * test has two separate stores. The counting helper shows whether a lookup built a new model or
 * reused a stored one. The tests check identity against plain ViewModelProviders lookups.
 */
package tech.belvatix.lifecycle.extensions

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelExtensionsTest {

    class Model : ViewModel()

    private lateinit var activity: FragmentActivity
    private val fragment = Fragment()
    /**
     * Counts helper calls. JUnit makes a new test instance for each test, so it starts at zero
     * every time.
     */
    private var made = 0
    private val helper = object : ViewModelHelper<Model> {
        override fun onCreateViewModel() = Model().also { made++ }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its store exists before any test body
        // runs.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
    }

    @Test
    fun injectPutsTheGivenModelIntoTheStore() {
        val inActivity = Model()
        val inFragment = Model()
        assertSame(inActivity, inActivity.inject(activity))
        assertSame(inFragment, inFragment.inject(fragment))
        // A plain lookup by class must find the injected instance, so inject stores under the
        // default key that ViewModelProviders uses.
        assertSame(inActivity, ViewModelProviders.of(activity)[Model::class.java])
        assertSame(inFragment, ViewModelProviders.of(fragment)[Model::class.java])
    }

    @Test
    fun injectReturnsTheModelAlreadyStored() {
        val inActivity = Model().inject(activity)
        val inFragment = Model().inject(fragment)
        // The fresh Model passed here is dropped, and the one stored first comes back.
        assertSame(inActivity, Model().inject(activity))
        assertSame(inFragment, Model().inject(fragment))
    }

    @Test
    fun injectByClassCreatesOncePerKey() {
        val first = activity.inject(Model::class.java, "a", helper)
        assertSame(first, activity.inject(Model::class.java, "a", helper))
        assertEquals(1, made)
        // Key "b" misses, so the helper runs again and made goes from 1 to 2.
        assertNotSame(first, activity.inject(Model::class.java, "b", helper))
        assertEquals(2, made)
    }

    @Test
    fun emptyKeyReachesTheDefaultKeyAndStoresStayApart() {
        val injected = Model().inject(activity)
        // Leaving out the key reaches the instance stored by Model().inject, so the helper is
        // never called and made stays 0.
        assertSame(injected, activity.inject(Model::class.java, viewModelHelper = helper))
        assertEquals(0, made)
        val ofFragment = fragment.inject(Model::class.java, viewModelHelper = helper)
        // The fragment's store is separate from the activity's, so the same class gets a new model
        // there and made becomes 1.
        assertNotSame(injected, ofFragment)
        assertSame(ofFragment, ViewModelProviders.of(fragment)[Model::class.java])
        assertEquals(1, made)
    }
}
