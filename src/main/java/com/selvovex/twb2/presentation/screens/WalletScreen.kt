/*
 * Builds the wallet screen from three state flows of a UserViewModel (loading, error, profile) and
 * hands every navigation choice back to the caller through navigateTo. Profile fields fill the
 * masked card, the validity date, the balance and loan figures, the loan-agreement link and the
 * details message, and any null field falls back to a placeholder or zero. An effect keyed on the
 * error toasts it and asks the model for the profile again, so a fetch is also requested on first
 * composition. CreditCard is a stateless helper that layers the given digits and date over fixed
 * card artwork.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvovex.composeutils.core.Cx
import com.selvovex.composeutils.core.CenterBox
import com.selvovex.composeutils.core.Gap
import com.selvovex.composeutils.core.painter
import com.selvovex.composeutils.core.toast
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.LoanAgreement
import com.selvovex.twb2.domain.RechargeRoute
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.WithdrawRoute
import com.selvovex.twb2.domain.utils.addTwoYearsAndFormat
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.ui.theme.primaryColor
import com.selvovex.vecto.Vecto
import com.selvovex.vecto._vectooutlinedicons.shieldStar
import org.koin.androidx.compose.koinViewModel

@Composable
fun WalletScreen(
    navigateTo: (Routes) -> Unit,
    model: UserViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED by
    // default, so the spinner and the error effect do not react while the screen is in the
    // background.
    val isLoadingState = model.isLoading.collectAsStateWithLifecycle()
    val errorState = model.error.collectAsStateWithLifecycle()

    // Keyed on the error value, so this runs on first composition and again whenever a different
    // error arrives. Each run toasts the error and then refetches the profile; an unchanged error
    // does not restart it.
    LaunchedEffect(errorState.value) {
        toast(errorState.value, context)
        model.getUserProfile()
    }

    // The spinner does not replace the content. The Column below is still emitted while loading,
    // so both appear together in whatever layout the caller supplies.
    if (isLoadingState.value) {
        CenterBox {
            CircularProgressIndicator()
        }
    }

    // Every later read of userState.value, including the one inside the click lambda, sees the
    // latest profile at the moment it runs, not a copy taken at this line.
    val userState = model.userProfile.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Bank Safety Section
        Row {
            Icon(
                imageVector = Vecto.outlined.shieldStar,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = primaryColor
            )
            Text(
                text = stringResource(R.string.bank_safety),
                color = primaryColor,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(bottom = 12.dp)
            )

        }
        // Bank Card

        val lastFourDigits = userState.value.accountNumber?.takeLast(4) ?: "****"
        // takeLast(4) on a shorter account number returns the whole string, so "123" shows as
        // "**** **** **** 123". The date placeholder is used whenever addTwoYearsAndFormat returns
        // null.
        val formattedDate = addTwoYearsAndFormat(userState.value.createdAt) ?: "**/**/**"
        CreditCard(lastFourDigits, formattedDate)

        Spacer(modifier = Modifier.height(16.dp))

        // Bank Balance Section
        Card(
            colors = CardDefaults.cardColors(containerColor = Color(0xFF004A99)),
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The label row is padded on all sides. The figure row below has only bottom padding,
            // and its texts carry their own 16dp start and end padding so each figure lines up
            // under its label.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(text = stringResource(R.string.balance_tk), color = Color.White)
                Text(text = stringResource(R.string.loan_tk), color = Color.White)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // A null balance or loan total shows as 0. Values go through the string template
                // unchanged, with no grouping or currency formatting.
                Text(
                    text = "${userState.value.balance ?: 0}",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 16.dp)
                )
                Text(
                    text = "${userState.value.totalLoanAmount ?: 0}",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(end = 16.dp)
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Recharge and Withdraw Buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {

            // weight(1f) on both buttons splits the row's width equally. The 4dp horizontal
            // padding comes after weight, so it is taken out of each half.
            Button(
                onClick = { navigateTo(RechargeRoute) },
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(primaryColor),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 4.dp)
            ) {
                Text(stringResource(R.string.recharge))
            }

            Button(
                onClick = { navigateTo(WithdrawRoute) },
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(primaryColor),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 4.dp)
            ) {
                Text(stringResource(R.string.to_withdraw))
            }
        }


        Spacer(modifier = Modifier.height(16.dp))

        // Loan Agreement
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.agreement_text),
                color = primaryColor
            )
            Spacer(Modifier.width(4.dp))
            // background, border and clickable all come before padding, so the red border and the
            // touch area both include the 8dp by 4dp inner padding around the label.
            Text(
                text = stringResource(R.string.click),
                color = Color.Red,
                modifier = Modifier
                    .background(Color.White, shape = RoundedCornerShape(4.dp))
                    .border(1.dp, Color.Red, RoundedCornerShape(4.dp))
                    .clickable {
                        // Only an explicit true navigates. Both false and a null hasLoan ignore
                        // the tap without any feedback.
                        if (userState.value.hasLoan == true) {
                            navigateTo(LoanAgreement)
                        }
                    }
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Details Section
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFE0E0E0))
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Details", fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(8.dp))
                // A null message renders an empty line, so the card and its "Details" heading
                // still show.
                Text(
                    text = userState.value.message ?: "",
                    color = Cx.red600
                )
            }
        }
    }

}

/**
 * bankNumber is appended after three fixed masked groups and date is shown verbatim under a fixed
 * "Validity" label. Neither is checked, so the wallet screen passes in either real values or its
 * own placeholders.
 */
@Composable
fun CreditCard(bankNumber: String, date: String) {

    val cardBackground = painter(id = R.drawable.card_bg)
    val chip = painter(id = R.drawable.chip)
    val visa = painter(id = R.drawable.visa)

    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The Box has no fixed height, so its height comes from its children, chiefly this
        // full-width background image.
        Image(
            painter = cardBackground,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
        // align works here because this is the Box's scope. Padding comes before size, so the 16dp
        // inset sits outside the 32dp chip rather than shrinking it.
        Image(
            painter = chip,
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .align(Alignment.TopStart)
                .size(32.dp)
        )
        // The logo is pinned to the opposite corner from the chip, with the same 16dp inset
        // outside its 60dp box.
        Image(
            painter = visa,
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .align(Alignment.BottomEnd)
                .size(60.dp)
        )
        // The column has no align of its own, so it takes the Box's CenterStart alignment and sits
        // vertically centred along the card's left edge, between the chip and the logo.
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Gap(15)
            Text(
                text = "**** **** **** $bankNumber",
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            Gap(25)
            Text(
                text = "Validity",
                color = Color.Gray,
            )
            Text(
                text = date,
                color = Color.White,
            )
        }
    }

}
