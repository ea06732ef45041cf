/*
 * Reads and writes an OrderReturnRequest as JSON through Moshi adapters built once per adapter
 * instance. fromJson collects keys into local nullable variables and rejects explicit nulls for
 * orderId, merchantId, type and items. It records in mask0 whether type was read. If type was
 * read, it calls the primary constructor. Otherwise it calls Kotlin's default-argument
 * constructor, found by reflection and cached, so the declared default for type is applied. toJson
 * writes all nine keys in a fixed order.
 */
package com.raldeno.appservice.order

import com.raldeno.appservice.address.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class OrderReturnRequestJsonAdapter(
	moshi: Moshi
) : JsonAdapter<OrderReturnRequest>() {
	private val options: JsonReader.Options = JsonReader.Options.of("orderId", "merchantId",
			"userId", "type", "numberOfItems", "numberOfBoxes", "userPickupAddress", "items",
			"pickupSchedule")

	/**
	 * This String adapter is shared by orderId and merchantId. userId uses its own field, typed as
	 * nullable.
	 */
	private val orderIdAdapter: JsonAdapter<String> =
			moshi.adapter(String::class.java, emptySet(), "orderId")

	private val userIdAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "userId")

	private val typeAdapter: JsonAdapter<OrderReturn.Type> =
			moshi.adapter(OrderReturn.Type::class.java, emptySet(), "type")

	/**
	 * Also used for numberOfBoxes, because both values are nullable Int.
	 */
	private val numberOfItemsAdapter: JsonAdapter<Int?> =
			moshi.adapter(Int::class.javaObjectType, emptySet(), "numberOfItems")

	private val userPickupAddressAdapter: JsonAdapter<Address?> =
			moshi.adapter(Address::class.java, emptySet(), "userPickupAddress")

	private val itemsAdapter: JsonAdapter<List<ReturnRequestItem>> =
			moshi.adapter(Types.newParameterizedType(List::class.java, ReturnRequestItem::class.java),
			emptySet(), "items")

	private val pickupScheduleAdapter: JsonAdapter<OrderReturn.PickupSchedule?> =
			moshi.adapter(OrderReturn.PickupSchedule::class.java, emptySet(), "pickupSchedule")

	/**
	 * Holds the reflective default-argument constructor, looked up the first time it is needed and
	 * then reused. Concurrent first calls may each look it up, and each lookup finds the same
	 * constructor.
	 */
	@Volatile
	private var constructorRef: Constructor<OrderReturnRequest>? = null

	override fun fromJson(reader: JsonReader): OrderReturnRequest {
		var orderId: String? = null
		var merchantId: String? = null
		var userId: String? = null
		var type: OrderReturn.Type? = null
		var numberOfItems: Int? = null
		var numberOfBoxes: Int? = null
		var userPickupAddress: Address? = null
		var items: List<ReturnRequestItem>? = null
		var pickupSchedule: OrderReturn.PickupSchedule? = null
		// A set bit i means constructor parameter i should take its default value. The mask starts
		// as all ones (-1).
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					orderId = orderIdAdapter.fromJson(reader)
					if (orderId == null) {
						throw Util.unexpectedNull("orderId", "orderId", reader)
					}
				}
				1 -> {
					merchantId = orderIdAdapter.fromJson(reader)
					if (merchantId == null) {
						throw Util.unexpectedNull("merchantId", "merchantId", reader)
					}
				}
				2 -> userId = userIdAdapter.fromJson(reader)
				3 -> {
					type = typeAdapter.fromJson(reader)
					if (type == null) {
						throw Util.unexpectedNull("type", "type", reader)
					}
					// Clears bit 3, the position of the type parameter. For example, -1 and
					// 0xfffffff7 gives 0xfffffff7, which marks type as supplied.
					mask0 = mask0 and 0xfffffff7.toInt()
				}
				4 -> numberOfItems = numberOfItemsAdapter.fromJson(reader)
				5 -> numberOfBoxes = numberOfItemsAdapter.fromJson(reader)
				6 -> userPickupAddress = userPickupAddressAdapter.fromJson(reader)
				7 -> {
					items = itemsAdapter.fromJson(reader)
					if (items == null) {
						throw Util.unexpectedNull("items", "items", reader)
					}
				}
				8 -> pickupSchedule = pickupScheduleAdapter.fromJson(reader)
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// This is equal only when bit 3 was cleared, which happens only after type was read as
		// non-null. So no default is needed, and type is non-null for the cast below.
		if (mask0 == 0xfffffff7.toInt()) {
			// Required keys that never appeared in the input are reported as missing, as distinct
			// from the explicit-null errors raised while reading.
			if (orderId == null) {
				throw Util.missingProperty("orderId", "orderId", reader)
			}
			if (merchantId == null) {
				throw Util.missingProperty("merchantId", "merchantId", reader)
			}
			return OrderReturnRequest(
					orderId,
					merchantId,
					userId,
					type as OrderReturn.Type,
					numberOfItems,
					numberOfBoxes,
					userPickupAddress,
					items ?: throw Util.missingProperty("items", "items", reader),
					pickupSchedule)
		} else {
			// The parameter list matches the constructor Kotlin adds for default arguments: the
			// nine properties, then an Int bit mask and a DefaultConstructorMarker.
			val localConstructor: Constructor<OrderReturnRequest> = this.constructorRef ?:
					OrderReturnRequest::class.java.getDeclaredConstructor(String::class.java,
					String::class.java, String::class.java, OrderReturn.Type::class.java,
					Int::class.javaObjectType, Int::class.javaObjectType,
					Address::class.java, List::class.java, OrderReturn.PickupSchedule::class.java,
					Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
					this.constructorRef = it }
			// In this branch type is null and mask0 still has bit 3 set, so the constructor
			// substitutes COURIER_PICK_UP. The trailing null fills the marker slot.
			return localConstructor.newInstance(
					orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
					merchantId ?: throw Util.missingProperty("merchantId", "merchantId", reader),
					userId,
					type,
					numberOfItems,
					numberOfBoxes,
					userPickupAddress,
					items ?: throw Util.missingProperty("items", "items", reader),
					pickupSchedule,
					mask0,
					null)
		}
	}

	override fun toJson(writer: JsonWriter, value: OrderReturnRequest?) {
		// A null top-level value is rejected here. Callers that may hold null need to wrap this
		// adapter with nullSafe().
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("orderId")
		orderIdAdapter.toJson(writer, value.orderId)
		writer.name("merchantId")
		orderIdAdapter.toJson(writer, value.merchantId)
		writer.name("userId")
		userIdAdapter.toJson(writer, value.userId)
		writer.name("type")
		typeAdapter.toJson(writer, value.type)
		writer.name("numberOfItems")
		numberOfItemsAdapter.toJson(writer, value.numberOfItems)
		writer.name("numberOfBoxes")
		numberOfItemsAdapter.toJson(writer, value.numberOfBoxes)
		writer.name("userPickupAddress")
		userPickupAddressAdapter.toJson(writer, value.userPickupAddress)
		writer.name("items")
		itemsAdapter.toJson(writer, value.items)
		writer.name("pickupSchedule")
		pickupScheduleAdapter.toJson(writer, value.pickupSchedule)
		writer.endObject()
	}

	override fun toString(): String = buildString(40) {
			append("GeneratedJsonAdapter(").append("OrderReturnRequest").append(')')
	}
}
