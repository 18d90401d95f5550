/*
 * Shows the user's single loan and lets them pay its installments, switching between a summary
 * card and a payment list within one screen. LoansScreen fetches the loan once through
 * LoanViewModel and keeps it in local state. After each paid installment it swaps in the loan that
 * the payment call returns. The interest rate comes from UserViewModel's system data and feeds
 * flatMonthlyPaySimple, both for the card and for the amount sent with each payment. A string tab
 * picks the view, and both back paths return from the payment view to the summary before leaving
 * the screen.
 */
package com.selvovex.twb2.presentation.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvovex.composeutils.core.CenterBox
import com.selvovex.composeutils.core.Cx
import com.selvovex.composeutils.core.capitalized
import com.selvovex.composeutils.core.toast
import com.selvovex.composeutils.ui.CxLoadingDialog
import com.selvovex.twb2.R
import com.selvovex.twb2.data.models.InstallmentRequest
import com.selvovex.twb2.data.models.Loan
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.utils.flatMonthlyPaySimple
import com.selvovex.twb2.domain.utils.formatRelativeTime
import com.selvovex.twb2.domain.viewmodels.LoanViewModel
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.TopBar
import com.selvovex.twb2.ui.theme.primaryColor
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LoansScreen(
    navigateTo: (Routes?) -> Unit,
    userViewModel: UserViewModel = koinViewModel(),
    loanViewModel: LoanViewModel = koinViewModel(),
) {
    // Set true before each view-model call. Both the success and error callbacks reset it, so the
    // blocking dialog closes once either callback fires.
    var isLoading by remember { mutableStateOf(false) }
    val systemData by userViewModel.systemData.collectAsStateWithLifecycle()
    // Stays null until the fetch succeeds and also after a failed fetch, so "No loan found" shows
    // while loading and after an error.
    var loan by remember { mutableStateOf<Loan?>(null) }
    val context = LocalContext.current
    // "loan" shows LoanItem and any other value shows InstallmentScreen. Only "loan" and "pay" are
    // ever assigned.
    var tab by remember { mutableStateOf("loan") }
    CxLoadingDialog(isLoading = isLoading)
    // Keyed on Unit, so the fetch runs once when the screen enters composition. It does not rerun
    // on recomposition or when the tab changes.
    LaunchedEffect(Unit) {
        isLoading = true
        loanViewModel.getLoan(
            onSuccess = {
                isLoading = false
                loan = it
            },
            onError = {
                isLoading = false
                toast(it, context)
            }
        )
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val title = if (tab == "loan") stringResource(R.string.your_loan)
        else stringResource(R.string.pay_installment_payment)
        TopBar(title = title) {
            // On the summary view, back leaves the screen through navigateTo(null). On the payment
            // view, it only returns to the summary. The BackHandler below repeats this logic so
            // the system back button behaves the same way.
            if (tab == "loan") navigateTo(null)
            else tab = "loan"

        }
        if (loan == null) {
            CenterBox {
                Text(
                    text = "No loan found"
                )
            }
        } else {
            loan?.let { currentLoan ->
                if (tab == "loan") {
                    // Falls back to 5.0 when the system data has no rate. The payment branch uses
                    // the same default, so the card and the payment view compute the same monthly
                    // amount.
                    val interestRate = systemData.interestRate ?: 5.0
                    LoanItem(currentLoan, interestRate) {
                        tab = "pay"
                    }
                } else {
                    // A missing amount or cycle becomes 0 and is passed to flatMonthlyPaySimple
                    // unchanged.
                    val amount = currentLoan.amount ?: 0
                    val interestRate = systemData.interestRate ?: 5.0
                    val cycle = currentLoan.cycle ?: 0
                    // This single value is both shown in InstallmentScreen and sent in every
                    // InstallmentRequest, so the amount paid matches the amount displayed.
                    val monthlyPay = flatMonthlyPaySimple(amount, interestRate, cycle)
                    val payments = currentLoan.payments ?: emptyList()
                    InstallmentScreen(payments, monthlyPay) { payment ->
                        isLoading = true
                        // A payment with no month is sent as month 0. On success, the loan
                        // returned by the call replaces the local one, so paid markers refresh
                        // while the tab stays on the payment view.
                        loanViewModel.payInstallment(
                            InstallmentRequest(payment.month ?: 0, monthlyPay),
                            onSuccess = {
                                loan = it
                                isLoading = false
                            },
                            onError = {
                                toast(it, context)
                                isLoading = false
                            }
                        )
                    }
                }
            }
        }
    }

    // Intercepts the system back button for as long as this screen is composed, applying the same
    // tab logic as the top bar.
    BackHandler {
        if (tab == "loan") navigateTo(null)
        else tab = "loan"

    }
}


@Composable
private fun LoanItem(
    loan: Loan,
    interestRate: Double,
    onPay: () -> Unit
) {
    // Counts payments whose paidAt is set, treating null entries and a null list as unpaid. For
    // example, three payments with two paidAt values give 2.
    val paidPayments = loan.payments?.count { it?.paidAt != null } ?: 0
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = primaryColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Due Amount Section
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.due),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
                // The large "due" figure is the raw loan amount, the same number as the total loan
                // line below it.
                Text(
                    text = (loan.amount ?: 0).toString(),
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.total_loan, loan.amount ?: 0),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal
                )
                // Uses the same formula and defaults as the payment view, so the per-installment
                // text matches what gets charged.
                Text(
                    text = stringResource(
                        R.string.per_installment,
                        flatMonthlyPaySimple(loan.amount ?: 0, interestRate, loan.cycle ?: 0),
                    ),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal
                )
            }

            // Installment Section
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.installment),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
                // With 2 paid and a cycle of 12 this reads "2/12". A missing cycle shows as "/0".
                Text(
                    text = "$paidPayments/${loan.cycle ?: 0}",
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = loan.createdAt.formatRelativeTime(),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal
                )
            }

            // Status and Pay Button Section
            Column(
                horizontalAlignment = Alignment.End
            ) {
                // Lowercased, so the status check ignores case. A null or unrecognised status gets
                // the fuchsia badge.
                val status = loan.status?.lowercase()
                val color = when (status) {
                    "approved" -> Cx.green600
                    "pending" -> Cx.yellow500
                    "rejected" -> Cx.red600
                    else -> Cx.fuchsia700
                }
                Card(
                    shape = RoundedCornerShape(4.dp),
                    colors = CardDefaults.cardColors(containerColor = color)
                ) {
                    // A null status shows empty text, but the badge card is still drawn.
                    Text(
                        text = loan.status?.capitalized ?: "",
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))
                // The button is always shown and enabled. A click switches to the payment view
                // only when the status is "approved" in any case; otherwise it does nothing.
                Button(
                    onClick = {
                        if (loan.status?.lowercase() == "approved") onPay()
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF4CAF50)
                    ),
                    shape = RoundedCornerShape(6.dp),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    Text(
                        text = "Pay",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
