/*
 * Helpers that turn Int values into short display strings, localized annotated text or a mini
 * program environment.
 */
package com.raldeno.pandakit.utils

import androidx.compose.ui.text.AnnotatedString
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.socialsdk.MiniProgramEnv
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.absoluteValue

fun Int?.countStr(default: String = ""): String = this?.run {
    // Null, zero and negatives fall back to default, 1 to 99 print as they are, and 100 and above
    // cap at "99+".
    when (this) {
        in 1..99 -> this.toString()
        in 100..Int.MAX_VALUE -> "99+"
        else -> default
    }
} ?: default

val Int.numberKCompat: String
    get() {
        return if (this.absoluteValue < 1000) {
            this.toString()
        } else {
            // Divides by 1000 and truncates toward zero to one decimal: 1999 gives "1.9k", 1000
            // gives "1.0k" and -1500 gives "-1.5k".
            DecimalFormat("#.#k").apply {
                roundingMode = RoundingMode.DOWN
                minimumFractionDigits = 1
            }.format(this.div(1000.0))
        }
    }

val Int.numberKCompatNonNegative: String
    get() {
        // Negatives are clamped to 0, so they print "0".
        return this.coerceAtLeast(0).numberKCompat
    }

fun Int.localizedAnnotatedString(vararg formatArgs: Any?): AnnotatedString =
    AnnotatedString(this.localizedString(*formatArgs))

/** Receiver-less form of [Int.localizedAnnotatedString]. */
@JvmName("localizedAnnotatedStringOf")
fun localizedAnnotatedString(@androidx.annotation.StringRes id: Int, vararg formatArgs: Any?): AnnotatedString =
    id.localizedAnnotatedString(*formatArgs)

private const val KILO = 1_000

/**
 * Only 1 and 2 map to TEST and PREVIEW, and every other value, including 0, means RELEASE.
 */
fun Int.toMiniProgramEnv(): MiniProgramEnv =
    when (this) {
        1 -> MiniProgramEnv.TEST
        2 -> MiniProgramEnv.PREVIEW
        else -> MiniProgramEnv.RELEASE
    }
