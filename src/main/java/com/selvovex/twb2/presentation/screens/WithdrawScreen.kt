/*
 * Shows a withdrawal form with an amount field and a withdraw-code field, and sends them to
 * UserViewModel.createWithdrawRequest when the button is pressed. The two text fields write into
 * remembered state, and that state decides whether the button is enabled. Pressing the button sets
 * a loading flag, and the view model's success and failure callbacks clear it again. On success, a
 * WithdrawDialog opens with the amount, a masked account number and the bank name from the
 * collected user profile. Closing that dialog clears both fields for the next request.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.selvovex.composeutils.core.toast
import com.selvovex.composeutils.ui.CxLoadingDialog
import com.selvovex.twb2.R
import com.selvovex.twb2.data.models.WithdrawRequest
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.TopBar
import com.selvovex.twb2.presentation.components.WithdrawDialog
import com.selvovex.twb2.ui.theme.primaryColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Renders the whole withdraw screen. The model defaults to the Koin-provided UserViewModel, and
 * backPress is passed to TopBar.
 */
@Composable
fun WithdrawScreen(
    model: UserViewModel = koinViewModel(),
    backPress: () -> Unit,
) {
    // The profile is collected in a lifecycle-aware way, so the dialog's account number and bank
    // name follow the latest emitted profile.
    val userProfile by model.userProfile.collectAsStateWithLifecycle()

    // Holds the raw text from the amount field; it is only parsed to an Int when the button is
    // pressed.
    var amount by remember { mutableStateOf("") }
    var withdrawCode by remember { mutableStateOf("") }
    val context = LocalContext.current
    // Set to true when a request starts and set back to false in both callbacks, so it stays true
    // until createWithdrawRequest reports an outcome.
    var isLoading by remember { mutableStateOf(false) }
    // Only becomes true in the onSuccess callback, so the dialog never opens after a failure.
    var showSuccessDialog by remember { mutableStateOf(false) }
    // Provides the scope that each button press uses to launch the request coroutine.
    val scope = rememberCoroutineScope()

    // Because the dialog reads amount, it shows the value that was submitted; the fields are
    // cleared only when the dialog is dismissed.
    if (showSuccessDialog) {
        WithdrawDialog(
            onDismiss = remember {
                {
                    // The dismiss lambda is remembered with no keys, but it writes through the
                    // state delegates, so it always updates the current state.
                    showSuccessDialog = false
                    amount = ""
                    withdrawCode = ""
                }
            },
            amount = amount,
            accountNumber = run {
                // A missing account number becomes "", which gives an empty mask. For "12345678"
                // the length is 8, so 5 stars are followed by "678". For "12" the star count is
                // coerced from -1 up to 0, so the value is shown unmasked as "12".
                val accountNumber = userProfile.accountNumber ?: ""
                "*".repeat((accountNumber.length - 3).coerceAtLeast(0)) + (accountNumber.takeLast(3)) // show only the last 3 digits
            },
            accountName = userProfile.bankName ?: "",
            date = System.currentTimeMillis()
        )
    }

    // Receives the loading flag on every recomposition, so it follows isLoading as the request
    // starts and ends.
    CxLoadingDialog(isLoading)

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(24.dp),
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .background(Color.White)
    ) {
        // Passes the screen title and the caller's backPress to the top bar.
        TopBar(title = stringResource(R.string.withdraw), backPress)

        // Form Card
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(
                2.dp,
                primaryColor
            )
        ) {

            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Withdraw amount
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = stringResource(R.string.withdraw_amount),
                        modifier = Modifier.padding(bottom = 8.dp),
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The button is enabled only while this text parses with toIntOrNull. So "",
                    // "12.5", "abc" and values beyond the Int range such as "99999999999" all keep
                    // it disabled.
                    OutlinedTextField(
                        value = amount,
                        onValueChange = { amount = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Enter amount") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(8.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            cursorColor = primaryColor,
                            focusedBorderColor = primaryColor
                        )
                    )
                }

                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = stringResource(R.string.withdraw_code),
                        modifier = Modifier.padding(bottom = 8.dp),
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The button also stays disabled while this field is empty. Its text is sent
                    // as the request's password field.
                    OutlinedTextField(
                        value = withdrawCode,
                        onValueChange = { withdrawCode = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Enter withdraw code") },
                        singleLine = true,
                        shape = RoundedCornerShape(8.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            cursorColor = primaryColor,
                            focusedBorderColor = primaryColor
                        )
                    )
                }

                // Withdraw Button
                Button(
                    onClick = remember(scope, model, context) {
                        {
                            // The click lambda is remembered with the keys scope, model and
                            // context. It reads amount and withdrawCode through their state
                            // delegates, so each press sends the values present at that moment.
                            // The coroutine runs on Dispatchers.IO.
                            scope.launch(context = Dispatchers.IO) {
                                isLoading = true
                                // amount.toInt() relies on the enabled check, which only allows
                                // presses when the text parses as an Int. In both callbacks, the
                                // callback's value is passed to toast.
                                model.createWithdrawRequest(
                                    WithdrawRequest(
                                        amount = amount.toInt(),
                                        password = withdrawCode
                                    ),
                                    onSuccess = {
                                        isLoading = false
                                        toast(it, context)
                                        showSuccessDialog = true
                                    },
                                    onFailure = {
                                        isLoading = false
                                        toast(it, context)
                                    }
                                )
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = amount.toIntOrNull() != null && withdrawCode.isNotEmpty(),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = primaryColor,
                        contentColor = Color.White
                    )
                ) {
                    // The button label uses the same string resource as the top-bar title.
                    Text(text = stringResource(R.string.withdraw))
                }
            }
        }
    }
}
