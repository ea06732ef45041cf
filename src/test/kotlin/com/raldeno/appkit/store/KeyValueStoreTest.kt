package com.raldeno.appkit.store

import com.raldeno.appkit.common.enableNetworkMonitor
import com.raldeno.appkit.initAppKit
import com.raldeno.appkit.ui.fragments.requestedPermissions
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyValueStoreTest {

    @Before
    fun setUp() = initAppKit()

    @Test
    fun typedValuesRoundTripThroughThePreferences() {
        val seen = DateTime(2024, 3, 1, 10, 15, DateTimeZone.UTC)
        KeyValueStore.editor
            .putDouble("rate", 0.1)
            .putDateTime("seen", seen)
            .putInt("count", 3)
            .commit()

        assertEquals(0.1, KeyValueStore.getValue("rate", 0.0)!!, 0.0)
        assertEquals(seen.millis, KeyValueStore.getValue("seen", DateTime(0))!!.millis)
        assertEquals(3, KeyValueStore.getValue("count", 0))
        assertEquals(7, KeyValueStore.getValue("missing", 7))
    }

    @Test
    fun defaultsAndRemovalClearStoredValues() {
        KeyValueStore.editor.putString("name", "Ada").putDateTime("seen", DateTime.now()).commit()

        KeyValueStore.putDefault("name", String::class).commit()
        KeyValueStore.editor.putDateTime("seen", null).commit()
        assertEquals("fallback", KeyValueStore.getValue("name", "fallback"))
        assertFalse(KeyValueStore.preferences.contains("seen"))

        KeyValueStore.editor.putLong("stamp", 5L).commit()
        KeyValueStore.remove("stamp")
        assertEquals(0L, KeyValueStore.getValue("stamp", 0L))
    }

    @Test
    fun delegatedPropertiesStoreUnderTheirKeyAndFallBackToTheirDefault() {
        assertEquals(false, KeyValueStore.enableNetworkMonitor)
        KeyValueStore.requestedPermissions = setOf("android.permission.CAMERA")
        KeyValueStore.enableNetworkMonitor = true

        assertEquals(setOf("android.permission.CAMERA"), KeyValueStore.requestedPermissions)
        assertEquals(true, KeyValueStore.enableNetworkMonitor)
        KeyValueStore.requestedPermissions = null
        assertEquals(null, KeyValueStore.requestedPermissions)
    }
}
