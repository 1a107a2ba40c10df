/*
 * Checks under Robolectric that InlineInstallsHandler.open returns false for a market: link while
 * nothing resolves it, and true once a store activity is registered. It then inspects the intents
 * started from an Activity and from the Application.
 */
package io.bidmachine.util

import android.app.Activity
import android.content.*
import android.net.Uri
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InlineInstallsHandlerTest {

    @Test
    fun opensStorePageOnlyWhenStoreResolves() {
        val app = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("market://details?id=a")
        assertFalse(InlineInstallsHandler().open(app, uri))

        val store = ComponentName("com.android.vending", "Store")
        val filter = IntentFilter(Intent.ACTION_VIEW)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        filter.addDataScheme("market")
        // Registers a store activity with a VIEW filter for the market scheme, so the link now
        // resolves.
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForActivity(store, filter)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // From an Activity, open is expected to start for a result, targeting the store package
        // with overlay set and callerId equal to the app's package name.
        assertTrue(InlineInstallsHandler().open(activity, uri))
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(uri, intent.data)
        assertEquals("com.android.vending", intent.`package`)
        assertTrue(intent.getBooleanExtra("overlay", false))
        assertEquals(app.packageName, intent.getStringExtra("callerId"))

        // From the Application context a plain start is recorded; only its data is checked.
        assertTrue(InlineInstallsHandler().open(app, uri))
        assertEquals(uri, shadowOf(app).nextStartedActivity.data)
    }
}
