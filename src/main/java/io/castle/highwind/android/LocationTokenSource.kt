/*
 * A token source with type code 2 whose serializer is a `DeviceInfoCollector` sharing its
 * `SensorCollector`. `prepare` starts the gyroscope, magnetometer and accelerometer and may record
 * a location label. It does this under the store's lock, then calls the base `prepare`. `encrypt`
 * emits URL-safe Base64 with no padding or line breaks.
 */
package io.castle.highwind.android

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.SystemClock
import android.util.Base64
import java.util.Date
import java.util.concurrent.TimeUnit

class LocationTokenSource(publishableKey: String, context: Context, sessionId: String, marker: String, secret: String)
    : BaseRequest(rawDeviceId = sessionId, secretInput = secret, extra = marker, publishableKeyInput = publishableKey) {

    val store = SensorCollector(context)
    val deviceCollector = DeviceInfoCollector(context, marker, store)

    override fun encrypt(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)

    override fun prepare() {
        synchronized(store) {
            // Starts collection only if not already started and either never completed or
            // completed more than 120000 ms ago. Setting `finished` first makes repeat calls skip.
            if (!store.finished && (store.completedAt == null ||
                    Math.abs(Date().time - store.completedAt!!.time) > 120000)) {
                store.finished = true
                store.register(store.gyroscope)
                store.register(store.magnetometer)
                store.register(store.accelerometer)
                // With neither fine nor coarse location granted, the location step is skipped
                // entirely.
                if (store.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        store.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                } else {
                    val mgr = store.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                    var loc = mgr!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    if (loc == null) {
                        loc = mgr.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                        if (loc == null) loc = mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    }
                    if (loc != null) {
                        // Age in whole hours; the conversion truncates, so 23 h 59 min counts as
                        // 23 and passes.
                        val ago = TimeUnit.HOURS.convert(SystemClock.elapsedRealtimeNanos() - loc.elapsedRealtimeNanos, TimeUnit.NANOSECONDS)

                        if (ago < 24) {
                            loc.time
                            val location = LocationData(loc.latitude, loc.longitude)
                            // Only a fix younger than 24 hours sets the label, which
                            // `DeviceInfoCollector` emits as field 23.
                            store.label = EncoderHolder.encoder.encode(location, 5, "hex")
                        }
                    }
                }
            }
        }
        // Runs after the lock is released, on every call.
        super.prepare()
    }

    override fun typeCode(): Int = 2
    override fun serializer(): io.castle.highwind.android.Serializer = deviceCollector
}
