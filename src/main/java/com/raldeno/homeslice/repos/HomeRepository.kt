/*
 * Serves the home screen by fetching gender-specific content and swipe recommendations from remote
 * services, and by keeping local state for swipes, tooltips and last-shown times. Swipe state is
 * one LocalTinderData record dated with today's yyyy-MM-dd string and keyed by the signed-in
 * account id, then by gender. saveTinderData writes that record, and filterSwipedProducts and
 * hasSwipedOver read it, treating a record from another day as absent. Tooltip state is a list of
 * shown tooltip names. It is seeded once at construction from per-tip flags and then extended by
 * popNextTooltip.
 */
package com.raldeno.homeslice.repos

import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.utils.isSameDay
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.content.BWEntry
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Page
import com.raldeno.appservice.preferences.PreferenceProductRequest
import com.raldeno.appservice.preferences.PreferenceService
import com.raldeno.appservice.recommendation.RecommendationService
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.homeslice.models.LocalDateTimeType
import com.raldeno.homeslice.models.LocalTinderData
import com.raldeno.homeslice.models.TinderProduct
import com.raldeno.homeslice.viewmodels.ContentCode
import com.raldeno.homeslice.viewmodels.HomeTooltip

import org.joda.time.DateTime
import org.joda.time.LocalTime

class HomeRepository internal constructor(
    val contentService: ContentService = ApiClient.retrofit.create(ContentService::class.java),
    internal val recommendationService: RecommendationService = ApiClient.retrofit.create(RecommendationService::class.java),
    val preferenceService: PreferenceService = ApiClient.retrofit.create(PreferenceService::class.java)
) {
    /**
     * MAN maps to the MEN and EXCLUSIVE_MEN codes and every other gender maps to the women's pair;
     * the raw values are comma-joined into one query.
     */
    suspend fun searchGenderContent(genderType: GenderType): Page<BWEntry> {
        val codes =
            if (genderType == GenderType.MAN) listOf(ContentCode.MEN, ContentCode.EXCLUSIVE_MEN)
            else listOf(ContentCode.WOMEN, ContentCode.EXCLUSIVE_WOMEN)
        return searchContents(codes.map { it.rawValue }.joinToString(","))
    }

    suspend fun fetchTinderRecommendation(
        gender: GenderType
    ): List<TinderProduct> {
        return recommendationService.fetchRecommendation(
            strategy = RecommendationStrategy.TINDER_RECS,
            count = TINDER_PAGE_COUNT,
            gender = gender
        ).map { TinderProduct.fromProductSummary(it) }
    }

    /**
     * Returns the list unchanged when the record is missing, is dated another day, or has no entry
     * for this user or gender. Otherwise it returns empty once the user has slid over, or drops
     * products already saved.
     */
    fun filterSwipedProducts(
        list: List<TinderProduct>,
        currGender: GenderType
    ): List<TinderProduct> {
        val today: String = DateTime.now().toString("yyyy-MM-dd")
        val localTinderData = EncryptedKeyValueStore.localTinderData ?: return list
        if (localTinderData.date != today) return list

        // A null user id matches a stored entry whose id is also null.
        val userData = localTinderData.userDataList
            .firstOrNull { it.id == accountRepo.user?.id } ?: return list

        val genderData = userData.genderMap[currGender] ?: return list
        return when {
            genderData.hasSlidedOver -> emptyList()
            else -> list.filterNot { genderData.productIds.contains(it.productDetail.productId) }
        }
    }

    /**
     * Takes the first undisplayed HomeTooltip in declaration order, skipping skin or
     * daily-greeting tips when the skin entrance is off. It records the tip as displayed before
     * returning it and returns null when none is left.
     */
    fun popNextTooltip(enableSkinEntrance: Boolean): HomeTooltip? {
        val displayedTips = KeyValueStore.displayedTips ?: emptyList()

        return HomeTooltip.values().firstOrNull { !displayedTips.contains(it.name) && (enableSkinEntrance || !it.isSkinOrDailyGreeting()) }
            ?.also {
                val tips = buildList {
                    add(it.name)
                    // Showing SKIN also marks DAILY_GREETING as shown, so the greeting is never
                    // offered after it.
                    if (it == HomeTooltip.SKIN) {
                        add("DAILY_GREETING")
                    }
                }
                KeyValueStore.displayedTips = (KeyValueStore.displayedTips ?: emptyList()) + tips
            }
    }

    /**
     * True when no time is stored for this type or the stored time falls on a different day from
     * now.
     */
    fun isNotShownToday(type: LocalDateTimeType): Boolean {

        val localDateTimes = EncryptedKeyValueStore.localDateTimes

        val date = localDateTimes?.get(type.name)

        return date?.isSameDay(DateTime.now()) != true
    }

    /**
     * Uses the same day, user and gender lookup as filterSwipedProducts, and any missing step
     * counts as not swiped over.
     */
    fun hasSwipedOver(gender: GenderType): Boolean {

        val today: String = DateTime.now().toString("yyyy-MM-dd")
        val localTinderData = EncryptedKeyValueStore.localTinderData ?: return false
        if (localTinderData.date != today) return false

        val userData = localTinderData.userDataList
            .firstOrNull { it.id == accountRepo.user?.id } ?: return false

        val genderData = userData.genderMap[gender] ?: return false

        return genderData.hasSlidedOver
    }

    // Builds the initial list from the per-tip flags when no list has been stored yet
    private fun seedDisplayedTips() {
        // Runs only while nothing is stored, so an existing list is never overwritten. A flag that
        // is explicitly false adds its tip as already shown, while true or null leaves it out.
        if (KeyValueStore.displayedTips == null) {
            KeyValueStore.displayedTips = buildList {
                if (KeyValueStore.shouldShowStarSkinTip == false) {
                    add("SKIN")
                }
                if (KeyValueStore.shouldShowVisualSearchTip == false) {
                    add("VISUAL_SEARCH")
                }
            }
        }
    }

    fun isTooltipDisplayed(tooltip: HomeTooltip): Boolean {
        val tips = KeyValueStore.displayedTips ?: emptyList()
        return tips.contains(tooltip.name)
    }

    /**
     * With resetToStart it stores today's midnight instead of the current moment, and either way
     * isNotShownToday returns false for the rest of the day. The whole map is read, changed and
     * written back.
     */
    fun saveLocalDateTime(type: LocalDateTimeType, resetToStart: Boolean = false) {
        val map = EncryptedKeyValueStore.localDateTimes ?: mutableMapOf()
        val date = if (resetToStart) DateTime.now().withTime(LocalTime.MIDNIGHT) else DateTime.now()
        map[type.name] = date
        EncryptedKeyValueStore.localDateTimes = map
    }

    /**
     * A record dated today is updated in place by adding a user entry, adding a gender entry, or
     * adding the product with hasSlidedOver overwritten, so a later false clears an earlier true.
     * Any other record is replaced by a new one holding only this user.
     */
    fun saveTinderData(
        productId: String,
        currGender: GenderType,
        hasSlidedOver: Boolean = false
    ) {
        val today: String = DateTime.now().toString("yyyy-MM-dd")
        val localTinderData = EncryptedKeyValueStore.localTinderData
        if (localTinderData != null && localTinderData.date == today) {
            val userData = localTinderData.userDataList
                .firstOrNull { it.id == accountRepo.user?.id }
            if (userData == null) {
                localTinderData.userDataList.add(createUserData(productId, currGender, hasSlidedOver))
                EncryptedKeyValueStore.localTinderData = localTinderData
                return
            }
            val genderData = userData.genderMap[currGender]
            if (genderData == null) {
                userData.genderMap[currGender] = LocalTinderData.GenderData(
                    productIds = mutableSetOf(productId),
                    hasSlidedOver = hasSlidedOver
                )
                EncryptedKeyValueStore.localTinderData = localTinderData
                return
            }
            genderData.productIds.add(productId)
            genderData.hasSlidedOver = hasSlidedOver
            EncryptedKeyValueStore.localTinderData = localTinderData
            return
        }
        val userDataList = mutableListOf(createUserData(productId, currGender, hasSlidedOver))
        EncryptedKeyValueStore.localTinderData = LocalTinderData(today, userDataList)
    }

    internal fun createUserData(productId: String, currGender: GenderType, hasSlidedOver: Boolean): LocalTinderData.UserData {
        val currentId = accountRepo.user?.id
        return LocalTinderData.UserData(
            id = currentId,
            genderMap = mutableMapOf(
                currGender to LocalTinderData.GenderData(
                    productIds = mutableSetOf(productId),
                    hasSlidedOver = hasSlidedOver
                )
            )
        )
    }

    suspend fun searchContents(contentsCodes: String): Page<BWEntry> =
        contentService.searchContents(
            codes = contentsCodes,
            contentTypeCode = ContentType.VIEWS
        )

    suspend fun savePreferenceProduct(preferenceProductRequest: PreferenceProductRequest) {
        preferenceService.submitPreferenceProducts(preferenceProductRequest)
    }

    /**
     * The default is null, so null means no list was saved yet, which is the case
     * seedDisplayedTips checks.
     */
    private var KeyValueStore.displayedTips: List<String>? by KeyValueStoreDelegate<List<String>>(null)

    /**
     * Seeding at construction lets the first tooltip query see the seeded list.
     */
    init {
        seedDisplayedTips()
    }
}
