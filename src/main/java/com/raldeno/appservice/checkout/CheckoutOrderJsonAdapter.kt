/*
 * Converts CheckoutOrder values to and from JSON objects with Moshi, handing each field to a
 * nested adapter that is looked up once per instance. fromJson reads keys in any order into local
 * variables and records in an int bitmask which of the seven totals were present. When all seven
 * are present it calls the primary constructor directly. Otherwise it calls Kotlin's synthetic
 * default-argument constructor through reflection, caching it in a volatile field. toJson always
 * writes all 29 keys, in the same order as the options table.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableDouble
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.models.CustomerType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

/**
 * One instance can serve many reads and writes; the only state that changes after construction is
 * the cached reflective constructor.
 */
class CheckoutOrderJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutOrder>() {

    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this exact order; inserting or reordering names shifts every branch after
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "userId", "orderId",
        "countryId", "status", "items",
        "checkoutOrderMerchants", "locale", "currency",
        "paymentIntentId", "promocode", "shippingAddress",
        "billingAddress", "createdDate", "updatedDate",
        "customerType", "credits", "clickAndCollect",
        "promotionTip", "hadUnavailableItems", "totalQuantity",
        "grandTotal", "subTotalAmount", "totalDiscount",
        "totalShippingFee", "totalTaxes", "subTotalAmountExclTaxes",
        "totalDomesticTaxes", "totalCredit"
    )

    /**
     * The third argument is only a field name passed to Moshi's lookup; the same adapter is reused
     * for id, userId and orderId, and the nullable string adapter below serves five fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "countryId")
    private val statusAdapter: JsonAdapter<CheckoutOrder.Status?> = moshi.adapter(CheckoutOrder.Status::class.java, emptySet(), "status")
    /**
     * Types.newParameterizedType builds List<Item> so Moshi resolves an element adapter rather
     * than a raw List adapter.
     */
    private val listOfItemAdapter: JsonAdapter<List<CheckoutOrder.Item>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CheckoutOrder.Item::class.java), emptySet(), "items")
    private val merchantsAdapter: JsonAdapter<List<Merchant>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Merchant::class.java), emptySet(), "checkoutOrderMerchants")
    private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java, emptySet(), "shippingAddress")
    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java, emptySet(), "createdDate")
    private val customerTypeAdapter: JsonAdapter<CustomerType?> = moshi.adapter(CustomerType::class.java, emptySet(), "customerType")
    private val listOfCreditAdapter: JsonAdapter<List<CheckoutOrder.Credit>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CheckoutOrder.Credit::class.java), emptySet(), "credits")
    private val clickAndCollectAdapter: JsonAdapter<CheckoutOrder.ClickAndCollect?> = moshi.adapter(CheckoutOrder.ClickAndCollect::class.java, emptySet(), "clickAndCollect")
    private val promotionTipAdapter: JsonAdapter<CheckoutOrder.PromotionTip?> = moshi.adapter(CheckoutOrder.PromotionTip::class.java, emptySet(), "promotionTip")
    /**
     * The qualifier set makes Moshi pick the adapter registered for NullableBool instead of the
     * plain Boolean one; the int and double adapters below are chosen the same way for their own
     * qualifiers.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, setOf(NullableBool()), "hadUnavailableItems")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(NotNullInt()), "totalQuantity")
    /**
     * Shared by all six non-null double totals, grandTotal through subTotalAmountExclTaxes.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, setOf(NotNullDouble()), "grandTotal")
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, setOf(NullableDouble()), "totalDomesticTaxes")

    /**
     * Caches the reflective default-argument constructor; two threads may both look it up the
     * first time, and either stored value is used afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<CheckoutOrder>? = null

    /**
     * Absent keys leave their local at its initial value; a key that appears twice keeps the last
     * value read, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): CheckoutOrder {
        var id: String? = null
        var userId: String? = null
        var orderId: String? = null
        var countryId: String? = null
        var status: CheckoutOrder.Status? = null
        var items: List<CheckoutOrder.Item>? = null
        var checkoutOrderMerchants: List<Merchant>? = null
        var locale: String? = null
        var currency: String? = null
        var paymentIntentId: String? = null
        var promocode: String? = null
        var shippingAddress: Address? = null
        var billingAddress: Address? = null
        var createdDate: DateTime? = null
        var updatedDate: DateTime? = null
        var customerType: CustomerType? = null
        var credits: List<CheckoutOrder.Credit>? = null
        var clickAndCollect: CheckoutOrder.ClickAndCollect? = null
        var promotionTip: CheckoutOrder.PromotionTip? = null
        var hadUnavailableItems: Boolean? = null
        // These placeholders reach the constructor even when the key was absent, but then their
        // mask bit is still set and the constructor's own default replaces them.
        var totalQuantity = 0
        var grandTotal = 0.0
        var subTotalAmount = 0.0
        var totalDiscount = 0.0
        var totalShippingFee = 0.0
        var totalTaxes = 0.0
        var subTotalAmountExclTaxes = 0.0
        // These two nullable totals have no mask bit, so an absent key is passed on as null.
        var totalDomesticTaxes: Double? = null
        var totalCredit: Double? = null

        // A cleared bit marks a defaulted parameter that was present in the JSON
        var maskPosition = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against the prebuilt options without allocating a
            // String and returns -1 when the key is not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // On -1 the name has not been consumed yet, so it must be skipped before its
                    // value can be.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required string fails here with unexpectedNull; a
                // key that is missing entirely fails later with missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                2 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId", "orderId", reader)
                // Nullable fields accept JSON null and simply store it.
                3 -> countryId = nullableStringAdapter.fromJson(reader)
                4 -> status = statusAdapter.fromJson(reader)
                5 -> items = listOfItemAdapter.fromJson(reader)
                6 -> checkoutOrderMerchants = merchantsAdapter.fromJson(reader)
                7 -> locale = nullableStringAdapter.fromJson(reader)
                8 -> currency = nullableStringAdapter.fromJson(reader)
                9 -> paymentIntentId = nullableStringAdapter.fromJson(reader)
                10 -> promocode = nullableStringAdapter.fromJson(reader)
                11 -> shippingAddress = addressAdapter.fromJson(reader)
                12 -> billingAddress = addressAdapter.fromJson(reader)
                13 -> createdDate = dateTimeAdapter.fromJson(reader)
                14 -> updatedDate = dateTimeAdapter.fromJson(reader)
                15 -> customerType = customerTypeAdapter.fromJson(reader)
                16 -> credits = listOfCreditAdapter.fromJson(reader)
                17 -> clickAndCollect = clickAndCollectAdapter.fromJson(reader)
                18 -> promotionTip = promotionTipAdapter.fromJson(reader)
                19 -> hadUnavailableItems = nullableBooleanAdapter.fromJson(reader)
                20 -> {
                    // The non-null int adapter may still return null for a JSON null, so null is
                    // rejected here instead of being stored.
                    totalQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalQuantity", "totalQuantity", reader)
                    // Clears bit 20, which matches totalQuantity's constructor parameter index;
                    // for example, after reading only totalQuantity the mask is -1 with bit 20
                    // off, which equals -1048577.
                    maskPosition = maskPosition and (1 shl 20).inv()
                }
                21 -> {
                    grandTotal = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grandTotal", "grandTotal", reader)
                    maskPosition = maskPosition and (1 shl 21).inv()
                }
                22 -> {
                    subTotalAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subTotalAmount", "subTotalAmount", reader)
                    maskPosition = maskPosition and (1 shl 22).inv()
                }
                23 -> {
                    totalDiscount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalDiscount", "totalDiscount", reader)
                    maskPosition = maskPosition and (1 shl 23).inv()
                }
                24 -> {
                    totalShippingFee = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalShippingFee", "totalShippingFee", reader)
                    maskPosition = maskPosition and (1 shl 24).inv()
                }
                25 -> {
                    totalTaxes = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalTaxes", "totalTaxes", reader)
                    maskPosition = maskPosition and (1 shl 25).inv()
                }
                26 -> {
                    subTotalAmountExclTaxes = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subTotalAmountExclTaxes", "subTotalAmountExclTaxes", reader)
                    maskPosition = maskPosition and (1 shl 26).inv()
                }
                // Index 27 onward clears no bit, because only parameters 20 through 26 are tracked
                // in the mask.
                27 -> totalDomesticTaxes = nullableDoubleAdapter.fromJson(reader)
                28 -> totalCredit = nullableDoubleAdapter.fromJson(reader)
            }
        }
        // Any key left unread in the object would make endObject fail, which is why unknown keys
        // are skipped rather than ignored.
        reader.endObject()
        // Every defaulted parameter was read, so the primary constructor can be used
        if (maskPosition == -133169153) {
            // The guard value is -1 with bits 20 to 26 cleared: 2^27 − 2^20 = 133169152, and -1 −
            // 133169152 = -133169153, so it matches only when all seven totals were read.
            return CheckoutOrder(
                id ?: throw Util.missingProperty("id", "id", reader),
                userId ?: throw Util.missingProperty("userId", "userId", reader),
                orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
                countryId,
                status,
                items,
                checkoutOrderMerchants,
                locale,
                currency,
                paymentIntentId,
                promocode,
                shippingAddress,
                billingAddress,
                createdDate,
                updatedDate,
                customerType,
                credits,
                clickAndCollect,
                promotionTip,
                hadUnavailableItems,
                totalQuantity,
                grandTotal,
                subTotalAmount,
                totalDiscount,
                totalShippingFee,
                totalTaxes,
                subTotalAmountExclTaxes,
                totalDomesticTaxes,
                totalCredit
            )
        }
        // Reading the volatile field once into a local avoids a second read that another thread
        // might change.
        var constructorLocal = constructorRef
        if (constructorLocal == null) {
            // The parameter list must match the synthetic constructor exactly: the 29 declared
            // parameter types, then an int mask and the marker type; Int and the six non-null
            // doubles are primitives, while Boolean and the two nullable doubles are boxed.
            constructorLocal = CheckoutOrder::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                String::class.java, CheckoutOrder.Status::class.java, List::class.java,
                List::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Address::class.java,
                Address::class.java, DateTime::class.java, DateTime::class.java,
                CustomerType::class.java, List::class.java, CheckoutOrder.ClickAndCollect::class.java,
                CheckoutOrder.PromotionTip::class.java, Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Double::class.javaObjectType, Double::class.javaObjectType,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // The lookup happens only on the first read that needs defaults; later reads reuse
                // this stored constructor.
                constructorRef = it
            }
        }
        // The trailing mask tells the constructor which parameters to replace with their defaults
        // (set bits), and the marker slot is passed as null.
        val result = constructorLocal.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            userId ?: throw Util.missingProperty("userId", "userId", reader),
            orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
            countryId,
            status,
            items,
            checkoutOrderMerchants,
            locale,
            currency,
            paymentIntentId,
            promocode,
            shippingAddress,
            billingAddress,
            createdDate,
            updatedDate,
            customerType,
            credits,
            clickAndCollect,
            promotionTip,
            hadUnavailableItems,
            totalQuantity,
            grandTotal,
            subTotalAmount,
            totalDiscount,
            totalShippingFee,
            totalTaxes,
            subTotalAmountExclTaxes,
            totalDomesticTaxes,
            totalCredit,
            maskPosition,
            null
        )
        // The reflective call returns the instance typed as CheckoutOrder, so no cast is needed.
        return result
    }

    /**
     * Key order is fixed, so the output has the same layout regardless of the order the input was
     * read in.
     */
    override fun toJson(writer: JsonWriter, value: CheckoutOrder?) {
        if (value == null) {
            // A null order is refused here; callers that need to write null must wrap the adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // The property is checkoutId but the key written is "id", matching the name that fromJson
        // reads.
        stringAdapter.toJson(writer, value.checkoutId)

        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)

        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)

        writer.name("countryId")
        nullableStringAdapter.toJson(writer, value.countryId)

        writer.name("status")
        statusAdapter.toJson(writer, value.status)

        writer.name("items")
        listOfItemAdapter.toJson(writer, value.items)

        writer.name("checkoutOrderMerchants")
        // Written under "checkoutOrderMerchants" from the merchants property so the output can be
        // read back by fromJson.
        merchantsAdapter.toJson(writer, value.merchants)

        writer.name("locale")
        nullableStringAdapter.toJson(writer, value.locale)

        writer.name("currency")
        nullableStringAdapter.toJson(writer, value.currency)

        writer.name("paymentIntentId")
        nullableStringAdapter.toJson(writer, value.paymentIntentId)

        writer.name("promocode")
        nullableStringAdapter.toJson(writer, value.promocode)

        writer.name("shippingAddress")
        addressAdapter.toJson(writer, value.shippingAddress)

        writer.name("billingAddress")
        addressAdapter.toJson(writer, value.billingAddress)

        writer.name("createdDate")
        dateTimeAdapter.toJson(writer, value.createdDate)

        writer.name("updatedDate")
        dateTimeAdapter.toJson(writer, value.updatedDate)

        writer.name("customerType")
        customerTypeAdapter.toJson(writer, value.customerType)

        writer.name("credits")
        listOfCreditAdapter.toJson(writer, value.credits)

        writer.name("clickAndCollect")
        clickAndCollectAdapter.toJson(writer, value.clickAndCollect)

        writer.name("promotionTip")
        promotionTipAdapter.toJson(writer, value.promotionTip)

        writer.name("hadUnavailableItems")
        nullableBooleanAdapter.toJson(writer, value.hadUnavailableItems)

        writer.name("totalQuantity")
        // The non-null totals are written straight from the value's properties, so a default
        // chosen at construction is serialized like any other value.
        intAdapter.toJson(writer, value.totalQuantity)

        writer.name("grandTotal")
        doubleAdapter.toJson(writer, value.grandTotal)

        writer.name("subTotalAmount")
        doubleAdapter.toJson(writer, value.subTotalAmount)

        writer.name("totalDiscount")
        doubleAdapter.toJson(writer, value.totalDiscount)

        writer.name("totalShippingFee")
        doubleAdapter.toJson(writer, value.totalShippingFee)

        writer.name("totalTaxes")
        doubleAdapter.toJson(writer, value.totalTaxes)

        writer.name("subTotalAmountExclTaxes")
        doubleAdapter.toJson(writer, value.subTotalAmountExclTaxes)

        writer.name("totalDomesticTaxes")
        nullableDoubleAdapter.toJson(writer, value.totalDomesticTaxes)

        writer.name("totalCredit")
        nullableDoubleAdapter.toJson(writer, value.totalCredit)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 35 is exactly the length of "GeneratedJsonAdapter(CheckoutOrder)": 21 +
        // 13 + 1 characters.
        return StringBuilder(35).apply {
            append("GeneratedJsonAdapter(").append("CheckoutOrder").append(')')
        }.toString()
    }
}
