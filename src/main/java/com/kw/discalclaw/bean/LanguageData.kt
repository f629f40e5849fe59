/*
 * Row item whose mutable isChecked flag LanguageAdapter toggles on tap.
 */
package com.kw.discalclaw.bean

class LanguageData(
    val name: String, val data: String, var isChecked: Boolean = false){
}
