/*
 * Resolves, once per process, the first external files directory of the app as a path ending in a
 * slash.
 */
package com.kw.discalclaw.util

import androidx.core.content.ContextCompat
import com.kw.discalclaw.MyApplication
import java.io.File
import java.io.IOException

object UtilFile {
    lateinit var PATH: String
    init {
        // Runs on first access to UtilFile; an exception thrown here leaves the object
        // uninitialized and fails that access.
        setPath()
    }
    private fun setPath() {
        val externalFilesDirs: Array<File> = ContextCompat.getExternalFilesDirs(MyApplication.instance(), null)
        if (externalFilesDirs.isEmpty()) {
            throw IOException("外部存储没有找到")
        }
        PATH = externalFilesDirs.get(0).path + "/"
    }
}
