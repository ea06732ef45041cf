package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

/**
 * Target that determines to which users the content will be displayed.
 *
 * @property [benefits] Contains the specific benefits that will be displayed to the user.
 * @property [segments] Contains the specific tags that will be displayed to the user.
 * If empty, the content will be shown to everyone.
 * @property [userType] Contains the user types to which the content will be displayed.
 * @property [accessTier] Contains the specific tiers that will be displayed to the user.
 * If empty, the content will be shown to all user types.
 * @property [platform] Contains the platform for which the content will be displayed.
 * If empty, the content will be shown on all available platforms.
 * @property [startTime] Contains the date when the page starts being displayed.
 * @property [endTime] Contains the date when it no longer makes sense to show content.
 * @property [selectedGender] Contains the gender for which the content will be displayed.
 * If empty, the content will be shown for all genders.
 */
@JsonClass(generateAdapter = true)
data class BWTarget(
    val benefits: String?,
    val segments: String?,
    val userType: String?,
    val accessTier: String?,
    val platform: String?,
    val startTime: String?,
    val endTime: String?,
    val selectedGender: String?
) : BWCustomizable
