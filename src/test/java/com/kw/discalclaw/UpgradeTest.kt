package com.kw.discalclaw

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.kw.discalclaw.util.UtilFile
import com.kw.standin.UpdateServer
import no.nordicsemi.android.dfu.DfuBaseService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
    /**
     * Each test gets its own folder, so the "releases" folder that serve() creates is always new.
     */
    @get:Rule val tmp = TemporaryFolder()
    private var server: UpdateServer? = null
    /**
     * A firmware body that is not all zeros, so the byte comparison after the download can catch
     * wrong data; for example, byte 40 is (280).toByte() = 24.
     */
    private val firmware = ByteArray(10_000) { (it * 7).toByte() }

    @After fun tearDown() {
        // Cleared so that no later test inherits a host that is not running any more.
        System.clearProperty("claw.update.host")
        server?.stop()
    }

    /** A release folder holding claw-1.2.0.zip and its notes, served by the update server stand-in. */
    private fun serve(withRelease: Boolean = true): UpdateServer {
        val releases = tmp.newFolder("releases")
        if (withRelease) {
            val dir = File(releases, "1.2.0").apply { mkdirs() }
            File(dir, "claw-1.2.0.zip").writeBytes(firmware)
            File(dir, "notes.txt").writeText("Smoother cadence readout")
            File(dir, "release.properties").writeText("version_name=V1.2.0\n")
        }
        // The server is kept so tearDown can stop it, and the property points the app's update
        // host at this server.
        return UpdateServer(releases).start().also { server = it; System.setProperty("claw.update.host", it.baseUrl) }
    }

    /** Waits for work on OkHttp / Rx / IO threads, idling the main looper meanwhile. */
    private fun ClawApp.waitFor(what: String, done: () -> Boolean) {
        // The deadline is 20 seconds ahead, given in nanoseconds.
        val end = System.nanoTime() + 20_000_000_000L
        while (!done()) {
            check(System.nanoTime() < end) { "timed out waiting for $what" }
            // Queued main looper work runs here, so results posted from background threads reach
            // the UI while the loop polls.
            idle()
            Thread.yield()
        }
        // One more idle, so work posted by the final step runs before the caller asserts.
        idle()
    }

    /** Home -> upgrade screen showing the latest release -> "upgrade": the download and the DFU start. */
    private fun ClawApp.download(): Intent {
        click(R.id.upgrade_btn)
        assertEquals(R.id.upgradeVersionFragment, destination)
        waitFor("latest version") { view<View>(R.id.version_layout).visibility == View.VISIBLE }
        click(R.id.add_device)
        // Peek leaves the started service queued, so the next line can take that same intent.
        waitFor("DFU start") { shadowOf(app).peekNextStartedService() != null }
        return shadowOf(app).nextStartedService
    }

    private fun ClawApp.dfuEvent(action: String, progress: Int) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(action)
            .putExtra(DfuBaseService.EXTRA_DATA, progress).putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, claw.address))
        idle()
    }

    @Test
    fun upgradeDownloadsStartsDfuAndReturnsHome() {
        serve()
        val app = ClawApp().goHome()
        val dfu = app.download()
        assertEquals("V1.0.0", app.text(R.id.current_version))
        assertEquals("V1.2.0", app.text(R.id.last_version))
        assertEquals("Smoother cadence readout", app.text(R.id.update_notes))
        // The download dialog's bar stands at 100 once the file has arrived.
        assertEquals(100, ShadowDialog.getLatestDialog().findViewById<ProgressBar>(R.id.progress_bar)!!.progress)
        val zip = File(UtilFile.PATH, "claw-1.2.0.zip")
        assertTrue(zip.readBytes().contentEquals(firmware))
        assertEquals(DfuService::class.java.name, dfu.component!!.className)
        assertEquals(app.claw.address, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))
        // The DFU service is given the downloaded zip under UtilFile.PATH.
        assertEquals(zip, File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)!!))

        val popup = shadowOf(app.app).latestPopupWindow
        assertTrue(popup.isShowing)
        app.dfuEvent(DfuBaseService.BROADCAST_PROGRESS, 40)
        assertEquals(40, popup.contentView.findViewById<ProgressBar>(R.id.progress_bar)!!.progress)
        // A completed broadcast closes the progress popup and returns to home.
        app.dfuEvent(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_COMPLETED)
        assertFalse(popup.isShowing)
        assertEquals(R.id.homeFragment, app.destination)
        assertEquals(setOf(app.fragment), app.backHandlers)
    }

    @Test
    fun dfuErrorAndAbortShowInstallationFailed() {
        serve()
        val app = ClawApp().goHome()
        app.download()
        val popup = shadowOf(app.app).latestPopupWindow
        // An error broadcast gives the same result as an abort: the popup closes, a toast appears,
        // and the app stays on the upgrade screen.
        app.dfuEvent(DfuBaseService.BROADCAST_ERROR, 133)
        assertFalse(popup.isShowing)
        assertEquals("Installation failed", ShadowToast.getTextOfLatestToast())
        // The toast is reset, so the next assertion sees a new toast and not the one from the
        // error.
        ShadowToast.reset()
        app.dfuEvent(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_ABORTED)
        assertEquals("Installation failed", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.upgradeVersionFragment, app.destination)
    }

    @Test
    fun unreachableServerAndNoRelease() {
        // Port 0 takes a free port, and use closes the socket on return, so this test has nothing
        // listening there.
        val closed = java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        System.setProperty("claw.update.host", "http://127.0.0.1:$closed/")
        val app = ClawApp().goHome()
        // unreachable server: the net-fail snackbar, the screen stays without a version
        app.click(R.id.upgrade_btn)
        app.waitFor("net fail") { app.snackbar() == "Network request failed" }
        assertEquals(R.id.upgradeVersionFragment, app.destination)
        assertEquals(View.GONE, app.view<View>(R.id.version_layout).visibility)
        app.activity.onBackPressedDispatcher.onBackPressed()
        // Idling for 5000 ms lets the snackbar time out, so no snackbar is showing once the app is
        // back home.
        app.idle(5000)
        assertEquals(R.id.homeFragment, app.destination)
        assertNull(app.snackbar())

        // no release: success false -> the failure snackbar and back home
        serve(withRelease = false)
        app.click(R.id.upgrade_btn)
        app.waitFor("back home") { app.destination == R.id.homeFragment }
        assertEquals("Network request failed", app.snackbar())
    }

    @Test
    fun failedDownloadClosesTheProgressAndTells() {
        val server = serve()
        val app = ClawApp().goHome()
        app.click(R.id.upgrade_btn)
        app.waitFor("latest version") { app.view<View>(R.id.version_layout).visibility == View.VISIBLE }
        // The server stops only after the version is showing, so the latest-version request
        // succeeds and the download then fails.
        server.stop()
        app.click(R.id.add_device)
        app.waitFor("download failure") { app.snackbar() == "Network request failed" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(app.app).peekNextStartedService())
        // the update is over: leaving the screen goes home
        app.activity.onBackPressedDispatcher.onBackPressed(); app.idle()
        assertEquals(R.id.homeFragment, app.destination)
    }

    @Test
    fun upgradeNeedsConnection() {
        serve()
        val app = ClawApp().goHome()
        app.click(R.id.upgrade_btn)
        app.waitFor("latest version") { app.view<View>(R.id.version_layout).visibility == View.VISIBLE }
        app.claw.dropLink()
        // The idle lets the app take the disconnection before the upgrade click.
        app.idle()
        app.click(R.id.add_device)
        assertEquals("Device is disconnected or not connected", app.snackbar())
        // latestDialog may be null, or an old dialog that is already closed, and both count as no
        // progress dialog.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        assertNull(shadowOf(app.app).peekNextStartedService())
    }

    @Test
    fun notificationActivityBringsAppForward() {
        // the app's task exists: it only finishes, which brings that task forward
        val inTask = org.robolectric.Robolectric.buildActivity(NotificationActivity::class.java).also {
            // The task-root flag is set before setup, so onCreate sees it.
            shadowOf(it.get()).setIsTaskRoot(false) }.setup().get()
        assertTrue(inTask.isFinishing)
        assertNull(shadowOf(inTask).nextStartedActivity)
        // no task left: it starts MainActivity as the launcher does
        val alone = org.robolectric.Robolectric.buildActivity(NotificationActivity::class.java).also {
            shadowOf(it.get()).setIsTaskRoot(true) }.setup().get()
        val main = shadowOf(alone).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.hasCategory(Intent.CATEGORY_LAUNCHER) && main.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(alone.isFinishing)
    }
}
