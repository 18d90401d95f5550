/*
 * Click action that stores its captured amount, possibly null, as the current loan selection.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.runtime.MutableState

internal class SelectLoanAction(
    private val amount: Int?,
    private val selectedLoan: MutableState<Int?>
) : () -> Unit {

    override fun invoke() {
        selectedLoan.value = amount
    }
}
