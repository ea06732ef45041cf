package com.raldeno.homeslice.viewmodels

/**
 * rawValue is the component's customType; key, the field that holds a brand story list, is empty
 * unless given; only the two brand story entries set it.
 */
internal enum class WidgetType(val rawValue: String, val key: String = "") {
    HERO("hHeroBanner"),
    USP("hUSP"),
    DECORATIVE("hDecorative"),
    OPERATION("hOperationalRevamp"),
    RECOMMENDATION("hRecommendation"),
    STYLIST("hStylist"),
    BRANDSTORY("hBrandStory", "stories"),
    BRAND_STORY_REVAMP("hBrandStoryRevamp", "brandStories"),
    BILLBOARD("hBillboard"),
    NEWIN("hNewInOptimization"),
    POS("hPOS"),
    NEWUSERZONE("hNewUserZoneRevamp"),
    TINDER("hTinder"),
    TODAY_FASHION("hTodayFashion"),
    EXCLUSIVE_ZONE("hExclusiveZone"),
    STAR("hStar")
}
