package com.raldeno.appkit.store

import android.content.Context
import android.content.SharedPreferences
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.utils.DateFormatSingleton
import kotlin.reflect.KClass
import org.joda.time.DateTime

/**
 * KeyValueStore provides a simple key-value storage solution using SharedPreferences.
 * It extends SharedPreferenceStore to leverage its utility methods.
 */
object KeyValueStore : SharedPreferenceStore() {

    /**
     * The file is named after the package and opened when the object is first used, so
     * appConfig.context must already be set.
     */
    private val sharedPerf: SharedPreferences =
        appConfig.context.getSharedPreferences(appConfig.context.packageName, Context.MODE_PRIVATE)

    override val preferences: SharedPreferences
        get() = sharedPerf

    /**
     * Performs a batch of edit operations on the shared preferences.
     * This method sets the editing state to true before executing the block and
     * sets it back to false after the block execution.
     *
     * @param block A lambda function where edit operations can be performed.
     * @return Returns the current instance of KeyValueStore.
     */
    fun batchEdit(block: KeyValueStore.() -> Unit): KeyValueStore {
        // If block throws, editing = false is not reached.
        editing = true
        block.invoke(this)
        editing = false
        // Returns this so further calls can be chained.
        return this
    }
}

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
  putString(key, value?.let { DateFormatSingleton.formatIsoDateTime(value) })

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
  return getString(key, null)?.let { DateFormatSingleton.parseIsoDateTime(it) } ?: defValue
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
