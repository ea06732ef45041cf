/*
 * Assembles a serialized record of device and app properties. `reset` collects each value as a
 * `TypedField` with a numeric tag, in a fixed order, into a list. It then stores that list in the
 * inherited `parts` and returns `join()`. The values cover form factor, model, locale, memory,
 * screen size, CPU counts, density, feature flags, OS and carrier details, app label and version,
 * and battery state. The feature code is computed once and cached on `systemReader`, so later
 * calls reuse it. Sensor fields 20–22 and field 23 appear only if the shared `SensorCollector`
 * already holds them when `reset` runs.
 */
package io.castle.highwind.android

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.scottyab.rootbeer.RootBeer
import java.util.Locale
import kotlin.math.roundToInt

class DeviceInfoCollector(context: Context, marker: String, val state: SensorCollector) : Serializer(marker) {
    val systemReader = SystemInfoReader(context)
    val appInfo = AppContextInfo(context)

    /**
     * Rebuilds every field on each call; only the cached `featureCode` on `systemReader` survives
     * between calls.
     */
    override fun reset(): String {
        val tfields = mutableListOf<String>()

        val uiModeManager = appInfo.context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val modeType = uiModeManager.currentModeType
        // Stays 0 unless a rule below matches: car gives 3, television 2, watch 4. Otherwise a
        // device with no phone radio and a diagonal of at least 7.0 inches gives 1.
        var formFactor = 0

        if (modeType == Configuration.UI_MODE_TYPE_CAR) formFactor = 3
        else if (modeType == Configuration.UI_MODE_TYPE_TELEVISION) formFactor = 2
        else if (modeType == Configuration.UI_MODE_TYPE_WATCH) formFactor = 4
        else {
            val telephonyManager = appInfo.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                val metrics = DisplayMetrics()
                val windowManager = appInfo.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

                windowManager.defaultDisplay.getRealMetrics(metrics)
                // Each side in inches is pixels divided by dots per inch, and the diagonal follows
                // by Pythagoras. For example, 1600x2560 at 320 dpi gives 5 and 8 inches, a
                // diagonal of about 9.43, so form factor 1.
                val x = Math.pow((metrics.widthPixels / metrics.xdpi).toDouble(), 2.0)
                val y = Math.pow((metrics.heightPixels / metrics.ydpi).toDouble(), 2.0)

                val screenInches = Math.sqrt(x + y)

                // The diagonal is rounded to one decimal before comparing, so 6.96 becomes 7.0 and
                // counts.
                if ((screenInches * 10).roundToInt() / 10.0 >= 7) {
                    formFactor = 1
                }
            }
        }

        // `and(7)` keeps the form factor within three bits.
        appendValue(tfields, TypedField(0, formFactor.and(7), TypedField.ValueType.TYPE_ENUM))
        appendValue(tfields, TypedField(1, systemReader.getModel(), TypedField.ValueType.TYPE_STRING))
        // Gives the language alone or language-country, for example "en" or "en-US".
        val locale = Locale.getDefault().language + if (Locale.getDefault().country != null && Locale.getDefault().country.isNotEmpty()) "-" + Locale.getDefault().country else ""
        appendValue(tfields, TypedField(2, locale, TypedField.ValueType.TYPE_STRING))

        var totalMemValue = 0.0
        val memInfoCont = systemReader.readFile("/proc/meminfo")
        val memInfoMatcher = systemReader.memInfoPattern.matcher(memInfoCont)
        if (memInfoMatcher.find() && memInfoMatcher.group(1) != null) {
            // The first captured number is divided by 1024 twice, so 4194304 becomes 4.0. If the
            // pattern finds nothing, the field stays 0.0.
            val total = memInfoMatcher.group(1).toInt() / 1024.0 / 1024.0
            totalMemValue = total
        }
        appendValue(tfields, TypedField(3, totalMemValue, TypedField.ValueType.TYPE_DECIMAL))

        val displayMetrics = DisplayMetrics()
        var wm = systemReader.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealMetrics(displayMetrics)
        // Width in dp is pixels divided by density, truncated, then masked to the low 15 bits.
        val widthDp = (displayMetrics.widthPixels / displayMetrics.density).toInt().and(32767)

        val displayMetrics2 = DisplayMetrics()
        wm = systemReader.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealMetrics(displayMetrics2)
        val heightDp = (displayMetrics2.heightPixels / displayMetrics2.density).toInt().and(32767)

        // Each dimension gets bit 15 set by `or(32768)` before hex formatting. For example, 411 by
        // 891 dp become 0x819B and 0x837B, concatenated width first.
        appendValue(tfields, TypedField(4, HexUtil.toHexPadded(widthDp.or(32768), 2) + HexUtil.toHexPadded(heightDp.or(32768), 2), TypedField.ValueType.TYPE_CUSTOM))

        var coreCount = 0
        val cpuInfoCont = systemReader.readFile("/proc/cpuinfo")
        val cpuInfoMatcher = systemReader.cpuPattern.matcher(cpuInfoCont)
        // Counts every match of `cpuPattern` in /proc/cpuinfo; an empty file or no match leaves 0.
        while (cpuInfoMatcher.find()) {
            coreCount++
        }
        appendValue(tfields, TypedField(5, coreCount, TypedField.ValueType.TYPE_INTEGER))

        // Field 6 takes `getCoreCount()` and is independent of the regex count in field 5.
        appendValue(tfields, TypedField(6, systemReader.getCoreCount(), TypedField.ValueType.TYPE_INTEGER))

        val dm = DisplayMetrics()
        val wm2 = systemReader.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm2.defaultDisplay.getRealMetrics(dm)
        val density = dm.density.toDouble()

        appendValue(tfields, TypedField(7, density, TypedField.ValueType.TYPE_DECIMAL))

        appendValue(tfields, TypedField(8, appInfo.getAppId(), TypedField.ValueType.TYPE_CUSTOM))
        appendValue(tfields, TypedField(9, systemReader.getBrand(), TypedField.ValueType.TYPE_STRING))

        // Runs only while nothing is cached, so the root check and feature queries happen once per
        // `systemReader`.
        if (systemReader.featureCode == null) {
            val ctx = systemReader.context
            // Ten flags, each 0 or 1; the index of each flag is its bit position in the code
            // below.
            val features = arrayOfNulls<Int>(10)
            features[0] = if (systemReader.getEmulator()) 1 else 0
            val pm = ctx.getPackageManager()
            features[1] = if (pm.hasSystemFeature(PackageManager.FEATURE_WIFI)) 1 else 0
            val tpm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            features[2] = if (tpm.phoneType == TelephonyManager.PHONE_TYPE_CDMA || tpm.phoneType == TelephonyManager.PHONE_TYPE_GSM) 1 else 0
            val rootBeer = RootBeer(ctx)
            rootBeer.setLogging(false)
            features[3] = if (rootBeer.isRooted) 1 else 0
            features[4] = if (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) 1 else 0
            features[5] = if (pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT)) 1 else 0
            features[6] = if (pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) 1 else 0
            features[7] = if (pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) 1 else 0
            val sm = ctx.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            features[8] = if (sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) 1 else 0
            features[9] = if (pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) 1 else 0

            // Reversing before concatenation makes `features[0]` the least significant bit. With
            // only flags 0 and 1 set, the string is "0000000011", which parses to 3.
            val value = (arrayOf(features)[0]).reversedArray().fold("") { accumulator, value -> accumulator + value }.toInt(2)
            // The code is the hex of the flag count (10), followed by the value padded with width
            // `ceil(10 / 8) = 2`.
            systemReader.featureCode = HexUtil.toHex((arrayOf(features)[0]).size) + HexUtil.toHexPadded(value, Math.ceil((arrayOf(features)[0]).size / 8.0).toInt())
        }

        appendValue(tfields, TypedField(10, systemReader.featureCode, TypedField.ValueType.TYPE_CUSTOM))
        appendValue(tfields, TypedField(11, Build.VERSION.RELEASE, TypedField.ValueType.TYPE_STRING))
        appendValue(tfields, TypedField(12, "Android", TypedField.ValueType.TYPE_STRING))
        appendValue(tfields, TypedField(13, (appInfo.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName, TypedField.ValueType.TYPE_STRING))

        var isoValue:String? = null
        val tm = appInfo.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The country ISO is sent only for GSM phones; other phone types send null.
        if (tm.phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            isoValue = tm.networkCountryIso
        }
        appendValue(tfields, TypedField(14, isoValue, TypedField.ValueType.TYPE_STRING))

        val applicationInfo: ApplicationInfo
        // Failing to find the app's own package is treated as impossible and raises
        // `AssertionError`.
        try {
            applicationInfo = appInfo.context.packageManager.getApplicationInfo(appInfo.context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            throw AssertionError("Package not found: " + appInfo.context.packageName)
        }

        val applicationLabel = appInfo.context.packageManager.getApplicationLabel(applicationInfo).toString()
        appendValue(tfields, TypedField(15, applicationLabel, TypedField.ValueType.TYPE_STRING))

        val packageInfo: PackageInfo
        try {
            packageInfo = appInfo.context.packageManager.getPackageInfo(appInfo.context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            throw AssertionError("Package not found: " + appInfo.context.packageName)
        }
        // No field uses tag 16; the version name goes under tag 17.
        appendValue(tfields, TypedField(17, packageInfo.versionName, TypedField.ValueType.TYPE_STRING))

        // Registering a null receiver returns the sticky battery-changed intent without keeping a
        // receiver registered.
        val batteryIntent = systemReader.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

        // Percentage is level over scale times 100, truncated, so level 45 of scale 100 gives 45.
        appendValue(tfields, TypedField(18, (level.toFloat() / scale * 100).toInt(), TypedField.ValueType.TYPE_INTEGER))

        val batteryIntent2 = systemReader.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val status = batteryIntent2?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        // Charging or full gives 1, unknown gives 0, an `EXTRA_PLUGGED` of 0 gives 3, and anything
        // else gives 0.
        var chargingType = when {
            isCharging -> 1
            status == BatteryManager.BATTERY_STATUS_UNKNOWN -> 0
            status == BatteryManager.BATTERY_STATUS_CHARGING -> 1
            status == BatteryManager.BATTERY_STATUS_FULL -> 2
            (batteryIntent2?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1) == 0 -> 3
            else -> 0
        }

        // Masked to two bits.
        appendValue(tfields, TypedField(19, chargingType.and(3), TypedField.ValueType.TYPE_ENUM))

        appendValue(tfields, TypedField(24, name, TypedField.ValueType.TYPE_STRING))

        // Each sensor field is added only when the collector holds a reading for that sensor type.
        if (state.hasReading(Sensor.TYPE_GYROSCOPE)) {
            val gyroscope = state.readingFor(Sensor.TYPE_GYROSCOPE)
            appendValue(tfields, TypedField(20, gyroscope, TypedField.ValueType.TYPE_DECIMAL))
        }

        if (state.hasReading(Sensor.TYPE_ACCELEROMETER)) {
            val accel = state.readingFor(Sensor.TYPE_ACCELEROMETER)
            appendValue(tfields, TypedField(21, accel, TypedField.ValueType.TYPE_DECIMAL))
        }

        if (state.hasReading(Sensor.TYPE_MAGNETIC_FIELD)) {
            val magnetometer = state.readingFor(Sensor.TYPE_MAGNETIC_FIELD)
            appendValue(tfields, TypedField(22, magnetometer, TypedField.ValueType.TYPE_DECIMAL))
        }

        // The label is set by the token source's `prepare` from a recent location, when one is
        // available.
        val ll = state.label
        if (ll != null) appendValue(tfields, TypedField(23, ll, TypedField.ValueType.TYPE_CUSTOM))

        // Replaces `parts` with the freshly built list so `join` serializes exactly these fields.
        parts = tfields.toTypedArray()

        return join()
    }

}
