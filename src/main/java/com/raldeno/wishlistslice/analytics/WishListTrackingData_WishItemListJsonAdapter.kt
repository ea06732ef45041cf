/*
 * Moshi adapter that maps a WishItemList to and from a JSON object with a string name and an
 * integer list products. Reading requires name. products may be absent, and then the reflective
 * defaults constructor supplies it, but if the key is present its value must not be null. Writing
 * always emits both keys.
 */
package com.raldeno.wishlistslice.analytics

import com.raldeno.wishlistslice.analytics.WishListTrackingData.WishItemList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WishListTrackingData_WishItemListJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<WishItemList>() {
	private val options: JsonReader.Options = JsonReader.Options.of("name", "products")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
		emptySet(), "name")

	private val productsAdapter: JsonAdapter<List<Int>> =
		moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
			emptySet(), "products")

	@Volatile
	private var constructorCache: Constructor<WishItemList>? = null

	override fun toString(): String = buildString(55) {
		append("GeneratedJsonAdapter(").append("WishListTrackingData.WishItemList").append(')')
	}

	override fun fromJson(reader: JsonReader): WishItemList {
		var name: String? = null
		var products: List<Int>? = null

		// A cleared bit marks an optional property that was present in the JSON
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}

				// Unlike a null, a missing name is reported only after the object closes, through
				// missingProperty.
				0 -> name = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("name", "name", reader)

				1 -> {
					products = productsAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("products", "products", reader)
					// Bit 1 stands for the second constructor parameter, products; clearing it
					// tells the defaults constructor to use the parsed list.
					mask0 = mask0 and 0x00000002.inv()
				}
			}
		}
		reader.endObject()

		// -3 is -1 with only bit 1 cleared, meaning products was read, so the primary constructor
		// can be called directly.
		if (mask0 == -3) {
			return WishItemList(
				name = name ?: throw Util.missingProperty("name", "name", reader),
				products = products as MutableList<Int>
			)
		} else {
			// Missing optional properties are filled in by the synthetic defaults constructor
			val localConstructor: Constructor<WishItemList> = constructorCache
				?: WishItemList::class.java.getDeclaredConstructor(String::class.java,
					List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
					constructorCache = it
				}
			// If products was absent, the null passed here is ignored because its mask bit is
			// still set.
			return localConstructor.newInstance(
				name ?: throw Util.missingProperty("name", "name", reader),
				products,
				mask0,
				null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value: WishItemList?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("name")
		stringAdapter.toJson(writer, value.name)

		writer.name("products")
		productsAdapter.toJson(writer, value.products)

		writer.endObject()
	}
}
