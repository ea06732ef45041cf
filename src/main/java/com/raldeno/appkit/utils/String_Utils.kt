package com.raldeno.appkit.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.raldeno.appkit.logger.Logger
import java.security.MessageDigest
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

private const val DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"

fun String.dialAction(context: Context) {
    val call = Intent(Intent.ACTION_DIAL)
    // ACTION_DIAL only opens the dialer with the number filled in. The user still has to place the
    // call.
    call.data = Uri.parse("tel:$this")
    context.startActivity(call)
}

/**
 * Matching runs in declaration order, so the first name that matches case-insensitively wins.
 * Input with no match returns default.
 */
inline fun <reified T : Enum<T>> enumByNameIgnoreCase(input: String, default: T) =
    enumValues<T>().firstOrNull { it.name.equals(input, ignoreCase = true) } ?: default

inline fun <reified T : Enum<T>> enumOrNullByNameIgnoreCase(input: String) =
    enumValues<T>().firstOrNull { it.name.equals(input, ignoreCase = true) }

/**
 * Locale.ROOT keeps the result the same on every device locale, for example Turkish dotted and
 * dotless i.
 */
val String.lowerCase
    get() = lowercase(Locale.ROOT)

val String.upperCase
    get() = uppercase(Locale.ROOT)

val String.sha256 get() = hash(this, "SHA-256")

val String.sha1 get() = hash(this, "SHA-1")

val String.md5 get() = hash(this, "MD5")

/**
 * Parts are not trimmed, and an empty string yields a list with one empty item.
 */
val String.splitByComma: List<String> get() = split(",")

private fun hash(input: String, algorithm: String): String {
    // The string is encoded as UTF-8, and each byte becomes two lowercase hex digits, so SHA-256
    // yields 64 characters.
    return MessageDigest
        .getInstance(algorithm)
        .digest(input.toByteArray())
        .fold("", { str, it -> str + "%02x".format(it) })
}

/** Remove the slash prefix on a normal string.
 *
 * This is useful when constructing a URL with a base string.
 */
val String?.withoutSlashPrefix get() = this?.removePrefix("/")

/**
 * Checks only the extension, case-insensitively, so "a.GIF" matches. The content is never
 * inspected.
 */
fun String.isGif(): Boolean {
    return this.endsWith(".gif", ignoreCase = true)
}

/**
 * Parses the string to DateTime with the given format.
 *
 * @param format format, default is [DEFAULT_DATE_PATTERN]
 * @param timeZone time zone, default is UTC + 8
 * @return DateTime object
 */
fun String?.parseToDateTime(
    format: String = DEFAULT_DATE_PATTERN,
    timeZone: DateTimeZone = DateTimeZone.forOffsetHours(8)
) = try {
    // Null input returns null without logging. Any parse failure is logged and also returns null.
    this?.let {
        // The text is read as local time in timeZone. The default is a fixed +08:00 offset with no
        // daylight saving.
        DateTime.parse(it, DateTimeFormat.forPattern(format).withZone(timeZone))
    }
} catch (e: Exception) {
    Logger.error("Parse string to DateTime error: $this,$format.", e)
    null
}
