/*
 * Provides a base for Robolectric tests that drive the app's Compose screens against a BackendStub
 * HTTP server running in the same JVM. Each test instance starts its own stub on a free port and
 * puts its URL in the system property "twb2.baseUrl" before any activity is launched. signUp
 * creates an account over real HTTP and stores its token in Datastore, so the next activity
 * launched starts signed in. The wait helpers poll under a timeout and run the main looper so that
 * posted work completes. After every test, tearDown stops Koin and the stub.
 */
package com.selvovex.twb2

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selvovex.twb2.domain.utils.Datastore
import com.selvovex.twb2.stub.BackendStub
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs the app as it joins itself, against the stub backend on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * JUnit 4 creates a new instance for each test method, so every test gets an empty stub with
     * no users, tokens or loans. Port 0 lets the OS choose a free port, so the URL is only known
     * after start().
     */
    val stub = BackendStub().start().also { System.setProperty("twb2.baseUrl", it.url) }

    /** Every field that the information validation asks for, filled. */
    val complete = mapOf(
        "nidName" to "Rahim Uddin", "nidNumber" to "1990123456", "nidFrontImage" to "f", "nidBackImage" to "b",
        "selfieImage" to "s", "signatureImage" to "sig", "name" to "Rahim", "education" to "BA", "occupation" to "Farmer",
        "loanPurpose" to "Seeds", "monthlyIncome" to "20000", "familyMemberCount" to "4", "contact" to "Dhaka",
        "hasCar" to false, "hasHouse" to true, "bankUserName" to "Rahim", "bankName" to "Sonali Bank",
        "accountNumber" to "1234567890", "branchName" to "Motijheel", "guardianNumber" to "01800000001",
        "friendNumber" to "01900000001"
    )

    /**
     * The annotation must target the getter because JUnit needs a public field or method, and a
     * Kotlin property's backing field is private. The empty rule launches nothing, so each test
     * launches its own activity.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun tearDown() {
        // Koin keeps one global context per JVM, so clearing it here stops the next test's
        // startKoin from failing as already started.
        stopKoin()
        stub.stop()
    }

    /** Signs a new user up on the stub and stores the token, as the sign-in screen does. */
    fun signUp(phone: String = "01700000001", fields: Map<String, Any?> = emptyMap()): String {
        val body = Gson().toJson(mapOf("phone" to phone, "password" to "secret")).toRequestBody("application/json".toMediaType())
        val answer = OkHttpClient().newCall(Request.Builder().url(stub.url + "api/auth/signup").post(body).build()).execute()
        // On a refusal, such as 409 for a phone already registered in this test, the body holds
        // only "message". get("token") is then null and this line throws, so each phone can be
        // signed up once per test.
        val token = Gson().fromJson(answer.body!!.string(), JsonObject::class.java).get("token").asString
        // This must come after the signup call because setUserField reads the user with getValue,
        // which throws for an unknown phone.
        fields.forEach { (key, value) -> stub.setUserField(phone, key, value) }
        // runBlocking makes the token store finish before the caller launches an activity.
        runBlocking { Datastore.token.update(token) }
        return phone
    }

    inline fun <reified A : Activity> launch(): ActivityScenario<A> = ActivityScenario.launch(A::class.java)

    /**
     * This polls until at least one node matches, so several matches do not fail the wait. It
     * throws once the timeout (in ms) passes.
     */
    fun waitForText(text: String, substring: Boolean = false, timeout: Long = 10_000) =
        rule.waitUntil(timeout) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    fun waitForToast(text: String) = rule.waitUntil(10_000) {
        // Toasts are posted to the main looper, so idling it runs them before ShadowToast is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowToast.showedToast(text)
    }

    /** The class of the activity that this one started, once it has started one. */
    fun <A : Activity> ActivityScenario<A>.nextStarted(): String? {
        var started: Intent? = null
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric's nextStartedActivity removes the intent it returns, so each call to
            // nextStarted sees a new start.
            onActivity { started = shadowOf(it).nextStartedActivity }
            started != null
        }
        // waitUntil throws on timeout, so null here only means the intent had no component.
        return started?.component?.className
    }
}
