/*
 * Defines two row-scoped button bodies, each made of a 20 dp icon, an 8 dp spacer and a
 * medium-weight 16 sp label, to be passed as a button's content lambda. The log-out body draws in
 * white, so it needs a coloured button container behind it, while the exit body uses primaryColor
 * for a light or outlined button.
 */
package com.selvovex.twb2.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvovex.twb2.ui.theme.primaryColor
import com.selvovex.vecto.Vecto
import com.selvovex.vecto._vectooutlinedicons.logout

/**
 * Being a RowScope extension, it can only be invoked from a Row-scoped host such as a Material
 * button's content slot.
 */
val logOutButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Vecto.outlined.logout,
        contentDescription = "Log Out",
        modifier = Modifier.size(20.dp),
        tint = Color.White
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = "Log Out",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}

/**
 * Uses the Material ExitToApp icon rather than a Vecto one, and the icon and text share
 * primaryColor so both follow that theme value.
 */
val exitAppButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.ExitToApp,
        contentDescription = "Exit",
        modifier = Modifier.size(20.dp),
        tint = primaryColor
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = "Exit App",
        color = primaryColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}
