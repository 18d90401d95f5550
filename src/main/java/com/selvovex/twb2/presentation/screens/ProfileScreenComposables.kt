/*
 * Provides two small composable pieces for the profile screen: a loading spinner for a column slot
 * and a gray chevron icon that marks a row as navigable.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvovex.vecto.Vecto
import com.selvovex.vecto._vectooutlinedicons.chevronRight

/**
 * The ColumnScope receiver lets this fill a column content slot. With no progress value given, the
 * indicator spins indefinitely.
 */
internal val loadingContent: @Composable ColumnScope.() -> Unit = {
    CircularProgressIndicator()
}

/**
 * The content description is a literal rather than a string resource, so it reads the same in
 * every locale.
 */
internal val navigateIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Vecto.outlined.chevronRight,
        contentDescription = "Navigate",
        modifier = Modifier.size(
            20.dp
        ),
        tint = Color.Gray
    )
}
