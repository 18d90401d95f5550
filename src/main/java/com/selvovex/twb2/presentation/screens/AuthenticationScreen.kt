/*
 * Shows one form that switches between signing in and signing up. Phone, password, mode and a
 * loading flag live in remembered state. The button checks that both fields are filled, raises the
 * loading dialog and launches the view model's authenticate in a scope tied to the composition.
 * Both outcomes clear the loading flag, a failure is shown as a toast, and nothing here navigates
 * on success.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovex.composeutils.core.painter
import com.selvovex.composeutils.core.toast
import com.selvovex.composeutils.ui.CxLoadingDialog
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.CustomTextField
import com.selvovex.twb2.ui.theme.primaryColor
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Sign-in and sign-up with phone and password. The server's token is stored, and AuthActivity,
 * which watches it, then opens the main screen.
 */
@Composable
fun AuthenticationScreen(model: UserViewModel = koinViewModel()) {
    // Starts in sign-in mode. The text button at the bottom flips it, which changes the button
    // label, the prompt and the signUp flag passed to authenticate.
    var authType by remember { mutableStateOf(AuthType.Login) }
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // True from the click until either callback runs; CxLoadingDialog shows while it holds.
    var isLoading by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Tied to this composition, so leaving the screen cancels a request still running.
    val scope = rememberCoroutineScope()
    val action = if (authType == AuthType.Login) "Sign In" else "Sign Up"
    CxLoadingDialog(isLoading)

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(R.drawable.logo.painter(), contentDescription = null, modifier = Modifier.size(64.dp), tint = primaryColor)
        Text(stringResource(R.string.app_name), color = primaryColor, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        // Opens the phone keyboard. A value of only spaces counts as blank and is refused at the
        // button.
        CustomTextField(
            text = phone,
            onValueChange = { phone = it },
            label = stringResource(R.string.phone_number),
            placeholder = stringResource(R.string.type_your_phone_number),
            keyboardType = KeyboardType.Phone
        )
        // Uses a plain OutlinedTextField, because masking needs a visual transformation and
        // CustomTextField takes none.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
        )
        Button(
            onClick = {
                if (phone.isBlank() || password.isBlank()) {
                    "Please fill all fields".toast(context)
                } else {
                    // Set before the launch so the dialog appears at once, not after the request
                    // starts.
                    isLoading = true
                    scope.launch {
                        // signUp is true only in Signup mode. The lambda in parentheses is the
                        // success callback, and the trailing one handles errors.
                        model.authenticate(authType == AuthType.Signup, phone, password, { isLoading = false }) {
                            isLoading = false
                            it.toast(context)
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryColor, contentColor = Color.White)
        ) {
            Text(action)
        }
        // Switching mode keeps whatever phone and password were already typed.
        TextButton(onClick = { authType = if (authType == AuthType.Login) AuthType.Signup else AuthType.Login }) {
            Text(if (authType == AuthType.Login) "No account? Sign Up" else "Have an account? Sign In", color = primaryColor)
        }
    }
}
