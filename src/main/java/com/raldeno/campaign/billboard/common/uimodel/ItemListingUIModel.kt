/*
 * Sealed root of list rows; each subclass passes its layout resource id.
 */
package com.raldeno.campaign.billboard.common.uimodel

sealed class ItemListingUIModel(open val resId: Int)
