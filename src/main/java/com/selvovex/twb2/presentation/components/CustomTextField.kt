/*
 * Wraps OutlinedTextField in the app's full-width, single-line layout, with the primary colour on
 * the cursor and the focused border. It passes the text, label, placeholder, enabled flag and
 * keyboard options straight through.
 */
package com.selvovex.twb2.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.selvovex.twb2.ui.theme.primaryColor

/** A single-line labelled field of the validation forms. */
@Composable
fun CustomTextField(
    text: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    enable: Boolean = true,
    imeAction: ImeAction = ImeAction.Next,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    // The caller owns the text: the field shows it and reports each edit through onValueChange.
    // The default Next IME action moves focus to the following field, and enable set to false
    // greys the field out and blocks typing.
    OutlinedTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        enabled = enable,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        colors = OutlinedTextFieldDefaults.colors(cursorColor = primaryColor, focusedBorderColor = primaryColor)
    )
}
