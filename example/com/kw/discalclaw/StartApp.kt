/*
 * Drives one launch of MainActivity under Robolectric with native graphics. Before the activity
 * exists, it turns the shadow Bluetooth adapter on, installs a ClawDevice named CLAW-01 on it,
 * serves a temporary releases folder through UpdateServer and puts that server's base URL in the
 * claw.update.host system property. After the permission answer, it recreates the activity under
 * the app's chosen locale, has the device advertise, and prints the visible texts beside the PNG.
 */
package com.kw.discalclaw

import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.kw.standin.ClawDevice
import com.kw.standin.UpdateServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files

/**
 * The host's part of a start (README): launches the app as the system does, answers the permission
 * request as a user who grants it, and saves a screenshot of the first screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        // Turned on before the activity is built, so the app starts against an enabled adapter.
        shadowOf(adapter).setEnabled(true)
        val claw = ClawDevice(adapter).apply { name = "CLAW-01" }.install()
        val releases = Files.createTempDirectory("releases").toFile()
        // One release, 1.0.1, whose zip holds 1024 bytes.
        File(releases, "1.0.1").mkdirs()
        File(releases, "1.0.1/claw-1.0.1.zip").writeBytes(ByteArray(1024))
        val server = UpdateServer(releases).start()
        System.setProperty("claw.update.host", server.baseUrl)

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // This is null when the app asked for nothing, and then the grant step is skipped.
        // Otherwise the shadow app grants first, so permission checks made from the callback pass.
        // The result carries PERMISSION_GRANTED once per requested name: for example, two names
        // give [0, 0].
        shadowOf(controller.get()).lastRequestedPermission?.let { request ->
            val activity = controller.get()
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        looper.idle()
        // The system applies the locale the app asked for (its saved language, "zh" at first).
        RuntimeEnvironment.setQualifiers("+" + AppCompatDelegate.getApplicationLocales().toLanguageTags())
        controller.recreate()
        looper.idle()
        claw.advertise()
        looper.idle()

        val root = controller.get().window.decorView
        // createBitmap throws if the decor view has not been laid out to a nonzero width and
        // height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: " + texts(root).joinToString(" | "))
        println("screenshot: " + File("target/screen.png").absolutePath)
        server.stop()
    }

    /**
     * Walks depth first in child order. A view that is not VISIBLE hides its whole subtree, and
     * empty texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
