package com.raldeno.appkit.store

import android.content.SharedPreferences
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.utils.DateFormatSingleton
import org.joda.time.DateTime
import kotlin.reflect.KClass

/**
 * Stores a [Double] under [key] as its raw long bits.
 */
internal fun SharedPreferences.Editor.putDouble(key: String, value: Double): SharedPreferences.Editor =
  putLong(key, java.lang.Double.doubleToRawLongBits(value))

/**
 * Stores a [DateTime] under [key] as formatted text.
 * If [value] is null, the key/value is removed.
 */
internal fun SharedPreferences.Editor.putDateTime(key: String, value: DateTime?): SharedPreferences.Editor =
  putString(key, value?.let { DateFormatSingleton.formatDateTime(value) })

/**
 * Retrieve a [Double] value with the [key].
 */
internal fun SharedPreferences.getDouble(key: String, defValue: Double): Double =
  java.lang.Double.longBitsToDouble(getLong(key, java.lang.Double.doubleToRawLongBits(defValue)))

/**
 * Retrieve a [DateTime] value with the [key].
 */
internal fun SharedPreferences.getDateTime(key: String, defValue: DateTime?): DateTime? {
  // A missing key yields defValue; the stored text is parsed with the same formatter putDateTime
  // writes with.
  return getString(key, null)?.let { DateFormatSingleton.parseDateTime(it) } ?: defValue
}

@Suppress("UNCHECKED_CAST")
private fun <T : Any> SharedPreferences.getObject(key: String, defValue: T?, clazz: KClass<T>): T? {
  val json = getString(key, null)
  // A missing key, or JSON that Moshi decodes to null, such as the literal null, yields defValue.
  return json?.let { moshi.adapter(clazz.java).fromJson(it) } ?: defValue
}

/**
 * T is the declared type at the call site, so a subclass instance is serialized with its
 * supertype's adapter.
 */
private inline fun <reified T> SharedPreferences.Editor.putObject(key: String, value: T?): SharedPreferences.Editor {
  // A null value writes a null string, which the editor treats as removing the key.
  return putString(key, value?.let { moshi.adapter(T::class.java).toJson(value) })
}
