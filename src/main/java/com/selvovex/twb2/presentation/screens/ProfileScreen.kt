package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.InformationValidationRoute
import com.selvovex.twb2.domain.LoansRoute
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.ui.theme.primaryColor
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/** The user's details, and rows to the validation forms, the loans and signing out. */
@Composable
fun ProfileScreen(onNavigate: (Routes?) -> Unit, model: UserViewModel = koinViewModel()) {
    val user by model.userProfile.collectAsStateWithLifecycle()
    val isLoading by model.isLoading.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) { model.getUserProfile() }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (isLoading) loadingContent()
        Text(user.name ?: "", color = primaryColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(user.phone ?: "")
        Text("${stringResource(R.string.balance_tk)}: ${user.balance ?: 0}")
        Text("${stringResource(R.string.loan_tk)}: ${user.totalLoanAmount ?: 0}")
        HorizontalDivider()
        ProfileRow(stringResource(R.string.personal_information_validation)) { onNavigate(InformationValidationRoute) }
        ProfileRow(stringResource(R.string.your_loan)) { onNavigate(LoansRoute) }
        ProfileRow("Log Out") { scope.launch { signOut(context) } }
    }
}

@Composable
private fun ProfileRow(title: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, fontSize = 16.sp)
        navigateIcon()
    }
}
