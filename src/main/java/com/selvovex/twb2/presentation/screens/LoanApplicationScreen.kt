package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvovex.composeutils.ui.CxLoadingDialog
import com.selvovex.twb2.R
import com.selvovex.twb2.domain.Routes
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import com.selvovex.twb2.presentation.components.TopBar
import com.selvovex.twb2.ui.theme.primaryColor
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/** A loan amount and a number of installments, each chosen from those that system data offers. */
@Composable
fun LoanApplicationScreen(onNavigate: (Routes?) -> Unit, userViewModel: UserViewModel = koinViewModel()) {
    val systemData by userViewModel.systemData.collectAsStateWithLifecycle()
    val selectedLoan = remember { mutableStateOf<Int?>(null) }
    val selectedCycle = remember { mutableStateOf<Int?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loans = systemData.loans.orEmpty()
    val cycles = systemData.cycle.orEmpty()
    val amountContent = remember(loans) { AmountItemContent(loans, selectedLoan) }
    val cycleContent = remember(cycles) { CycleItemContent(cycles, selectedCycle) }
    CxLoadingDialog(isLoading.value)

    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(R.string.apply_for_a_new_loan)) { onNavigate(null) }
        Column(Modifier.padding(16.dp).weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.amount), fontWeight = FontWeight.Bold, color = primaryColor)
            LazyVerticalGrid(GridCells.Fixed(3), Modifier.weight(1f)) {
                items(loans.size) { amountContent.invoke(this, it) }
            }
            Text(stringResource(R.string.installment), fontWeight = FontWeight.Bold, color = primaryColor)
            LazyVerticalGrid(GridCells.Fixed(3), Modifier.weight(1f)) {
                items(cycles.size) { cycleContent.invoke(this, it) }
            }
            Button(
                onClick = {
                    scope.launch {
                        submitLoanApplication(userViewModel, selectedLoan, selectedCycle, isLoading, onNavigate, context)
                    }
                },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor, contentColor = Color.White)
            ) {
                Text(stringResource(R.string.submit))
            }
        }
    }
}

/** One choice of the grid: a loan amount or a number of installments. */
@Composable
fun LoanAmountCard(amount: Int?, isSelected: Boolean, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.padding(4.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) primaryColor else Color.White,
            contentColor = if (isSelected) Color.White else primaryColor
        ),
        border = CardDefaults.outlinedCardBorder()
    ) {
        Text(
            text = amount?.toString() ?: "",
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold
        )
    }
}
