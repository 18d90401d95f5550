/*
 * Holds the button labels for the sign validation screen. Each is a RowScope lambda showing one
 * localized string with default styling.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selvovex.twb2.R

/**
 * No colour or font size is set, so the enclosing button's theme decides how this label looks.
 */
internal val clearButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.clear)
    )
}

internal val submitButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.submit)
    )
}

internal val nextButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.next)
    )
}
