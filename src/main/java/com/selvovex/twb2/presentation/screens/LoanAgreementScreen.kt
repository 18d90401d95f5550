package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.TopBar
import com.selvovex.twb2.ui.theme.primaryColor
import org.koin.compose.viewmodel.koinViewModel

/** The signed-in user's loan agreement, from the profile and system data the app holds. */
@Composable
fun LoanAgreementScreen(onNavigate: (Routes?) -> Unit, model: UserViewModel = koinViewModel()) {
    val user by model.userProfile.collectAsStateWithLifecycle()
    val systemData by model.systemData.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        TopBar(title = "Loan Agreement") { onNavigate(null) }
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.app_name), color = primaryColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text("Borrower: ${user.nidName ?: user.name ?: ""}")
            Text("NID Number: ${user.nidNumber ?: ""}")
            Text("Loan Amount: ৳ ${user.totalLoanAmount ?: 0}")
            Text("Interest Rate: ${systemData.interestRate ?: 5.0}%")
            Text(
                "The borrower agrees to repay the loan amount with interest in the monthly " +
                    "installments shown in the app, each by its last date."
            )
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                AsyncImage(
                    model = "https://backend.example/" + user.signatureImage,
                    contentDescription = "Signature",
                    modifier = Modifier.size(120.dp)
                )
                AsyncImage(
                    model = "https://app-host.example/${systemData.sealImage}",
                    contentDescription = "Seal",
                    modifier = Modifier.size(120.dp)
                )
            }
        }
    }
}
