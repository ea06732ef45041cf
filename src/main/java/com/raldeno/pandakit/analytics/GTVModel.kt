/*
 * Holds one module's impression analytics as parallel lists and turns them into a flat GTVData
 * record. Construction pairs the i-th element of each per-item list with the i-th slot of the
 * sorted slotIndex, which builds impressionMap. toGTVData copies only the properties named in
 * trackableProperties, joining lists with commas, and can also hash selected values into a module
 * id. mergeWith combines two snapshots of the same view through their impressionMaps and drops
 * duplicate descriptions. ItemCoordinate ordering sets both the sort order and the merge keys, so
 * the per-item lists must follow sorted slot order.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.pandakit.analytics.GTVData.CodingKey.*
import okio.ByteString.Companion.encodeUtf8

/**
 * Per-item lists such as sourceDescription, tagList or sourceId are read by position, so index i
 * must describe the i-th slot in sorted slotIndex order, not the order the slots were given in.
 */
data class GTVModel(
    val uniqueViewId: String,
    val itemCoordinates: List<ItemCoordinate>,
    val sourceType: String,
    val contentType: ExitInteraction.ContentType,
    val sourceDescription: List<String>,
    val sourceGroupDescription: List<SourceGroupDescription>,
    val moduleWasInteracted: Boolean,
    val keyPathsForHashModuleId: Set<GTVData.CodingKey> = setOf(SOURCE_TYPE, SOURCE_DESCRIPTION),
    val recsStrategy: List<String>? = null,
    val itemSalePriceList: List<String>? = null,
    val itemPriceList: List<String>? = null,
    val priceCurrency: String? = null,
    val trackableProperties: Set<GTVData.CodingKey> = GTVData.CodingKey.values().toSet(),
    val categoryName: List<String>? = null,
    val categoryList: List<String>? = null,
    val tagList: List<String>? = null,
    val `val`: List<String>? = null,
    val slotIndex: List<ItemCoordinate>? = null,
    val sourceId: List<String>? = null,
    val actionArea: String? = null
) {

    // 添加一个映射，方便后续匹配
    private val impressionMap: Map<ItemCoordinate, ImpressionData> = run {
        // A null slotIndex gives an empty map, so a later merge has no per-slot data from this
        // side. If two slots compare equal, the later put replaces the earlier one. isImpressed is
        // true only when the slot also appears in itemCoordinates.
        val sortedCoordinates = slotIndex?.sorted() ?: emptyList()
        buildMap {
            sortedCoordinates.forEachIndexed { index, coordinate ->
                put(
                    coordinate,
                    ImpressionData(
                        sourceDescription = sourceDescription.getOrNull(index),
                        sourceGroupDescription = sourceGroupDescription.getOrElse(index) { SourceGroupDescription.EMPTY },
                        categoryName = categoryName?.getOrNull(index),
                        tag = tagList?.getOrNull(index),
                        `val` = `val`?.getOrNull(index),
                        sourceId = sourceId?.getOrNull(index),
                        recsStrategy = recsStrategy?.getOrNull(index),
                        itemSalePrice = itemSalePriceList?.getOrNull(index),
                        itemPrice = itemPriceList?.getOrNull(index),
                        category = categoryList?.getOrNull(index),
                        isImpressed = itemCoordinates.contains(coordinate)
                    )
                )
            }
        }
    }

    /**
     * Properties missing from trackableProperties keep whatever GTVData gives them by default.
     * Null lists stay null instead of becoming empty strings.
     */
    fun toGTVData(): GTVData {
        val gtvData = GTVData(uniqueViewId = uniqueViewId)
        trackableProperties.forEach {
            when (it) {
                // Each coordinate is wrapped in parentheses. For example, [(1,2), (1,3)] becomes
                // "(1,2),(1,3)".
                ITEM_COORDINATES -> gtvData.itemCoordinates =
                    itemCoordinates.joinToString(",") { item -> "($item)" }

                SOURCE_TYPE -> gtvData.sourceType = sourceType
                CONTENT_TYPE -> gtvData.contentType = contentType.value
                SOURCE_DESCRIPTION -> gtvData.sourceDescription =
                    sourceDescription.joinToString(",")

                SOURCE_GROUP_DESCRIPTION -> gtvData.sourceGroupDescription =
                    sourceGroupDescription.map { item -> item.rawValue }.joinToString(",")

                MODULE_WAS_INTERACTED -> gtvData.moduleWasInteracted = moduleWasInteracted
                RECS_STRATEGY -> gtvData.recsStrategy = recsStrategy?.joinToString(",")
                ITEM_SALE_PRICE_LIST -> gtvData.itemSalePriceList =
                    itemSalePriceList?.joinToString(",")

                ITEM_PRICE_LIST -> gtvData.itemPriceList = itemPriceList?.joinToString(",")
                PRICE_CURRENCY -> gtvData.priceCurrency = priceCurrency
                CATEGORY_NAME -> gtvData.categoryName = categoryName?.joinToString(",")
                CATEGORY_LIST -> gtvData.categoryList = categoryList?.joinToString(",")
                TAG_LIST -> gtvData.tagList = tagList?.joinToString(",")
                VAL -> gtvData.`val` = `val`?.joinToString(",")
                SLOT_INDEX -> gtvData.slotIndex = slotIndex?.joinToString(",") { item -> "($item)" }
                // Only a joined result that is entirely blank turns into null. An empty list gives
                // "" and becomes null, but ["", ""] joins to "," and is kept.
                SOURCE_ID -> gtvData.sourceId =
                    sourceId?.joinToString(",")?.takeIf { item -> item.isNotBlank() }

                ACTION_AREA -> gtvData.actionArea = actionArea
                else -> {}
            }
        }
        // This runs after the loop because getValueByKey reads from the gtvData the loop has just
        // filled in. SOURCE_DESCRIPTION is built differently here: ["a","b"] becomes "\"a\",
        // \"b\"". The values are sorted, so the order of keyPathsForHashModuleId does not change
        // the hash.
        if (trackableProperties.contains(MODULE_ID)) {
            val sortedValues = keyPathsForHashModuleId.map {
                val value = when (it) {
                    SOURCE_DESCRIPTION -> sourceDescription.joinToString(", ") { v -> "\"$v\"" }
                    else -> gtvData.getValueByKey(it)
                }
                value
            }.sorted()
            // The values are joined with ";", hashed with SHA-256 over their UTF-8 bytes and
            // encoded as URL-safe Base64.
            val moduleId = sortedValues.joinToString(";")
            gtvData.moduleId = moduleId.encodeUtf8().sha256().base64Url()
        }
        return gtvData
    }

    // 全部为空白时返回 null
    private fun List<String>.filterEmpty(): List<String>? =
        takeIf { it.any { s -> s.isNotBlank() } }

    /**
     * If uniqueViewId, sourceType or the first coordinate's row differ, the new model is returned
     * unchanged. Otherwise the result is a copy of this model. Fields the copy does not set, such
     * as contentType, priceCurrency, actionArea and trackableProperties, keep the old model's
     * values.
     */
    fun mergeWith(newGTVModel: GTVModel): GTVModel {
        // uniqueViewId、sourceType 以及首个坐标的 row 都相同时才合并
        if (uniqueViewId != newGTVModel.uniqueViewId ||
            sourceType != newGTVModel.sourceType ||
            itemCoordinates.firstOrNull()?.row != newGTVModel.itemCoordinates.firstOrNull()?.row
        ) {
            return newGTVModel
        }

        // sorted() followed by toMutableSet keeps the sorted order and removes coordinates present
        // in both models.
        val sortedItemPair =
            (itemCoordinates + newGTVModel.itemCoordinates).sorted().toMutableSet()
        // The merged map is used only for its union of keys; the loop below picks each value
        // again. toSortedMap uses ItemCoordinate.compareTo, which ignores tab, so keys that differ
        // only in tab collapse into one entry.
        val mergedMap = impressionMap + newGTVModel.impressionMap
        val sortedMap = mergedMap.toSortedMap()

        // 去重
        val usedSourceDescription = hashSetOf<String?>()
        val impressionDataList = sortedMap.map {
            val oldValue = impressionMap[it.key]
            val newValue = newGTVModel.impressionMap[it.key]
            // An impressed entry wins over one that is not impressed, and the new model wins ties.
            // For example, if the old entry is impressed and the new one is not, the old entry is
            // kept; if neither is impressed, the new entry is kept.
            val curValue = when {
                newValue?.isImpressed == true -> newValue
                oldValue?.isImpressed == true -> oldValue
                else -> newValue ?: oldValue
            }

            // The sourceDescription that comes first in sorted slot order is kept. A later slot
            // with the same or a blank description is removed from itemCoordinates but keeps its
            // slot with an empty ImpressionData. For example, if (1,1) and (1,2) both have "A",
            // (1,2) is emptied.
            if (!curValue?.sourceDescription.isNullOrBlank() && !usedSourceDescription.contains(
                    curValue?.sourceDescription
                )
            ) {
                usedSourceDescription.add(curValue?.sourceDescription)
            } else {
                sortedItemPair.remove(it.key)
                return@map it.key to ImpressionData()
            }
            it.key to curValue
        }
        // filterEmpty turns all-blank lists into null. sourceDescription and
        // sourceGroupDescription are never nulled, and slotIndex is rebuilt from the sorted merged
        // keys, so every list stays aligned with it.
        return copy(
            itemCoordinates = sortedItemPair.toList(),
            sourceDescription = impressionDataList.map { item -> item.second?.sourceDescription.orEmpty() },
            sourceGroupDescription = impressionDataList.map { item -> item.second?.sourceGroupDescription ?: SourceGroupDescription.EMPTY },
            moduleWasInteracted = moduleWasInteracted || newGTVModel.moduleWasInteracted,
            recsStrategy = impressionDataList.map { item -> item.second?.recsStrategy.orEmpty() }.filterEmpty(),
            itemSalePriceList = impressionDataList.map { item -> item.second?.itemSalePrice.orEmpty() }.filterEmpty(),
            itemPriceList = impressionDataList.map { item -> item.second?.itemPrice.orEmpty() }.filterEmpty(),
            categoryName = impressionDataList.map { item -> item.second?.categoryName.orEmpty() }.filterEmpty(),
            categoryList = impressionDataList.map { item -> item.second?.category.orEmpty() }.filterEmpty(),
            tagList = impressionDataList.map { item -> item.second?.tag.orEmpty() }.filterEmpty(),
            `val` = impressionDataList.map { item -> item.second?.`val`.orEmpty() }.filterEmpty(),
            slotIndex = impressionDataList.map { item -> item.first },
            sourceId = impressionDataList.map { item -> item.second?.sourceId.orEmpty() }.filterEmpty(),
        )
    }

    /**
     * Sorting uses row first, then column, and ignores tab. Equality and hashing, which come from
     * the data class, do include tab.
     */
    data class ItemCoordinate(
        val row: String,
        val column: String,
        val tab: Int? = null
    ) : Comparable<ItemCoordinate> {

        // 能解析为数字时按数值比较，否则按字符串比较
        private fun compareSegment(a: String, b: String): Int {
            // Both segments must parse as integers to be compared by number, so "10" sorts after
            // "9". If either one fails, toInt throws and the plain string comparison is used, so
            // "a" and "2" are compared as text.
            return try {
                a.toInt().compareTo(b.toInt())
            } catch (e: Exception) {
                a.compareTo(b)
            }
        }

        override fun compareTo(other: ItemCoordinate): Int {
            val rowComp = compareSegment(row, other.row)
            if (rowComp != 0) return rowComp
            return compareSegment(column, other.column)
        }

        /**
         * A null tab is left out. ("1","2",null) prints as "1,2" and ("1","2",3) prints as
         * "1,2,3".
         */
        override fun toString(): String =
            listOf(row, column, tab).mapNotNull { it }.joinToString(",")
    }

    /**
     * rawValue is the text toGTVData writes out. EMPTY is the fallback when sourceGroupDescription
     * is shorter than the slot list.
     */
    enum class SourceGroupDescription(val rawValue: String) {
        SET("Set"),
        LISTING("Listing"),
        CONTENT("Content"),
        NAVIGATION("Navigation"),
        PDP("PDP"),
        STL_POPUP("STL Popup"),
        PAIR_RECOMMENDATION("Pair recommendation"),
        ACCESS_CARD("Access Card"),
        ACCESS_DASHBOARD("Access Dashboard"),
        NON_ACCESS_CARD("Non Access Card"),
        NON_ACCESS_CARD_VIDEO("Video"),
        LOYALTY_DASHBOARD("Access card with Stage"),
        LOYALTY_COUPON("Coupon"),
        LOYALTY_REWARD("Reward"),
        LOYALTY_PARTNER_REWARD("Content - Partner Reward"),
        LOYALTY_EXCLUSIVE_ACTIVITY("Content - Exclusive Activity"),
        LOYALTY_FAQ("Content - FAQ"),
        LOYALTY_FEEDBACK("Content - Feedback"),
        BIRTHDAY_REWARD("Birthday Reward"),
        OTHERS("others"),
        GIFT_WITH_PURCHASE("Gift With Purchase"),
        TASK_CENTER_MAIN("Task Center Main"),
        REFERRAL_DASHBOARD("Referral Dashboard"),
        DISCOVERY_CATEGORY_LISTING("Discovery Category Listing"),
        DISCOVERY_DETAIL_GENERAL("Discovery Detail General"),
        DISCOVERY_DETAIL_VIDEO("Discovery Detail Video"),
        DISCOVERY_TAG_LISTING("Discovery Tag Listing"),
        FASHION_BILLBOARD_LISTING("Fashion Billboard Listing"),
        FASHION_BILLBOARD_INDEX("Fashion Billboard Index"),
        EMPTY("")
    }

    /**
     * Holds one slot's values taken from the parallel lists. The all-default instance marks a slot
     * emptied during a merge.
     */
    data class ImpressionData(
        val sourceDescription: String? = null,
        val sourceGroupDescription: SourceGroupDescription = SourceGroupDescription.EMPTY,
        val categoryName: String? = null,
        val tag: String? = null,
        val `val`: String? = null,
        val sourceId: String? = null,
        val recsStrategy: String? = null,
        val itemSalePrice: String? = null,
        val itemPrice: String? = null,
        val category: String? = null,
        val isImpressed: Boolean = false
    )
}
