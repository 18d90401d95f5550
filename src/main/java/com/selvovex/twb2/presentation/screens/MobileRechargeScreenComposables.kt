/*
 * Holds reusable composable lambdas for the mobile recharge screen: a label and the contents of
 * two buttons. Each one reads its wording from a string resource, so it follows the device locale.
 * The RowScope receivers let them fill button content slots.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovex.twb2.R

/**
 * It has no receiver, so it fits slots typed () -> Unit, such as a text field label.
 */
internal val rechargeAmountLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.write_recharge_amount)
    )
}

/**
 * The fixed white colour overrides the theme's content colour, and the 8 dp vertical padding makes
 * the button taller than its text.
 */
internal val rechargeButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.recharge),
        modifier = Modifier.padding(
            vertical = 8.dp
        ),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}

/**
 * At 12 sp, this label is smaller than the 16 sp recharge label.
 */
internal val copyButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.copy),
        fontSize = 12.sp
    )
}
