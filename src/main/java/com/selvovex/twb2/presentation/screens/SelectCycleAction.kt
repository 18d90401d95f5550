/*
 * Click action that stores its captured cycle, possibly null, as the current cycle selection.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.runtime.MutableState

internal class SelectCycleAction(
    private val cycle: Int?,
    private val selectedCycle: MutableState<Int?>
) : () -> Unit {

    override fun invoke() {
        selectedCycle.value = cycle
    }
}
