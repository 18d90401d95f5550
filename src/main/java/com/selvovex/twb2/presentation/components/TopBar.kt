/*
 * Draws a Material 3 top app bar with centred, bold, white title text on a primaryColor
 * background. Its navigation button hands clicks straight to the caller's onBackPress callback.
 */
package com.selvovex.twb2.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.selvovex.twb2.ui.theme.primaryColor

@Composable
fun TopBar(
    title: String,
    onBackPress: () -> Unit
) {
    // Only the container colour is overridden here, so the other bar colours keep their Material 3
    // defaults.
    val colors = TopAppBarDefaults.topAppBarColors(containerColor = primaryColor)
    // The title text fills 90% of the title slot's width and is centred within that span.
    TopAppBar(
        title = {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(0.9f),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        },
        navigationIcon = {
            IconButton(onClick = onBackPress, content = backIconContent)
        },
        colors = colors
    )

}
