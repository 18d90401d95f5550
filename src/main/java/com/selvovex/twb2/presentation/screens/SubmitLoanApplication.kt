/*
 * Sends the selected amount and cycle to the view model as a loan request. Loading stays on until
 * success navigates home or failure shows a toast.
 */
package com.selvovex.twb2.presentation.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selvovex.composeutils.core.toast
import com.selvovex.twb2.domain.HomeFromLoanRoute
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.viewmodels.UserViewModel

internal suspend fun submitLoanApplication(
    userViewModel: UserViewModel,
    selectedLoan: MutableState<Int?>,
    selectedCycle: MutableState<Int?>,
    isLoading: MutableState<Boolean>,
    navigateTo: (Routes) -> Unit,
    context: Context
) {
    // A null selection is sent as the text "null", because toString on a null Int? returns that.
    val body = mapOf(
        "amount" to selectedLoan.value.toString(),
        "cycle" to selectedCycle.value.toString()
    )

    isLoading.value = true
    userViewModel.createLoan(
        body,
        {
            isLoading.value = false
            navigateTo(HomeFromLoanRoute)
        },
        {
            isLoading.value = false
            it.toast(context)
        }
    )
}
