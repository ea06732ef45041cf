/*
 * Tags that tell the landing page's UI items apart. DLPProductUIModel sets PRODUCT and
 * DLPBottomCtaUIModel sets BOTTOM_CTA.
 */
package com.raldeno.campaign.dynamiclandingpage.models

enum class DLPViewType {
    PRODUCT,
    BOTTOM_CTA
}
