/*
 * Maps each home-screen widget model to the analytics module category it is reported under, and
 * declares the view type and sub-view type strings used for the home content page.
 */
package com.raldeno.homeslice.analytics

import com.raldeno.homeslice.models.BrandStoryRevampUiState
import com.raldeno.homeslice.models.BrandStoryWidget
import com.raldeno.homeslice.models.FashionRadarWidget
import com.raldeno.homeslice.models.HeroWidget
import com.raldeno.homeslice.models.HomeWidget
import com.raldeno.homeslice.models.NewInWidget
import com.raldeno.homeslice.models.NewUserZoneWidget
import com.raldeno.homeslice.models.OperationWidget
import com.raldeno.homeslice.models.POSWidget
import com.raldeno.homeslice.models.RecommendationContentWidget
import com.raldeno.homeslice.models.RecommendationTitleWidget
import com.raldeno.homeslice.models.StylistWidget
import com.raldeno.homeslice.models.USPWidget

private const val HOME_VIEW_TYPE = "Content Pages"
private const val HOME_SUB_VIEW_TYPE = "Home"

/**
 * Title and content recommendation widgets both report as RECOMMENDATION, and both brand story
 * models report as BRAND_STORY; any other widget falls through to null, so callers must handle a
 * widget that has no module type.
 */
val HomeWidget.moduleType: ModuleType?
    get() = when (this) {
        is RecommendationTitleWidget, is RecommendationContentWidget -> ModuleType.RECOMMENDATION
        is NewInWidget -> ModuleType.NEW_IN
        is BrandStoryWidget, is BrandStoryRevampUiState -> ModuleType.BRAND_STORY
        is OperationWidget -> ModuleType.FLEXIBLE_MODULE
        is HeroWidget -> ModuleType.HERO_BANNER
        is POSWidget -> ModuleType.POS
        is StylistWidget -> ModuleType.STYLIST
        is USPWidget -> ModuleType.USP
        is FashionRadarWidget -> ModuleType.FASHION_RADAR
        is NewUserZoneWidget -> ModuleType.NEW_USER_ZONE
        else -> null
    }
