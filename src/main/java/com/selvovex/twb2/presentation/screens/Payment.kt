/*
 * Shows a scrolling list of installment payments and lets the user confirm paying one that is
 * still unpaid. InstallmentScreen keeps two pieces of remembered state: the chosen payment and a
 * flag that shows the dialog. Tapping an unpaid row sets both, and the dialog passes the payment
 * to onConfirm only when Confirm is pressed, then clears both. InstallmentItem draws one card per
 * payment and picks its colours, click behaviour and trailing control from whether paidAt is set.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvovex.twb2.R
import com.selvovex.twb2.data.models.Payment
import com.selvovex.twb2.domain.utils.formatMongoDate

/**
 * Every row shows the same perMonth amount. The screen never marks a payment paid itself, so a row
 * turns paid only when the caller passes a list whose payment has paidAt set. The default
 * onConfirm does nothing.
 */
@Composable
fun InstallmentScreen(
    payments: List<Payment>,
    perMonth: Int,
    onConfirm: (Payment) -> Unit = {}
) {
    // The dialog flag and the selection are always set together and cleared together on every exit
    // path, so one is never left stale without the other.
    var showConfirmDialog by remember { mutableStateOf(false) }
    var selectedPayment by remember { mutableStateOf<Payment?>(null) }

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // No key is given, so rows are matched by their position in the list rather than by
            // payment id.
            items(payments) { item ->
                InstallmentItem(
                    payment = item,
                    amount = perMonth,
                    onClick = {
                        if (item.paidAt == null) {
                            // The paidAt null check repeats the card's own guard, so a paid
                            // payment can never be selected, even if onClick is reached some other
                            // way.
                            selectedPayment = item
                            showConfirmDialog = true
                        }
                    }
                )
            }
        }
    }

    // Both conditions must hold; checking selectedPayment for null here lets the Confirm handler
    // safely use it.
    if (showConfirmDialog && selectedPayment != null) {
        // Dismissing by tapping outside the dialog or pressing back resets the state the same way
        // as Cancel, without calling onConfirm.
        AlertDialog(
            onDismissRequest = { showConfirmDialog = false; selectedPayment = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        selectedPayment?.let { onConfirm(it) }
                        showConfirmDialog = false
                        selectedPayment = null
                    }
                ) {
                    // onConfirm runs before the state is cleared, so it receives the payment that
                    // was selected.
                    Text("Confirm")
                }
            },
            dismissButton = {
                TextButton(onClick = { showConfirmDialog = false; selectedPayment = null }) {
                    Text("Cancel")
                }
            },
            title = { Text("Confirm Payment") },
            text = { Text("Are you sure you want to pay this installment?") }
        )
    }
}

/**
 * payment is nullable, and each field read falls back to a placeholder, so a null payment still
 * draws as an unpaid card.
 */
@Composable
private fun InstallmentItem(
    payment: Payment?,
    amount: Int,
    onClick: () -> Unit
) {
    val isPaid = payment?.paidAt != null
    // The bill number is the last six characters of the id, a dash, then the month. For example,
    // id "abc123def456" with month 3 gives "def456-3". A null payment gives "000000-0", and an id
    // shorter than six characters is used whole.
    val billNo = "${payment?.id?.takeLast(6) ?: "000000"}-${payment?.month ?: 0}"

    // Only unpaid cards are clickable. A paid card turns blue and all its text turns white.
    Card(
        modifier = Modifier.fillMaxWidth().then(if (!isPaid) Modifier.clickable { onClick() } else Modifier),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isPaid) Color(0xFF1976D2) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text column take the leftover width, which keeps the badge or
            // button pinned to the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // Each label has a fixed 80dp width so the colons line up across all three
                    // rows.
                    Text(
                        text = stringResource(R.string.bill_no),
                        color = if (isPaid) Color.White else Color.Black,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        modifier = Modifier.width(80.dp)
                    )
                    Text(
                        text = ": $billNo",
                        color = if (isPaid) Color.White else Color.Black,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp
                    )
                }


                Spacer(modifier = Modifier.height(4.dp))

                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Text(
                        text = stringResource(R.string.amount),
                        color = if (isPaid) Color.White else Color.Black,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        modifier = Modifier.width(80.dp)
                    )
                    // The amount is printed as the raw integer, with no currency or digit
                    // grouping.
                    Text(
                        text = ": $amount",
                        color = if (isPaid) Color.White else Color.Black,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))

                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Text(
                        text = stringResource(R.string.last_date),
                        color = if (isPaid) Color.White else Color.Black,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        modifier = Modifier.width(80.dp)
                    )
                    // lastDate is passed to formatMongoDate as it is, even when the payment or its
                    // date is null.
                    Text(
                        text = ": ${formatMongoDate(payment?.lastDate)}",
                        color = if (isPaid) Color.White else Color.Black,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp
                    )
                }
            }

            // A paid row shows only a green check badge, so it offers no way to pay again.
            if (isPaid) {
                Box(
                    modifier = Modifier
                        .size(60.dp, 36.dp)
                        .background(Color(0xFF4CAF50), RoundedCornerShape(6.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = stringResource(R.string.paid),
                        tint = Color.White,
                        modifier = Modifier.size(20.dp)
                    )
                }
            } else {
                // The button uses the same onClick as the card, so both paths go through the
                // paidAt check in InstallmentScreen.
                Button(
                    onClick = onClick,
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1976D2)),
                    contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp)
                ) {
                    Text("Pay")
                }
            }
        }
    }
}
