/*
 * Shows a scrollable checklist of five profile sections, each a bordered row whose button colour
 * and content depend on whether that section's fields are present. InformationValidationScreen
 * reads the current profile from UserViewModel's userProfile flow, groups the fields for each
 * section into a Boolean, and hands that Boolean and a navigation callback to ValidationItem.
 * ValidationHeader draws the instruction banner above the list. Each button calls navigateTo with
 * its section's route whatever its status, so a completed section can still be reopened.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import com.selvovex.composeutils.core.Cx
import com.selvovex.composeutils.core.Gap
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.BankAccountValidationRoute
import com.selvovex.twb2.domain.EligibilityValidationRoute
import com.selvovex.twb2.domain.IdCardValidationRoute
import com.selvovex.twb2.domain.PhoneNumberRoute
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.SignValidationRoute
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.TopBar
import com.selvovex.twb2.ui.theme.primaryColor
import com.selvovex.vecto.Vecto
import com.selvovex.vecto._vectooutlinedicons.alertCircle
import com.selvovex.vecto._vectooutlinedicons.check

@Composable
fun InformationValidationScreen(model: UserViewModel = koinViewModel(), navigateTo: (Routes?) -> Unit) {
    // collectAsStateWithLifecycle collects userProfile only while the lifecycle is at least
    // started, and each new profile value recomposes the screen, recomputing all five statuses at
    // once.
    val state = model.userProfile.collectAsStateWithLifecycle()

    // The column scrolls vertically so the header and all five items stay reachable when they are
    // taller than the screen.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
    ) {
        // The top bar's action passes null to navigateTo instead of a route; what null means is
        // left to the caller.
        TopBar(title = stringResource(id = R.string.personal_information_validation)) {
            navigateTo(null)
        }

        // Padding comes before clip and background in this chain, so the rounded primary-colour
        // fill is inset 12 dp from the screen edges instead of reaching them.
        ValidationHeader(
            Modifier.fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(12))
                .background(primaryColor)
        )
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            // The ID card section is marked valid only when allNotNull holds for these five
            // fields: name, number, both card images and the selfie.
            val idCardList = listOf(
                state.value.nidName,
                state.value.nidNumber,
                state.value.nidFrontImage,
                state.value.nidBackImage,
                state.value.selfieImage
            )
            ValidationItem(
                title = stringResource(id = R.string.id_card_validation),
                isValid = idCardList.allNotNull()
            ) {
                navigateTo(IdCardValidationRoute)
            }

            Spacer(Modifier.height(16.dp))

            // Nine fields feed the ability check, so a single missing entry, for example hasCar,
            // is enough to keep this button red.
            val abilityTestList = listOf(
                state.value.name,
                state.value.education,
                state.value.occupation,
                state.value.loanPurpose,
                state.value.monthlyIncome,
                state.value.familyMemberCount,
                state.value.contact,
                state.value.hasCar,
                state.value.hasHouse
            )

            ValidationItem(
                title = stringResource(id = R.string.ability_check),
                isValid = abilityTestList.allNotNull()
            ) {
                navigateTo(EligibilityValidationRoute)
            }

            Spacer(Modifier.height(16.dp))

            // The bank and phone sections compute their Boolean up front instead of keeping the
            // list, but they use the same allNotNull test as the sections above.
            val isBankValid = listOf(
                state.value.bankUserName,
                state.value.bankName,
                state.value.accountNumber,
                state.value.branchName
            ).allNotNull()
            ValidationItem(
                title = stringResource(id = R.string.bank_verify),
                isValid = isBankValid
            ) {
                navigateTo(BankAccountValidationRoute)
            }

            Spacer(Modifier.height(16.dp))

            val isPhoneNumberValid = listOf(
                state.value.phone,
                state.value.guardianNumber,
                state.value.friendNumber
            ).allNotNull()
            ValidationItem(
                title = stringResource(id = R.string.phone_number_validation),
                isValid = isPhoneNumberValid
            ) {
                navigateTo(PhoneNumberRoute)
            }

            Spacer(Modifier.height(16.dp))

            // The signature section depends on one field only, so it compares it with null
            // directly instead of building a list.
            ValidationItem (
                title = stringResource(id = R.string.sign_validation),
                isValid = state.value.signatureImage != null
            ) {
                navigateTo(SignValidationRoute)
            }
        }
    }
}

/**
 * isValid picks both the button's container colour (Cx.green400 when true, Cx.red600 otherwise)
 * and its content, a check icon or the submit label. onClick runs in either state, and isValid
 * defaults to false when the caller omits it.
 */
@Composable
private fun ValidationItem(title: String, isValid: Boolean = false, onClick: () -> Unit) {
    Column(Modifier
        .border(1.dp, primaryColor, RoundedCornerShape(20))
    ) {
            Row(
                Modifier.fillMaxWidth().padding(8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title whatever width remains after the fixed 100 dp button,
                // so a long title wraps within the row rather than pushing the button out.
                Text(
                    modifier = Modifier.weight(1f),
                    text = title,
                    color = primaryColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Button(
                    onClick = onClick,
                    modifier = Modifier.width(100.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isValid) Cx.green400 else Cx.red600,
                        contentColor = Color.White
                    )
                ) {
                    if (isValid) Icon(Vecto.outlined.check, null)
                    else Text(stringResource(id = R.string.submit))
                }
            }
    }
}

/**
 * Takes its size, padding, clipping and background entirely from the caller's modifier, then
 * places a white alert icon, a Gap(4) and the instruction text in a start-aligned row with 16 dp
 * of inner padding.
 */
@Composable
fun ValidationHeader(modifier: Modifier) {
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Vecto.outlined.alertCircle,
                contentDescription = null,
                tint = Color.White
            )
            Gap(4)
            Text(
                text = stringResource(id = R.string.instruction),
                color = Color.White,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
