/*
 * Supplies composable lambdas for a payment confirmation flow: a dialog title and body, confirm
 * and cancel button contents, and a pay button label. The lambdas with a RowScope receiver fit
 * button content slots. The plain ones fit slots typed () -> Unit, such as a dialog's title or
 * text.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selvovex.twb2.R

/**
 * These confirm and cancel labels set no colour or size, so they take their styling from the
 * enclosing button.
 */
internal val confirmButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.confirm)
    )
}

internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.cancel)
    )
}

/**
 * The bold weight is the only styling applied, which marks the title apart from the plain body
 * text.
 */
internal val confirmPaymentTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.confirm_payment),
        fontWeight = FontWeight.Bold
    )
}

internal val confirmPaymentText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.do_you_want_to_pay_this_month_s_payment)
    )
}

/**
 * White is fixed here rather than inherited, so the label stays white whatever container colour
 * the button uses.
 */
internal val payButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.pay),
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium
    )
}
