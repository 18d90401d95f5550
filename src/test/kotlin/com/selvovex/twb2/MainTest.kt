/*
 * Checks the main screen's tabs (home, wallet, help and profile), the image slider and the update
 * dialog. The backend's fields are changed through stub while the app runs. Most tests sign up,
 * launch MainActivity, wait for a text and click by visible text. Several change a stored field
 * and then revisit a screen so that it loads the new value. back clicks the back control beside a
 * screen title, and the slider test hosts ImageSlider alone inside AuthActivity.
 */
package com.selvovex.twb2

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasAnyDescendant
import androidx.test.espresso.Espresso
import com.selvovex.twb2.domain.repository.UserRepository
import com.selvovex.twb2.domain.utils.addTwoYearsAndFormat
import com.selvovex.twb2.presentation.components.ImageSlider
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Test

class MainTest : AppTest() {
    /**
     * Finds the clickable node whose sibling contains the title. Passing true searches the
     * unmerged tree, where the click target and the title text are separate nodes.
     */
    private fun back(title: String) =
        rule.onNode(hasClickAction() and hasAnySibling(hasAnyDescendant(hasText(title))), true).performClick()

    @Test
    fun tabsShowTheirScreensAndTheBarLeavesAnInnerScreen() {
        signUp(fields = mapOf("name" to "Karim"))
        launch<MainActivity>()
        waitForText("Karim")
        rule.onNodeWithText("Wallet").performClick()
        waitForText("Details")
        rule.onNodeWithText("Help").performClick()
        waitForText("WhatsApp")
        rule.onNodeWithText("Profile").performClick()
        waitForText("Log Out")
        rule.onNodeWithText("Personal Information Validation").performClick()
        waitForText("ID Card Validation")
        // Tapping a tab from an inner screen must leave that screen: the validation screen is gone
        // once Home shows.
        rule.onNodeWithText("Home").performClick()
        waitForText("Balance (Tk)")
        rule.onNodeWithText("ID Card Validation").assertDoesNotExist()
    }

    @Test
    fun homeShowsTheProfileAndRoutesTheLoanButtonByState() {
        val phone = signUp(fields = mapOf("name" to "Karim", "balance" to 1500))
        launch<MainActivity>()
        waitForText("৳ 1500")
        rule.onNodeWithText("Karim").assertExists()
        waitForText("Failed to load image", timeout = 30_000) // the slider's images are not served here
        // With only a name set, the loan button opens validation and not the loan form.
        rule.onNodeWithText("Apply for a new loan").performClick()
        waitForText("Personal Information Validation")
        back("Personal Information Validation")
        // Fills the fields of complete on the backend while the app runs. The lines below wait for
        // the app to show the new name Rahim and to send the same button to the loan form.
        complete.forEach { (key, value) -> stub.setUserField(phone, key, value) }
        waitForText("Apply for a new loan")
        rule.waitUntil(10_000) { stub.user(phone)["name"] == "Rahim" }
        waitForText("Rahim")
        rule.onNodeWithText("Apply for a new loan").performClick()
        waitForText("Amount")
        Espresso.pressBack()
        // Setting hasLoan turns the home button into Recharge Now.
        stub.setUserField(phone, "hasLoan", true)
        waitForText("Recharge Now")
        rule.onNodeWithText("Recharge Now").performClick()
        waitForText("Write the recharge amount")
        Espresso.pressBack()
        rule.onNodeWithText("Withdraw").performClick()
        waitForText("Withdraw code")
    }

    @Test
    fun theSliderAdvancesOnceImagesThatArriveLaterFillIt() {
        val urls = mutableStateOf(emptyList<String>())
        // AuthActivity only hosts the slider here. Its content is replaced by an ImageSlider that
        // reads urls, which starts empty.
        launch<AuthActivity>().onActivity { it.setContent { ImageSlider(urls.value, delaySeconds = 1) } }
        rule.waitForIdle()
        // The images arrive after the first composition. The wait below passes once the pager's
        // horizontal scroll position is above 0, meaning it has moved past the first image.
        urls.value = listOf("first", "second")
        rule.waitUntil(10_000) {
            rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)).fetchSemanticsNode()
                .config[SemanticsProperties.HorizontalScrollAxisRange].value() > 0f
        }
    }

    @Test
    fun walletShowsTheCardBalancesAndOpensTheAgreement() {
        val phone = signUp(fields = complete + mapOf("balance" to 700, "message" to "Loan approved"))
        val createdAt = stub.user(phone)["createdAt"] as String
        launch<MainActivity>()
        waitForText("Home")
        rule.onNodeWithText("Wallet").performClick()
        // The masked card number, the expiry (createdAt two years on) and the balance all come
        // from the signed-up user's fields.
        waitForText("**** **** **** 7890")
        rule.onNodeWithText(addTwoYearsAndFormat(createdAt)!!).assertExists()
        rule.onNodeWithText("700").assertExists()
        rule.onNodeWithText("Loan approved").assertExists()
        // Without a loan, Click must not open the agreement.
        rule.onNodeWithText("Click").performClick()
        rule.onNodeWithText("Loan Agreement").assertDoesNotExist()
        stub.setUserField(phone, "hasLoan", true)
        stub.setUserField(phone, "totalLoanAmount", 20000)
        // Switching to Help and back makes Wallet load the loan fields just set on the backend.
        rule.onNodeWithText("Help").performClick()
        rule.onNodeWithText("Wallet").performClick()
        waitForText("20000")
        rule.onNodeWithText("Click").performClick()
        waitForText("Loan Agreement")
        rule.onNodeWithText("Borrower: Rahim Uddin").assertExists()
        rule.onNodeWithText("NID Number: 1990123456").assertExists()
        rule.onNodeWithText("Loan Amount: ৳ 20000").assertExists()
        back("Loan Agreement")
        rule.onNodeWithText("To Withdraw").performClick()
        waitForText("Withdraw code")
    }

    @Test
    fun helpOpensTheLinksFromSystemData() {
        signUp()
        val scenario = launch<MainActivity>()
        waitForText("Help")
        rule.onNodeWithText("Help").performClick()
        waitForText("Telegram")
        rule.onNodeWithText("Telegram").performClick()
        var intent: Intent? = null
        // Robolectric records started activities, so the next one is the intent fired by the
        // Telegram link.
        scenario.onActivity { intent = org.robolectric.Shadows.shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals("https://t.me/twb_support", intent!!.dataString)
    }

    @Test
    fun profileShowsTheUserAndItsRowsOpenTheirScreens() {
        signUp(fields = mapOf("name" to "Karim", "balance" to 300))
        launch<MainActivity>()
        waitForText("Profile")
        rule.onNodeWithText("Profile").performClick()
        waitForText("Karim")
        rule.onNodeWithText("01700000001").assertExists()
        rule.onNodeWithText("Balance (Tk): 300").assertExists()
        rule.onNodeWithText("Your Loan").performClick()
        waitForText("No loan found")
    }

    @Test
    fun theUpdateDialogShowsOnlyForAnotherVersionAndOpensTheDownload() {
        signUp()
        val first = launch<MainActivity>()
        val repository = GlobalContext.get().get<UserRepository>()
        // Waits until the repository holds system data with version 1.1. No dialog shows then, so
        // 1.1 does not count as another version.
        rule.waitUntil(10_000) { repository.systemData.value.version == "1.1" }
        rule.onNodeWithText("Update available").assertDoesNotExist()
        // The first activity is closed before the version changes, so the relaunch reads the new
        // system data.
        first.close()
        stub.setSystemField("version", "1.2")
        val scenario = launch<MainActivity>()
        waitForText("Update available")
        // The dialog's update button must start a view of the download address.
        rule.onNodeWithText("এখনই আপডেট করুন").performClick()
        scenario.onActivity {
            assertEquals("https://app-download.example/", org.robolectric.Shadows.shadowOf(it).nextStartedActivity.dataString)
        }
    }
}
