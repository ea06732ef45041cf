/*
 * Holds seven optional keys for one recommendation section, from title to deleted price; the shown
 * factory fills every slot for both modules it supports.
 */
package com.raldeno.productslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

data class RecommendationContentDesc(
    val title: ContentDescriptionAble?,
    val titleIcon: ContentDescriptionAble?,
    val products: ContentDescriptionAble?,
    val productCover: ContentDescriptionAble?,
    val productName: ContentDescriptionAble?,
    val productNormalPrice: ContentDescriptionAble?,
    val productDeletedPrice: ContentDescriptionAble?,
)
