/*
 * Backs a product detail page: it holds the navigation parameter, loads product data through
 * chained LiveData, and exposes one-shot Event streams for navigation, checkout, login prompts and
 * messages, plus Compose state for folding and the image pager. Data flows from basicInfoTrigger
 * into basicInfoStatus and from productLiveData into extraInfo. Those two and variantChangeTrigger
 * are combined into contentGenerateFlag, which rebuilds productContents and then displayingTabs.
 * The instance registers on EventBus as an AccountEvent listener at construction and unregisters
 * in onCleared. Checkout needs a non-blank username; otherwise the item is parked until
 * onUserDidLogin replays it.
 */
package com.raldeno.productslice.viewmodel

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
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
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.combine
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.AccountRepository
import com.raldeno.appservice.user.User
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.PolicyConfig
import com.raldeno.pandakit.events.CheckoutEvent
import com.raldeno.pandakit.fragments.TermsAndConditionsFragment
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.PromotionDetailParameter
import com.raldeno.pandakit.navigations.SizeSelectParameter
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.repos.CachedSpendLevelRepository
import com.raldeno.pandakit.repos.GamificationChannel
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.uimodel.BottomButtonsStyle
import com.raldeno.pandakit.uimodel.GridItemUiModel
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.uimodel.merchantSelection
import com.raldeno.pandakit.usp.USPUiState
import com.raldeno.productslice.ProductSlice
import com.raldeno.productslice.R
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.analytics.PromotionType
import com.raldeno.productslice.analytics.STLSource
import com.raldeno.productslice.model.BasicInfoUiState
import com.raldeno.productslice.model.FittingAndMeasurementUIModel
import com.raldeno.productslice.model.FoldableItem
import com.raldeno.productslice.model.PDPUiElement
import com.raldeno.productslice.model.PDPUiModel
import com.raldeno.productslice.model.PriceDisclaimer
import com.raldeno.productslice.model.categoryTree
import com.raldeno.productslice.model.isAvailable
import com.raldeno.productslice.repository.ProductRepository
import com.raldeno.productslice.repository.SocialShareRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Implements AccountEvent so EventBus can call onUserDidLogin on this instance while it is
 * registered.
 */
internal class ProductDetailViewModel(
    val parameter: ProductDetailParameter,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    internal val productRepository: ProductRepository,
    internal val searchRepository: SearchRepository,
    internal val accountRepository: AccountRepository,
    internal val spendLevelRepository: CachedSpendLevelRepository,
    internal val contentRepository: CachedContentRepository,
    private val socialShareRepository: SocialShareRepository
) : ViewModel(), AccountEvent {

    var sizeSelectParameter: SizeSelectParameter? = null

    /**
     * Starts true and turns false the first time the user picks a size in onSizeVariantSelected;
     * nothing shown here sets it back to true.
     */
    var shouldAutoSelectSize: Boolean = true
        private set

    /**
     * Current size/merchant choice, read by add-to-bag, the promotion popup, social sharing and
     * the merchant fallback in onAddToBagClicked.
     */
    var merchantSizeVariant: MerchantSizeVariant? = null

    /**
     * Set only when a checkout is attempted without a logged-in user, so onUserDidLogin can
     * re-emit it through checkoutItemEvent.
     */
    internal var pendingCheckoutItem: CheckoutRequest.Item? = null

    internal var fittingAndMeasurement: FittingAndMeasurementUIModel? = null

    internal var categoryDataSource: ProductListDataSource? = null

    var brandSource: ProductListDataSource? = null
        private set

    var similarDataSource: ProductListDataSource? = null
        private set

    /**
     * Seeded with Unit so basicInfoStatus starts loading as soon as it is observed;
     * refreshBasicInfo sets it again, and switchMap then swaps in a fresh liveData block.
     */
    private val basicInfoTrigger = MutableLiveData<Unit>().apply { value = Unit }
    /**
     * Seeded with Unit so it carries a value before any size is picked; onSizeVariantSelected
     * re-sets it to make content generation run again.
     */
    internal val variantChangeTrigger = MutableLiveData<Unit>().apply { value = Unit }
    val productLiveData: MutableLiveData<Product> = MutableLiveData()

    /**
     * The Int half is optional; showMessage and exceptionHandler always send null for it.
     */
    val messageEvent: MutableLiveData<Event<Pair<String, Int?>>> = MutableLiveData()
    internal val mutableBottomButtonsStyle = MutableLiveData<BottomButtonsStyle>()
    val bottomButtonsStyle: LiveData<BottomButtonsStyle> = mutableBottomButtonsStyle

    private val mutablePromotionDetail = MutableLiveData<Event<Result<PromotionDetailParameter>>>()
    val promotionDetail: LiveData<Event<Result<PromotionDetailParameter>>> = mutablePromotionDetail

    val gamificationChannel: GamificationChannel = GamificationChannel.PDP

    internal var crossSellProducts: List<ProductItemUiModel>? = null
    var similarProducts: List<ProductItemUiModel>? = null
    var bundleProducts: List<ProductItemUiModel>? = null

    private var selectedProductItemPosition: Int? = null

    internal var tabTitles: Pair<String?, String?>? = null

    internal var sortIndex: Int? = null

    internal var needToGetSize = false

    var gridItems: List<GridItemUiModel>? = null

    internal var policyConfig: PolicyConfig? = null

    /**
     * Whatever throwable reaches this handler is ignored, and the same sold-out text is shown for
     * every failure.
     */
    internal val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        messageEvent.value = Event(localizedString(R.string.product_soldout_cant_buy) to null)
    }

    /**
     * Seeded from parameter.item so an add-to-bag carried into this page is delivered once on first
     * observe.
     */
    private val mutableCheckoutItemEvent = MutableLiveData<Event<CheckoutRequest.Item>>().apply {
        parameter.item?.let { value = Event(it) }
    }

    val checkoutItemEvent: LiveData<Event<CheckoutRequest.Item>> = mutableCheckoutItemEvent

    /**
     * Written only by showBottomSheet, and only when gridItems is non-empty.
     */
    val stlSourceEvent = MutableLiveData<Event<STLSource>>()

    /**
     * Computed once, on first read, from the whole system display rather than the app window; it
     * multiplies before dividing so integer math keeps precision, for example 2400 px gives 2400 *
     * 75 / 100 = 1800.
     */
    val peekHeight: Int by lazy {
        Resources.getSystem().displayMetrics.heightPixels * 75 / 100
    }

    var selectedTab = 5
    /**
     * Replaced with a new set on every change rather than mutated, which is what lets Compose
     * notice the update.
     */
    val foldedItems: MutableState<Set<FoldableItem>> = mutableStateOf(setOf(PriceDisclaimer))

    /**
     * Kotlin runs this block in declaration order, so properties declared below it, such as
     * basicInfoStatus, are not yet initialized here. The spend-level collection lasts until
     * viewModelScope is cancelled when the ViewModel is cleared.
     */
    init {
        EventBus.register(AccountEvent::class, this)
        viewModelScope.launch {
            spendLevelRepository.spendLevel.collect(SpendLevelCollector(this@ProductDetailViewModel))
        }
    }

    /**
     * Each basicInfoTrigger value starts a new liveData block running loadBasicInfo, which emits
     * the load Result into this LiveData.
     */
    val basicInfoStatus: LiveData<Result<Unit>> = basicInfoTrigger.switchMap {
        liveData { loadBasicInfo(this) }
    }
    /**
     * Every product posted to productLiveData restarts emitExtraInfo for that product; switchMap
     * drops the previous source.
     */
    private val extraInfo: LiveData<Unit> = productLiveData.switchMap {
        liveData { emitExtraInfo(this@ProductDetailViewModel, it) }
    }
    /**
     * Merges basic-info status, extra info and variant changes through generateContent into a
     * Boolean that productContents receives as basicInfoSuccess.
     */
    private val contentGenerateFlag: LiveData<Boolean> = basicInfoStatus.combine(
        extraInfo,
        variantChangeTrigger,
        generateContent
    )

    /**
     * Written by code in this module; callers outside see only the read-only basicInfoState view.
     */
    internal val mutableBasicInfoState = mutableStateOf<BasicInfoUiState?>(null)
    val basicInfoState: State<BasicInfoUiState?>
        get() = mutableBasicInfoState

    /**
     * Builds the page contents on defaultDispatcher, which is Dispatchers.Default unless another
     * dispatcher is injected. A new flag value replaces the previous builder.
     */
    val productContents: LiveData<List<PDPUiModel>> = contentGenerateFlag.switchMap { basicInfoSuccess ->
        liveData(defaultDispatcher) {
            emitProductContents(this@ProductDetailViewModel, basicInfoSuccess)
        }
    }

    /**
     * Needs the fully qualified name because inside this initializer the plain name displayingTabs
     * would resolve to this property itself.
     */
    val displayingTabs: LiveData<List<PDPUiElement>> = productContents
        .map(com.raldeno.productslice.viewmodel.displayingTabs)

    private val mutableImageIndex = mutableStateOf(0)
    val imageIndex: State<Int> = mutableImageIndex

    internal val mutableCheckoutOrderResult = MutableLiveData<Event<Result<CheckoutOrder>>>()
    val checkoutOrderResult: LiveData<Event<Result<CheckoutOrder>>> = mutableCheckoutOrderResult

    private val mutableLoginRequiredEvent = MutableLiveData<Event<Unit>>()
    val loginRequiredEvent: LiveData<Event<Unit>>
        get() = mutableLoginRequiredEvent

    private val mutableProductDetailEvent = MutableLiveData<Event<ProductDetailParameter>>()
    val productDetailEvent: LiveData<Event<ProductDetailParameter>> = mutableProductDetailEvent

    private val mutableProductListingEvent = MutableLiveData<Event<Pair<String, ProductListingParameter>>>()
    val productListingEvent: LiveData<Event<Pair<String, ProductListingParameter>>>
        get() = mutableProductListingEvent

    private val mutableSizeSelectEvent = MutableLiveData<Event<SizeSelectParameter>>()
    val sizeSelectEvent: LiveData<Event<SizeSelectParameter>>
        get() = mutableSizeSelectEvent

    var bagQuantity: Int? = null
    var carouselIndex: Int? = null

    /**
     * peekContent reads the event without marking it handled. With no event yet, or any source
     * other than COVER, it reports the pop-up module.
     */
    val shopTheLookModule: PDPModule
        get() = if (stlSourceEvent.value?.peekContent() == STLSource.COVER) {
            PDPModule.SHOP_THE_LOOK_MAIN_COVER
        } else {
            PDPModule.SHOP_THE_LOOK_POP_UP
        }

    /**
     * Passing folded = true removes the item from the set, and false adds it; because sets ignore
     * duplicates, repeating a call changes nothing.
     */
    fun updateFoldState(foldableItem: FoldableItem, folded: Boolean) {
        if (folded) foldedItems.value -= foldableItem
        else foldedItems.value += foldableItem
    }

    /**
     * Returns null when there is no size-select parameter or no back-in-stock data.
     */
    internal fun getSizeVariants(): List<MerchantSizeVariant>? =
        sizeSelectParameter?.backInStock?.outOfStockSizes

    /**
     * A null or blank username counts as logged out: the item is parked and a login prompt is
     * emitted instead of a checkout. When logged in, the selected size description becomes the
     * item's first SIZE_DESCRIPTION attribute, or null if there is none. Loading is emitted before
     * the request is posted so the UI shows progress right away, and the handler receives this
     * ViewModel.
     */
    fun postCheckoutEvent(checkoutItem: CheckoutRequest.Item) {
        if (accountRepository.user?.username.isNullOrBlank()) {
            pendingCheckoutItem = checkoutItem
            mutableLoginRequiredEvent.value = Event(Unit)
        } else {
            sizeSelectParameter?.selectedSizeDesc = checkoutItem.attributes.firstOrNull {
                it.type == Product.Variant.Attribute.Type.SIZE_DESCRIPTION
            }?.value
            mutableCheckoutOrderResult.value = Event(Result.Loading())
            EventBus.post(CheckoutEvent::class, CheckoutRequestHandler(checkoutItem, this))
        }
    }

    /**
     * Does nothing when there is no size-select parameter or it has no size guide.
     */
    fun navigateToSizeGuide() {
        sizeSelectParameter?.sizeGuide?.let {
            Navigator.current.navigate(
                pageName = getPageName(R.string.page_size_guide),
                parameter = it
            )
        }
    }

    /**
     * Does nothing unless back-in-stock data is present.
     */
    fun navigateToBackInStock() {
        sizeSelectParameter?.backInStock?.let {
            Navigator.current.navigate(
                pageName = getPageName(R.string.page_back_in_stock),
                parameter = it
            )
        }
    }

    /**
     * The analytics hook fires only on a real change and runs before the assignment, so it still
     * sees the old variant. Re-selecting the same variant still updates the size description and
     * re-fires variantChangeTrigger, so contents regenerate anyway.
     */
    fun onSizeVariantSelected(variant: MerchantSizeVariant) {
        shouldAutoSelectSize = false
        if (variant != merchantSizeVariant) {
            analytics_onSizeVariantChanged()
            merchantSizeVariant = variant
        }
        sizeSelectParameter?.selectedSizeDesc = variant.sizeVariant.sizeDescription
        variantChangeTrigger.value = Unit
    }

    fun refreshBasicInfo() {
        basicInfoTrigger.value = Unit
    }

    /**
     * Limits the sheet to 80% of the available height.
     */
    fun navigateToTermsAndConditions(message: Product.DragonLabel.ContextualMessage) {
        Navigator.current.navigate(
            pageName = getPageName(R.string.page_terms_and_conditions),
            parameters = TermsAndConditionsFragment.buildParameters(
                message.title,
                message.description,
                maxHeightPercentage = 0.8F
            )
        )
    }

    /**
     * A parked item is re-emitted through checkoutItemEvent instead of being posted straight to
     * checkout. Only when nothing is parked is basic info reloaded.
     */
    override fun onUserDidLogin(user: User) {
        pendingCheckoutItem?.let {
            mutableCheckoutItemEvent.value = Event(it)
        } ?: run {
            refreshBasicInfo()
        }
    }

    /**
     * Unregistering here stops EventBus from calling back into a cleared ViewModel.
     */
    public override fun onCleared() {
        EventBus.unregister(AccountEvent::class, this)
    }

    fun analytic_onAddedToBag(variant: MerchantSizeVariant?) {
        // Tracked by ProductDetailFragmentAspect
    }

    fun analytics_onProductDataLoaded() {
        // Tracked by ProductDetailFragmentAspect
    }

    /**
     * Called only from showPromotionDetailPopup, after login and the presence of coupons have been
     * checked.
     */
    private fun analytics_onPromotionDetailPopUpShow(type: PromotionType, productId: String?) {
        // Tracked by ProductDetailFragmentAspect
    }

    fun analytics_onSizeVariantChanged() {
        // Tracked by ProductDetailFragmentAspect
    }

    /**
     * Builds the three listing sources from the loaded product; they stay null until this runs,
     * and openPLP emits nothing for a null source. The category filter uses only the first leaf
     * category, and categories is null when the tree has no leaves.
     */
    internal fun initDataSources(product: Product) {
        categoryDataSource = ProductListDataSource.createSearchFilter(
            SearchFilter.Builder().apply {
                styles = setOf(product.styleId ?: "")
                filter = SearchFilter.Builder().apply {
                    brands = setOf(product.brandId ?: "")
                    categories = (
                        product
                            .categoryTree
                            .getLeafNodes()
                            .firstOrNull()
                            ?.let { setOf(it.id) }
                    )
                }.build()
            }.build()
        )
        // Lookalike recommendations are keyed by product id and the gender ProductSlice resolves
        // for the product.
        similarDataSource = ProductListDataSource.createLookalikeRecommendation(
            productId = product.id,
            genderType = ProductSlice.resolveGender(product)
        )
        // Unlike categoryDataSource, the brand list is also narrowed by resolved gender and the
        // account's default price types.
        brandSource = ProductListDataSource.createSearchFilter(
            SearchFilter.Builder().apply {
                filter = (
                    SearchFilter.Builder().apply {
                        genders = (ProductSlice.resolveGender(product).genderFilter)
                        priceTypes = (accountRepository.defaultPriceTypes)
                        brands = (setOf(product.brandId ?: ""))
                    }.build()
                )
            }.build()
        )
    }

    /**
     * Only a one-size variant goes straight to checkout, always with quantity 1; with no variant,
     * or a sized one, the size picker is opened instead. The merchant comes from
     * parameter.contextMerchantId first, then from the variant, so with no context merchant and a
     * variant merchant of M1 the item uses M1.
     */
    fun onAddToBagClicked() {
        val combinedSize = merchantSizeVariant
        if (combinedSize != null && combinedSize.sizeVariant.isOneSize) {
            val productId = parameter.productId
            val merchantId = parameter.contextMerchantId ?: merchantSizeVariant?.merchantId ?: ""
            val sizeVariant = combinedSize.sizeVariant
            val checkoutItem = CheckoutRequest.Item(
                productId = productId,
                merchantId = merchantId,
                quantity = 1,
                sizeVariant = sizeVariant,
                merchantSelection = combinedSize.merchantSelection
            )
            postCheckoutEvent(checkoutItem)
        } else {
            notifySizeSelect()
        }
    }

    /**
     * Fetches a single page of ProductSlice.PAGE_SIZE items at image size 400 and drops the
     * product on display, so the result can hold one item fewer than a page. Repository failures
     * propagate to the caller.
     */
    internal suspend fun fetchFilteredProducts(source: ProductListDataSource): List<ProductItemUiModel> {
        return searchRepository
            .fetchProductsByDataSource(
                dataSource = source,
                imageSize = 400,
                pageSize = ProductSlice.PAGE_SIZE,
                fields = ProductSlice.defaultListingField
            ).filter { product -> product.id != parameter.productId }
            .map { ProductItemUiModel.fromProductSummary(it) }
    }

    /**
     * With no grid items, nothing is emitted and the sheet stays closed.
     */
    fun showBottomSheet(source: STLSource) {
        if (!gridItems.isNullOrEmpty()) {
            stlSourceEvent.value = Event(source)
        }
    }

    /**
     * Null until a product has been posted to productLiveData.
     */
    fun getSocialShareParameter(): SocialShareParameter? =
        productLiveData.value?.let {
            socialShareRepository.createShareParameter(it, merchantSizeVariant?.merchantId)
        }

    fun showMessage(contentRes: Int) {
        messageEvent.value = Event(localizedString(contentRes) to null)
    }

    /**
     * The login check comes first, and a logged-out user gets only the login prompt. With no
     * promotions on the selected variant nothing is emitted. Loading is shown only when the coupon
     * configuration is not cached yet, and Success follows once requestCouponConfigurations
     * returns.
     */
    fun showPromotionDetailPopup(type: PromotionType) {
        if (accountRepository.user?.username.isNullOrBlank()) {
            mutableLoginRequiredEvent.value = Event(Unit)
            return
        }
        val coupons = merchantSizeVariant?.promotions
        if (coupons.isNullOrEmpty()) return
        viewModelScope.launch {
            if (contentRepository.cachedCouponConfigurations() == null) {
                mutablePromotionDetail.value = Event(Result.Loading())
                contentRepository.requestCouponConfigurations()
            }
            val parameter = PromotionDetailParameter(coupons, parameter.productId)
            analytics_onPromotionDetailPopUpShow(type, parameter.productId)
            mutablePromotionDetail.value = Event(Result.Success(parameter))
        }
    }

    /**
     * From MORE_STYLE the new page keeps the navigation chain: isReset is true, previousParentId
     * is carried over and parentId is copied. Every other source opens a fresh page with only the
     * product and merchant ids.
     */
    fun openProductDetail(product: ProductItemUiModel, source: PDPModule, position: Int) {
        val parameterized: ProductDetailParameter = if (source == PDPModule.MORE_STYLE) {
            ProductDetailParameter(
                productId = product.productId,
                contextMerchantId = product.merchantId,
                isReset = true,
                previousParentId = parameter.previousParentId
            ).also {
                it.parentId = parameter.parentId
            }
        } else {
            ProductDetailParameter(
                productId = product.productId,
                contextMerchantId = product.merchantId,
            )
        }
        mutableProductDetailEvent.value = Event(parameterized)
    }

    /**
     * The destructured source shadows the parameter and is the data source. Modules outside the
     * two listed groups, or a data source that is still null, produce no event.
     */
    fun openPLP(
        source: PDPModule,
        interactionType: ExitInteraction.InteractionType? = null
    ) {
        (when (source) {
            PDPModule.RECOMMENDATION, PDPModule.SEE_SIMILAR -> localizedString(R.string.product_pdp_recommendedForYou) to similarDataSource
            PDPModule.PRODUCT_BRAND, PDPModule.BRAND_STORY -> "" to brandSource
            else -> null
        })?.let { (title, source) ->
            source?.let {
                mutableProductListingEvent.value =
                    Event(title to ProductListingParameter(dataSource = it))
            }
        }
    }

    /**
     * Emits nothing when no size-select parameter has been set.
     */
    fun notifySizeSelect() {
        sizeSelectParameter?.let {
            mutableSizeSelectEvent.value = Event(it)
        }
    }

    /**
     * Returns without emitting when the product is available, or when no product is loaded, so the
     * previous style stays. An isOnline of null counts as online; for example, null with two
     * out-of-stock sizes and no similar products gives OUT_OF_STOCK.
     */
    fun updateBottomButtonsStyle() {
        productLiveData.value?.let { current ->
            if (current.isAvailable()) return
            val sizesAvailable = !getSizeVariants().isNullOrEmpty()
            val hasSimilarProducts = !similarProducts.isNullOrEmpty()
            // Out-of-stock sizes can only be subscribed to while the product is not marked offline
            val canNotify = current.isOnline != false && sizesAvailable
            mutableBottomButtonsStyle.value = when {
                !canNotify && !hasSimilarProducts -> BottomButtonsStyle.HIDE
                canNotify && hasSimilarProducts -> BottomButtonsStyle.OUT_OF_STOCK_WITH_SIMILAR_PRODUCTS
                canNotify -> BottomButtonsStyle.OUT_OF_STOCK
                else -> BottomButtonsStyle.SIMILAR_PRODUCTS
            }
        }
    }

    fun setImageIndex(newIndex: Int) {
        mutableImageIndex.value = newIndex
    }

    /**
     * Every call builds a new StateFlow. It starts at null until the USP flow emits, and it keeps
     * collecting for 5 seconds after the last subscriber leaves, so a brief re-subscription does
     * not restart the upstream.
     */
    fun uspListFlow(isReturnAvailable: Boolean): StateFlow<USPUiState?> {
        return UspListFlow(contentRepository.productUspFlow, isReturnAvailable)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000L),
                initialValue = null
            )
    }
}
