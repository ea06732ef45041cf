package com.raldeno.appkit.store

import android.content.SharedPreferences
import com.raldeno.appkit.common.moshi
import com.squareup.moshi.Types
import org.joda.time.DateTime
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.jvm.javaType

/***
 *  Simple Key-Value mechanism to store local user data.
 *
 *  For each [SharedPreference] type a corresponding method is available to set and get values.
 *
 */
abstract class SharedPreferenceStore {

  abstract val preferences: SharedPreferences

  /**
   * One editor is created on first use and shared by every put, so edits pile up until something
   * calls apply or commit on it.
   */
  private val editorLazy: Lazy<SharedPreferences.Editor> = lazy { preferences.edit() }
  var editing: Boolean = false

  val editor: SharedPreferences.Editor
    get() = editorLazy.value

  /**
   * Reads [key] according to [T]; [kc] is the class of a [Storable] value and
   * [type] the value type of a stored Map or Collection.
   */
  internal inline fun <reified T : Any> getValue(
    key: String,
    defaultValue: T,
    kc: KClass<*>? = null,
    type: KType? = null
  ): T? {
    // Dispatch needs T to be exactly one of these classes; any other T, including a Storable
    // subtype, yields null instead of defaultValue.
    return (when (T::class) {
      Int::class -> preferences.getInt(key, (defaultValue as? Int) ?: 0)
      Long::class -> preferences.getLong(key, (defaultValue as? Long) ?: 0L)
      Boolean::class -> preferences.getBoolean(key, (defaultValue as? Boolean) ?: false)
      Float::class -> preferences.getFloat(key, (defaultValue as? Float) ?: 0.0F)
      Double::class -> preferences.getDouble(key, (defaultValue as? Double) ?: 0.0)
      String::class -> preferences.getString(key, defaultValue as? String)
      DateTime::class -> preferences.getDateTime(key, defaultValue as? DateTime)
      Storable::class -> {
        // Without kc there is no class to build an adapter from, so the result is null even if a
        // value is stored.
        if (kc != null) {
          preferences.getString(key, null)?.let { moshi.adapter(kc.java).fromJson(it) } ?: defaultValue
        } else {
          null
        }
      }
      Map::class -> {
        preferences.getString(key, null)?.let {
          // Keys are always String; type supplies the value type and must match what was written.
          val type = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            type?.javaType
          )
          moshi.adapter<Map<String, out Storable>>(type).fromJson(it)
        } ?: defaultValue
      }
      Collection::class -> {
        preferences.getString(key, null)?.let {
          val type = Types.newParameterizedType(
            Collection::class.java,
            type?.javaType
          )
          moshi.adapter<Collection<out Storable>>(type).fromJson(it)
        } ?: defaultValue
      }
      else -> null
    } as? T)
  }

  /**
   * Put [key] with a default value according to [T].
   */
  fun <T : Any> putDefault(key: String, clazz: KClass<T>): SharedPreferences.Editor {
    // The editor is returned without apply, so the caller must apply or commit; null puts remove
    // the key.
    @Suppress("UNCHECKED_CAST")
    return editor.run {
      when (clazz) {
        Int::class -> putInt(key, 0)
        Long::class -> putLong(key, 0L)
        Boolean::class -> putBoolean(key, false)
        Float::class -> putFloat(key, 0.0F)
        Double::class -> putDouble(key, 0.0)
        String::class -> putString(key, null)
        DateTime::class -> putDateTime(key, null)
        Map::class -> putString(key, null)
        Collection::class -> putString(key, null)
        else -> putString(key, null)
      }
    }
  }

  /**
   * Remove the value with a [key].
   */
  fun remove(key: String) {
    // apply here also flushes any other pending edits on the shared editor.
    editor.run {
      remove(key)
      apply()
    }
  }
}
