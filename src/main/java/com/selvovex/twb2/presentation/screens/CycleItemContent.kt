/*
 * Renders the grid cell at an index as a cycle card, reusing the loan amount card. The card is
 * highlighted when its cycle equals the shared cycle selection.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class CycleItemContent(
    private val items: List<Int?>,
    private val selectedCycle: MutableState<Int?>
) {
    @Composable
    fun invoke(
        lazyGridItemScope: LazyGridItemScope,
        index: Int
    ) {
        val cycle = items[index]
        val isSelected = cycle == selectedCycle.value
        // Remembered per cycle, so recomposition keeps one action that sets this cycle.
        val onSelect = remember(cycle) { SelectCycleAction(cycle, selectedCycle) }
        LoanAmountCard(
            cycle,
            isSelected,
            onSelect
        )
    }
}
