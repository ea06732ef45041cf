/*
 * Bridges app objects and Android bundles or intents through Moshi and typed Parcelable or
 * Serializable reads. The JSON helpers default to the shared `moshi` instance and pick adapters
 * from the reified type, not from any receiver value. Each bundle or intent getter calls
 * `isAtLeastT` first, then uses the class-checked getter on API 33+ or the deprecated untyped one
 * on older versions.
 */
package com.raldeno.appkit.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.raldeno.appkit.common.moshi
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.Serializable

inline fun <reified T> Class<T>.fromJson(json: String, moshiObj: Moshi = moshi): T? =
    moshiObj.adapter(T::class.java).fromJson(json)

/**
 * The receiver class is never read; the element type comes only from `E`.
 */
inline fun <reified E> Class<*>.fromListJson(json: String, moshiObj: Moshi = moshi): List<E>? {
    // Builds `List<E>` explicitly because `List::class.java` alone loses the element type, so
    // Moshi could not pick an element adapter.
    val type = Types.newParameterizedType(List::class.java, E::class.java)
    return moshiObj.adapter<List<E>>(type).fromJson(json)
}

private fun isAtLeastT(sdkInt: Int) = sdkInt >= Build.VERSION_CODES.TIRAMISU

fun <T : Parcelable> Bundle.parcelable(
    key: String?,
    clazz: Class<T>
): T? = if (isAtLeastT(Build.VERSION.SDK_INT)) {
    getParcelable(key, clazz)
} else {
    @Suppress("DEPRECATION")
    getParcelable(key)
}

fun <T : Parcelable> Bundle.parcelableArrayList(
    key: String?,
    clazz: Class<T>
): ArrayList<T>? = if (isAtLeastT(Build.VERSION.SDK_INT)) {
    getParcelableArrayList(key, clazz)
} else {
    @Suppress("DEPRECATION")
    getParcelableArrayList(key)
}

fun <T : Parcelable> Intent.parcelableExtra(
    name: String?,
    clazz: Class<T>
): T? = if (isAtLeastT(Build.VERSION.SDK_INT)) {
    getParcelableExtra(name, clazz)
} else {
    @Suppress("DEPRECATION")
    getParcelableExtra(name)
}

fun <T : Serializable> Bundle.serializable(
    key: String?,
    clazz: Class<T>
): T? = if (isAtLeastT(Build.VERSION.SDK_INT)) {
    getSerializable(key, clazz)
} else {
    // The old getter returns any Serializable, so a value of another class yields null here
    // instead of a failed cast.
    @Suppress("DEPRECATION")
    getSerializable(key)?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }
}

/**
 * Returns null whenever the JSON value is not an object, such as a string or list.
 */
inline fun <reified T> T.toHashMap(moshiObj: Moshi = moshi): Map<String, Any>? =
    moshiObj.adapter(T::class.java).toJsonValue(this) as? Map<String, Any>

inline fun <reified T> T.toJson(moshiObj: Moshi = moshi): String =
    moshiObj.adapter(T::class.java).toJson(this)

/**
 * Round-trips through a JSON string so the generic map is re-read by `T`'s adapter.
 */
inline fun <reified T> Map<String, Any>.toObject(moshiObj: Moshi = moshi): T? =
    moshiObj.adapter(T::class.java).fromJson(moshiObj.adapter(Map::class.java).toJson(this))

inline fun <reified T> T.toStringHashMap(moshiObj: Moshi = moshi): Map<String, Any>? {
    val objectMap = moshiObj.adapter(T::class.java).toJsonValue(this) as? Map<String, Any> ?: return null

    val objectStringMap = mutableMapOf<String, Any>()
    objectMap.forEach {
        // Non-string values, nested maps included, are flattened with `toString()`.
        objectStringMap[it.key] = it.value.let { value -> if (value is String) value else value.toString() }
    }

    return objectStringMap
}
