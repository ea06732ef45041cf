/*
 * Extends the API client's Moshi with JSON adapters for share messages and social share items, as
 * one shared instance.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appservice.common.ApiClient
import com.raldeno.pandakit.navigations.SocialShareItem
import com.raldeno.socialsdk.model.ShareMessage
import com.squareup.moshi.Moshi

val moshi: Moshi = ApiClient.moshi.newBuilder()
    .add(ShareMessage.shareMessageJsonAdapter)
    .add(SocialShareItem.shareItemJsonAdapter)
    .build()
