/*
 * Gson model of the user's loan: amount, cycle, monthly payments, creation time and status, each
 * null when absent.
 */
package com.selvovex.twb2.data.models

import com.google.gson.annotations.SerializedName

data class Loan(
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("cycle")
    val cycle: Int? = null,
    @SerializedName("payments")
    val payments: List<Payment>? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("status")
    val status: String? = null
)
