/*
 * Holds settings decoded by kotlinx.serialization: loan limits, interest rate, payment methods,
 * slider images and contact links.
 */
package com.selvovex.twb2.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload missing any key still decodes; id
 * is read from the "_id" key.
 */
@Serializable
data class SystemData(
    val appName: String? = null,
    val cycle: List<Int?>? = null,
    val fifthImageSlider: String? = null,
    val firstImageSlider: String? = null,
    val fourthImageSlider: String? = null,
    @SerialName("_id")
    val id: String? = null,
    val initialCycle: Int? = null,
    val interestRate: Double? = null,
    val loans: List<Int?>? = null,
    val maxLoanAmount: String? = null,
    val minLoanAmount: String? = null,
    val paymentMethods: List<PaymentMethod?>? = null,
    val sealImage: String? = null,
    val secondImageSlider: String? = null,
    val telegramLink: String? = null,
    val thirdImageSlider: String? = null,
    val version: String? = null,
    val whatsappLink: String? = null
)
