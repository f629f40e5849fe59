/*
 * Serializable holder of an integer result and its creation-time string.
 */
package com.kw.discalclaw.bean

import java.io.Serializable

data class CalibrationData(
    val resultData: Int,
    val createTime: String
) : Serializable
