package com.selvovex.twb2.domain.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvovex.twb2.data.models.InstallmentRequest
import com.selvovex.twb2.data.models.Loan
import com.selvovex.twb2.domain.repository.UserRepository
import kotlinx.coroutines.launch

class LoanViewModel(
    private val repository: UserRepository
) : ViewModel() {

    suspend fun getLoan(onSuccess: (Loan?) -> Unit, onError: (String) -> Unit) =
        repository.getLoan(onSuccess, onError)

    /**
     * Called from a click, so it starts the request in the view model's scope and returns at once.
     */
    fun payInstallment(data: InstallmentRequest, onSuccess: (Loan) -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch { repository.payInstallment(data, onSuccess, onError) }
    }
}
