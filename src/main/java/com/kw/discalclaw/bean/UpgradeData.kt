/*
 * Holds upgrade fields, all strings, using snake_case property names.
 */
package com.kw.discalclaw.bean

data class UpgradeData(
    val created_at: String,
    val file_url: String,
    val id: String,
    val update_notes: String,
    val version: String,
    val version_name: String
)
