/*
 * Renders the grid cell at an index as a loan amount card. The card is highlighted when its amount
 * equals the shared selection.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class AmountItemContent(
    private val items: List<Int?>,
    private val selectedLoan: MutableState<Int?>
) {
    @Composable
    fun invoke(
        lazyGridItemScope: LazyGridItemScope,
        index: Int
    ) {
        val amount = items[index]
        val isSelected = amount == selectedLoan.value
        // Remembered per amount, so recomposition reuses one click action that sets the selection
        // to this amount.
        val onSelect = remember(amount) { SelectLoanAction(amount, selectedLoan) }

        LoanAmountCard(
            amount,
            isSelected,
            onSelect
        )
    }
}
