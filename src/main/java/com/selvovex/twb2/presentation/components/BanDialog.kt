/*
 * Renders an AlertDialog that back presses and outside taps cannot dismiss, so its two buttons are
 * the only ways out. One launches signOut in a scope tied to the composition; the other closes the
 * app's activities.
 */
package com.selvovex.twb2.presentation.components

import android.app.Activity
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import com.selvovex.twb2.presentation.screens.signOut
import com.selvovex.twb2.ui.theme.primaryColor
import kotlinx.coroutines.launch

/** Blocks the app for a banned user: it cannot be dismissed, only left by signing out or exiting. */
@Composable
fun BanDialog() {
    // The exit button casts this context to Activity, so the dialog must be shown inside an
    // Activity.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // onDismissRequest does nothing, and with both dismiss properties off the dialog stays until a
    // button acts. finishAffinity closes this activity and those below it in the same task.
    AlertDialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        title = { Text("Account banned") },
        text = { Text("Your account has been banned. Please contact support.") },
        confirmButton = {
            Button(
                onClick = { scope.launch { signOut(context) } },
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                content = logOutButtonContent
            )
        },
        dismissButton = {
            OutlinedButton(onClick = { (context as Activity).finishAffinity() }, content = exitAppButtonContent)
        }
    )
}
