package com.raldeno.pandakit.livechat

import com.squareup.moshi.JsonClass

/**
 * 收到的商品消息 attachment data 类
 */
@JsonClass(generateAdapter = true)
data class ReceivedProductMsgData(
    val picture: String,
    val title: String,
    val desc: String?,
    val price: String?,
    val url: String?
)
