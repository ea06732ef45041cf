/*
 * Loads a dynamic landing page's configuration and its product recommendations from two
 * Retrofit-backed services. fetchDLPBWContent turns a content search response into typed landing
 * models and picks one of them by key. fetchDLPRecommendation requests a fixed number of
 * recommended products and wraps each one for display. The two calls share no state, and neither
 * one depends on the other's result.
 */
package com.raldeno.campaign.dynamiclandingpage.repositories

import com.raldeno.appkit.common.appConfig
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.content.BWCustom
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.BWTypeProvider
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.recommendation.RecommendationService
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.campaign.dynamiclandingpage.models.BWDynamicLandingData
import com.raldeno.campaign.dynamiclandingpage.models.DLPProductUIModel
import com.raldeno.campaign.dynamiclandingpage.models.DynamicLandingModel
import com.raldeno.pandakit.navigations.DynamicLandingParameter
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.primaryConstructor

/**
 * Both services default to proxies created from ApiClient.retrofit. The internal constructor lets
 * code in the same module pass other implementations.
 */
class DynamicLandingRepository internal constructor(
  private val contentService: ContentService = ApiClient.retrofit
    .create(ContentService::class.java),
  private val recommendationService: RecommendationService = ApiClient.retrofit
    .create(RecommendationService::class.java)
) {

  /**
   * Only the first search entry is used, and only its DynamicLandingModel components are kept.
   * With models keyed "a" and "b", key "b" returns b, while key "c" or a blank key returns a. No
   * entries or no models give null.
   */
  suspend fun fetchDLPBWContent(key: String?): DynamicLandingModel? {
    return contentService.searchContents(BW_DLP_CODE, ContentType.VIEWS).entries.map {
      // Components that are not BWCustom, or whose customType has no class in the companion's type
      // map, become null list elements. The entry code and the list are passed by position, so
      // this depends on the primary constructor's parameter order.
      BWDynamicLandingData::class.primaryConstructor!!.call(it.code, it.components.map { component ->
        (component as? BWCustom)?.let { customComponent ->
          (BWDynamicLandingData::class.companionObjectInstance as BWTypeProvider)
            .getTypeClasses()[customComponent.customType]?.let { type ->
              customComponent.convert(type) as BWCustomizable
            }
        }
      })
    }.firstOrNull()?.components?.mapNotNull { it as? DynamicLandingModel }?.let { models ->
      models.firstOrNull { key.isNullOrBlank() || it.key == key } ?: models.firstOrNull()
    }
  }

  /**
   * If params is null, then productId, gender and url are sent as null. The request always asks
   * for DLP_RECOMMENDATION_LIMIT_COUNT products.
   */
  suspend fun fetchDLPRecommendation(
    key: String?,
    params: DynamicLandingParameter?
  ) = recommendationService
    .fetchRecommendation(
      strategy = RecommendationStrategy.DYNAMIC_LANDING,
      count = DLP_RECOMMENDATION_LIMIT_COUNT,
      productId = params?.productId,
      gender = params?.gender,
      correlationId = appConfig.correlationId,
      key = key,
      url = params?.deeplink
    ).map {
      DLPProductUIModel(
        productItemUiModel = ProductItemUiModel.fromProductSummary(productSummary = it)
      )
    }

  companion object {
    private const val BW_DLP_CODE = "dynamic-landing-page"
    private const val DLP_RECOMMENDATION_LIMIT_COUNT = 180
  }
}
