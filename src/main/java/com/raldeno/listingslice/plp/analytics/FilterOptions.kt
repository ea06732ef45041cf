/*
 * Lists each filter kind with the JSON key used for its applied values and the name reported as
 * its filter type.
 */
package com.raldeno.listingslice.plp.analytics

internal enum class FilterOptions(val queryKey: String, val filterType: String) {
    ATTRIBUTE("attributeList", "attribute"),
    CATEGORY("categoryList", "category"),
    COLOUR("colourList", "colour"),
    DELIVERY("deliveryOptions", "delivery"),
    DESIGNER("designerList", "designer"),
    DISCOUNT("discount", "discount"),
    PRICE("priceFilter", "price"),
    SIZE("sizeList", "size")
}
