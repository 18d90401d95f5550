/*
 * Shows a blocking update prompt unless the installed version string equals the latest one; its
 * single button opens the download link.
 */
package com.selvovex.twb2.presentation.components

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import com.selvovex.twb2.ui.theme.primaryColor

/** Asks for the update while the installed version differs from the latest one. */
@Composable
fun UpdateCheckDialog(updateInfo: UpdateInfo, currentVersion: String) {
    // The versions are compared as exact strings, so any difference, such as "1.2" against
    // "1.2.0", shows the dialog whichever is newer.
    if (updateInfo.version == currentVersion) return
    val context = LocalContext.current
    // There is no dismiss path, and opening the link does not close the dialog. It keeps showing
    // until the installed version matches.
    AlertDialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        title = { Text("Update available") },
        text = { Text("Version ${updateInfo.version} is out. Please update to go on.") },
        confirmButton = {
            Button(
                onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.downloadUrl))) },
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                content = downloadButtonContent
            )
        }
    )
}
