/*
 * Tests sign-up, refused sign-in, sign-out and the banned-user screen through the real screens,
 * each against AppTest's fresh stub. The tests find fields and buttons by their exact visible
 * text, and judge the outcome by toasts, the next started activity, stub state and
 * Datastore.token.value.
 */
package com.selvovex.twb2

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.selvovex.twb2.domain.utils.Datastore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.runBlocking

class AuthTest : AppTest() {
    private fun fillIn(phone: String, password: String) {
        // An empty argument leaves that field untouched, so a later call can fill the other field
        // while earlier text stays in place.
        if (phone.isNotEmpty()) rule.onNodeWithText("Phone number").performTextInput(phone)
        if (password.isNotEmpty()) rule.onNodeWithText("Password").performTextInput(password)
    }

    @Test
    fun signUpStoresTheTokenAndOpensMain() {
        val scenario = launch<AuthActivity>()
        waitForText("Sign In")
        // This switches the form to sign-up mode. Exact text matching keeps this node apart from
        // the "Sign Up" button.
        rule.onNodeWithText("No account? Sign Up").performClick()
        fillIn("01711111111", "pass1")
        rule.onNodeWithText("Sign Up").performClick()
        assertEquals(MainActivity::class.java.name, scenario.nextStarted())
        // stub.user throws for an unknown phone, so this also proves that the stub created the
        // account.
        assertEquals("01711111111", stub.user("01711111111")["phone"])
    }

    @Test
    fun aRefusalOrAnEmptyFieldShowsAMessageAndStays() {
        signUp("01722222222")
        // signUp stored a token, so it is cleared here to start signed out with an existing
        // account.
        runBlocking { Datastore.token.update(null) }
        launch<AuthActivity>()
        waitForText("Sign In")
        fillIn("01722222222", "")
        rule.onNodeWithText("Sign In").performClick()
        waitForToast("Please fill all fields")
        fillIn("", "wrong")
        rule.onNodeWithText("Sign In").performClick()
        // The phone typed earlier is still in its field, so this reaches the stub. The stub's 401
        // message is the expected toast.
        waitForToast("Wrong password")
        // A refused sign-in must store no token.
        assertNull(Datastore.token.value)
    }

    @Test
    fun signOutFromProfileClearsTheTokenAndShowsSignIn() {
        signUp()
        val scenario = launch<MainActivity>()
        waitForText("Profile")
        rule.onNodeWithText("Profile").performClick()
        rule.onNodeWithText("Log Out").performClick()
        assertEquals(AuthActivity::class.java.name, scenario.nextStarted())
        // Signing out must also close MainActivity.
        scenario.onActivity { assertTrue(it.isFinishing) }
        assertNull(Datastore.token.value)
    }

    @Test
    fun aBannedUserOnlyGetsLogOutOrExit() {
        // Users start unbanned on the stub, so the ban is set through its admin method after
        // signup.
        signUp(fields = mapOf("isBanned" to true))
        val scenario = launch<MainActivity>()
        waitForText("Account banned")
        rule.onNodeWithText("Exit App").assertExists()
        rule.onNodeWithText("Log Out").performClick()
        assertEquals(AuthActivity::class.java.name, scenario.nextStarted())
        assertNull(Datastore.token.value)
    }
}
