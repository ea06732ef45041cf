/*
 * Loads remote content configurations through a ContentService, converts them into app models, and
 * keeps them in state flows for observers or in MemoryCache extension properties.
 * fetchLaunchBWConfigs sends one combined request for the enabled launch codes and hands each
 * code's components to a parser. Those parsers publish search, USP, campaign and storefront state,
 * and store common, login and access-video data. Coupons, return confirms, floating windows,
 * policy config and T&C content are cache-first: a cached value is returned, otherwise the content
 * is requested, converted and stored. Failures are logged and become null or a default instead of
 * being thrown, and clearCache drops only part of this data.
 */
package com.raldeno.pandakit.content

import android.net.Uri
import com.raldeno.appkit.cache.MemoryCache
import com.raldeno.appkit.cache.MemoryCacheCollectionDelegate
import com.raldeno.appkit.cache.MemoryCacheDelegate
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.utils.preloadImageResource
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.content.BWComponent
import com.raldeno.appservice.content.BWCustom
import com.raldeno.appservice.content.BWHtml
import com.raldeno.appservice.content.BWList
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.appservice.user.UserTier
import com.raldeno.pandakit.campaign.CampaignConfig
import com.raldeno.pandakit.campaign.CampaignSkin
import com.raldeno.pandakit.campaign.PlpPromotion
import com.raldeno.pandakit.content.models.AccessVideoModel
import com.raldeno.pandakit.content.models.BWCommonConfig
import com.raldeno.pandakit.content.models.BsfDataCustomType
import com.raldeno.pandakit.content.models.BsfImageScale
import com.raldeno.pandakit.content.models.BsfModel
import com.raldeno.pandakit.content.models.BsfTier
import com.raldeno.pandakit.content.models.CommonConfigKey
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.content.models.FloatingWindow
import com.raldeno.pandakit.content.models.LaunchBWCodes
import com.raldeno.pandakit.content.models.NonAccessVideoModel
import com.raldeno.pandakit.content.models.OneLoginAd
import com.raldeno.pandakit.content.models.PolicyConfig
import com.raldeno.pandakit.content.models.ProductUSP
import com.raldeno.pandakit.content.models.ReturnConfirmModel
import com.raldeno.pandakit.content.models.SearchData
import com.raldeno.pandakit.content.models.SearchDataCustomType
import com.raldeno.pandakit.content.models.SearchModel
import com.raldeno.pandakit.content.models.TermsAndConditions
import com.raldeno.pandakit.content.models.TierVideoModel
import com.raldeno.pandakit.content.models.configValue
import com.raldeno.pandakit.content.models.isAccessVideoEnable
import com.raldeno.pandakit.content.models.isAvailable
import com.raldeno.pandakit.content.models.hasShownAccessVideo
import com.raldeno.pandakit.exoplayer.ExoPlayerUtils
import com.raldeno.pandakit.exoplayer.service.MediaDownloadService
import com.raldeno.pandakit.uimodel.PromotionCampaignModel
import com.raldeno.pandakit.utils.currentTier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import java.util.EnumMap

/**
 * The default service is created from ApiClient.retrofit; passing another ContentService changes
 * where every request below is sent.
 */
class CachedContentRepository(
    private val contentService: ContentService = ApiClient.retrofit.create(ContentService::class.java),
) {
    /**
     * Null until the first launch fetch, then replaced whole by the SearchModel built during each
     * fetch.
     */
    private val searchModelState = MutableStateFlow<SearchModel?>(null)
    private val searchModel: StateFlow<SearchModel?> = searchModelState

    /**
     * Reset to null at the start of each launch fetch, and set again only if the PDP_USP page is
     * present.
     */
    private val productUspState = MutableStateFlow<ProductUSP?>(null)
    private val productUsp: Flow<ProductUSP?> = productUspState

    /**
     * Holds the raw parsed campaign config; the two flows below filter it per emission.
     */
    private val campaignConfigState = MutableStateFlow<CampaignConfig?>(null)
    /**
     * Emits the skin only when CampaignSkin::isCurrentlyActive is true for it, so to collectors an
     * inactive skin looks the same as no skin.
     */
    private val campaignSkin: Flow<CampaignSkin?> = campaignConfigState.map { it?.skin?.takeIf(CampaignSkin::isCurrentlyActive) }
    /**
     * Emits the promotion only when isActive is exactly true, so null counts as inactive. Each
     * time this transform runs it also writes a PromotionCampaignModel to MemoryCache, so
     * currentPromotionCampaignModel stays empty until something collects this flow.
     */
    private val plpPromotion: Flow<PlpPromotion?> = campaignConfigState.map {
        it?.plpPromotion
            ?.takeIf { plpPromotion -> plpPromotion.isActive == true }
            ?.also { plpPromotion ->
                updatePromotionCampaignModel(
                    PromotionCampaignModel(
                        promotionId = plpPromotion.promotionId,
                        displayName = plpPromotion.displayName,
                    ),
                )
            }
    }

    /**
     * Written only at the end of a cold launch fetch.
     */
    private val bsfModelState = MutableStateFlow<BsfModel?>(null)
    private val bsfModel: StateFlow<BsfModel?> = bsfModelState.asStateFlow()
    /**
     * Per-tier policy cache held by this instance rather than MemoryCache; clearCache empties it.
     */
    private val policyConfigs = EnumMap<UserTier, PolicyConfig?>(UserTier::class.java)

    /**
     * Declared as extensions on MemoryCache, so these are read and written as MemoryCache.x
     * through their delegates.
     */
    private var MemoryCache.couponConfigurations: List<CouponConfiguration>? by MemoryCacheCollectionDelegate()

    private var MemoryCache.returnConfirmModels: List<ReturnConfirmModel>? by MemoryCacheCollectionDelegate()

    // Creates and caches an empty terms & conditions holder on first access.
    private val termsAndConditionsContent: MutableMap<String, String?>
        get() = (MemoryCache.termsAndConditions ?: TermsAndConditions().also { MemoryCache.termsAndConditions = it })
            .termsAndConditions

    private var MemoryCache.termsAndConditions: TermsAndConditions? by MemoryCacheDelegate()

    private var MemoryCache.floatingWindows: List<FloatingWindow>? by MemoryCacheCollectionDelegate()

    private var MemoryCache.accessVideoModel: AccessVideoModel? by MemoryCacheDelegate()

    private var MemoryCache.commonConfigs: List<BWCommonConfig>? by MemoryCacheCollectionDelegate()

    private var MemoryCache.promotionCampaignModel: PromotionCampaignModel? by MemoryCacheDelegate()

    /**
     * Holds the ONE_LOGIN_AD and LOGIN_NOTICE_BAR_TITLE values, keyed by each code's code()
     * string.
     */
    private var MemoryCache.loginConfigs: LoginConfigs? by MemoryCacheDelegate()

    val bsfModelFlowState: StateFlow<BsfModel?>
        get() = bsfModel

    val searchModelFlow: StateFlow<SearchModel?>
        get() = searchModel

    val productUspFlow: Flow<ProductUSP?>
        get() = productUsp

    val campaignSkinFlow: Flow<CampaignSkin?>
        get() = campaignSkin

    val plpPromotionFlow: Flow<PlpPromotion?>
        get() = plpPromotion

    /**
     * Gives null while no common configs are cached, that is, before a launch fetch has parsed
     * COMMON_CONFIG.
     */
    fun getCommonConfigValue(key: CommonConfigKey): String? =
        MemoryCache.commonConfigs?.configValue(key)

    /**
     * Components whose conversion returns null are dropped, and the cached list is replaced even
     * when the result is empty.
     */
    private fun List<BWComponent>.parseCommonConfigs(): List<BWCommonConfig> =
        this
            .mapNotNull {
                it.convert(BWCommonConfig::class)
            }.also {
                MemoryCache.commonConfigs = it
            }

    /**
     * Only the first component is used; an empty list sets the USP to null.
     */
    private fun List<BWComponent>.updateProductUsp() {
        productUspState.value = this
            .firstOrNull()
            ?.convert(ProductUSP::class)
    }

    /**
     * Starts from an empty config. Non-BWCustom components and unknown custom types are skipped,
     * and a later component with the same type overwrites an earlier one. The config is published
     * even when nothing matched, leaving both fields null.
     */
    private fun List<BWComponent>.parseCampaignConfig() {
        var config = CampaignConfig(null, null)

        this
            .forEach {
                if (it !is BWCustom) return@forEach
                when (it.customType) {
                    "campaign-skin" -> {
                        config = config.copy(skin = it.convert(CampaignSkin::class))
                    }
                    "plp-promotion" -> {
                        config = config.copy(plpPromotion = it.convert(PlpPromotion::class))
                    }
                }
            }

        campaignConfigState.value = config
    }

    /**
     * Reads only BWCustom components nested inside BWList containers; top-level custom components
     * are ignored. Items that fail to convert are dropped, and order is kept within each of the
     * three lists.
     */
    private fun List<BWComponent>.parseSearchData(): SearchData {
        val tempBannerList = mutableListOf<SearchData.Banner>()
        val defaultSearch = mutableListOf<SearchData.Search>()
        val recommendedSearch = mutableListOf<SearchData.Search>()

        this
            .filterIsInstance<BWList>()
            .mapNotNull { it.components }
            .flatMap { it.filterIsInstance<BWCustom>() }
            .forEach {
                when (it.customType) {
                    SearchDataCustomType.BANNER.rawValue -> {
                        it.convert(SearchData.Banner::class)?.let { banner ->
                            tempBannerList.add(banner)
                        }
                    }
                    SearchDataCustomType.DEFAULT_SEARCH.rawValue -> {
                        it.convert(SearchData.Search::class)?.let { search ->
                            defaultSearch.add(search)
                        }
                    }
                    SearchDataCustomType.RECOMMENDED_SEARCH.rawValue -> {
                        it.convert(SearchData.Search::class)?.let { search ->
                            recommendedSearch.add(search)
                        }
                    }
                }
            }

        return SearchData(
            tempBannerList,
            defaultSearch,
            recommendedSearch
        )
    }

    /**
     * Keeps only BWCustom components whose customType equals one of the BsfDataCustomType values,
     * and adds the header image scale to each converted tier.
     */
    private fun List<BWComponent>.parseBsfTiers(): List<BsfTier> {
        val models = mutableListOf<BsfTier>()

        this.forEach {
            var tier: BsfTier? = null

            if (it is BWCustom) {
                // A missing or non-String displayOptions entry reaches BsfImageScale.fromValue as
                // null.
                val scale = it.displayOptions?.get("brandHeaderImageScale")
                    .let { BsfImageScale.fromValue(it as? String) }

                if (BsfDataCustomType.values().map(BsfDataCustomType::value)
                        .contains(it.customType)
                ) {
                    tier = it.convert(BsfTier::class)?.copy(
                        headImageScale = scale
                    )
                }
            }

            tier?.let(models::add)
        }

        return models
    }

    /**
     * The page is chosen by the code of the first search entry, and only its first component is
     * converted. Nothing is cached here; fetchPolicyConfig stores the result.
     */
    internal suspend fun requestPolicyConfig(): PolicyConfig? = try {
        val contents = contentService.searchContents("policy-config", ContentType.VIEWS)

        val contentKey = contents.entries
            .firstOrNull()
            ?.code
        contents.pageToComponents(contentKey)
            ?.firstOrNull()
            ?.convert(PolicyConfig::class)
    } catch (e: Exception) {
        Logger.error("Failed to fetch policy config", e)
        null
    }

    internal fun updateAccessVideoModel(value: AccessVideoModel?) {
        MemoryCache.accessVideoModel = value
    }

    internal fun currentAccessVideoModel(): AccessVideoModel? = MemoryCache.accessVideoModel

    internal fun updateCouponConfigurations(value: List<CouponConfiguration>?) {
        MemoryCache.couponConfigurations = value
    }

    /**
     * Creates the holder on first use. If the stored map is not a MutableMap, the value is not
     * written.
     */
    private fun putLoginConfig(code: LaunchBWCodes, value: String) {
        if (MemoryCache.loginConfigs == null) {
            MemoryCache.loginConfigs = LoginConfigs(map = mutableMapOf())
        }
        (MemoryCache.loginConfigs?.map as? MutableMap<String, String>)?.put(code.code(), value)
    }

    internal fun currentPromotionCampaignModel(): PromotionCampaignModel? =
        MemoryCache.promotionCampaignModel

    private fun updatePromotionCampaignModel(value: PromotionCampaignModel?) {
        MemoryCache.promotionCampaignModel = value
    }

    internal fun updateReturnConfirmModels(value: List<ReturnConfirmModel>?) {
        MemoryCache.returnConfirmModels = value
    }

    /**
     * Does nothing when there is no model or no video source; otherwise it asks the ExoPlayer
     * cache and queues a download only on a miss.
     */
    internal fun checkAccessVideoDownload() {
        currentAccessVideoModel()?.getVideoSource()?.let { videoSource ->
            Logger.debug("Access Video Url: $videoSource")
            ExoPlayerUtils.isMediaInCache(
                mediaUrl = Uri.parse(videoSource),
                onMiss = {
                    MediaDownloadService.enqueueDownload(Uri.parse(videoSource))
                },
            )
        }
    }

    /**
     * A missing page, a first component that is not a BWList, or no convertible items all yield an
     * empty list, which is cached, so getOrRequestCouponConfigurations will not request again. On
     * an exception nothing is cached and null is returned, so the next call retries.
     */
    internal suspend fun requestCouponConfigurations(): List<CouponConfiguration>? = try {
        val contents = contentService.searchContents("coupon_configuration", ContentType.VIEWS)
        val couponConfigs = contents
            .pageToComponents(
                contents.entries.firstOrNull()?.code,
            )
            ?.firstOrNull()
            ?.let { it as? BWList }
            ?.components
            ?.mapNotNull { it.convert(CouponConfiguration::class) }
            ?: emptyList()
        couponConfigs.also {
            updateCouponConfigurations(it)
        }
    } catch (e: Exception) {
        Logger.error("Request coupon configurations error", e)
        null
    }

    /**
     * Same flow as requestCouponConfigurations: an empty list is cached, while an exception caches
     * nothing and returns null.
     */
    internal suspend fun requestReturnConfirmModels(): List<ReturnConfirmModel>? = try {
        val contents = contentService.searchContents("return-confirm", ContentType.VIEWS)
        val returnConfirmConfigs = contents
            .pageToComponents(
                contents.entries.firstOrNull()?.code,
            )
            ?.firstOrNull()
            ?.let { it as? BWList }
            ?.components
            ?.mapNotNull { it.convert(ReturnConfirmModel::class) }
            ?: emptyList()

        returnConfirmConfigs.also {
            updateReturnConfirmModels(it)
        }
    } catch (e: Exception) {
        Logger.error("Request return confirm error", e)
        null
    }

    internal fun cachedCouponConfigurations(): List<CouponConfiguration>? =
        MemoryCache.couponConfigurations

    internal fun cachedReturnConfirmModels(): List<ReturnConfirmModel>? =
        MemoryCache.returnConfirmModels

    /**
     * Drops coupon, return-confirm, policy, T&C and floating-window data. Common configs, access
     * video, login configs, the promotion model and all state flows are kept.
     */
    internal fun clearCache() {
        updateCouponConfigurations(null)
        updateReturnConfirmModels(null)
        policyConfigs.clear()
        // Goes through the termsAndConditionsContent getter, so it creates an empty holder if none
        // was cached.
        termsAndConditionsContent.clear()
        clearFloatingWindows()
    }

    private fun clearFloatingWindows() {
        MemoryCache.floatingWindows = null
    }

    /**
     * Only a null cache triggers a request; a cached empty list is returned as is.
     */
    suspend fun getOrRequestCouponConfigurations(): List<CouponConfiguration>? =
        cachedCouponConfigurations() ?: requestCouponConfigurations()

    suspend fun fetchReturnConfirmModels(): List<ReturnConfirmModel>? =
        cachedReturnConfirmModels() ?: requestReturnConfirmModels()

    /**
     * Gets floating windows from memory cache, or fetches and caches them.
     * @return floating windows if exists, null otherwise.
     */
    suspend fun fetchFloatingWindows(): List<FloatingWindow>? {
        // Unlike the other requests, pageToComponents is called without a code and every component
        // is converted. When the page is missing the result is null and is not cached, so the next
        // call requests again.
        return MemoryCache.floatingWindows ?: try {
            val contents = contentService.searchContents(
                "floating-window-me-v2",
                ContentType.VIEWS,
            )

            contents.pageToComponents()
                ?.mapNotNull { it.convert(FloatingWindow::class) }
                ?.also {
                    MemoryCache.floatingWindows = it
                }
        } catch (e: Exception) {
            Logger.error("Fetch floating window error", e)
            null
        }
    }

    /**
     *  Call this function to fetch configs on launch of the app and compose a brazil key in the required format i.e. 'config1,config2'.
     */
    suspend fun fetchLaunchBWConfigs(isColdLaunch: Boolean = true) {
        try {
            // A cold launch takes every enabled code; a warm launch takes only enabled codes for
            // which isFetchedOnWarmLaunch is true. For example, with enabled codes A (warm) and B
            // (cold only), the warm key is "A" and the cold key is "A,B".
            val launchBwCodes = LaunchBWCodes.values().filter {
                (isColdLaunch || it.isFetchedOnWarmLaunch()) && it.isEnabled()
            }
            val brazilWallKey = launchBwCodes.map { it.code() }.joinToString(",")
            val contents = contentService.searchContents(
                codes = brazilWallKey,
                contentTypeCode = ContentType.VIEWS,
            )

            // Search and storefront results collect here and are published after the loop, so
            // observers see one update.
            var tempSearchResult = SearchModel()

            // Cleared after the request succeeds and before parsing, so a code missing from this
            // response leaves null rather than old values.
            productUspState.value = null
            campaignConfigState.value = null
            var tempBsfModel = BsfModel()

            launchBwCodes.forEach {
                // A separate try for each code keeps one failed parse from stopping the codes
                // after it.
                try {
                    // A code with no page is skipped, and its part of the accumulated models keeps
                    // its default.
                    val components = contents.pageToComponents(it.code()) ?: return@forEach

                    when (it) {
                        LaunchBWCodes.ONE_LOGIN_AD -> {
                            val value = components.firstOrNull()?.convert(OneLoginAd::class)?.source
                            // The URL is stored for getLoginConfigValue and its image is
                            // preloaded.
                            value?.let { url ->
                                putLoginConfig(it, url)
                                preloadImageResource(url)
                            }
                        }

                        LaunchBWCodes.COMMON_CONFIG -> {
                            components.parseCommonConfigs()
                        }

                        LaunchBWCodes.PDP_USP -> {
                            components.updateProductUsp()
                        }

                        LaunchBWCodes.CAMPAIGN_CONFIG -> {
                            components.parseCampaignConfig()
                        }

                        LaunchBWCodes.LOGIN_NOTICE_BAR_TITLE -> {
                            val value = components.firstOrNull()?.convert(String::class)
                            // A blank title is treated as absent and not stored.
                            value?.ifBlank { null }?.let { title ->
                                putLoginConfig(it, title)
                            }
                        }

                        LaunchBWCodes.ACCESS_VIDEO -> {
                            val customComponents = components.filterIsInstance<BWCustom>()
                            // find takes the first component of each custom type. The model is
                            // written even when both parts are null.
                            val nonAccessVideoModel =
                                customComponents.find { it.customType == "nonAccessVideo" }
                                    ?.convert(NonAccessVideoModel::class)
                            val tierVideoModel =
                                customComponents.find { it.customType == "tierVideo" }
                                    ?.convert(TierVideoModel::class)
                            updateAccessVideoModel(
                                AccessVideoModel(
                                    nonAccessVideoModel = nonAccessVideoModel,
                                    tierVideoModel = tierVideoModel,
                                ),
                            )
                            // Must come after updateAccessVideoModel, because the check reads the
                            // cached model.
                            checkAccessVideoDownload()
                        }

                        LaunchBWCodes.SEARCH_WOMEN -> {
                            tempSearchResult =
                                tempSearchResult.copy(womenSearchData = components.parseSearchData())
                        }

                        LaunchBWCodes.SEARCH_MEN -> {
                            tempSearchResult =
                                tempSearchResult.copy(menSearchData = components.parseSearchData())
                        }

                        LaunchBWCodes.SEARCH_KIDS -> {
                            tempSearchResult =
                                tempSearchResult.copy(kidsSearchData = components.parseSearchData())
                        }

                        LaunchBWCodes.BRANDED_STORE_FRONT_WOMEN -> {
                            tempBsfModel = tempBsfModel.copy(womenData = components.parseBsfTiers())
                        }

                        LaunchBWCodes.BRANDED_STORE_FRONT_MEN -> {
                            tempBsfModel = tempBsfModel.copy(menData = components.parseBsfTiers())
                        }
                    }
                } catch (e: Exception) {
                    Logger.error("Fail to parse launch configs with code[${it.code()}].", e)
                }
            }
            // Always published, even as an empty SearchModel when no search page was present.
            searchModelState.value = tempSearchResult
            // Storefront state changes only on cold launch; a warm launch keeps the previous
            // value.
            if (isColdLaunch) bsfModelState.value = tempBsfModel
        } catch (e: Exception) {
            // If the combined request fails, no state has been changed yet, since the resets come
            // after it.
            Logger.error("Fail to fetch launch bw configs", e)
        }
    }

    /**
     * Gets policy config for the current tier from memory cache, or requests and caches it.
     * @return policy config if exists, null otherwise.
     */
    suspend fun fetchPolicyConfig(): PolicyConfig? {
        // With no current tier, the result is cached under UserTier.NONE.
        val tier = currentTier ?: UserTier.NONE
        val config = policyConfigs[tier]
        // A null result is stored too, but the lookup treats null as missing, so the next call
        // requests again.
        return if (config != null) config else requestPolicyConfig().also {
            policyConfigs[tier] = it
        }
    }

    /**
     * Fetches and caches terms & conditions content unless non-blank content is already in memory cache.
     * @return terms & conditions content if exists, [defaultContent] otherwise.
     */
    suspend fun fetchTAndCContent(contentKey: String, defaultContent: String? = null): String? {
        val content = termsAndConditionsContent[contentKey]
        // Blank cached content counts as missing and is fetched again.
        if (!content.isNullOrBlank()) return termsAndConditionsContent[contentKey]
        var value = defaultContent
        try {
            val contents = contentService.searchContents(contentKey, ContentType.WIDGETS)
            // Falls back to defaultContent when the page, first component or HTML content is
            // missing.
            value = contents.pageToComponents(
                contents.entries.firstOrNull()?.code,
            )
                ?.firstOrNull()
                ?.convert(BWHtml::class)
                ?.content
                ?: defaultContent
        } catch (e: Exception) {
            Logger.error("Failed to fetch $contentKey T&C content", e)
        }
        // Whatever is returned is cached, including defaultContent after a failure; a non-blank
        // default then stops later fetches for that key.
        return value.also {
            termsAndConditionsContent[contentKey] = it
        }
    }

    /**
     * Checks if access video is enabled and the [AccessVideoModel] has a video source.
     */
    fun isAccessVideoEnabled(): Boolean = if (isAccessVideoEnable()) {
        // Reads the model cached by the ACCESS_VIDEO launch parse, so this stays false until that
        // parse has run.
        currentAccessVideoModel()?.getVideoSource() != null
    } else {
        false
    }

    /**
     * Checks if the [AccessVideoModel]'s video modes/urls are available and the access video has not been shown yet.
     */
    fun isAccessVideoAvailable(): Boolean =
        currentAccessVideoModel().isAvailable() && KeyValueStore.hasShownAccessVideo != true

    /**
     * True only when isAccessVideoEnabled holds and the cached model's getNonAccessVideoSource is
     * non-null.
     */
    fun hasTierVideo(): Boolean =
        if (isAccessVideoEnabled()) currentAccessVideoModel()?.getNonAccessVideoSource() != null else false

    /**
     * Null until a launch fetch has stored a value for this code through putLoginConfig.
     */
    fun getLoginConfigValue(code: LaunchBWCodes): String? {
        return MemoryCache.loginConfigs?.map?.get(code.code())
    }
}
