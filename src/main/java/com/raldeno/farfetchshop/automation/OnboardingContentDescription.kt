/*
 * Lists onboarding constants, each exposing its lowercase name through lowerName, so BTN_SHOP_MAN
 * yields "btn_shop_man".
 */
package com.raldeno.farfetchshop.automation

enum class OnboardingContentDescription {
    VIEW_VIDEO,
    BTN_POLICY_AGREE,
    TV_POLICY_DISAGREE,
    BTN_CONFIRM,
    BTN_CANCEL,
    BTN_SHOP_WOMAN,
    BTN_SHOP_MAN;

    val lowerName = name.lowercase()
}
