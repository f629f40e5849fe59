/*
 * Checks three common helpers under Robolectric: the navigation-bar mode read from the bar's inset
 * height, pixel to dp conversion, and the file path of an image picked through the downloads
 * documents provider. The bar test swaps the window manager for a proxy. The path test registers a
 * documents provider entry and a downloads provider that returns one row.
 */
package com.kw.common

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Insets
import android.graphics.Rect
import android.net.Uri
import android.provider.DocumentsContract
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CommonTest {

    /** A context whose window has a navigation bar [bottom] px tall. */
    private fun withNavigationBar(bottom: Int): Context = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
        override fun getSystemService(name: String): Any? {
            if (name != Context.WINDOW_SERVICE) return super.getSystemService(name)
            val insets = WindowInsets.Builder()
                .setInsetsIgnoringVisibility(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, bottom)).build()
            val metrics = WindowMetrics(Rect(0, 0, 1080, 2400), insets)
            // Only getCurrentWindowMetrics answers, with a 1080 by 2400 window whose bottom
            // navigation inset is the bar's height. Every other WindowManager method on the proxy
            // returns null.
            return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WindowManager::class.java)) { _, method, _ ->
                if (method.name == "getCurrentWindowMetrics") metrics else null
            }
        }
    }

    @Test
    fun navigationBarModeFromItsHeight() {
        // MainActivity pads its content by the bar only in gesture mode (2)
        assertEquals(1, StatusUtil.checkHasNavigationBar(withNavigationBar(144))) // three keys, 48 dp at 3x
        assertEquals(2, StatusUtil.checkHasNavigationBar(withNavigationBar(48))) // gesture bar, 16 dp at 3x
        // A zero-height inset counts as no navigation bar.
        assertEquals(0, StatusUtil.checkHasNavigationBar(withNavigationBar(0)))
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun px2dpDividesByDensity() {
        // xxhdpi is density 3.0, so 300 px divides to 100 dp.
        assertEquals(100, UtilsCommon.px2dp(300, RuntimeEnvironment.getApplication()))
    }

    /** The downloads provider: its public_downloads rows give a file path. */
    class Downloads : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("_data")).apply {
                // Only the URI for document 42 under public_downloads yields a row. Any other
                // query gets an empty cursor with just the _data column.
                if (uri.pathSegments == listOf("public_downloads", "42")) addRow(arrayOf("/sdcard/Download/photo.jpg"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun imagePickedFromDownloadsGivesItsPath() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val documents = "com.android.providers.downloads.documents"
        val component = ComponentName(activity.packageName, "DownloadsDocuments")
        shadowOf(activity.packageManager).apply {
            // A provider for the documents authority that handles
            // DocumentsContract.PROVIDER_INTERFACE must be listed, so that DocumentsContract
            // treats the picked URI as a document URI.
            addOrUpdateProvider(ProviderInfo().apply { authority = documents; packageName = component.packageName; name = component.className })
            addIntentFilterForProvider(component, IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        }
        // Registered under the downloads authority, where the query for document 42 is answered.
        Robolectric.setupContentProvider(Downloads::class.java, "downloads")
        val picked = DocumentsContract.buildDocumentUri(documents, "42")
        // Both entry points, the one taking the picking Intent and the one taking the bare URI,
        // must give the same path.
        assertEquals("/sdcard/Download/photo.jpg", UtilsCommon.handleImageOnKitKat(Intent().setData(picked), activity))
        assertEquals("/sdcard/Download/photo.jpg", UtilsCommon.handleImageOnKitKatUri(picked, activity))
    }
}
