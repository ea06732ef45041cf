package io.castle.highwind.android

import android.content.Context
import android.os.Build
import java.io.File
import java.util.regex.Pattern

/**
 * Reads the device's build values and system files.
 */
class SystemInfoReader(val context: Context) {
    /**
     * Group 1 is the total memory in kB.
     */
    val memInfoPattern: Pattern = Pattern.compile("MemTotal:\\s+(\\d+) kB")

    /**
     * Matches once per processor entry.
     */
    val cpuPattern: Pattern = Pattern.compile("^processor\\s*:", Pattern.MULTILINE)

    /**
     * Set by the first collection and kept.
     */
    var featureCode: String? = null

    fun getModel(): String = Build.MODEL

    fun getBrand(): String = Build.BRAND

    fun getCoreCount(): Int = Runtime.getRuntime().availableProcessors()

    /**
     * The file's text, or empty when it cannot be read.
     */
    fun readFile(path: String): String = try {
        File(path).readText()
    } catch (e: Exception) {
        ""
    }

    fun getEmulator(): Boolean = Build.FINGERPRINT.startsWith("generic") ||
        Build.FINGERPRINT.startsWith("unknown") ||
        Build.MODEL.contains("google_sdk") ||
        Build.MODEL.contains("Emulator") ||
        Build.MODEL.contains("Android SDK built for") ||
        Build.MANUFACTURER.contains("Genymotion") ||
        Build.HARDWARE == "goldfish" ||
        Build.HARDWARE == "ranchu"
}
