/*
 * Lists the JSON field names used in page-action payloads, each constant holding its exact
 * camelCase key string. The login action adapter reads and writes tid, uniqueViewId, val and
 * hasError through these keys. Changing a key string therefore changes the wire format of those
 * payloads and stops data written under the old name from being read back.
 */
package com.raldeno.pandakit.analytics

/**
 * omni page action key list
 */
enum class OmniPageActionKey(val key: String) {
    /**
     * Entries run alphabetically by constant name.
     */
    ADVERTISER_ID("advertiserId"),
    ATTRIBUTES_LIST("attributesList"),

    CATEGORY_ID("categoryId"),

    CATEGORY_LIST("categoryList"),

    CATEGORY_NAME("categoryName"),
    COLOUR_LIST("colourList"),

    DELIVERY_OPTIONS("deliveryOptions"),
    DELIVERY_OPTIONS_DETAILS("deliveryOptionsDetails"),

    DESIGNER_ID("designerId"),

    DESIGNER_LIST("designerList"),

    DESIGNER_NAME("designerName"),
    DISCOUNT("discount"),

    ERROR_MESSAGE("errorMessage"),

    /**
     * interaction code
     */
    EXIT_INTERACTION("exitInteraction"),
    /**
     * 过滤器类型
     */
    FILTER_TYPE("filterType"),

    /**
     * 是否有错 Login Page Action Key
     */
    HAS_ERROR("hasError"),

    ITEM_LIST("itemList"),

    /**
     * 模板类型
     */
    MODULE_TYPE("moduleType"),

    PAGE_ID("pageId"),

    PAGE_NAME("pageName"),
    PARENT_ID("parentId"),
    PREVIOUS_PARENT_ID("previousParentId"),

    PRICE_CURRENCY("priceCurrency"),

    /**
     * 最低最高价
     */
    PRICE_FILTER("priceFilter"),
    PRODUCT_ID("productId"),

    /**
     * Push payload
     */
    PUSH_PAYLOAD("pushPayload"),

    /**
     * 鞋码
     */
    SCALE_LIST("scaleList"),

    SCROLL_DEPTH("scrollDepth"),

    /**
     * 尺码
     */
    SIZE_LIST("sizeList"),

    /**
     * SKU 列表
     */
    SKU_ITEM_LIST("skuItemList"),

    SOURCE_ID("sourceId"),

    SOURCE_TYPE("sourceType"),

    STORE_ID("storeId"),

    TARGET_ID("targetId"),

    /**
     * 统一事件 KEY
     */
    TID("tid"),

    /**
     * 页面唯一 ID
     */
    UNIQUE_VIEW_ID("uniqueViewId"),
    UNIT_SALE_PRICE("unitSalePrice"),

    /**
     * 跳转目标地址
     */
    URL("url"),

    /**
     * 统一的页面事件Value
     */
    VAL("val"),

    VIEW_GENDER("viewGender"),

    VIEW_SUB_TYPE("viewSubType"),

    /**
     * The semicolon ends the constant list, so any members added to the enum go after it.
     */
    VIEW_TYPE("viewType");
}
