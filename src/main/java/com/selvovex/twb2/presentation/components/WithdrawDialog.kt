/*
 * Displays a dismissible confirmation of a withdraw request. Both the button and a dismissal call
 * onDismiss, and the caller decides when the dialog is shown.
 */
package com.selvovex.twb2.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.selvovex.twb2.ui.theme.primaryColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Confirms a sent withdraw request with its amount, account, bank and time. */
@Composable
fun WithdrawDialog(
    onDismiss: () -> Unit,
    amount: String,
    accountNumber: String,
    accountName: String,
    date: Long
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Withdraw request sent", fontWeight = FontWeight.Bold) },
        text = {
            Column {
                // amount is shown exactly as given, after the taka sign.
                Text("Amount: ৳ $amount")
                Text("Account: $accountNumber")
                // accountName appears under the Bank label.
                Text("Bank: $accountName")
                // date is in epoch milliseconds and is formatted in the device's locale and time
                // zone, with a 12-hour clock and an AM/PM marker.
                Text("Date: ${SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(date))}")
            }
        },
        confirmButton = {
            Button(
                onClick = onDismiss,
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                content = alrightButtonContent
            )
        }
    )
}
