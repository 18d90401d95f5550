/*
 * Renders a screen for entering the user's phone, guardian and friend numbers, and either saves
 * them to the profile or moves on to sign validation. The profile comes from
 * UserViewModel.userProfile as lifecycle-aware state, and three local text states are seeded from
 * it. The isSubmitted flag is computed from the profile's three numbers. It decides both the
 * button label and what a tap does: navigate straight on, or call updateProfile and navigate from
 * its success callback. Back navigation is signalled by passing null to navigateTo.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import com.selvovex.composeutils.core.Gap
import com.selvovex.composeutils.core.toast
import com.selvovex.composeutils.ui.CxLoadingDialog
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.SignValidationRoute
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.CustomTextField
import com.selvovex.twb2.presentation.components.TopBar
import com.selvovex.twb2.ui.theme.primaryColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.viewmodel.koinViewModel

/**
 * navigateTo(null) means go back, and SignValidationRoute means continue. The model defaults to
 * the instance Koin provides for this composition.
 */
@Composable
fun PhoneNumberValidationScreen(navigateTo: (Routes?) -> Unit, model: UserViewModel = koinViewModel()) {

    // Each profile emission recomposes the screen, so isSubmitted and the enable flags of the
    // guardian and friend fields follow the latest stored profile.
    val state by model.userProfile.collectAsStateWithLifecycle()
    // This scope is cancelled when the screen leaves composition, and any submit coroutine still
    // running is cancelled with it.
    val scope = rememberCoroutineScope()

    // The text states are seeded once by un-keyed remember blocks in the content lambda. Later
    // profile emissions do not overwrite what the user typed.
    Scaffold(
        topBar = {
                 TopBar(
                     title = stringResource(R.string.phone_number_validation),
                     onBackPress = {navigateTo(null)}
                 )
        },
        content = {innerPadding ->
            var phone by remember { mutableStateOf(state.phone ?: "") }
            var guardianNumber by remember { mutableStateOf(state.guardianNumber ?: "") }
            var friendNumber by remember { mutableStateOf(state.friendNumber ?: "") }
            val context = LocalContext.current
            var isLoading by remember { mutableStateOf(false) }
            CxLoadingDialog(
                isLoading = isLoading, message = "Submitting Phone..."
            )

            // The profile already holds all three numbers
            val isSubmitted = allNotNull(listOf(state.phone, state.guardianNumber, state.friendNumber))


            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // The phone field is always editable. The next two fields lock once the profile
                // holds a value for them.
                CustomTextField(
                    text = phone,
                    onValueChange = {
                        phone = it
                    },
                    label =  stringResource(R.string.phone_number),
                    keyboardType = KeyboardType.Number,
                    placeholder = stringResource(R.string.type_your_phone_number),
                    enable = true
                )


                // For example, a profile with guardianNumber "123" shows that number read-only,
                // while a null guardianNumber leaves the field editable.
                CustomTextField(
                    text = guardianNumber,
                    onValueChange = {
                        guardianNumber = it
                    },
                    label = stringResource(R.string.guardian_number),
                    keyboardType = KeyboardType.Number,
                    placeholder = stringResource(R.string.type_your_guardian_number),
                    enable = state.guardianNumber == null
                )


                // Done is set only on the last field. No keyboard action handler is passed, so
                // submitting still requires the button.
                CustomTextField(
                    text = friendNumber,
                    onValueChange = {
                        friendNumber = it
                    },
                    label = stringResource(R.string.friend_number),
                    imeAction = ImeAction.Done,
                    keyboardType = KeyboardType.Number,
                    placeholder = stringResource(R.string.type_your_friend_number),
                    enable = state.friendNumber == null
                )


                Gap(25)



                // Only emptiness is checked, so input made only of spaces passes.
                val isNotEmpty = phone.isNotEmpty() && guardianNumber.isNotEmpty() && friendNumber.isNotEmpty()

                // The lambda is rebuilt when a captured plain value such as isNotEmpty or
                // isSubmitted changes. The phone, guardianNumber and friendNumber fields are state
                // delegates, so they are read at click time and are never stale.
                val onSubmit: () -> Unit = remember(scope, isNotEmpty, context, isSubmitted, navigateTo, model) {
                    {
                        // Every tap launches a separate coroutine on the IO dispatcher.
                        scope.launch(Dispatchers.IO) {
                            if (!isNotEmpty) {
                                "Please fill all fields".toast(context)
                                // This returns only from the coroutine, leaving the screen
                                // unchanged apart from the toast.
                                return@launch
                            }

                            // A complete profile takes precedence: edits made to the
                            // always-editable phone field are not sent in this branch.
                            if (isSubmitted) {
                                // Move to next step
                                withContext(Dispatchers.Main) {
                                    // Navigation is switched back to the main dispatcher before
                                    // navigateTo runs.
                                    navigateTo(SignValidationRoute)
                                }
                            } else {
                                // Update user data
                                isLoading = true
                                // The map keys name the profile properties to update. The values
                                // are the current contents of the three fields.
                                val updatePropertyList = mapOf(
                                    "phone" to phone,
                                    "guardianNumber" to guardianNumber,
                                    "friendNumber" to friendNumber
                                )

                                // isLoading stays true until one of these callbacks clears it.
                                model.updateProfile(
                                    data = updatePropertyList,
                                    onSuccess = {
                                        isLoading = false
                                        navigateTo(SignValidationRoute)
                                    },
                                    onError = { error ->
                                        isLoading = false
                                        error.toast(context)
                                    }
                                )
                            }
                        }
                    }
                }
                Button(
                    onClick = onSubmit,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = primaryColor,
                        contentColor = Color.White,
                    )
                ) {
                    // The label follows the same isSubmitted check as the click handler, so "next"
                    // always means navigate without saving.
                    Text(text = stringResource(if(isSubmitted) R.string.next else R.string.submit))
                }


            }
        }
    )

}
