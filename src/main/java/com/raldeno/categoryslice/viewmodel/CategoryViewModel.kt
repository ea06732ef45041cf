/*
 * Loads the category screen's brand widgets and category pages and turns deep-link URLs into
 * gender switches and navigation events for a target component. Setting reloadTrigger starts a new
 * load in loadingStatus, which fetches both sources in parallel and reports Loading, then Success
 * or Failure. navigationEvent lets a navigation event through only once that load has succeeded.
 * Account and setting callbacks arrive through EventBus and lead back to resetData or
 * favoriteBrandsTrigger. The owner must call unregister, because nothing in this class removes the
 * EventBus registrations.
 */
package com.raldeno.categoryslice.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.combine
import com.raldeno.appservice.brand.MenusBrands
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.AccountRepository
import com.raldeno.appservice.user.UserBenefit
import com.raldeno.appservice.user.UserPreference
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.analytics.CategoryAspect
import com.raldeno.categoryslice.common.code
import com.raldeno.categoryslice.model.BrandWidget.Companion.convert
import com.raldeno.categoryslice.model.BrandWidget
import com.raldeno.categoryslice.model.OnNavigationContent
import com.raldeno.categoryslice.repos.CategoryNavigationRepository
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.content.models.BaseCategoryComponent
import com.raldeno.pandakit.content.models.CategoryPage
import com.raldeno.pandakit.content.models.CategoryZoneComponent
import com.raldeno.pandakit.content.models.DesignerAzComponent
import com.raldeno.pandakit.content.models.ExclusiveBrandsComponent
import com.raldeno.pandakit.content.models.GridShopRecommendationComponent
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.navigations.CategoryParameter
import com.raldeno.pandakit.navigations.DesignerParameter
import com.raldeno.pandakit.navigations.GenderParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.repos.BrandRepository
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.utils.moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Locale

class CategoryViewModel(
    private val accountRepo: AccountRepository,
    private val contentRepo: ContentRepository,
    private val brandRepo: BrandRepository,
    val preferenceRepo: PreferenceRepository,
) : ViewModel(), AccountEvent, SettingEvent {

    /**
     * Starts holding Unit, so loadingStatus runs its first load as soon as it gains an observer.
     */
    private val reloadTrigger = MutableLiveData(Unit)

    private val mutableCategoryPages = MutableLiveData<List<CategoryPage>>()
    val categoryPages: LiveData<List<CategoryPage>> = mutableCategoryPages

    private val mutableBrandWidgets = MutableLiveData<Map<GenderType, List<BrandWidget>>>()
    var brandWidgets: LiveData<Map<GenderType, List<BrandWidget>>> = mutableBrandWidgets

    /**
     * The setter tags analytics only when the value actually changes, so assigning the same gender
     * again logs nothing.
     */
    var gender: GenderType = accountRepo.gender
        set(value) {
            if (field != value) logGenderSelection(value)
            field = value
        }
    private val mutableGenderType = MutableLiveData(gender)
    val selectedGenderType = mutableGenderType.map { Event(it) }

    private val favoriteBrandsTrigger = MutableLiveData(Unit)
    private val mutableNavigationEvent = MutableLiveData<Event<OnNavigationContent>>()

    /**
     * Each value set on favoriteBrandsTrigger starts a fresh fetch. A failed fetch emits an empty
     * map first, then logs, so observers always get a value.
     */
    val favoriteBrandsMap = favoriteBrandsTrigger.switchMap {
        liveData {
            try {
                emit(preferenceRepo.fetchFavouriteDesigners())
            } catch (e: Exception) {
                emit(emptyMap())
                Logger.error("Fetch favorite designer error", e)
            }
        }
    }

    /**
     * switchMap drops the previous block whenever reloadTrigger fires. Both fetches run on IO
     * under one SupervisorJob and post their results with postValue, because they run off the main
     * thread. awaitAll rethrows the first failure, and cancelling supervisorJob then stops the
     * other fetch if it is still running.
     */
    val loadingStatus: LiveData<Result<Unit>> = reloadTrigger.switchMap {
        liveData {
            emit(Result.Loading())
            val supervisorJob = SupervisorJob()

            try {
                awaitAll(
                    viewModelScope.async(Dispatchers.IO + supervisorJob) {
                        mutableBrandWidgets.postValue(
                            brandRepo.fetchMenuBrands().genderBrandMap()
                        )
                    },
                    viewModelScope.async(Dispatchers.IO + supervisorJob) {
                        mutableCategoryPages.postValue(contentRepo.fetchCategories())
                    }
                )

                emit(Result.Success(Unit))
            } catch (e: Exception) {
                Logger.error("Category load failed", e)
                supervisorJob.cancel()
                emit(Result.Failure("Load failed", e))
            }
        }
    }

    /**
     * While the load result is not a success, the lambda yields an Event holding null instead of
     * the latest navigation event.
     */
    val navigationEvent = mutableNavigationEvent.combine(loadingStatus) { event: Event<OnNavigationContent?>?, result: Result<*> ->
        if (result.isSuccess) event!! else Event(null)
    }

    /**
     * StateFlow skips values equal to the current one. resetData therefore runs once for the
     * initial value and again only when the user id or benefits pair changes.
     */
    private val userState = MutableStateFlow(getUserInfo())

    init {
        EventBus.register(AccountEvent::class, this)
        EventBus.register(SettingEvent::class, this)

        viewModelScope.launch {
            // Only URLs that getContentIfNotHandled returns are passed to onNavigate.
            CategoryNavigationRepository.subPageNavigation.collect {
                it.getContentIfNotHandled()?.let { url -> onNavigate(url) }
            }
        }

        viewModelScope.launch {
            userState.collect { resetData() }
        }
    }

    /**
     * Two URL forms are accepted. When the "params" query value is blank, the id, isFavoriteOn and
     * gender values come from plain query parameters. Otherwise "params" is JSON decoded with
     * Moshi into the parameter type that matches the page.
     */
    private fun onNavigate(url: String) {
        val uri = Uri.parse(url)
        val paramsValue = uri.getQueryParameter("params")

        // With no path segment, the URL is treated as the shop recommendation page.
        val pageName = uri.pathSegments.firstOrNull()
            ?: getPageName(R.string.page_shop_recommendation)

        var type: GenderType? = null
        var id: String? = null
        var isFavoriteBrand: Boolean? = null
        if (paramsValue.isNullOrBlank()) {
            when (pageName) {
                getPageName(R.string.page_category_zone) ->
                    id = uri.getQueryParameter("id")
                getPageName(R.string.page_designer_az) ->
                    isFavoriteBrand = uri.getQueryParameter("isFavoriteOn")?.lowercase() == "true"
            }
            uri.getQueryParameter("gender")?.let {
                type = GenderType.parse(it)
            }
        } else try { when (pageName) {
            getPageName(R.string.page_category_zone) -> {
                moshi.adapter(CategoryParameter::class.java).fromJson(paramsValue)?.let {
                    type = it.gender
                    id = it.id
                }
            }
            getPageName(R.string.page_designer_az) -> {
                moshi.adapter(DesignerParameter::class.java).fromJson(paramsValue)?.let {
                    type = it.gender
                    isFavoriteBrand = it.isFavoriteOn
                }
            }
            else -> moshi.adapter(GenderParameter::class.java).fromJson(paramsValue)?.let {
                type = it.gender
            }
        } } catch (e: Exception) {
            Logger.error("Invalid navigation params", e)
        }

        // Always switch; fall back to the account gender when none is provided
        val genderTypeToSwitch = type ?: accountRepo.gender

        // The LiveData is set directly, because onNavigate is called from viewModelScope, which
        // runs on the main thread. Assigning gender afterwards tags analytics if the gender
        // changed.
        mutableGenderType.value = genderTypeToSwitch
        gender = genderTypeToSwitch

        // Unrecognised page names open the shop recommendation component, the same as a URL with
        // no path.
        val clazz = when (pageName) {
            getPageName(R.string.page_shop_recommendation) -> GridShopRecommendationComponent::class
            getPageName(R.string.page_designer_az) -> DesignerAzComponent::class
            getPageName(R.string.page_exclusive_brands) -> ExclusiveBrandsComponent::class
            getPageName(R.string.page_category_zone) -> CategoryZoneComponent::class
            else -> GridShopRecommendationComponent::class
        }

        // Fire the navigation event after a short delay
        viewModelScope.launch(Dispatchers.Main) {
            delay(20)
            mutableNavigationEvent.value = Event(
                OnNavigationContent(
                    componentName = clazz,
                    categoryZoneId = id,
                    isFavoriteOn = isFavoriteBrand
                )
            )
        }
    }

    /**
     * Both triggers fire first and then the current values are cleared with setValue, which needs
     * the main thread. The freshly fetched data arrives later through postValue from the IO
     * fetches.
     */
    fun resetData() {
        reloadTrigger.value = Unit
        favoriteBrandsTrigger.value = Unit
        // Clear current data before reloading
        mutableCategoryPages.value = emptyList()
        mutableBrandWidgets.value = emptyMap()
    }

    fun logGenderSelection(genderType: GenderType) {
        CategoryAspect.aspectOf().tagGender(genderType)
    }

    override fun onChangeCountry(source: SettingEvent.Source, locale: Locale) {
        resetData()
    }

    override fun onUserPreferenceDidUpdate(preference: UserPreference) {
        // A preference update refetches only the favourite designers; brands and categories are
        // left as they are.
        favoriteBrandsTrigger.value = Unit
    }

    override fun onChangeClientGender(source: SettingEvent.Source, genderType: GenderType) {
        // Publishes the account's current gender rather than the genderType argument. postValue
        // allows the callback to arrive on any thread.
        mutableGenderType.postValue(accountRepo.gender)
    }

    fun unregister() {
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(SettingEvent::class, this)
    }

    /**
     * Each item's children become widgets tagged with the item's name, or with an empty tag when
     * the name is null. An item with null children adds nothing.
     */
    private fun List<MenusBrands.Item>.toBrandWidgets(): List<BrandWidget> {
        val result = this.flatMap { item ->
            item.children?.map {
                it.convert(
                    tag = item.name ?: "",
                )
            } ?: emptyList()
        }

        return result
    }

    override fun onUserProfileAndBenefitsDidFetch() {
        // Triggers resetData through the userState collector only when the new user pair differs
        // from the stored one.
        userState.value = getUserInfo()
    }

    /**
     * Picks the first page whose code matches the gender's code. The result is empty while no
     * pages are loaded, or when resetData has just cleared them.
     */
    fun getComponentsForGender(genderType: GenderType): List<BaseCategoryComponent> {
        return categoryPages.value?.firstOrNull {
            it.code == genderType.code
        }?.components ?: emptyList()
    }

    private fun getUserInfo(): Pair<String, List<UserBenefit>>? {
        // Returns null when no user is present, so signing in or out changes userState and reloads
        // the data.
        return accountRepo.user?.let { it.id to it.benefits }
    }

    /**
     * The map always holds exactly the WOMAN, MAN and KID keys, even when a list is empty.
     */
    private fun MenusBrands.genderBrandMap() = mapOf(
        GenderType.WOMAN to this.women.toBrandWidgets(),
        GenderType.MAN to this.men.toBrandWidgets(),
        GenderType.KID to this.kids.toBrandWidgets()
    )
}
