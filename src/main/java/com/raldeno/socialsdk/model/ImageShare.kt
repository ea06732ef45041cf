package com.raldeno.socialsdk.model

import com.squareup.moshi.JsonClass

@JsonClass(true)
data class ImageShare(val posterPath: String) : ShareMessage(ShareTypes.IMAGE.typeName)
