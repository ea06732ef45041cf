package io.castle.highwind.android

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class HighwindTest {
    private val context = RuntimeEnvironment.getApplication()
    private val publishableKey = "pk_" + "0123456789abcdef".repeat(2)

    /** A string field as the serializer writes it: header (field, type 4), byte count, UTF-8 bytes. */
    private fun stringField(field: Int, text: String): String =
        HexUtil.toHex((field shl 3) or 4) + HexUtil.toHex(text.length) +
            text.toByteArray().joinToString("") { HexUtil.toHex(it.toInt()) }

    @Test
    fun tokenIsBuiltFromTheCollectedDeviceData() {
        val highwind = Highwind(context, UUID.randomUUID().toString(), publishableKey, "castle", "2.1.0")

        val token = highwind.token()

        val source = highwind.source
        assertTrue(source.payload.contains(stringField(1, Build.MODEL)))
        assertTrue(source.payload.contains(stringField(12, "Android")))
        assertTrue(source.payload.contains(stringField(24, "castle")))
        val bytes = Base64.decode(token, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        assertEquals(source.nonce, HexUtil.toHex(bytes[0].toInt()))
    }

    @Test
    fun sensorReadingsJoinTheTokenOnceCollected() {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        val highwind = Highwind(context, UUID.randomUUID().toString(), publishableKey, "castle", "2.1.0")

        highwind.token()
        repeat(100) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 9.8f)).build()
            )
        }
        highwind.token()

        // field 21 (accelerometer), type 6 (decimal): the mean magnitude in tenths, 98
        assertTrue(highwind.source.payload.contains(HexUtil.toHex((21 shl 3) or 6) + HexUtil.toHex(98)))
    }

    @Test
    fun publishableKeyOfTheWrongFormIsRejected() {
        assertThrows(IllegalArgumentException::class.java) {
            Highwind(context, UUID.randomUUID().toString(), "sk_" + "0".repeat(32), "castle", "2.1.0")
        }
    }
}
