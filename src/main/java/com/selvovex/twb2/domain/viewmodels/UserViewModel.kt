/*
 * Exposes user, system-data, loading and error state to the UI by republishing the repository's
 * StateFlows. It forwards each user action (sign-in, profile fetch and update, identity and
 * signature submission, loan and withdrawal creation) to the repository as a suspend call with
 * success and failure callbacks. The view model keeps no state beyond the repository reference.
 * Creating it starts a system-data fetch, so systemData can fill before any screen asks for it.
 */
package com.selvovex.twb2.domain.viewmodels

import android.content.Context
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.ViewModel
import com.selvovex.twb2.data.models.SystemData
import com.selvovex.twb2.data.models.User
import com.selvovex.twb2.data.models.WithdrawRequest
import com.selvovex.twb2.domain.repository.UserRepository
import com.selvovex.twb2.domain.utils.debugLog
import com.selvovex.twb2.domain.utils.errorLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

class UserViewModel(
    private val repository: UserRepository
) : ViewModel() {

    init {
        debugLog("User ViewModel Init")
        // The fetch runs in a new scope on the IO dispatcher rather than viewModelScope, so it is
        // not cancelled when the view model is cleared; success does nothing and failures are only
        // logged.
        CoroutineScope(Dispatchers.IO).launch {
            getSystemData({}, {
                errorLog(it)
            })
        }

    }

    /**
     * These fields hold the repository's own flow objects, so collectors here see every update the
     * repository makes.
     */
    val userProfile: StateFlow<User> = repository.userProfile

    val systemData: StateFlow<SystemData> = repository.systemData

    val isLoading: StateFlow<Boolean> = repository.isLoading

    val error: StateFlow<String> = repository.error

    /** Signs in, or signs up when signUp is set; the server's token is then stored. */
    suspend fun authenticate(
        signUp: Boolean,
        phone: String,
        password: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) = repository.authenticate(signUp, phone, password, onSuccess, onError)

    suspend fun getUserProfile() {
        repository.getUserProfile()
    }

    suspend fun updateProfile(
        data: Map<String, Any?>,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) =
        repository.updateProfile(data, onSuccess, onError)

    suspend fun submitNId(
        nidName: String,
        nidNumber: String,
        nidFrontImage: Uri,
        nidBackImage: Uri,
        selfieImage: Uri,
        context: Context,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) = repository.submitNid(
        nidName,
        nidNumber,
        nidFrontImage,
        nidBackImage,
        selfieImage,
        context,
        onSuccess,
        onError
    )

    suspend fun submitSign(
        signatureImage: ImageBitmap,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit,
    ) = repository.submitSign(signatureImage, onSuccess, onFailure)

    suspend fun getSystemData(onSuccess: () -> Unit, onFailure: (String) -> Unit) =
        repository.getSystemData(onSuccess, onFailure)


    suspend fun createLoan(
        data: Map<String, String>,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) =
        repository.createLoan(data, onSuccess, onFailure)

    /**
     * Unlike the other actions, the success callback receives a String from the repository.
     */
    suspend fun createWithdrawRequest(
        data: WithdrawRequest,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) =
        repository.createWithdrawRequest(data, onSuccess, onFailure)
}
