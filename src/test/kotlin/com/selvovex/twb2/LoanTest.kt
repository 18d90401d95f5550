/*
 * Drives a loan through the app's screens and checks the result both on screen and in the stored
 * user, read with stub.user. applyFor opens the loan form from home, picks an amount and an
 * installment count by their button texts, and submits. The tests use it to cover three things: a
 * refused and then completed application, a loan's figures before and after approval, and the
 * recharge screen shown to a user who has a loan.
 */
package com.selvovex.twb2

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Test

class LoanTest : AppTest() {
    /**
     * An empty amount or cycle skips that choice, so the form is submitted without it. Waiting for
     * 50000 makes sure the amount options are shown before any is clicked.
     */
    private fun applyFor(amount: String, cycle: String) {
        rule.onNodeWithText("Apply for a new loan").performClick()
        waitForText("50000")
        if (amount.isNotEmpty()) rule.onNodeWithText(amount).performClick()
        if (cycle.isNotEmpty()) rule.onNodeWithText(cycle).performClick()
        rule.onNodeWithText("Submit").performClick()
    }

    @Test
    fun aChosenLoanIsCreatedAndTheAppReturnsToOneMainScreen() {
        val phone = signUp(fields = complete)
        launch<MainActivity>()
        waitForText("Apply for a new loan")
        // No installment count is chosen, so the submit is refused with a toast and the form stays
        // open. This lets the next lines pick 12 and submit again.
        applyFor("20000", "")
        waitForToast("Choose a loan amount and a number of installments")
        rule.onNodeWithText("12").performClick()
        rule.onNodeWithText("Submit").performClick()
        waitForText("Recharge Now")
        assertEquals(true, stub.user(phone)["hasLoan"])
        assertEquals(20000, stub.user(phone)["totalLoanAmount"])
        // A single back press already gives the exit prompt, so the loan form no longer lies
        // beneath the home screen.
        Espresso.pressBack()
        waitForToast("Press back again to exit")
    }

    @Test
    fun loansShowTheirFiguresAndOnlyAnApprovedLoanIsPaid() {
        val phone = signUp(fields = complete)
        launch<MainActivity>()
        waitForText("Apply for a new loan")
        applyFor("20000", "12")
        waitForText("Recharge Now")
        rule.onNodeWithText("Profile").performClick()
        rule.onNodeWithText("Your Loan").performClick()
        waitForText("Pending")
        rule.onNodeWithText("Total loan: 20000").assertExists()
        // 1750 fits 20000 plus 5% a year over 12 months: 21000 / 12. It is the same value
        // UtilsTest expects from flatMonthlyPaySimple.
        rule.onNodeWithText("Per installment: 1750").assertExists()
        rule.onNodeWithText("0/12").assertExists()
        rule.onNodeWithText("just now").assertExists()
        // While the loan is pending, Pay must not open the installment screen.
        rule.onNodeWithText("Pay").performClick()
        rule.onNodeWithText("Pay Installment").assertDoesNotExist()
        stub.approveLoan(phone)
        // Leaving and reopening Your Loan makes the screen load the approved status.
        Espresso.pressBack()
        rule.onNodeWithText("Your Loan").performClick()
        waitForText("Approved")
        rule.onNodeWithText("Pay").performClick()
        waitForText("Pay Installment")
        rule.onAllNodesWithText("Pay")[0].performClick()
        rule.onNodeWithText("Confirm").performClick()
        // Exactly one installment must carry the Paid description once the first is confirmed.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Paid").fetchSemanticsNodes().size == 1 }
        Espresso.pressBack()
        waitForText("1/12")
    }

    @Test
    fun rechargeCopiesANumberAndSendsTheAmount() {
        // With hasLoan true, home shows Recharge Now in place of the loan button.
        val phone = signUp(fields = complete + mapOf("hasLoan" to true))
        launch<MainActivity>()
        waitForText("Recharge Now")
        rule.onNodeWithText("Recharge Now").performClick()
        waitForText("Nagad")
        // Index 1 is the second Copy button, and its number is what the clipboard must hold.
        rule.onAllNodesWithText("Copy")[1].performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals("01811000002", clipboard!!.primaryClip!!.getItemAt(0).text)
        rule.onNode(hasSetTextAction()).performTextInput("500")
        // Clicks the second node with the text Recharge.
        rule.onAllNodesWithText("Recharge")[1].performClick()
        waitForToast("Recharge request sent")
        // The stored amount is compared as the Double 500.0, not the Int 500.
        assertEquals(500.0, stub.user(phone)["rechargeAmount"])
    }
}
