/*
 * Shows a form for the user's bank details (account holder name, bank name, account number and
 * branch) that starts from the values stored in the user profile. The profile comes from
 * UserViewModel's userProfile flow, and the fields are locked once isSubmitted is true, which is
 * derived from the four stored values. Pressing the button checks that every field is filled, then
 * either moves on to PhoneNumberRoute when the details are already stored, or sends them through
 * updateProfile while a loading dialog is shown.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvovex.composeutils.core.toast
import com.selvovex.composeutils.ui.CxLoadingDialog
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.PhoneNumberRoute
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.CustomTextField
import com.selvovex.twb2.presentation.components.TopBar
import com.selvovex.twb2.ui.theme.primaryColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun BankAccountValidationScreen(
    navigateTo: (Routes?) -> Unit,
    model: UserViewModel = koinViewModel()
) {
    // The profile flow is collected only while the lifecycle is at least STARTED, so the form
    // stops reacting to updates in the background.
    val state = model.userProfile.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    Scaffold(
        topBar = {
            TopBar(
                stringResource(R.string.bank_account_validation),
                onBackPress = { navigateTo(null) })
        }
    ) {
        val context = LocalContext.current
        // remember has no key, so each field copies the stored profile value only on first
        // composition; later profile updates do not overwrite text the user has typed, and a null
        // stored value starts as an empty field.
        var bankUserName by remember { mutableStateOf(state.value.bankUserName.orEmpty()) }
        var bankName by remember { mutableStateOf(state.value.bankName.orEmpty()) }
        var accountNumber by remember { mutableStateOf(state.value.accountNumber.orEmpty()) }
        var branchName by remember { mutableStateOf(state.value.branchName.orEmpty()) }
        // The loading flag is cleared by both the success and the error callbacks of
        // updateProfile, so the dialog closes whichever way the request ends.
        var isLoading by remember { mutableStateOf(false) }

        CxLoadingDialog(isLoading, "Submitting Bank data...")

        // isSubmitted is recomputed from the stored profile on every recomposition, not from the
        // local text, so it changes only after the profile flow emits the updated values.
        val isSubmitted = allNotNull(
            listOf(
                state.value.bankUserName,
                state.value.bankName,
                state.value.accountNumber,
                state.value.branchName
            )
        )
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(it)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Every field takes enable = !isSubmitted, so after the bank details are stored the
            // form becomes read-only and the button only navigates.
            CustomTextField(
                text = bankUserName,
                onValueChange = { bankUserName = it },
                label = stringResource(R.string.bank_user_name),
                imeAction = ImeAction.Next,
                placeholder = stringResource(R.string.type_your_bank_user_name),
                enable = !isSubmitted
            )

            CustomTextField(
                text = bankName,
                onValueChange = { bankName = it },
                label = stringResource(R.string.bank_name),
                imeAction = ImeAction.Next,
                placeholder = stringResource(R.string.type_your_bank_name),
                enable = !isSubmitted
            )

            // The number keyboard only changes the soft keyboard shown; any text that reaches
            // onValueChange is kept as typed.
            CustomTextField(
                text = accountNumber,
                onValueChange = { accountNumber = it },
                label = stringResource(R.string.account_number),
                imeAction = ImeAction.Next,
                keyboardType = KeyboardType.Number,
                placeholder = stringResource(R.string.type_your_account_number),
                enable = !isSubmitted
            )

            CustomTextField(
                text = branchName,
                onValueChange = { branchName = it },
                label = stringResource(R.string.branch_name),
                enable = !isSubmitted,
                imeAction = ImeAction.Done,
                placeholder = stringResource(R.string.type_your_branch_name)
            )

            // Submit Button
            val isFilled = bankUserName.isNotBlank() && bankName.isNotBlank()
                    && accountNumber.isNotBlank() && branchName.isNotBlank()
            Button(
                onClick = {
                    scope.launch(Dispatchers.IO) {
                        // The blank check runs before the isSubmitted check, so a stored profile
                        // with a blank text field still shows the toast instead of navigating.
                        if (isFilled.not()) {
                            "Please fill all fields".toast(context)
                            return@launch
                        }
                        if (isSubmitted) {
                            // Navigation is switched to the main dispatcher because this coroutine
                            // was launched on Dispatchers.IO.
                            withContext(Dispatchers.Main) {
                                navigateTo(PhoneNumberRoute)
                            }
                            return@launch
                        }
                        isLoading = true
                        // The keys name the profile fields to update, and the values are the local
                        // text as typed, without trimming.
                        val map = mapOf(
                            "bankUserName" to bankUserName,
                            "bankName" to bankName,
                            "accountNumber" to accountNumber,
                            "branchName" to branchName
                        )
                        // The first lambda handles success and the second receives the error that
                        // is shown in a toast; neither one navigates, so the user moves on by
                        // pressing the button again after the profile reports all four values.
                        model.updateProfile(map, {
                            "Bank Data Submitted".toast(context)
                            isLoading = false
                        }, { error ->
                            isLoading = false
                            error.toast(context)
                        })
                    }

                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primaryColor,
                    contentColor = Color.White
                )
            ) {
                // The label follows isSubmitted, so it reads Next once the stored profile holds
                // all four values and Submit before that.
                Text(text = stringResource(if (isSubmitted) R.string.next else R.string.submit))
            }
        }
    }
}
