/*
 * Checks where the app starts, depending on whether a sign-in token exists, and the main screen's
 * double-back exit.
 */
package com.selvovex.twb2

import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class StartTest : AppTest() {
    @Test
    fun withoutTokenTheSignInScreenShows() {
        launch<AuthActivity>()
        waitForText("Sign In")
        rule.onNodeWithText("Password").assertExists()
    }

    @Test
    fun withTokenMainActivityOpensAndAuthFinishes() {
        signUp()
        launch<AuthActivity>().onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            // Idling the main looper above runs posted work first, so the start of MainActivity
            // and the finish have happened before they are checked.
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        signUp()
        launch<MainActivity>().onActivity { activity ->
            activity.onBackPressedDispatcher.onBackPressed()
            Thread.sleep(2500) // the activity reads the wall clock
            // After 2.5 seconds the first press's window has passed. This press counts as a first
            // press again and shows the toast.
            activity.onBackPressedDispatcher.onBackPressed()
            assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)
            // A third press right after the second falls within two seconds and finishes the
            // activity.
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }
}
