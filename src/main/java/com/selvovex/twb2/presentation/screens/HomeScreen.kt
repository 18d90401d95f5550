/*
 * Renders the home screen: a balance card, a five-image slider and a loan card that sends the user
 * on to the next step. HomeScreen reads the profile, system data, loading flag and error from
 * UserViewModel as lifecycle-aware state. It asks for the profile once when it first enters
 * composition, then passes plain values and the navigateTo callback down to two private cards. The
 * cards never navigate themselves. They call navigateTo with a Routes value: the balance card
 * sends WithdrawRoute, and the loan card picks recharge, loan application or information
 * validation from the profile's fields.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvovex.composeutils.core.CenterBox
import com.selvovex.composeutils.core.Gap
import com.selvovex.composeutils.core.painter
import com.selvovex.composeutils.core.toast
import com.selvovex.twb2.R
import com.selvovex.twb2.data.models.User
import com.selvovex.twb2.domain.InformationValidationRoute
import com.selvovex.twb2.domain.LoanApplyRoute
import com.selvovex.twb2.domain.RechargeRoute
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.WithdrawRoute
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.ImageSlider
import com.selvovex.twb2.ui.theme.primaryColor
import com.selvovex.vecto.Vecto
import com.selvovex.vecto._vectooutlinedicons.userSquare
import org.koin.compose.viewmodel.koinViewModel

/**
 * The model defaults to a Koin-provided UserViewModel, so callers normally pass only navigateTo; a
 * caller may still supply its own model instance.
 */
@Composable
fun HomeScreen(
    model: UserViewModel = koinViewModel(),
    navigateTo: (Routes) -> Unit
) {
    // Each StateFlow is collected only while the lifecycle is at least STARTED, and every new
    // value recomposes the parts of the screen that read it.
    val user by model.userProfile.collectAsStateWithLifecycle()
    val systemData by model.systemData.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val isLoading by model.isLoading.collectAsStateWithLifecycle()
    val error by model.error.collectAsStateWithLifecycle()
    // Keyed on Unit, this effect runs once each time the screen enters composition, not on
    // recomposition. It calls getUserProfile first and then shows a toast for the error value read
    // at that moment.
    LaunchedEffect(Unit) {
        model.getUserProfile()
        error.toast(context)
    }
    // While isLoading is true, CenterBox is composed ahead of the Column. It is given no content
    // here.
    if (isLoading) {
        CenterBox { }
    }
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(4.dp),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // A null balance is shown as 0 and a null name as an empty string, so BalanceCard only
        // ever gets non-null values. Remembering the lambda keyed on navigateTo keeps the same
        // instance across recompositions until the callback itself changes.
        BalanceCard(user.balance ?: 0, user.name ?: "", onClick = remember(navigateTo) { { navigateTo(WithdrawRoute) } })
        25.Gap()
        // Each slider URL joins a fixed host prefix with one image path from systemData, in order
        // from first to fifth. The 16:9 aspect ratio sets the height from the full width, so a
        // 360dp-wide slider is 202.5dp tall.
        ImageSlider(
            listOf(
                "https://app-host.example/${systemData.firstImageSlider}",
                "https://app-host.example/${systemData.secondImageSlider}",
                "https://app-host.example/${systemData.thirdImageSlider}",
                "https://app-host.example/${systemData.fourthImageSlider}",
                "https://app-host.example/${systemData.fifthImageSlider}"
            ),
            Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
        )
        25.Gap()
        LoanApplyCard(user, navigateTo)
    }
}

/**
 * Stateless card that only displays what it is given. Its withdraw button runs onClick, which
 * defaults to doing nothing when no callback is passed.
 */
@Composable
private fun BalanceCard(
    balance: Int,
    name: String,
    onClick: () -> Unit = {}
) {
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = primaryColor)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 40.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(text = stringResource(R.string.balance_tk), color = Color.White)
                // The integer balance is printed as is after the taka sign, so a balance of 1500
                // reads "৳ 1500".
                Text(text = "৳ $balance", color = Color.White, fontSize = 26.sp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Vecto.outlined.userSquare,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = Color.White
                    )
                    4.Gap()
                    Text(text = name, color = Color.White)
                }
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(
                    painter = R.drawable.logo.painter(),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = Color.White
                )
                8.Gap()
                // RoundedCornerShape(10) takes a percentage, so each corner radius is 10% of the
                // button's shorter side, not 10dp.
                OutlinedButton(
                    onClick = onClick,
                    border = BorderStroke(1.dp, color = Color.White),
                    shape = RoundedCornerShape(10),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = primaryColor,
                        contentColor = Color.White
                    ),
                ) {
                    Text(text = stringResource(R.string.withdraw))
                }
            }
        }
    }

}

/**
 * Chooses both its label and its click destination from the user passed in, so it changes whenever
 * the profile state recomposes HomeScreen.
 */
@Composable
private fun LoanApplyCard(
    user: User,
    navigateTo: (Routes) -> Unit
) {
    // The elevation rises from 8dp at rest to 12dp when pressed and 14dp when hovered.
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
            contentColor = Color.Black
        ),
        elevation = CardDefaults.elevatedCardElevation(
            defaultElevation = 8.dp,
            pressedElevation = 12.dp,
            hoveredElevation = 14.dp
        )
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = R.drawable.donation.painter(),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = primaryColor
            )
            8.Gap()
            // hasLoan is compared with true, so both null and false count as no loan. For example,
            // a profile with hasLoan = null shows "Apply for a new loan now". The recharge wording
            // starts on a new line after the welcome sentence.
            Text(
                text = "Welcome to ${stringResource(R.string.app_name)}. ${if (user.hasLoan == true) "\nRecharge Now" else "Apply for a new loan now"}",
                color = primaryColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
            10.Gap()
            // The click lambda is remembered keyed on user and navigateTo, so a new profile value
            // builds a fresh lambda, and the check inside it reads the current fields.
            Button(
                onClick = remember(
                    user,
                    navigateTo
                ) {
                    {
                        // every profile field must be filled before a loan can be applied for
                        val allNotNull = allNotNull(
                            listOf(
                                user.nidName,
                                user.nidNumber,
                                user.nidFrontImage,
                                user.nidBackImage,
                                user.selfieImage,
                                user.signatureImage,
                                user.name,
                                user.education,
                                user.occupation,
                                user.loanPurpose,
                                user.monthlyIncome,
                                user.familyMemberCount,
                                user.contact,
                                user.hasCar,
                                user.hasHouse,
                                user.bankUserName,
                                user.bankName,
                                user.accountNumber,
                                user.branchName,
                                user.phone,
                                user.guardianNumber,
                                user.guardianNumber
                            )
                        )
                        // The branch order decides the route. An existing loan wins, so a user
                        // with hasLoan = true and empty fields still goes to RechargeRoute.
                        // Otherwise the result of allNotNull picks LoanApplyRoute, and any other
                        // case goes to InformationValidationRoute.
                        when {
                            user.hasLoan == true -> navigateTo(RechargeRoute)
                            allNotNull -> navigateTo(LoanApplyRoute)
                            else -> navigateTo(InformationValidationRoute)
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .height(48.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primaryColor,
                    contentColor = Color.White
                )
            ) {
                // The label uses the same hasLoan == true test as the first branch of the click
                // handler, so "Recharge now" shows exactly when a click leads to RechargeRoute.
                Text(
                    text = stringResource(
                        if (user.hasLoan == true) R.string.recharge_now
                        else R.string.apply_for_a_new_loan
                    ),
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

}
