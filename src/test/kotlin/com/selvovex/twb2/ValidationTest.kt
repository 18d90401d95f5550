/*
 * Walks the validation overview and its five sections, checking what the app stores on the backend
 * and which screen it opens next. The sections are the ID card, ability check, bank account, phone
 * numbers and signature. openValidation signs up with preset fields, opens the overview from
 * Profile and keeps the ActivityScenario in scenario for tests that need the activity. Each
 * section still to do shows a Submit button, so submitCount and a Submit index pick the section.
 * With none done, indices 0 to 4 follow the order above.
 */
package com.selvovex.twb2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class ValidationTest : AppTest() {
    /**
     * Set by openValidation, so a test must call that before touching it.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** Opens the validation overview from the profile tab, as a user does. */
    private fun openValidation(fields: Map<String, Any?> = emptyMap()): String {
        val phone = signUp(fields = fields)
        scenario = launch()
        waitForText("Profile")
        rule.onNodeWithText("Profile").performClick()
        // The phone number shows once the profile has loaded, before the row below is clicked.
        waitForText("01700000001")
        rule.onNodeWithText("Personal Information Validation").performClick()
        // Ability Check is listed on the overview, so its appearance means the overview is open.
        waitForText("Ability Check")
        return phone
    }

    /**
     * Types the n-th text into the n-th editable field. An empty string leaves that field as it
     * is, so a later call can fill one field and keep the rest.
     */
    private fun type(vararg texts: String) = texts.forEachIndexed { index, text ->
        if (text.isNotEmpty()) rule.onAllNodes(hasSetTextAction())[index].performTextInput(text)
    }

    /**
     * Counts the Submit buttons, one for each section not yet done.
     */
    private fun submitCount() = rule.onAllNodesWithText("Submit").fetchSemanticsNodes().size

    @Test
    fun eachSectionShowsDoneOnlyWhenAllItsFieldsAreFilled() {
        openValidation(
            mapOf(
                "nidName" to "A", "nidNumber" to "1", "nidFrontImage" to "f", "nidBackImage" to "b", "selfieImage" to "s",
                "bankUserName" to "A", "bankName" to "B", "accountNumber" to "1", "branchName" to "C",
                "guardianNumber" to "0181", "friendNumber" to "0191",
                "name" to "A", "education" to "B", "occupation" to "C", "loanPurpose" to "D", "monthlyIncome" to "1",
                "familyMemberCount" to "2", "contact" to "E", "hasCar" to true
            )
        )
        // Two sections stay undone, and index 1 opens the signature, so the other undone section
        // comes before it. The map above sets no hasHouse.
        assertEquals(2, submitCount())
        rule.onAllNodesWithText("Submit")[1].performClick()
        waitForText("Signature Validation")
    }

    @Test
    fun theIdCardIsUploadedWithItsThreeImages() {
        val phone = openValidation()
        rule.onAllNodesWithText("Submit")[0].performClick()
        waitForText("Choose NID Front")
        type("Rahim Uddin", "1990123456")
        // Each image choice starts an activity for a result. The block below answers it with a
        // content address whose stream holds two bytes: the index and 7.
        listOf("NID Front", "NID Back", "Selfie").forEachIndexed { index, name ->
            rule.onNodeWithText("Choose $name").performClick()
            val uri = Uri.parse("content://images/$index")
            scenario.onActivity {
                // The stream is registered before the result is delivered, so it is there when the
                // app reads the address.
                shadowOf(it.contentResolver).registerInputStream(uri, byteArrayOf(index.toByte(), 7).inputStream())
                val request = shadowOf(it).nextStartedActivityForResult
                shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
            }
            waitForText("$name chosen")
        }
        rule.onNodeWithText("Submit").performClick()
        waitForText("Next")
        val user = stub.user(phone)
        assertEquals("1990123456", user["nidNumber"])
        // NID Back is index 1, so its uploaded file must hold exactly 1 and 7. Only the file name
        // of the stored path is looked up in uploads.
        assertArrayEquals(byteArrayOf(1, 7), File(stub.uploads, File(user["nidBackImage"] as String).name).readBytes())
        rule.onNodeWithText("Next").performClick()
        waitForText("Do you have a car?")
    }

    @Test
    fun theAbilityCheckIsSavedAndThenShowsDone() {
        val phone = openValidation()
        // Nothing is filled yet, so all five sections show Submit.
        assertEquals(5, submitCount())
        rule.onAllNodesWithText("Submit")[1].performClick()
        waitForText("Do you have a car?")
        rule.onNodeWithText("Submit").performClick()
        waitForToast("Please fill all fields")
        type("Rahim", "BA", "Farmer", "Seeds", "20000", "4", "Dhaka")
        // Each yes/no question has its own pair of buttons: this answers No to the first and Yes
        // to the second, and hasCar is then stored false.
        rule.onAllNodesWithText("No")[0].performClick()
        rule.onAllNodesWithText("Yes")[1].performClick()
        rule.onNodeWithText("Submit").performClick()
        waitForText("Next")
        assertEquals(false, stub.user(phone)["hasCar"])
        assertEquals("Seeds", stub.user(phone)["loanPurpose"])
        rule.onNodeWithText("Next").performClick()
        waitForText("Bank Account Validation")
        // Two back presses return from the bank screen to the overview.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("Personal Information Validation")
        // The ability check is now done, so one Submit fewer remains.
        assertEquals(4, submitCount())
    }

    @Test
    fun aNewUserSavesTheBankAccountButNotWithAFieldLeftEmpty() {
        val phone = openValidation()
        rule.onAllNodesWithText("Submit")[2].performClick()
        waitForText("Bank Account Validation")
        // The branch is left empty, so this submit is refused. The next call fills only the fourth
        // field and keeps the other three.
        type("Rahim", "Sonali Bank", "1234567890")
        rule.onNodeWithText("Submit").performClick()
        waitForToast("Please fill all fields")
        type("", "", "", "Motijheel")
        rule.onNodeWithText("Submit").performClick()
        waitForToast("Bank Data Submitted")
        assertEquals("Motijheel", stub.user(phone)["branchName"])
        waitForText("Next")
        rule.onNodeWithText("Next").performClick()
        waitForText("Guardian number")
    }

    @Test
    fun aNewUserSavesThePhoneNumbersAndGoesOnToTheSignature() {
        val phone = openValidation()
        rule.onAllNodesWithText("Submit")[3].performClick()
        waitForText("Guardian number")
        // The first field is left as it is; only the guardian and friend numbers are typed.
        type("", "01800000001", "01900000001")
        rule.onNodeWithText("Submit").performClick()
        // Save shows once the signature screen opens, which follows straight after this submit.
        waitForText("Save")
        assertEquals("01900000001", stub.user(phone)["friendNumber"])
    }

    @Test
    fun aDrawnSignatureIsUploadedAndShownButSaveWithoutOneIsRefused() {
        val phone = openValidation()
        rule.onAllNodesWithText("Submit")[4].performClick()
        waitForText("Save")
        // Saving before anything is drawn is refused.
        rule.onNodeWithText("Save").performClick()
        waitForToast("Please sign first")
        // A swipe on the pad draws a stroke, so the next Save uploads a non-empty image.
        rule.onNode(hasTestTag("signaturePad")).performTouchInput { swipe(Offset(20f, 20f), Offset(200f, 120f)) }
        rule.onNodeWithText("Save").performClick()
        waitForToast("Signature Uploaded")
        assertEquals(true, File(stub.uploads, File(stub.user(phone)["signatureImage"] as String).name).length() > 0)
        waitForText("Continue")
        rule.onNodeWithText("Continue").performClick()
        waitForText("Amount")
    }
}
