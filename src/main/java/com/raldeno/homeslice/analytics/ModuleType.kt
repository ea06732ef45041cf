/*
 * Each module constant carries its own omniName label, which can differ from the constant's name.
 * HERO_BANNER sends "Hero Unit" and NEW_IN sends "New In Revamp", so renaming a constant leaves
 * the label unchanged.
 */
package com.raldeno.homeslice.analytics

enum class ModuleType(val omniName: String) {
    BRAND_STORY("Brand Story"),
    COMMUNITY("Community"),
    FLEXIBLE_MODULE("Flexible Module"),
    HERO_BANNER("Hero Unit"),
    NEW_IN("New In Revamp"),
    POS("POS"),
    EXCLUSIVE_ZONE("Exclusive Zone"),
    RECOMMENDATION("Recommend"),
    STYLIST("Stylist"),
    TINDER("Tinder"),
    USP("USP"),
    FASHION_RADAR("Fashion Radar"),
    NEW_USER_ZONE("New User Zone"),
    RECOMMENDATION_AESTHETICS("Recommend_Aesthetics"),
    FASHION_BILLBOARD("Fashion Billboard"),
    CELEBRITY("Celebrity")
}
