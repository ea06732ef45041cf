/*
 * Lists the item-listing view subtypes, each paired with the display text held in label.
 */
package com.raldeno.campaign.billboard.itemlisting.aspect

internal enum class ItemListingViewSubType(val label: String) {
    BILLBOARD_CATEGORY("Billboard Category"),
    BILLBOARD_DESIGNER("Billboard Designer"),
    BILLBOARD_NEW_IN("Billboard Newin"),
    BILLBOARD_SALE("Billboard Sale"),
    BILLBOARD_VIP_BRAND("Billboard VIP Brand"),
    BILLBOARD_VIP("Billboard VIP")
}
