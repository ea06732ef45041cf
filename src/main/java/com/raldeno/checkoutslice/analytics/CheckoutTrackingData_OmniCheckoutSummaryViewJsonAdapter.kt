/*
 * Converts between JSON objects and CheckoutTrackingData.OmniCheckoutSummaryView with Moshi, using
 * one Options table so selectName can match each key to an index. fromJson reads every key into a
 * local and records in mask0 which defaulted constructor parameters were seen. It then calls the
 * constructor directly when all of them were seen, and otherwise calls Kotlin's defaults
 * constructor by reflection, cached in constructorRef, passing the mask. Six properties outside
 * the constructor are assigned afterwards, and only if their key appeared. toJson writes all
 * twenty-four keys from the object's current values.
 */
package com.raldeno.checkoutslice.analytics

internal class CheckoutTrackingData_OmniCheckoutSummaryViewJsonAdapter(moshi: com.squareup.moshi.Moshi) :
  com.squareup.moshi.JsonAdapter<com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView>() {

  /**
   * Index order here must match fromJson's when branches: position 0 is "viewType" and 23 is
   * "skuItemList", so adding or moving a name means renumbering those branches.
   */
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("viewType", "viewSubType", "uniqueViewId",
      "exitInteraction", "checkoutStep", "userCheckoutType", "lineItems", "checkoutOrderId",
      "orderId", "orderValue", "orderVAT", "orderCurrency", "orderCode", "productCount", "promoCode",
      "saleProductCount", "shippingTotalValue", "selectedPaymentMethod", "itemPriceList",
      "itemSalePriceList", "itemStockList", "itemStoreList", "priceType", "skuItemList")

  /**
   * Same String lookup as optionalStringAdapter; only the declared nullability differs, so every
   * use of this one must turn a null result from a JSON null into an unexpectedNull error itself.
   */
  private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "viewType")

  private val optionalStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "viewSubType")

  private val userCheckoutTypeAdapter:
      com.squareup.moshi.JsonAdapter<com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView.UserCheckoutType?> =
      moshi.adapter(com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView.UserCheckoutType::class.java,
      emptySet(), "userCheckoutType")

  /**
   * javaObjectType asks Moshi for the boxed Integer adapter, so a JSON null reads as a null Int
   * rather than failing the way a primitive int read would.
   */
  private val integerAdapter: com.squareup.moshi.JsonAdapter<kotlin.Int?> =
      moshi.adapter(kotlin.Int::class.javaObjectType, emptySet(), "checkoutOrderId")

  private val doubleAdapter: com.squareup.moshi.JsonAdapter<kotlin.Double?> =
      moshi.adapter(kotlin.Double::class.javaObjectType, emptySet(), "orderValue")

  @kotlin.jvm.Volatile
  private var constructorRef:
      java.lang.reflect.Constructor<com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView>? = null

  /**
   * Throws unexpectedNull when viewType, uniqueViewId or checkoutStep is JSON null, and
   * missingProperty when uniqueViewId is absent; every other key may be null or absent.
   */
  override fun fromJson(reader: com.squareup.moshi.JsonReader):
      com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView {
    var viewType: kotlin.String? = null
    var viewSubType: kotlin.String? = null
    var uniqueViewId: kotlin.String? = null
    var exitInteraction: kotlin.String? = null
    var checkoutStep: kotlin.String? = null
    var userCheckoutType:
        com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView.UserCheckoutType?
        = null
    var lineItems: kotlin.String? = null
    var checkoutOrderId: kotlin.Int? = null
    var orderId: kotlin.Int? = null
    var orderValue: kotlin.Double? = null
    var orderVAT: kotlin.Double? = null
    var orderCurrency: kotlin.String? = null
    var orderCode: kotlin.String? = null
    var productCount: kotlin.Int? = null
    var promoCode: kotlin.String? = null
    var saleProductCount: kotlin.Int? = null
    var shippingTotalValue: kotlin.Double? = null
    var selectedPaymentMethod: kotlin.String? = null
    var itemPriceList: kotlin.String? = null
    var itemSalePriceList: kotlin.String? = null
    var itemStockList: kotlin.String? = null
    var itemStoreList: kotlin.String? = null
    var priceType: kotlin.String? = null
    var skuItemList: kotlin.String? = null
    // These flags tell an absent key apart from an explicit JSON null for the six properties that
    // are not constructor parameters, so absent ones keep the value the object has after
    // construction while a JSON null overwrites it.
    var itemPriceList_set: kotlin.Boolean = false
    var itemSalePriceList_set: kotlin.Boolean = false
    var itemStockList_set: kotlin.Boolean = false
    var itemStoreList_set: kotlin.Boolean = false
    var priceType_set: kotlin.Boolean = false
    var skuItemList_set: kotlin.Boolean = false

    // mask0 starts with all 32 bits set; reading a defaulted parameter's key clears bit n, where n
    // is that parameter's constructor position. Bit 2 (uniqueViewId) is never cleared because that
    // parameter has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice is read twice; the later value wins and its bit simply stays cleared.
      when (reader.selectName(options)) {
        0 -> {
          viewType = stringAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("viewType", "viewType"
              , reader)
          // The inverse of 0xfffffffe is 1, so this clears bit 0 for viewType; each later branch
          // clears the bit at its own position, for example 0xffffff7f clears bit 7 for
          // checkoutOrderId.
          mask0 = mask0 and (0xfffffffe).toInt()
        }
        1 -> {
          viewSubType = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffd).toInt()
        }
        // No mask bit here: uniqueViewId has no default, so its absence is caught when the object
        // is built.
        2 -> uniqueViewId = stringAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.internal.Util.unexpectedNull("uniqueViewId",
            "uniqueViewId", reader)
        3 -> {
          exitInteraction = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffff7).toInt()
        }
        4 -> {
          checkoutStep = stringAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("checkoutStep", "checkoutStep"
              , reader)
          mask0 = mask0 and (0xffffffef).toInt()
        }
        5 -> {
          userCheckoutType = userCheckoutTypeAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffdf).toInt()
        }
        6 -> {
          lineItems = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffbf).toInt()
        }
        7 -> {
          checkoutOrderId = integerAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffff7f).toInt()
        }
        8 -> {
          orderId = integerAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffeff).toInt()
        }
        9 -> {
          orderValue = doubleAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffdff).toInt()
        }
        10 -> {
          orderVAT = doubleAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffbff).toInt()
        }
        11 -> {
          orderCurrency = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffff7ff).toInt()
        }
        12 -> {
          orderCode = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffefff).toInt()
        }
        13 -> {
          productCount = integerAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffdfff).toInt()
        }
        14 -> {
          promoCode = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffbfff).toInt()
        }
        15 -> {
          saleProductCount = integerAdapter.fromJson(reader)
          mask0 = mask0 and (0xffff7fff).toInt()
        }
        16 -> {
          shippingTotalValue = doubleAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffeffff).toInt()
        }
        17 -> {
          selectedPaymentMethod = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffdffff).toInt()
        }
        18 -> {
          itemPriceList = optionalStringAdapter.fromJson(reader)
          itemPriceList_set = true
        }
        19 -> {
          itemSalePriceList = optionalStringAdapter.fromJson(reader)
          itemSalePriceList_set = true
        }
        20 -> {
          itemStockList = optionalStringAdapter.fromJson(reader)
          itemStockList_set = true
        }
        21 -> {
          itemStoreList = optionalStringAdapter.fromJson(reader)
          itemStoreList_set = true
        }
        22 -> {
          priceType = optionalStringAdapter.fromJson(reader)
          priceType_set = true
        }
        23 -> {
          skuItemList = optionalStringAdapter.fromJson(reader)
          skuItemList_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes a whole nested object or array, so an unknown key with a
          // complex value leaves the loop positioned at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffc0004 has only bits 0, 1 and 3 to 17 clear, so this holds exactly when all seventeen
    // defaulted parameters appeared; bits 18 to 31 are never touched and bit 2 is never cleared.
    // The casts of viewType and checkoutStep inside cannot fail, because their cleared bits prove
    // a non-null value was read.
    if (mask0 == (0xfffc0004).toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      val result =
          com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView(
        viewType = viewType as kotlin.String,
        viewSubType = viewSubType,
        uniqueViewId = uniqueViewId ?: throw com.squareup.moshi.internal.Util.missingProperty("uniqueViewId",
            "uniqueViewId", reader),
        exitInteraction = exitInteraction,
        checkoutStep = checkoutStep as kotlin.String,
        userCheckoutType = userCheckoutType,
        lineItems = lineItems,
        checkoutOrderId = checkoutOrderId,
        orderId = orderId,
        orderValue = orderValue,
        orderVAT = orderVAT,
        orderCurrency = orderCurrency,
        orderCode = orderCode,
        productCount = productCount,
        promoCode = promoCode,
        saleProductCount = saleProductCount,
        shippingTotalValue = shippingTotalValue,
        selectedPaymentMethod = selectedPaymentMethod
      )
      // Applied after construction because these properties are not constructor parameters; the
      // same six lines follow the reflection path and must stay in step with these.
      if (itemPriceList_set) result.itemPriceList = itemPriceList
      if (itemSalePriceList_set) result.itemSalePriceList = itemSalePriceList
      if (itemStockList_set) result.itemStockList = itemStockList
      if (itemStoreList_set) result.itemStoreList = itemStoreList
      if (priceType_set) result.priceType = priceType
      if (skuItemList_set) result.skuItemList = skuItemList
      return result
    }

    // Reflection fallback for when some parameters with default values need to be set.
    @Suppress("UNCHECKED_CAST")
    val localConstructor:
        java.lang.reflect.Constructor<com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView>?
        =
        this.constructorRef
    // Worked case: JSON lacking only "orderVAT" leaves bit 10 set, so mask0 is 0xfffc0404, the
    // check above fails and this path runs.
    val constructor:
        java.lang.reflect.Constructor<com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView>
    if (localConstructor == null) {
      // Looks up Kotlin's defaults constructor: the eighteen declared parameter types in order,
      // then a primitive int bitmask and the DefaultConstructorMarker; the list must match exactly
      // or getDeclaredConstructor throws NoSuchMethodException.
      constructor = com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView::class.java.getDeclaredConstructor(kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView.UserCheckoutType::class.java, kotlin.String::class.java, kotlin.Int::class.javaObjectType, kotlin.Int::class.javaObjectType, kotlin.Double::class.javaObjectType, kotlin.Double::class.javaObjectType, kotlin.String::class.java, kotlin.String::class.java, kotlin.Int::class.javaObjectType, kotlin.String::class.java, kotlin.Int::class.javaObjectType, kotlin.Double::class.javaObjectType, kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType, com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
    } else {
      constructor = localConstructor
    }
    // Passing mask0 as the bitmask makes the constructor apply each parameter's default wherever a
    // bit is still set, ignoring the local passed in that slot; the trailing null fills the marker
    // slot. uniqueViewId is checked first, so a missing one throws before the reflective call.
    val result = constructor.newInstance(
        viewType,
        viewSubType,
        uniqueViewId ?: throw com.squareup.moshi.internal.Util.missingProperty("uniqueViewId",
            "uniqueViewId", reader),
        exitInteraction,
        checkoutStep,
        userCheckoutType,
        lineItems,
        checkoutOrderId,
        orderId,
        orderValue,
        orderVAT,
        orderCurrency,
        orderCode,
        productCount,
        promoCode,
        saleProductCount,
        shippingTotalValue,
        selectedPaymentMethod,
        mask0,
        null
    )
    if (itemPriceList_set) result.itemPriceList = itemPriceList
    if (itemSalePriceList_set) result.itemSalePriceList = itemSalePriceList
    if (itemStockList_set) result.itemStockList = itemStockList
    if (itemStoreList_set) result.itemStoreList = itemStoreList
    if (priceType_set) result.priceType = priceType
    if (skuItemList_set) result.skuItemList = skuItemList
    return result
  }

  /**
   * Every key is written, null values included through the nullable adapters; whether a
   * null-valued name appears in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: com.squareup.moshi.JsonWriter,
      value_: com.raldeno.checkoutslice.analytics.CheckoutTrackingData.OmniCheckoutSummaryView?) {
    if (value_ == null) {
      throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Output order follows the Options order, but reading it back does not depend on that order,
    // because fromJson matches keys by name.
    writer.beginObject()
    writer.name("viewType")
    stringAdapter.toJson(writer, value_.viewType)
    writer.name("viewSubType")
    optionalStringAdapter.toJson(writer, value_.viewSubType)
    writer.name("uniqueViewId")
    stringAdapter.toJson(writer, value_.uniqueViewId)
    writer.name("exitInteraction")
    optionalStringAdapter.toJson(writer, value_.exitInteraction)
    writer.name("checkoutStep")
    stringAdapter.toJson(writer, value_.checkoutStep)
    writer.name("userCheckoutType")
    userCheckoutTypeAdapter.toJson(writer, value_.userCheckoutType)
    writer.name("lineItems")
    optionalStringAdapter.toJson(writer, value_.lineItems)
    writer.name("checkoutOrderId")
    integerAdapter.toJson(writer, value_.checkoutOrderId)
    writer.name("orderId")
    integerAdapter.toJson(writer, value_.orderId)
    writer.name("orderValue")
    doubleAdapter.toJson(writer, value_.orderValue)
    writer.name("orderVAT")
    doubleAdapter.toJson(writer, value_.orderVAT)
    writer.name("orderCurrency")
    optionalStringAdapter.toJson(writer, value_.orderCurrency)
    writer.name("orderCode")
    optionalStringAdapter.toJson(writer, value_.orderCode)
    writer.name("productCount")
    integerAdapter.toJson(writer, value_.productCount)
    writer.name("promoCode")
    optionalStringAdapter.toJson(writer, value_.promoCode)
    writer.name("saleProductCount")
    integerAdapter.toJson(writer, value_.saleProductCount)
    writer.name("shippingTotalValue")
    doubleAdapter.toJson(writer, value_.shippingTotalValue)
    writer.name("selectedPaymentMethod")
    optionalStringAdapter.toJson(writer, value_.selectedPaymentMethod)
    writer.name("itemPriceList")
    optionalStringAdapter.toJson(writer, value_.itemPriceList)
    writer.name("itemSalePriceList")
    optionalStringAdapter.toJson(writer, value_.itemSalePriceList)
    writer.name("itemStockList")
    optionalStringAdapter.toJson(writer, value_.itemStockList)
    writer.name("itemStoreList")
    optionalStringAdapter.toJson(writer, value_.itemStoreList)
    writer.name("priceType")
    optionalStringAdapter.toJson(writer, value_.priceType)
    writer.name("skuItemList")
    optionalStringAdapter.toJson(writer, value_.skuItemList)
    writer.endObject()
  }

  /**
   * Capacity 66 is the exact length: 21 for "GeneratedJsonAdapter(", 44 for the type name and 1
   * for the closing parenthesis.
   */
  override fun toString(): kotlin.String = buildString(66) {
    append("GeneratedJsonAdapter(").append("CheckoutTrackingData.OmniCheckoutSummaryView").append(')')
  }
}
