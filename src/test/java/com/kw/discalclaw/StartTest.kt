package com.kw.discalclaw

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsOnSavedDevices() {
        val app = ClawApp().start()
        assertEquals(R.id.blueCacheFragment, app.destination)
        app.connectFromScan()
        println("dest=" + app.activity.resources.getResourceEntryName(app.destination) + " connected=" + app.claw.isConnected)
    }
}
