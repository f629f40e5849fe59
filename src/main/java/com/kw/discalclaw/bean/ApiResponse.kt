/*
 * Generic wrapper pairing a payload of type T with a success flag.
 */
package com.kw.discalclaw.bean

data class ApiResponse<T>(
    val data: T,
    val success: Boolean
)
