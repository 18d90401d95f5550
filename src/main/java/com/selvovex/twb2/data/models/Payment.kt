package com.selvovex.twb2.data.models

import com.google.gson.annotations.SerializedName

/**
 * One month of a loan. paidAt stays null until the month is paid; lastDate is its due date.
 */
data class Payment(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("month")
    val month: Int? = null,
    @SerializedName("paidAt")
    val paidAt: String? = null,
    @SerializedName("lastDate")
    val lastDate: String? = null
)
