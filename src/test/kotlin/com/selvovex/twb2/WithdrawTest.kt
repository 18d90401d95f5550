/*
 * Checks the withdraw form's refusals and its confirmation for a user with balance 1000 and
 * withdraw code 4321.
 */
package com.selvovex.twb2

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test

class WithdrawTest : AppTest() {
    private fun withdraw(amount: String, code: String) {
        // Each field is cleared before typing because the form keeps the last attempt's text. The
        // amount goes into the first field and the code into the second.
        listOf(amount, code).forEachIndexed { index, text ->
            rule.onAllNodes(hasSetTextAction())[index].performTextClearance()
            rule.onAllNodes(hasSetTextAction())[index].performTextInput(text)
        }
        // Clicks the second node with the text Withdraw.
        rule.onAllNodesWithText("Withdraw")[1].performClick()
    }

    @Test
    fun aWithdrawIsRefusedOrConfirmedAndAlrightClearsTheForm() {
        val phone = signUp(
            fields = mapOf("balance" to 1000, "withdrawPin" to "4321", "accountNumber" to "12345678", "bankName" to "Sonali Bank")
        )
        launch<MainActivity>()
        waitForText("৳ 1000")
        rule.onNodeWithText("Withdraw").performClick()
        waitForText("Withdraw code")
        withdraw("400", "1111")
        waitForToast("Wrong withdraw code")
        // 4000 is more than the balance of 1000.
        withdraw("4000", "4321")
        waitForToast("Insufficient balance")
        withdraw("400", "4321")
        waitForToast("Withdraw request of ৳ 400 sent")
        waitForText("Withdraw request sent")
        rule.onNodeWithText("Amount: ৳ 400").assertExists()
        // Only the last three digits of 12345678 show, after five stars.
        rule.onNodeWithText("Account: *****678").assertExists()
        rule.onNodeWithText("Bank: Sonali Bank").assertExists()
        rule.onNodeWithText("Date: ", substring = true).assertExists()
        // 1000 - 400 = 600.
        assertEquals(600, stub.user(phone)["balance"])
        rule.onNodeWithText("Alright").performClick()
        rule.onNodeWithText("Withdraw request sent").assertDoesNotExist()
        // The placeholders show again, so Alright emptied both fields.
        rule.onNodeWithText("Enter amount").assertExists()
        rule.onNodeWithText("Enter withdraw code").assertExists()
    }
}
