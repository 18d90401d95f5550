/*
 * Holds one user record as decoded from JSON by Gson, which fills each property from the JSON key
 * named in its @SerializedName annotation, so a key left out of the payload leaves that property
 * null.
 */
package com.selvovex.twb2.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a payload may carry any subset of fields,
 * and callers must null-check before use. The keys "_id" and "__v" are mapped to id and v.
 * balance, rechargeAmount, totalLoanAmount and v are Int, while monthlyIncome and
 * familyMemberCount are String, so a JSON "3" for familyMemberCount stays text. Being a data
 * class, equality and copy() cover all these properties.
 */
data class User(
    @SerializedName("accountNumber")
    val accountNumber: String? = null,
    @SerializedName("balance")
    val balance: Int? = null,
    @SerializedName("bankName")
    val bankName: String? = null,
    @SerializedName("bankUserName")
    val bankUserName: String? = null,
    @SerializedName("branchName")
    val branchName: String? = null,
    @SerializedName("contact")
    val contact: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("education")
    val education: String? = null,
    @SerializedName("familyMemberCount")
    val familyMemberCount: String? = null,
    @SerializedName("friendNumber")
    val friendNumber: String? = null,
    @SerializedName("guardianNumber")
    val guardianNumber: String? = null,
    @SerializedName("hasCar")
    val hasCar: Boolean? = null,
    @SerializedName("hasHouse")
    val hasHouse: Boolean? = null,
    @SerializedName("hasLoan")
    val hasLoan: Boolean? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("isBanned")
    val isBanned: Boolean? = null,
    @SerializedName("loanPurpose")
    val loanPurpose: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("monthlyIncome")
    val monthlyIncome: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("nidBackImage")
    val nidBackImage: String? = null,
    @SerializedName("nidFrontImage")
    val nidFrontImage: String? = null,
    @SerializedName("nidName")
    val nidName: String? = null,
    @SerializedName("nidNumber")
    val nidNumber: String? = null,
    @SerializedName("occupation")
    val occupation: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("rechargeAmount")
    val rechargeAmount: Int? = null,
    @SerializedName("selfieImage")
    val selfieImage: String? = null,
    @SerializedName("signatureImage")
    val signatureImage: String? = null,
    @SerializedName("totalLoanAmount")
    val totalLoanAmount: Int? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
    @SerializedName("__v")
    val v: Int? = null,
    @SerializedName("withdrawPin")
    val withdrawPin: String? = null
)
