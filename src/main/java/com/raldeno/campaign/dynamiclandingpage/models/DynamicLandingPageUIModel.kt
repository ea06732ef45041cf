/*
 * Sealed base for landing-page UI models, each carrying its fixed viewType.
 */
package com.raldeno.campaign.dynamiclandingpage.models

sealed class DynamicLandingPageUIModel(val viewType: DLPViewType)
