/*
 * Holds one tracking event's fields for Moshi JSON serialization, with the tid defaulting from
 * OmniPageActions.GTV_TRACKING. Callers build it with a uniqueViewId and can fill the mutable
 * fields later. getValueByKey turns a CodingKey into that property's text through reflection.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonClass
import kotlin.reflect.full.declaredMemberProperties

/**
 * The Moshi codegen adapter uses these constructor defaults when a JSON field is absent, but
 * uniqueViewId has no default and must be present.
 */
@JsonClass(generateAdapter = true)
data class GTVData(
    val tid: Int = OmniPageActions.GTV_TRACKING.tid,
    val uniqueViewId: String,
    var itemCoordinates: String? = null,
    var sourceType: String? = null,
    var contentType: String? = null,
    var moduleId: String? = null,
    var sourceDescription: String? = null,
    var sourceGroupDescription: String? = null,
    val moduleWasSeen: Boolean = true,
    var moduleWasInteracted: Boolean = false,
    var recsStrategy: String? = null,
    var itemSalePriceList: String? = null,
    var itemPriceList: String? = null,
    var priceCurrency: String? = null,
    var categoryName: String? = null,
    var categoryList: String? = null,
    var tagList: String? = null,
    var `val`: String? = null,
    var slotIndex: String? = null,
    var sourceId: String? = null,
    var actionArea: String? = null
) {
    // Reads the property named by the key via reflection; yields "null" when no such property exists or its value is null.
    @Suppress("UNCHECKED_CAST")
    fun getValueByKey(key: CodingKey): String = GTVData::class
        .declaredMemberProperties
        .find { it.name == key.keyName }
        .let { it?.get(this).toString() }

    /**
     * Each keyName must match a declared property name exactly, or the lookup returns "null".
     * Every var property has a key, and the three vals have none.
     */
    enum class CodingKey(val keyName: String) {
        ITEM_COORDINATES("itemCoordinates"),
        SOURCE_TYPE("sourceType"),
        CONTENT_TYPE("contentType"),
        MODULE_ID("moduleId"),
        SOURCE_DESCRIPTION("sourceDescription"),
        SOURCE_GROUP_DESCRIPTION("sourceGroupDescription"),
        /**
         * With the default false, this key yields the string "false".
         */
        MODULE_WAS_INTERACTED("moduleWasInteracted"),
        RECS_STRATEGY("recsStrategy"),
        ITEM_SALE_PRICE_LIST("itemSalePriceList"),
        ITEM_PRICE_LIST("itemPriceList"),
        PRICE_CURRENCY("priceCurrency"),
        CATEGORY_NAME("categoryName"),
        CATEGORY_LIST("categoryList"),
        TAG_LIST("tagList"),
        VAL("val"),
        SLOT_INDEX("slotIndex"),
        SOURCE_ID("sourceId"),
        ACTION_AREA("actionArea")
    }
}
