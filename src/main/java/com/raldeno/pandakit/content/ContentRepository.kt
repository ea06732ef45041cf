/*
 * Fetches content pages from ContentService by code and turns their components into typed models.
 * Most fetchers keep only BWCustom components and look up a model class by customType in the page
 * type's class table. Components with unknown types are dropped. Some fetchers catch any
 * exception, log it and return null. The others let errors propagate to the caller.
 * fetchCategories also filters components by user benefit and by the page's contents.
 * fetchDomainWhitelist persists a non-empty result to KeyValueStore.
 */
package com.raldeno.pandakit.content

import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.content.BWCustom
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.BWEntry
import com.raldeno.appservice.content.BWList
import com.raldeno.appservice.content.BWString
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Page
import com.raldeno.appservice.user.hasRestrictedBrandsBenefit
import com.raldeno.pandakit.content.models.AffiliateShareCoupon
import com.raldeno.pandakit.content.models.BaseCategoryComponent
import com.raldeno.pandakit.content.models.CategoryPage
import com.raldeno.pandakit.content.models.DefaultTabComponent
import com.raldeno.pandakit.content.models.EngagementBanner
import com.raldeno.pandakit.content.models.ExclusiveBrandsComponent
import com.raldeno.pandakit.content.models.FashionBillboardPage
import com.raldeno.pandakit.content.models.GridShopRecommendationComponent
import com.raldeno.pandakit.content.models.NoticeContent
import com.raldeno.pandakit.content.models.SalesLandingCode
import com.raldeno.pandakit.content.models.SalesLandingPage
import com.raldeno.pandakit.content.models.ShoppingRebateCommon
import com.raldeno.pandakit.content.models.ShoppingRebateCouponReward
import com.raldeno.pandakit.content.models.ShoppingRebateCustom
import com.raldeno.pandakit.fragments.domainWhitelist

/**
 * Components under the given code are converted to T, and those that convert to null are dropped;
 * a missing code yields an empty list.
 */
inline fun <reified T : Any> Page<BWEntry>.pageToList(code: String): List<T> {
    return pageToComponents(code)?.mapNotNull { component -> component.convert(T::class) }
        .orEmpty()
}

val String.codeToGenderType: GenderType
    get() {
        // Any code other than the men billboard, including the women code, maps to WOMAN.
        return when (this) {
            "fashion-billboard-women" -> {
                GenderType.WOMAN
            }
            "fashion-billboard-men" -> {
                GenderType.MAN
            }
            else -> {
                GenderType.WOMAN
            }
        }
    }

/**
 * The service defaults to one created from the shared Retrofit client; a different one can be
 * passed in the constructor.
 */
open class ContentRepository(val contentService: ContentService = ApiClient.retrofit.create(ContentService::class.java)){

    companion object {
        const val BILLBOARD_MEN_CODE = "fashion-billboard-men"
        const val BILLBOARD_WOMEN_CODE = "fashion-billboard-women"
    }

    /**
     * A null return means the fetch failed and was logged, while an empty list means no component
     * matched a known rebate type.
     */
    suspend fun fetchShoppingRebate(): List<BWCustomizable>? = try {
        contentService.searchContents(
            codes = "shopping-rebate-ver-2",
            contentTypeCode = ContentType.VIEWS
        ).pageToComponents()?.mapNotNull {
            when ((it as? BWCustom)?.customType) {
                "shoppingRebateCommon" -> it.convert(ShoppingRebateCommon::class)
                "shoppingRebateCustom" -> it.convert(ShoppingRebateCustom::class)
                "shoppingRebateCouponReward" -> it.convert(ShoppingRebateCouponReward::class)
                else -> null
            }
        }
    } catch (e: Exception) {
        Logger.error("Fetch shopping rebate error", e)
        null
    }

    suspend fun fetchCategories(): List<CategoryPage> {
        // All three category codes go out in one comma-separated request, giving one CategoryPage
        // per returned entry.
        val data = contentService.searchContents(
            codes = listOf(
                "category2-men",
                "category2-women",
                "category2-kids"
            ).joinToString(","),
            contentTypeCode = ContentType.VIEWS
        ).entries.map {
            // Components that are not custom or have an unknown type are dropped.
            CategoryPage(
                code = it.code,
                components = it.components.mapNotNull { component ->
                    if (component !is BWCustom) {
                        null
                    } else {
                        CategoryPage.getTypeClasses()[component.customType]?.let {
                            // This cast throws if typeClasses maps a custom type to a class that
                            // is not a BaseCategoryComponent.
                            component.convert(it) as BaseCategoryComponent
                        }
                    }
                }
            )
        }

        // Runs after conversion and reassigns each page's components. Exclusive brands are removed
        // unless the user has the restricted-brands benefit. Grid shop recommendations are removed
        // from any page that also has a default tab.
        data.forEach { page ->
            if (!accountRepo.user.hasRestrictedBrandsBenefit) {
                page.components = page.components.filter { it !is ExclusiveBrandsComponent }
            }
            if (page.components.any { it is DefaultTabComponent }) {
                page.components = page.components.filter { it !is GridShopRecommendationComponent }
            }
        }

        return data
    }

    suspend fun fetchFashionBillboard(
        codes: List<String>
    ): Map<GenderType, List<BWCustomizable?>> {

        val pages = contentService.searchContents(
            codes = codes.joinToString(","),
            contentTypeCode = ContentType.VIEWS
        ).entries.map {
            FashionBillboardPage(
                code = it.code,
                components = it.components.mapNotNull { component ->
                    if (component !is BWCustom) {
                        null
                    } else {
                        // This cast throws if the type table maps a custom type to a class that is
                        // not a BWCustomizable.
                        FashionBillboardPage.getTypeClasses()[component.customType]?.let {
                            component.convert(it) as BWCustomizable
                        }
                    }
                }
            )
        }

        // associate keeps the last page for a repeated key, so with codes women then an
        // unrecognised code, both map to WOMAN and the second page's components win.
        return pages.associate { it.code.codeToGenderType to it.components }.toMap()
    }

    /**
     * Requests every SalesLandingCode value in one call; errors are not caught here.
     */
    suspend fun fetchSalesLanding(): List<SalesLandingPage> = contentService.searchContents(
        codes = SalesLandingCode.values().map { it.value }.joinToString(","),
        contentTypeCode = ContentType.VIEWS
    ).entries.map {
        SalesLandingPage(
            code = it.code,
            components = it.components.mapNotNull { component ->
                if (component !is BWCustom) {
                    null
                } else {
                    SalesLandingPage.getTypeClasses()[component.customType]?.let {
                        component.convert(it) as BWCustomizable
                    }
                }
            }
        )
    }

    open suspend fun fetchNoticeContent(forPage: NoticeContent.Page): String? = try {
        // Returns the notice text of the first entry whose page equals forPage. It returns null
        // when none matches or when the fetch fails.
        contentService.searchContents("notice-bar-config", ContentType.VIEWS).pageToComponents()?.mapNotNull {
            it.convert(NoticeContent::class)
        }?.find { it.page == forPage }?.noticeContent
    } catch (e: Exception) {
        Logger.error("Fetch notice content error", e)
        null
    }

    // Reads the components of the page's first entry.
    suspend fun fetchFeedbackKeywords(): List<String> = (contentService.searchContents(
        codes = "feedback-keywords",
        contentTypeCode = ContentType.VIEWS
    ).let { page -> page.pageToComponents(page.entries.firstOrNull()?.code) }
        ?.firstOrNull() as? BWList)?.components?.mapNotNull {
        // Needs the first component of the first entry to be a BWList; anything else yields an
        // empty list, and items that do not convert to String are dropped.
        it.convert(String::class)
    } ?: emptyList()

    suspend fun fetchAffiliateShareCoupon(): AffiliateShareCoupon? = try {
        // Uses the first component of the first entry. It is null when there are no entries or
        // components, or when the fetch throws.
        contentService.searchContents("share-coupon", ContentType.VIEWS)
            .let { page -> page.pageToComponents(page.entries.firstOrNull()?.code) }
            ?.firstOrNull()?.convert(AffiliateShareCoupon::class)
    } catch (e: Exception) {
        Logger.error("Fail to fetch affiliate BW config", e)
        null
    }

    suspend fun fetchEngagementBanner(): List<EngagementBanner>? = try {
        // Components that do not convert to EngagementBanner are skipped; null signals a logged
        // failure.
        contentService.searchContents("engagement-banner", ContentType.VIEWS).pageToComponents()
            ?.mapNotNull { it.convert(EngagementBanner::class) }
    } catch (e: Exception) {
        Logger.error("Fail to fetch engagement banner", e)
        null
    }

    suspend fun fetchDomainWhitelist(): List<String> {

        // The first component of the first entry must be a BWList. Each item is converted to
        // BWCustom, and its domainName field is kept only when it is a BWString.
        val whitelist = (contentService.searchContents("domain-whitelist", ContentType.VIEWS)
            .let { page -> page.pageToComponents(page.entries.firstOrNull()?.code) }
            ?.firstOrNull() as? BWList)
            ?.components?.mapNotNull { it.convert(BWCustom::class) }
            ?.mapNotNull { (it.fields["domainName"] as? BWString)?.value }
            ?: listOf()

        // An empty result leaves the stored whitelist unchanged, so the previously saved list
        // stays in effect.
        if (whitelist.isNotEmpty()) KeyValueStore.domainWhitelist = whitelist

        return whitelist
    }
}
