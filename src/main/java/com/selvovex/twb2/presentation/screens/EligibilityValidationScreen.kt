/*
 * Shows the ability-check form: seven text fields and two yes/no questions seeded from the user
 * profile, and a button that either submits them or moves on. The field values live in remembered
 * state, while isSubmitted is recomputed from the live profile on each recomposition. Once every
 * answer is in the profile, the form locks and the button navigates to the bank account step. A
 * submission sends all answers through updateProfile as one map, and YesNo draws each question as
 * a pair of chips bound to a nullable Boolean.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvovex.composeutils.core.toast
import com.selvovex.composeutils.ui.CxLoadingDialog
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.BankAccountValidationRoute
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.CustomTextField
import com.selvovex.twb2.presentation.components.TopBar
import com.selvovex.twb2.ui.theme.primaryColor
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * The ability check: the fields of the profile that tell whether the user can repay. Once the
 * profile holds them all, the button only leads on to the bank account.
 */
@Composable
fun EligibilityValidationScreen(onNavigate: (Routes?) -> Unit, model: UserViewModel = koinViewModel()) {
    val state by model.userProfile.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember has no key, so the fields are seeded once, at first composition, and later profile
    // changes do not refresh them. Each entry keeps the server key, the label and the editable
    // text, and a missing profile value starts as an empty field.
    val fields = remember {
        listOf(
            Triple("name", "Name", state.name),
            Triple("education", "Education", state.education),
            Triple("occupation", "Occupation", state.occupation),
            Triple("loanPurpose", "Loan Purpose", state.loanPurpose),
            Triple("monthlyIncome", "Monthly Income", state.monthlyIncome),
            Triple("familyMemberCount", "Family Members", state.familyMemberCount),
            Triple("contact", "Contact", state.contact)
        ).map { (key, label, value) -> Triple(key, label, mutableStateOf(value.orEmpty())) }
    }
    // null means neither chip is selected yet; the check at the button refuses it.
    val hasCar = remember { mutableStateOf(state.hasCar) }
    val hasHouse = remember { mutableStateOf(state.hasHouse) }
    var isLoading by remember { mutableStateOf(false) }
    // All nine answers must be present in the profile. For example, a profile with every text
    // field but hasHouse null still counts as not submitted and stays editable.
    val isSubmitted = listOf(
        state.name, state.education, state.occupation, state.loanPurpose, state.monthlyIncome,
        state.familyMemberCount, state.contact, state.hasCar, state.hasHouse
    ).allNotNull()
    CxLoadingDialog(isLoading, "Submitting...")

    // The top bar's back action passes null to onNavigate.
    Scaffold(topBar = { TopBar(stringResource(R.string.ability_check)) { onNavigate(null) } }) { innerPadding ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxSize().padding(innerPadding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Income, family members and contact get a number keyboard, and the rest get text.
            // Each placeholder is built from the lowercased label, such as "Type your loan
            // purpose".
            fields.forEach { (key, label, value) ->
                CustomTextField(
                    value.value, { value.value = it }, label, "Type your ${label.lowercase()}",
                    enable = !isSubmitted,
                    keyboardType = if (key == "monthlyIncome" || key == "familyMemberCount" || key == "contact") KeyboardType.Number
                    else KeyboardType.Text
                )
            }
            YesNo("Do you have a car?", hasCar, !isSubmitted)
            YesNo("Do you have a house?", hasHouse, !isSubmitted)
            // The click checks in order. A submitted profile only navigates; otherwise any blank
            // text field or unanswered question stops with a toast before anything is sent.
            Button(
                onClick = {
                    if (isSubmitted) return@Button onNavigate(BankAccountValidationRoute)
                    if (fields.any { it.third.value.isBlank() } || hasCar.value == null || hasHouse.value == null) {
                        "Please fill all fields".toast(context)
                        // Leaves the click handler without raising the loading flag or sending
                        // anything.
                        return@Button
                    }
                    isLoading = true
                    val data = fields.associate { (key, _, value) -> key to value.value } +
                        mapOf("hasCar" to hasCar.value, "hasHouse" to hasHouse.value)
                    scope.launch {
                        // The map holds the seven texts under their keys plus hasCar and hasHouse
                        // as Booleans. When the profile the view model exposes then holds all nine
                        // answers, isSubmitted turns true and the form locks.
                        model.updateProfile(data, {
                            isLoading = false
                            "Ability Check Submitted".toast(context)
                        }, {
                            // After a failure the fields stay editable and keep their text, so the
                            // user can correct it and send again.
                            isLoading = false
                            it.toast(context)
                        })
                    }
                },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor, contentColor = Color.White)
            ) {
                // The label follows the same branch as the click handler: Next once submitted,
                // Submit before.
                Text(stringResource(if (isSubmitted) R.string.next else R.string.submit))
            }
        }
    }
}

/**
 * Draws a question with two chips that write true or false into the shared state. A chip is
 * selected only when the stored answer equals its value, so a null answer highlights neither, and
 * disabled chips still show the stored answer.
 */
@Composable
private fun YesNo(question: String, answer: MutableState<Boolean?>, enabled: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(question, modifier = Modifier.weight(1f))
        listOf(true to "Yes", false to "No").forEach { (value, label) ->
            FilterChip(
                selected = answer.value == value,
                onClick = { answer.value = value },
                label = { Text(label) },
                enabled = enabled
            )
        }
    }
}
