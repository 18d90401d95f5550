/*
 * Talks to the backend over OkHttp and keeps what it learns in state flows that view models read.
 * Every public method runs its work through request, and that work goes through call. call
 * attaches the stored token and turns a failed response into an exception carrying the server's
 * message. request then delivers success or failure on the main thread. Calls that change the user
 * replace userProfile with the user the server sends back, getSystemData fills systemData, and a
 * shared counter keeps isLoading true while any call is in flight.
 */
package com.selvovex.twb2.domain.repository

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selvovex.twb2.data.models.InstallmentRequest
import com.selvovex.twb2.data.models.Loan
import com.selvovex.twb2.data.models.SystemData
import com.selvovex.twb2.data.models.User
import com.selvovex.twb2.data.models.WithdrawRequest
import com.selvovex.twb2.domain.utils.Datastore
import com.selvovex.twb2.domain.utils.errorLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's one source of server data. Each call sends the stored token, keeps userProfile current
 * after a change to the user, and hands the server's refusal to the caller and to error.
 * Callbacks run on the main thread.
 */
class UserRepository {
    /** The system property twb2.baseUrl points the app at another server, such as a local one. */
    private val baseUrl = System.getProperty("twb2.baseUrl") ?: "https://backend.example/"
    private val client = OkHttpClient()
    private val gson = Gson()
    /**
     * A kotlinx parser used only for SystemData; ignoreUnknownKeys lets the reply carry fields the
     * model lacks without failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val jsonType = "application/json".toMediaType()
    /**
     * Number of calls in flight, so overlapping calls share one isLoading flag. Two calls started
     * give 1 and 2 (true); the first ending gives 1 (still true); the second ending gives 0
     * (false).
     */
    private val running = AtomicInteger()

    private val _userProfile = MutableStateFlow(User())
    val userProfile: StateFlow<User> = _userProfile
    private val _systemData = MutableStateFlow(SystemData())
    val systemData: StateFlow<SystemData> = _systemData
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading
    /**
     * Holds the latest failure message and starts as an empty string.
     */
    private val _error = MutableStateFlow("")
    val error: StateFlow<String> = _error

    /** Sends one request and gives the body of a success, or throws with the server's message. */
    private suspend fun call(path: String, body: RequestBody? = null, method: String = "POST"): String =
        withContext(Dispatchers.IO) {
            _isLoading.value = running.incrementAndGet() > 0
            try {
                // Paths are appended with no leading slash, so a base URL set through the property
                // must end with one. Without a body the request is a GET whatever method says, as
                // OkHttp rejects a body on GET.
                val request = Request.Builder().url(baseUrl + path)
                    .method(if (body == null) "GET" else method, body)
                // While signed out the token is null and no Authorization header is sent.
                Datastore.token.value?.let { request.header("Authorization", "Bearer $it") }
                client.newCall(request.build()).execute().use { response ->
                    val text = response.body?.string().orEmpty()
                    if (!response.isSuccessful) {
                        // A failing body that is not JSON or has no message falls back to the
                        // status code, so a bare 500 gives "Request failed (500)".
                        val message = runCatching {
                            gson.fromJson(text, JsonObject::class.java).get("message").asString
                        }.getOrNull()
                        throw IOException(message ?: "Request failed (${response.code})")
                    }
                    text
                }
            } finally {
                // Runs when call throws as well, so a failed call still lowers the count.
                _isLoading.value = running.decrementAndGet() > 0
            }
        }

    /** Runs a call, then hands its result to onSuccess or its message to onError and error. */
    private suspend fun <T> request(onSuccess: (T) -> Unit, onError: (String) -> Unit, block: suspend () -> T) {
        // Any exception from block becomes a failure here, so callers get onError rather than a
        // crash.
        val result = runCatching { block() }
        withContext(Dispatchers.Main) {
            result.onSuccess(onSuccess).onFailure {
                val message = it.message ?: "Something went wrong"
                errorLog(message)
                _error.value = message
                onError(message)
            }
        }
    }

    private fun jsonBody(value: Any) = gson.toJson(value).toRequestBody(jsonType)

    private suspend fun loadProfile() = callForUser("api/user/profile")

    private suspend fun callForUser(path: String, body: RequestBody? = null, method: String = "POST") {
        // The reply must be the whole user, because it replaces userProfile outright rather than
        // merging into it.
        _userProfile.value = gson.fromJson(call(path, body, method), User::class.java)
    }

    /** Signs in, or signs up first, and stores the token that the server gives. */
    suspend fun authenticate(signUp: Boolean, phone: String, password: String, onSuccess: () -> Unit, onError: (String) -> Unit) =
        request({ _: Unit -> onSuccess() }, onError) {
            val body = jsonBody(mapOf("phone" to phone, "password" to password))
            val answer = call(if (signUp) "api/auth/signup" else "api/auth/login", body)
            // A reply without a token field fails on this line and reaches onError; the token is
            // stored only when it is present.
            Datastore.token.update(gson.fromJson(answer, JsonObject::class.java).get("token").asString)
        }

    /**
     * Both callbacks are empty, so a failure shows only in error and the log.
     */
    suspend fun getUserProfile() =
        request({ _: Unit -> }, {}) { loadProfile() }

    suspend fun updateProfile(data: Map<String, Any?>, onSuccess: () -> Unit, onError: (String) -> Unit) =
        request({ _: Unit -> onSuccess() }, onError) { callForUser("api/user/profile", jsonBody(data), "PUT") }

    suspend fun submitNid(
        nidName: String,
        nidNumber: String,
        nidFrontImage: Uri,
        nidBackImage: Uri,
        selfieImage: Uri,
        context: Context,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) = request({ _: Unit -> onSuccess() }, onError) {
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("nidName", nidName)
            .addFormDataPart("nidNumber", nidNumber)
        // Each image is read whole into memory on the IO dispatcher. A Uri that cannot be opened
        // stops the upload before anything is sent, with a message such as "Cannot read the
        // selfieImage".
        mapOf("nidFrontImage" to nidFrontImage, "nidBackImage" to nidBackImage, "selfieImage" to selfieImage)
            .forEach { (name, uri) ->
                val bytes = withContext(Dispatchers.IO) {
                    context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                } ?: throw IOException("Cannot read the $name")
                // Each part's file name comes from its field, such as selfieImage.jpg, and it is
                // sent with a generic image type.
                form.addFormDataPart(name, "$name.jpg", bytes.toRequestBody("image/*".toMediaType()))
            }
        callForUser("api/user/nid", form.build())
    }

    suspend fun submitSign(signatureImage: ImageBitmap, onSuccess: () -> Unit, onFailure: (String) -> Unit) =
        request({ _: Unit -> onSuccess() }, onFailure) {
            // PNG is lossless, so the quality of 100 has no effect; the whole bitmap is encoded
            // into memory.
            val png = ByteArrayOutputStream().also {
                signatureImage.asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }.toByteArray()
            val form = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("signatureImage", "signature.png", png.toRequestBody("image/png".toMediaType()))
            callForUser("api/user/signature", form.build())
        }

    suspend fun getSystemData(onSuccess: () -> Unit, onFailure: (String) -> Unit) =
        request({ _: Unit -> onSuccess() }, onFailure) {
            _systemData.value = json.decodeFromString(SystemData.serializer(), call("api/system"))
        }

    /**
     * The loan request's reply is read as the user and replaces userProfile.
     */
    suspend fun createLoan(data: Map<String, String>, onSuccess: () -> Unit, onFailure: (String) -> Unit) =
        request({ _: Unit -> onSuccess() }, onFailure) { callForUser("api/loan", jsonBody(data)) }

    suspend fun createWithdrawRequest(data: WithdrawRequest, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) =
        request(onSuccess, onFailure) {
            // The server's message becomes onSuccess's result only after the profile reload that
            // follows. If that reload fails, onError fires even though the withdraw call was
            // accepted.
            val message = gson.fromJson(call("api/withdraw", jsonBody(data)), JsonObject::class.java).get("message").asString
            loadProfile()
            message
        }

    /** The user's current loan, or null when there is none. */
    suspend fun getLoan(onSuccess: (Loan?) -> Unit, onError: (String) -> Unit) =
        request(onSuccess, onError) { gson.fromJson(call("api/loan"), Loan::class.java) }

    /**
     * The reply is the updated loan, which goes to onSuccess; userProfile is not reloaded here.
     */
    suspend fun payInstallment(data: InstallmentRequest, onSuccess: (Loan) -> Unit, onError: (String) -> Unit) =
        request(onSuccess, onError) { gson.fromJson(call("api/loan/pay", jsonBody(data)), Loan::class.java) }
}
