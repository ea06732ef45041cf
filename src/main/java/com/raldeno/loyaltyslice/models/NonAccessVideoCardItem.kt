/*
 * Carousel card item that wraps the access video, placed first when present.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.pandakit.content.models.AccessVideoModel

data class NonAccessVideoCardItem(
    val accessVideoModel: AccessVideoModel
) : NonAccessCardItem()
