/*
 * Maps a Kotlin property declared on a SharedPreferenceStore to a single preference entry, reading
 * it through typed getters or JSON and writing it through the store's editor. Reads choose a path
 * from the property's declared return type: Int, Long, Boolean, Float, Double, String and DateTime
 * use direct getters, while Map, Set, List and any other class are kept as JSON strings and parsed
 * with the shared Moshi instance. Writes choose a path from the runtime type of the value instead,
 * so a write and a later read line up only when the value's runtime type fits the declared
 * property type. Both operators use the same key rule, turn every exception into a logged null,
 * and do nothing while the Compose inspector mode check is true.
 */
package com.raldeno.appkit.store

import com.raldeno.appkit.common.keyName
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.compose.isInComposeInspectorMode
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.joda.time.DateTime
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaType

/**
 * Delegate for easily read through [KeyValueStore].
 * @property defaultValue the default value to be returned if not found the value in KVStore
 * @property enforcedKeyName specific key name in KVStore
 */
class KeyValueStoreDelegate<T>(
    private val defaultValue: T? = null,
    private val enforcedKeyName: String? = null
) {
    /**
     * Read from SharedPreferences
     */
    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY", "USELESS_CAST")
    operator fun getValue(kvStore: SharedPreferenceStore, property: KProperty<*>): T? {
        // In inspector mode no preference is touched, and the property reads as null whatever
        // defaultValue is.
        if (isInComposeInspectorMode()) return null
        // All of the reading below sits inside this try, JSON parsing included. A malformed stored
        // string, a missing Moshi adapter or a getter type clash therefore ends in the catch and
        // yields null, not defaultValue.
        try {
            // The catch block and setValue rebuild this same key expression, so a property written
            // and then read through this delegate uses one key only while all three stay in step.
            val keyName = enforcedKeyName ?: property.keyName
            // The inner `when` selects how the value is read from the stored type of the branch.
            return when (property.returnType.classifier) {
                // The classifier ignores nullability, so Int and Int? properties both land here.
                // The fallback is defaultValue as? Int, and 0 when that is null. For example, an
                // absent key with defaultValue = null reads as 0, not null.
                Int::class -> {
                    // The subject is the constant Int::class, so of the branches below the Int one
                    // is selected, and its result is narrowed with as? Int.
                    when (Int::class as KClass<*>) {
                        // SharedPreferences getters throw ClassCastException when the entry exists
                        // but holds another type. That exception is caught below, so the read
                        // returns null.
                        Int::class -> kvStore.preferences.getInt(keyName, defaultValue as? Int ?: 0)
                        Long::class -> kvStore.preferences.getLong(keyName, defaultValue as? Long ?: 0L)
                        Boolean::class -> kvStore.preferences.getBoolean(keyName, defaultValue as? Boolean ?: false)
                        Float::class -> kvStore.preferences.getFloat(keyName, defaultValue as? Float ?: 0f)
                        Double::class -> kvStore.preferences.getDouble(keyName, defaultValue as? Double ?: 0.0)
                        String::class -> kvStore.preferences.getString(keyName, defaultValue as? String)
                        DateTime::class -> kvStore.preferences.getDateTime(keyName, defaultValue as? DateTime)
                        Storable::class -> null
                        Map::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterKeyType = String::class.java
                                val jsonAdapter: Moshi = moshi
                                val adapterValueType: Type? = null
                                val parameterizedTypeMap: ParameterizedType = Types.newParameterizedType(MutableMap::class.java, adapterKeyType, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedTypeMap).fromJson(it)
                            } ?: defaultValue
                        }
                        Collection::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterValueType: Type? = null
                                val jsonAdapter: Moshi = moshi
                                val parameterizedType = Types.newParameterizedType(Collection::class.java, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        else -> null
                    } as? Int
                }
                // Long properties follow the Int pattern: the constant subject selects the getLong
                // branch, with 0L as fallback when defaultValue is not a Long.
                Long::class -> {
                    when (Long::class as KClass<*>) {
                        Int::class -> kvStore.preferences.getInt(keyName, defaultValue as? Int ?: 0)
                        Long::class -> kvStore.preferences.getLong(keyName, defaultValue as? Long ?: 0L)
                        Boolean::class -> kvStore.preferences.getBoolean(keyName, defaultValue as? Boolean ?: false)
                        Float::class -> kvStore.preferences.getFloat(keyName, defaultValue as? Float ?: 0f)
                        Double::class -> kvStore.preferences.getDouble(keyName, defaultValue as? Double ?: 0.0)
                        String::class -> kvStore.preferences.getString(keyName, defaultValue as? String)
                        DateTime::class -> kvStore.preferences.getDateTime(keyName, defaultValue as? DateTime)
                        Storable::class -> null
                        Map::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterKeyType = String::class.java
                                val jsonAdapter: Moshi = moshi
                                val adapterValueType: Type? = null
                                val parameterizedType: ParameterizedType = Types.newParameterizedType(MutableMap::class.java, adapterKeyType, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        Collection::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterValueType: Type? = null
                                val jsonAdapter: Moshi = moshi
                                val parameterizedType = Types.newParameterizedType(Collection::class.java, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        else -> null
                    } as? Long
                }
                // For Boolean the fallback is false, so an absent key with no default reads as
                // false rather than null.
                Boolean::class -> {
                    when (Boolean::class as KClass<*>) {
                        Int::class -> kvStore.preferences.getInt(keyName, defaultValue as? Int ?: 0)
                        Long::class -> kvStore.preferences.getLong(keyName, defaultValue as? Long ?: 0L)
                        Boolean::class -> kvStore.preferences.getBoolean(keyName, defaultValue as? Boolean ?: false)
                        Float::class -> kvStore.preferences.getFloat(keyName, defaultValue as? Float ?: 0f)
                        Double::class -> kvStore.preferences.getDouble(keyName, defaultValue as? Double ?: 0.0)
                        String::class -> kvStore.preferences.getString(keyName, defaultValue as? String)
                        DateTime::class -> kvStore.preferences.getDateTime(keyName, defaultValue as? DateTime)
                        Storable::class -> null
                        Map::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterKeyType = String::class.java
                                val jsonAdapter: Moshi = moshi
                                val adapterValueType: Type? = null
                                val parameterizedType: ParameterizedType = Types.newParameterizedType(MutableMap::class.java, adapterKeyType, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        Collection::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterValueType: Type? = null
                                val jsonAdapter: Moshi = moshi
                                val parameterizedType = Types.newParameterizedType(Collection::class.java, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        else -> null
                    } as? Boolean
                }
                // Float reads use getFloat with a 0f fallback, and the result is narrowed with as?
                // Float.
                Float::class -> {
                    when (Float::class as KClass<*>) {
                        Int::class -> kvStore.preferences.getInt(keyName, defaultValue as? Int ?: 0)
                        Long::class -> kvStore.preferences.getLong(keyName, defaultValue as? Long ?: 0L)
                        Boolean::class -> kvStore.preferences.getBoolean(keyName, defaultValue as? Boolean ?: false)
                        Float::class -> kvStore.preferences.getFloat(keyName, defaultValue as? Float ?: 0f)
                        Double::class -> kvStore.preferences.getDouble(keyName, defaultValue as? Double ?: 0.0)
                        String::class -> kvStore.preferences.getString(keyName, defaultValue as? String)
                        DateTime::class -> kvStore.preferences.getDateTime(keyName, defaultValue as? DateTime)
                        Storable::class -> null
                        Map::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterKeyType = String::class.java
                                val jsonAdapter: Moshi = moshi
                                val adapterValueType: Type? = null
                                val parameterizedType: ParameterizedType = Types.newParameterizedType(MutableMap::class.java, adapterKeyType, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        Collection::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterValueType: Type? = null
                                val jsonAdapter: Moshi = moshi
                                val parameterizedType = Types.newParameterizedType(Collection::class.java, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        else -> null
                    } as? Float
                }
                // Double reads go through getDouble on preferences, with 0.0 as fallback when
                // defaultValue is not a Double.
                Double::class -> {
                    when (Double::class as KClass<*>) {
                        Int::class -> kvStore.preferences.getInt(keyName, defaultValue as? Int ?: 0)
                        Long::class -> kvStore.preferences.getLong(keyName, defaultValue as? Long ?: 0L)
                        Boolean::class -> kvStore.preferences.getBoolean(keyName, defaultValue as? Boolean ?: false)
                        Float::class -> kvStore.preferences.getFloat(keyName, defaultValue as? Float ?: 0f)
                        Double::class -> kvStore.preferences.getDouble(keyName, defaultValue as? Double ?: 0.0)
                        String::class -> kvStore.preferences.getString(keyName, defaultValue as? String)
                        DateTime::class -> kvStore.preferences.getDateTime(keyName, defaultValue as? DateTime)
                        Storable::class -> null
                        Map::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterKeyType = String::class.java
                                val jsonAdapter: Moshi = moshi
                                val adapterValueType: Type? = null
                                val parameterizedType: ParameterizedType = Types.newParameterizedType(MutableMap::class.java, adapterKeyType, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        Collection::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterValueType: Type? = null
                                val jsonAdapter: Moshi = moshi
                                val parameterizedType = Types.newParameterizedType(Collection::class.java, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        else -> null
                    } as? Double
                }
                // Unlike the numeric blocks, String has no zero fallback. An absent key reads as
                // defaultValue as? String, which is null when no default was given.
                String::class -> {
                    when (String::class as KClass<*>) {
                        Int::class -> kvStore.preferences.getInt(keyName, defaultValue as? Int ?: 0)
                        Long::class -> kvStore.preferences.getLong(keyName, defaultValue as? Long ?: 0L)
                        Boolean::class -> kvStore.preferences.getBoolean(keyName, defaultValue as? Boolean ?: false)
                        Float::class -> kvStore.preferences.getFloat(keyName, defaultValue as? Float ?: 0f)
                        Double::class -> kvStore.preferences.getDouble(keyName, defaultValue as? Double ?: 0.0)
                        // getString returns the fallback only when the key is absent. A stored
                        // empty string is returned as is.
                        String::class -> kvStore.preferences.getString(keyName, defaultValue as? String)
                        DateTime::class -> kvStore.preferences.getDateTime(keyName, defaultValue as? DateTime)
                        Storable::class -> null
                        Map::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterKeyType = String::class.java
                                val jsonAdapter: Moshi = moshi
                                val adapterValueType: Type? = null
                                val parameterizedType: ParameterizedType = Types.newParameterizedType(MutableMap::class.java, adapterKeyType, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        Collection::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterValueType: Type? = null
                                val jsonAdapter: Moshi = moshi
                                val parameterizedType = Types.newParameterizedType(Collection::class.java, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        else -> null
                    } as? String
                }
                // DateTime reads use getDateTime with defaultValue as? DateTime as fallback, so a
                // missing key with no default gives null.
                DateTime::class -> {
                    when (DateTime::class as KClass<*>) {
                        Int::class -> kvStore.preferences.getInt(keyName, defaultValue as? Int ?: 0)
                        Long::class -> kvStore.preferences.getLong(keyName, defaultValue as? Long ?: 0L)
                        Boolean::class -> kvStore.preferences.getBoolean(keyName, defaultValue as? Boolean ?: false)
                        Float::class -> kvStore.preferences.getFloat(keyName, defaultValue as? Float ?: 0f)
                        Double::class -> kvStore.preferences.getDouble(keyName, defaultValue as? Double ?: 0.0)
                        String::class -> kvStore.preferences.getString(keyName, defaultValue as? String)
                        DateTime::class -> kvStore.preferences.getDateTime(keyName, defaultValue as? DateTime)
                        Storable::class -> null
                        Map::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterKeyType = String::class.java
                                val jsonAdapter: Moshi = moshi
                                val adapterValueType: Type? = null
                                val parameterizedType: ParameterizedType = Types.newParameterizedType(MutableMap::class.java, adapterKeyType, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        Collection::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterValueType: Type? = null
                                val jsonAdapter: Moshi = moshi
                                val parameterizedType = Types.newParameterizedType(Collection::class.java, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        else -> null
                    } as? DateTime
                }
                // Map values are kept as a JSON object. Keys are always read as String, and the
                // value type comes from the property's declared type arguments.
                Map::class -> {
                    // The last type argument is the value type, for example Boolean for
                    // Map<String, Boolean>. For a star projection, type is null.
                    val valueType = property.returnType.arguments.last().type
                    // The constant Map::class subject selects the Map branch below, which is the
                    // one that uses valueType.
                    when (Map::class as KClass<*>) {
                        Int::class -> kvStore.preferences.getInt(keyName, defaultValue as? Int ?: 0)
                        Long::class -> kvStore.preferences.getLong(keyName, defaultValue as? Long ?: 0L)
                        Boolean::class -> kvStore.preferences.getBoolean(keyName, defaultValue as? Boolean ?: false)
                        Float::class -> kvStore.preferences.getFloat(keyName, defaultValue as? Float ?: 0f)
                        Double::class -> kvStore.preferences.getDouble(keyName, defaultValue as? Double ?: 0.0)
                        String::class -> kvStore.preferences.getString(keyName, defaultValue as? String)
                        DateTime::class -> kvStore.preferences.getDateTime(keyName, defaultValue as? DateTime)
                        Storable::class -> null
                        // When the key is absent, the whole defaultValue is returned. It is not
                        // merged with anything stored.
                        Map::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterKeyType = String::class.java
                                val adapterValueType = valueType?.javaType
                                val jsonAdapter: Moshi = moshi
                                // Example: a Map<String, Boolean> property parses {"a":true} with
                                // a String-to-Boolean adapter. A value the adapter cannot read
                                // makes Moshi throw, and the catch then returns null.
                                val parameterizedType = Types.newParameterizedType(MutableMap::class.java, adapterKeyType, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        Collection::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterValueType = valueType?.javaType
                                val jsonAdapter: Moshi = moshi
                                val parameterizedType = Types.newParameterizedType(Collection::class.java, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultValue
                        }
                        else -> null
                    } as? Map<*, *>
                }
                // Set and List properties both keep their elements as a JSON array and share this
                // branch, differing only in the conversion at the end.
                Set::class, List::class -> {
                    // defaultValue is narrowed once up front, so the fallback below is already a
                    // Collection and passes the as? Collection<*> check.
                    val defaultCollection = defaultValue as? Collection<*>
                    // The first type argument gives the element type, for example Int for
                    // Set<Int>.
                    val valueType = property.returnType.arguments.first().type
                    (when (Collection::class as KClass<*>) {
                        // The constant Collection::class subject selects the Collection branch
                        // below, which parses with the element type.
                        Int::class -> kvStore.preferences.getInt(keyName, defaultCollection as? Int ?: 0)
                        Long::class -> kvStore.preferences.getLong(keyName, defaultCollection as? Long ?: 0L)
                        Boolean::class -> kvStore.preferences.getBoolean(keyName, defaultCollection as? Boolean ?: false)
                        Float::class -> kvStore.preferences.getFloat(keyName, defaultCollection as? Float ?: 0f)
                        Double::class -> kvStore.preferences.getDouble(keyName, defaultCollection as? Double ?: 0.0)
                        String::class -> kvStore.preferences.getString(keyName, defaultCollection as? String)
                        DateTime::class -> kvStore.preferences.getDateTime(keyName, defaultCollection as? DateTime)
                        Storable::class -> null
                        Map::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterKeyType = String::class.java
                                val adapterValueType = valueType?.javaType
                                val jsonAdapter: Moshi = moshi
                                val parameterizedType = Types.newParameterizedType(MutableMap::class.java, adapterKeyType, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultCollection
                        }
                        Collection::class -> {
                            kvStore.preferences.getString(keyName, null)?.let {
                                val adapterValueType = valueType?.javaType
                                val jsonAdapter: Moshi = moshi
                                // The array is parsed as Collection<E>, for which Moshi builds a
                                // list. That is why a Set property needs the conversion that
                                // follows.
                                val parameterizedType = Types.newParameterizedType(Collection::class.java, adapterValueType)
                                jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                            } ?: defaultCollection
                        }
                        else -> null
                    } as? Collection<*>)?.let {
                        // Example: "[1,2,2]" stored for a Set<Int> property parses to a
                        // three-element list and becomes the set {1, 2}. A List property keeps the
                        // parsed list as is. A defaultValue fallback goes through the same
                        // conversion.
                        if (property.returnType.classifier == Set::class) it.toSet()
                        else it
                    }
                }
                else -> {
                    (property.returnType.classifier as KClass<Storable>).let { clazz ->
                        when (Storable::class as KClass<*>) {
                            // Any other declared type is treated as Storable. The constant
                            // Storable::class subject selects the Storable branch below.
                            Int::class -> kvStore.preferences.getInt(keyName, defaultValue as? Int ?: 0)
                            Long::class -> kvStore.preferences.getLong(keyName, defaultValue as? Long ?: 0L)
                            Boolean::class -> kvStore.preferences.getBoolean(keyName, defaultValue as? Boolean ?: false)
                            Float::class -> kvStore.preferences.getFloat(keyName, defaultValue as? Float ?: 0f)
                            Double::class -> kvStore.preferences.getDouble(keyName, defaultValue as? Double ?: 0.0)
                            String::class -> kvStore.preferences.getString(keyName, defaultValue as? String)
                            DateTime::class -> kvStore.preferences.getDateTime(keyName, defaultValue as? DateTime)
                            // The JSON is parsed with an adapter for the property's own class,
                            // falling back to defaultValue as? Storable when the key is absent.
                            // The cast to KClass<Storable> is unchecked, so a class that is not
                            // Storable still reaches Moshi, and its parsed result then fails as?
                            // Storable and reads as null.
                            Storable::class -> kvStore.preferences.getString(keyName, null)
                                ?.let { moshi.adapter(clazz.java).fromJson(it) } ?: (defaultValue as? Storable)
                            Map::class -> {
                                kvStore.preferences.getString(keyName, null)?.let {
                                    val jsonAdapter: Moshi = moshi
                                    val parameterizedType = Types.newParameterizedType(MutableMap::class.java, String::class.java, null)
                                    jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                                } ?: defaultValue
                            }
                            Collection::class -> {
                                kvStore.preferences.getString(keyName, null)?.let {
                                    val jsonAdapter: Moshi = moshi
                                    val parameterizedType = Types.newParameterizedType(Collection::class.java, null)
                                    jsonAdapter.adapter<Any>(parameterizedType).fromJson(it)
                                } ?: defaultValue
                            }
                            else -> null
                        } as? Storable
                    }
                }
            } as T
        } catch (e: Exception) {
            // The message carries the key and whether the store is the encrypted variant, and the
            // exception is passed along.
            Logger.error("Failed to read from kvStore, key is ${enforcedKeyName ?: property.keyName}, isEncrypted == ${kvStore is EncryptedKeyValueStore}", e)
            // Any failure reads as null even when defaultValue is set. After a parse error or type
            // clash, callers see null rather than the default.
            return null
        }
    }

    /**
     * Write to SharedPreferences
     */
    @Suppress("UNCHECKED_CAST")
    operator fun setValue(kvStore: SharedPreferenceStore, property: KProperty<*>, value: T?): Unit? {
        // The return type Unit? lets callers tell a completed write (Unit) from a skipped or
        // failed one (null). In inspector mode nothing is written.
        if (isInComposeInspectorMode()) return null
        try {
            // This uses the same key rule as getValue, so both operators address one entry.
            val keyName = enforcedKeyName ?: property.keyName
            // The declared class is used only when value is null, so that putDefault can choose
            // what to store for the property's type.
            val clazz = property.returnType.classifier as KClass<Any>

            // Dispatch is by runtime type, not declared type. Storable, Map and Collection all
            // serialize through Moshi's Any adapter, which picks an adapter from the value's
            // runtime class, and getValue later parses the JSON with the declared type. A value
            // that matches no branch, such as a Short, puts nothing but still reaches the flush
            // step below.
            when (value) {
                is Int -> kvStore.editor.putInt(keyName, value)
                is Long -> kvStore.editor.putLong(keyName, value)
                is Boolean -> kvStore.editor.putBoolean(keyName, value)
                is Float -> kvStore.editor.putFloat(keyName, value)
                is Double -> kvStore.editor.putDouble(keyName, value)
                is String -> kvStore.editor.putString(keyName, value)
                is DateTime -> kvStore.editor.putDateTime(keyName, value)
                is Storable -> kvStore.editor.putString(keyName, moshi.adapter(Any::class.java).toJson(value))
                is Map<*, *> -> kvStore.editor.putString(keyName, moshi.adapter(Any::class.java).toJson(value))
                is Collection<*> -> kvStore.editor.putString(keyName, moshi.adapter(Any::class.java).toJson(value))
                // A null value is handed to the store's putDefault together with the declared
                // class, rather than being removed here.
                null -> kvStore.putDefault(keyName, clazz)
            }
            // Changes are staged on the store's editor and flushed right away. Inside this block,
            // apply() resolves to the editor's own method, not Kotlin's scope function.
            kvStore.editor.apply {
                // With editing set, the change is committed synchronously and the Boolean result
                // of commit is discarded. Otherwise apply queues the write asynchronously, per
                // SharedPreferences.Editor.
                if (kvStore.editing) {
                    commit()
                } else {
                    apply()
                }
            }
            // Unit means the change reached the editor and was handed to commit or apply.
            return Unit
        } catch (e: Exception) {
            // The log uses the same format as the read path, and returning null tells the caller
            // the write did not go through.
            Logger.error("Failed to write to kvStore, key is ${enforcedKeyName ?: property.keyName}, isEncrypted == ${kvStore is EncryptedKeyValueStore}", e)
            return null
        }
    }
}
