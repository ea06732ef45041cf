/*
 * Row model for a title above pager pages, each page keyed by a pair of strings and mapped to its
 * list of rows.
 */
package com.raldeno.campaign.billboard.common.uimodel

import com.raldeno.campaign.billboard.common.views.TitleInfo
import java.util.UUID
import kotlin.Pair

/**
 * The default id is a fresh random UUID, so two items with the same content compare unequal unless
 * an id is passed.
 */
data class TitlePagersItem(
    val id: String = UUID.randomUUID().toString(),
    val title: TitleInfo?,
    val type: String?,
    val pages: Map<Pair<String, String>, List<ItemListingUIModel>>
) : ItemListingUIModel(titleVpResId)
