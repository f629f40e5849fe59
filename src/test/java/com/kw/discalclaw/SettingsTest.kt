/*
 * Robolectric tests for two home-screen controls. Picking English in the language popup stores
 * "en" in the "common" preferences and the AppCompat application locales. When the test then
 * delivers the locale configuration change, home is rebuilt with an English label. The about
 * dialog opened from btnRight closes from its close view.
 */
package com.kw.discalclaw

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun languageSwitchesSavesAndReturnsHome() {
        val app = ClawApp().goHome()
        // Kept so the test can show the fragment is replaced after the locale change.
        val before = app.fragment
        app.click(R.id.language_btn)
        val popup = shadowOf(app.app).latestPopupWindow
        assertTrue(popup.isShowing)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The popup's list is never laid out by a window here, so it is measured and laid out by
        // hand. Without that, findViewHolderForAdapterPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); app.idle() // English
        popup.contentView.findViewById<View>(R.id.close)!!.performClick(); app.idle()
        assertFalse(popup.isShowing)
        // The choice is written both to preferences and to AppCompat before any configuration
        // change arrives.
        assertEquals("en", app.app.getSharedPreferences("common", Context.MODE_PRIVATE).getString("language", null))
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // the system then delivers the locale change (MainActivity handles locale changes itself)
        val config = Configuration(app.activity.resources.configuration).apply { setLocales(LocaleList.forLanguageTags("en")) }
        app.controller.configurationChange(config); app.idle()
        assertEquals(R.id.homeFragment, app.destination)
        // A new fragment instance shows the home screen was recreated under the new locale, not
        // just relabeled.
        assertNotSame(before, app.fragment)
        assertEquals("Language: English", app.view<TextView>(R.id.language_btn).text.toString())
    }

    @Test
    fun aboutDialogOpensAndCloses() {
        val app = ClawApp().goHome()
        app.click(R.id.btnRight)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.close)!!.performClick(); app.idle()
        assertFalse(dialog.isShowing)
    }
}
