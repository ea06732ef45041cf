/*
 * Lists five element constants, each exposing its name lowercased under the root locale.
 */
package com.raldeno.campaign.dynamiclandingpage.automation

import java.util.Locale

enum class DlpContentDescription {
    GV_DLP_BANNER_CAROUSEL,
    IV_DLP_BANNER_CAROUSEL_CELL_IMAGE,
    TV_DLP_TAB,
    PRG_SCROLL_TO_TOP_VIEW,
    BTN_CTA;

    val lowerName = name.lowercase(Locale.ROOT)
}
