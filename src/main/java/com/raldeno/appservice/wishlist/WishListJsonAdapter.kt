/*
 * Converts a wish list between JSON and the WishList class by reading and writing nine named keys,
 * each through a delegate adapter that is taken from the Moshi instance at construction. Reading
 * walks the object once and records in a bitmask which optional constructor fields were present.
 * It then builds the object through the primary constructor when all were present, or else through
 * a Kotlin defaults constructor that is found by reflection and cached after first use. The items
 * key is never passed to a constructor and is assigned afterwards. Writing emits every key in a
 * fixed order.
 */
package com.raldeno.appservice.wishlist

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WishListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WishList>() {
    /**
     * Key order here fixes the indexes that selectName returns in fromJson, so adding or
     * reordering keys means renumbering the branches there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "userId", "count",
            "filters", "sale", "haveStock", "favoriteDesigner", "preferenceProduct", "items")

    /**
     * Only id uses this non-null adapter; a JSON null for id makes fromJson throw rather than
     * store null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "userId")

    /**
     * Passing the NullableInt qualifier makes Moshi pick the adapter registered for that
     * annotation instead of the plain Int one.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(NullableInt()), "count")

    private val nullableListOfFilterAdapter: JsonAdapter<List<WishList.Filter>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, WishList.Filter::class.java),
            emptySet(), "filters")

    /**
     * Shared by sale and haveStock, both resolved with the NullableBool qualifier.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            setOf(NullableBool()), "sale")

    private val favoriteDesignerAdapter: JsonAdapter<WishList.FavoriteDesigner?> =
            moshi.adapter(WishList.FavoriteDesigner::class.java, emptySet(), "favoriteDesigner")

    private val preferenceProductAdapter: JsonAdapter<WishList.PreferenceProduct?> =
            moshi.adapter(WishList.PreferenceProduct::class.java, emptySet(), "preferenceProduct")

    private val nullableListOfItemAdapter: JsonAdapter<List<WishList.Item>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, WishList.Item::class.java),
            emptySet(), "items")

    /**
     * Holds the defaults constructor after its first lookup; volatile so a value cached on one
     * thread is seen by others, and a concurrent caller that looks it up again just stores an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<WishList>? = null

    override fun fromJson(reader: JsonReader): WishList {
        reader.beginObject()
        // Each optional constructor parameter read from JSON clears its bit in the mask
        var mask0 = -1
        var id: String? = null
        var userId: String? = null
        var count: Int? = null
        var filters: List<WishList.Filter>? = null
        var sale: Boolean? = null
        var haveStock: Boolean? = null
        var favoriteDesigner: WishList.FavoriteDesigner? = null
        var preferenceProduct: WishList.PreferenceProduct? = null
        var items: List<WishList.Item>? = null

        // Tracks items apart from the mask, because items is set as a property after construction
        // rather than passed to a constructor.
        var receivedItems = false
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values, so extra fields in the
            // response do not stop parsing; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue(); }
                // An explicit null is rejected here with unexpectedNull, while a missing id is
                // caught later by missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // Each bit's position matches the constructor parameter's position: userId is
                // parameter 1, so it clears bit value 2, while id at position 0 has no default and
                // bit 1 stays set.
                1 -> { userId = nullableStringAdapter.fromJson(reader); mask0 = mask0 and (2.inv()) }
                2 -> { count = nullableIntAdapter.fromJson(reader); mask0 = mask0 and (4.inv()) }
                3 -> { filters = nullableListOfFilterAdapter.fromJson(reader); mask0 = mask0 and (8.inv()) }
                4 -> { sale = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and (0x10.inv()) }
                5 -> { haveStock = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and (0x20.inv()) }
                6 -> { favoriteDesigner = favoriteDesignerAdapter.fromJson(reader); mask0 = mask0 and (0x40.inv()) }
                7 -> { preferenceProduct = preferenceProductAdapter.fromJson(reader); mask0 = mask0 and (0x80.inv()) }
                8 -> { items = nullableListOfItemAdapter.fromJson(reader); receivedItems = true }
            }
        }
        reader.endObject()

        // All optional parameters present: call the primary constructor, otherwise the defaults constructor
        val result = if (mask0 == -0xff) {
            // -0xff is -1 with bits 1 through 7 (0xFE) cleared, meaning userId through
            // preferenceProduct were all read. Example: with only count absent, bit value 4 stays
            // set, mask0 ends as -0xfb and the else branch runs.
            WishList(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    userId = userId,
                    count = count,
                    filters = filters,
                    sale = sale,
                    haveStock = haveStock,
                    favoriteDesigner = favoriteDesigner,
                    preferenceProduct = preferenceProduct)
        } else {
            // This constructor takes the eight fields, then an int mask in which a set bit makes
            // that parameter use its declared default, then a marker argument that is passed as
            // null.
            val localConstructor: Constructor<WishList> = constructorRef ?: WishList::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    WishList.FavoriteDesigner::class.java, WishList.PreferenceProduct::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // Fields that were not read go in as null and are then replaced by their defaults,
            // because their bits are still set in mask0.
            localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    userId,
                    count,
                    filters,
                    sale,
                    haveStock,
                    favoriteDesigner,
                    preferenceProduct,
                    mask0,
                    null
            )
        }
        // Only a present items key overwrites the constructed object's items, so an absent key
        // keeps whatever the class starts it with, while an explicit null still sets null.
        if (receivedItems) {
            result.items = items
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: WishList?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Keys are written in the same order as options, whether or not their values are null; how
        // a null appears depends on each delegate adapter and the writer's settings.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value_.count)
        writer.name("filters")
        nullableListOfFilterAdapter.toJson(writer, value_.filters)
        writer.name("sale")
        nullableBooleanAdapter.toJson(writer, value_.sale)
        writer.name("haveStock")
        nullableBooleanAdapter.toJson(writer, value_.haveStock)
        writer.name("favoriteDesigner")
        favoriteDesignerAdapter.toJson(writer, value_.favoriteDesigner)
        writer.name("preferenceProduct")
        preferenceProductAdapter.toJson(writer, value_.preferenceProduct)
        writer.name("items")
        nullableListOfItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WishList)"
    }
}
