/*
 * Shows one product's detail page. The navigation argument holds a JSON string, which is decoded
 * into a ProductDetailParameter and handed to the fragment-scoped ProductDetailViewModel.
 * onViewCreated first builds the Compose ProductDetailScreen and a bottom sheet of outfit items,
 * then registers observers. Those observers turn one-shot events from the product, size-select,
 * social-share and poster view models into navigation, toasts, loading dialogs and bitmap work.
 * The bottom sheet's settled state lives in productDetailViewModel.selectedTab, so a recreated
 * view reopens the sheet as it was left. Poster sharing is a chain of events: a share dismissal
 * prepares poster data, the poster result is rendered off-screen to a bitmap and cached, and a
 * close event saves it to the gallery.
 */
package com.raldeno.productslice.fragments

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.dp
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.compose.setContentWithLocalScrollPosition
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.PermissionStatus
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.permissionStatus
import com.raldeno.appkit.ui.fragments.requestPermission
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.pandakit.adapters.OutfitAdapter
import com.raldeno.pandakit.analytics.ParentIdRecorder
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.content.models.EngagementBanner
import com.raldeno.pandakit.inappmessage.InAppMessagePage
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.livechat.LiveChatProductCard
import com.raldeno.pandakit.navigations.DiscoveryDetailParameter
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.SizeSelectParameter
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.recommendation.RecommendPaddingItemDecoration
import com.raldeno.pandakit.size.ATBRecommendationParameter
import com.raldeno.pandakit.taskbanner.TaskDetailUiState
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.utils.addBottomSheetListener
import com.raldeno.pandakit.utils.addOnScrollListener
import com.raldeno.pandakit.utils.blur
import com.raldeno.pandakit.utils.edgeToEdgeDisplay
import com.raldeno.pandakit.utils.handleSocialItemClickEvent
import com.raldeno.pandakit.utils.login
import com.raldeno.pandakit.utils.moshi as serializationMoshi
import com.raldeno.productslice.ProductSlice
import com.raldeno.productslice.R
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.FragmentProductBinding
import com.raldeno.productslice.ui.compose.ProductDetailScreen
import com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel
import com.raldeno.pandakit.viewmodel.SizeSelectedShareViewModel
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import com.raldeno.pandakit.socialshare.SocialShareViewModel
import com.raldeno.productslice.viewmodel.BagSizeViewModel
import com.raldeno.productslice.viewmodel.PosterViewModel
import com.raldeno.productslice.viewmodel.ProductDetailViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@InAppMessagePage
class ProductDetailFragment : BaseFragment<FragmentProductBinding>(), ParentIdRecorder {
    /**
     * Starts false, and isToolbarVisible returns it directly, so the base toolbar stays hidden
     * until something sets this to true.
     */
    var fullScreen = false

    override fun isToolbarVisible(): Boolean = fullScreen

    private val navArgs: ProductDetailFragmentArgs by navArgs()

    /**
     * Parsed lazily and only once, from the JSON string in the navigation args. The result may be
     * null, and that null is passed on to the view model factory and to the same-product check in
     * the outfit adapter click.
     */
    override val parentIdParameterized: ProductDetailParameter? by lazy {
        navArgs.params.let { moshi.adapter(ProductDetailParameter::class.java).fromJson(it) }
    }

    /**
     * Koin's sharedViewModel and activityViewModel resolve from the host activity. Their state
     * (claims, bag size, selected size, share events, favourite brands, wishlist, promotion style)
     * is therefore shared with other screens, whereas viewModel() instances belong to this
     * fragment alone.
     */
    private val taskAndEngagementViewModel: TaskAndEngagementViewModel by sharedViewModel()
    /**
     * Reading this view model for the first time forces the lazy parse of parentIdParameterized,
     * because the decoded parameter is its constructor argument.
     */
    internal val productDetailViewModel: ProductDetailViewModel by viewModel { parametersOf(parentIdParameterized) }
    internal val posterViewModel: PosterViewModel by viewModel()
    private val bagSizeViewModel: BagSizeViewModel by sharedViewModel()
    private val sizeSelectedShareViewModel: SizeSelectedShareViewModel by sharedViewModel()
    private val socialShareViewModel: SocialShareViewModel by sharedViewModel()
    internal val favouriteBrandsViewModel: FavouriteBrandsSharedViewModel by sharedViewModel()
    private val wishlistSharedViewModel: WishlistSharedViewModel by sharedViewModel()
    private val promoSharedViewModel: PromoSharedViewModel by activityViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so it happens once per fragment instance rather than once per view
        // recreation.
        edgeToEdgeDisplay()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before super.onCreateView is called, and the view returned to
        // the framework is whatever that super call produces.
        binding = FragmentProductBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * While the outfit sheet is showing, back only hides the sheet. A second back, once the HIDDEN
     * listener has made the container invisible, reaches the normal back handling.
     */
    override fun onSystemBack() {
        if (binding.bottomSheetContainer.isVisible) {
            collapseBottomSheet()
        } else {
            super.onSystemBack()
        }
    }

    /**
     * Hides the sheet instead of collapsing it to peek height. The container's visibility is not
     * changed here; the sheet listener turns it off once the state reaches HIDDEN. The dimming
     * cover is removed at once.
     */
    private fun collapseBottomSheet() {
        BottomSheetBehavior.from(binding.llSlidingPanel).state = BottomSheetBehavior.STATE_HIDDEN
        binding.ivCover.isVisible = false
    }

    private fun initBottomSheet() {
        binding.apply {
            BottomSheetBehavior.from(llSlidingPanel).run {
                peekHeight = productDetailViewModel.peekHeight

                addBottomSheetListener {
                    // Every settled state is stored in the view model. This lets the sheet be
                    // restored to the same state when the view is recreated.
                    if (it != BottomSheetBehavior.STATE_DRAGGING &&
                        it != BottomSheetBehavior.STATE_SETTLING
                    ) {
                        productDetailViewModel.selectedTab = it
                    }
                    // For collapsed or expanded, the impression hook is posted so it runs after
                    // the list has laid out its visible rows. HIDDEN is the only state that hides
                    // the container, and other states leave it unchanged.
                    when (it) {
                        BottomSheetBehavior.STATE_COLLAPSED,
                        BottomSheetBehavior.STATE_EXPANDED,
                        -> rvBottomSheet.post { analytics_onSTLBottomSheetImpressed(rvBottomSheet) }

                        BottomSheetBehavior.STATE_HIDDEN -> bottomSheetContainer.isVisible = false
                    }
                }

                // The saved state is restored after the listener is attached, so any callback
                // triggered by the restore goes through the same bookkeeping as a user drag.
                state = productDetailViewModel.selectedTab
                tvSlidingPanelTitle.setContentDesc(PandaKitContentDescription.TV_PRODUCTS_SHEET_TITLE.value)

                ivCover.setOnClickListener { collapseBottomSheet() }
                // Posted so that visibility is applied after the first layout pass. The container
                // stays visible for every saved state except HIDDEN.
                bottomSheetContainer.post {
                    bottomSheetContainer.isVisible =
                        productDetailViewModel.selectedTab != BottomSheetBehavior.STATE_HIDDEN
                }

                rvBottomSheet.apply {
                    // The adapter gets the shared wishlist ids and promotion style, a product
                    // click handler, a wishlist toggler, and a content-feed click handler. The two
                    // click handlers call the interaction hook before doing anything else.
                    val adapter = OutfitAdapter(
                        wishlistSharedViewModel.wishListProductIds,
                        promoSharedViewModel.style,
                        { item, pos ->
                            analytics_onSTLBottomSheetInteracted()
                            // Tapping the product this page already shows does not open a second
                            // copy of the page. Only the sheet is hidden. Any other product id
                            // opens through the view model, with the shop-the-look module and
                            // position.
                            if (parentIdParameterized?.productId != item.productId) {
                                productDetailViewModel.openProductDetail(
                                    item,
                                    productDetailViewModel.shopTheLookModule,
                                    pos
                                )
                            } else collapseBottomSheet()
                        },
                        ProductDetailFragmentModifyWishList(wishlistSharedViewModel),
                        { uiModel, pos ->
                            analytics_onSTLBottomSheetInteracted()
                            trackContentFeedClick(
                                uiModel,
                                productDetailViewModel.shopTheLookModule,
                                pos
                            )
                            // Clickable content goes to the video page and other content goes to
                            // the detail page. In both cases the content code replaces the
                            // "{code}" placeholder in the resolved page name, and the page is
                            // opened as a simple page.
                            navigator.navigate(
                                pageName = getPageName(
                                    when (uiModel.isClickable) {
                                        true -> R.string.page_discovery_content_video
                                        false -> R.string.page_discovery_content_detail
                                    }
                                )
                                    .replace("{code}", uiModel.code),
                                parameter = DiscoveryDetailParameter(
                                    isSimplePage = true,
                                )
                            )
                        }
                    )

                    // The list is seeded from gridItems on view creation. stlSourceEvent later
                    // resubmits the same property when the sheet is opened.
                    adapter.submitList(productDetailViewModel.gridItems)
                    this.adapter = adapter
                    addItemDecoration(
                        RecommendPaddingItemDecoration(
                            shouldHideFirstLinePadding = true
                        )
                    )

                    // The first impression and the scroll listener are both deferred until after
                    // layout. After that, every scroll reports impressions again for the current
                    // visible rows.
                    post {
                        analytics_onSTLBottomSheetImpressed(this)
                        addOnScrollListener { analytics_onSTLBottomSheetImpressed(this@apply) }
                    }
                }
            }
        }
    }

    private fun observeContents() {
        productDetailViewModel.apply {
            // Opening the sheet shows the cover and container, collapses the sheet to peek height,
            // scrolls to the top and resubmits gridItems. If the adapter is not an OutfitAdapter,
            // the safe cast skips the resubmit.
            stlSourceEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    binding.ivCover.isVisible = true
                    binding.bottomSheetContainer.isVisible = true
                    BottomSheetBehavior.from(binding.llSlidingPanel).state =
                        BottomSheetBehavior.STATE_COLLAPSED

                    binding.rvBottomSheet.apply {
                        scrollToPosition(0)
                        setContentDesc(ProductDetailContentDescription.RV_PRODUCTS_SHEET.value)
                        (adapter as? OutfitAdapter)?.submitList(gridItems)
                    }
                }
            )
        }

        taskAndEngagementViewModel.apply {
            // The claim LiveData for this page's channel can be null, and then no claim observer
            // is registered. getContentIfNotHandled ensures each event is processed by one
            // observer only.
            getClaimResultLiveData(productDetailViewModel.gamificationChannel)
                ?.observe(viewLifecycleOwner) { event ->
                    event?.getContentIfNotHandled()
                        ?.let(ProductDetailFragmentContentsResultHandler(this@ProductDetailFragment, false, this@ProductDetailFragment))
                }
            getTaskDetailEvent().observe(
                viewLifecycleOwner
            ) { event ->
                event?.getContentIfNotHandled()?.let {
                    analytics_onTaskDetailLearnMore(it)
                }
            }
            getBannerClickEvent().observe(
                viewLifecycleOwner
            ) { event ->
                event?.getContentIfNotHandled()?.let {
                    analytics_onEngagementBannerClick(it)
                }
            }
        }
    }

    private fun observeEvents() {
        with(sizeSelectedShareViewModel) {
            // Add-to-bag results drive a loading dialog. Success with a message shows that message
            // as a success state. Success without a message records the add using the current
            // merchantSizeVariant and dismisses the dialog. In both success cases, a non-null
            // value opens the recommendation page.
            atbResult.observe(
                viewLifecycleOwner,
                EventObserver { result ->
                    when (result) {
                        is Result.Loading -> {
                            showLoading(true, result.message)
                        }

                        is Result.Success -> {
                            when {
                                result.message != null -> showLoadingSuccess(true, result.message)
                                else -> {
                                    productDetailViewModel.analytic_onAddedToBag(
                                        productDetailViewModel.merchantSizeVariant
                                    )
                                    dismissLoading(true)
                                }
                            }
                            result.value?.let { navigateToAtbRecommendation(it) }
                        }

                        is Result.Failure -> {
                            // Failure logs the exception, closes the dialog and shows the result's
                            // message with a warning icon.
                            Logger.error("Add to bag error", result.exception)
                            dismissLoading(true)
                            showToast(
                                message = result.message,
                                iconRes = R.drawable.ic_warning
                            )
                        }
                    }
                }
            )
        }

        productDetailViewModel.apply {
            messageEvent.observe(
                viewLifecycleOwner,
                EventObserver { (messageRes, iconRes) ->
                    showToast(messageRes, iconRes)
                }
            )
            checkoutOrderResult.observe(viewLifecycleOwner, EventObserver(ProductDetailFragmentCheckoutOrderResultHandler(this@ProductDetailFragment, true, this@ProductDetailFragment)))
            loginRequiredEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    navigator.login(true)
                }
            )
            productDetailEvent.observe(
                viewLifecycleOwner,
                EventObserver { parameter ->
                    // A reset request replaces the current PDP via action_pdpFragment_more_style
                    // instead of pushing another PDP onto the navigation stack.
                    when (parameter.isReset) {
                        // A reset is applied only when this fragment is the top fragment;
                        // otherwise the event is dropped. The parameter is serialized back to JSON
                        // with the same adapter that parentIdParameterized uses to decode it.
                        true -> if (Navigator.getTopFragment() is ProductDetailFragment) {
                            findNavController().navigate(
                                R.id.action_pdpFragment_more_style,
                                ProductDetailFragmentArgs(
                                    moshi.adapter(ProductDetailParameter::class.java)
                                        .toJson(parameter)
                                ).toBundle()
                            )
                        }

                        false -> navigator.navigate(
                            getPageName(R.string.page_product_detail),
                            parameter
                        )
                    }
                }
            )
            // The listing event carries a pair. Its second element is passed as the navigator's
            // second argument and its first element as the third.
            productListingEvent.observe(
                viewLifecycleOwner,
                EventObserver { parameter ->
                    navigator.navigate(getPageName(R.string.page_listing), parameter.second, parameter.first)
                }
            )
            // The deep-link marker is set before navigating. The size-select parameter is encoded
            // with the pandakit Moshi instance, keyed by the parameter's name, and the dismissal
            // hook is called right after the navigate call.
            sizeSelectEvent.observe(
                viewLifecycleOwner,
                EventObserver { parameter ->
                    setDeepLinkUrl("size_selector")
                    navigator.navigate(
                        pageName = getPageName(R.string.page_size_select),
                        parameters = mapOf(
                            parameter.name to serializationMoshi.adapter(
                                SizeSelectParameter::class.java
                            ).toJson(parameter)
                        )
                    )
                    trackSizeSelectorDismissed()
                }
            )
            // Checkout items can come from two places: the product page itself and the shared size
            // selector below. Both are funnelled into postCheckoutEvent, so checkout handling has
            // one path.
            checkoutItemEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    productDetailViewModel.postCheckoutEvent(it)
                }
            )
            promotionDetail.observe(viewLifecycleOwner, EventObserver(ProductDetailFragmentPromotionResultHandler(this@ProductDetailFragment, false, this@ProductDetailFragment)))
        }

        with(sizeSelectedShareViewModel) {
            checkoutItem.observe(
                viewLifecycleOwner,
                EventObserver {
                    productDetailViewModel.postCheckoutEvent(it)
                }
            )
            selectedVariant.observe(
                viewLifecycleOwner,
                EventObserver {
                    // A size chosen on the shared size-select screen is applied to this page's
                    // view model.
                    productDetailViewModel.onSizeVariantSelected(it)
                }
            )
        }

        with(socialShareViewModel) {
            dismissEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    // Closing the share sheet starts poster preparation for this page's product
                    // id. posterResult below receives the outcome.
                    posterViewModel.preparePosterInfo(productDetailViewModel.parameter.productId)
                }
            )
            closeEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    when {
                        // On Android Q and later the poster is saved directly. Older versions
                        // first go through the WRITE_EXTERNAL_STORAGE check.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> posterViewModel.savePosterToGallery()
                        else -> requestPermissionAndSavePoster()
                    }
                }
            )
            shareSheetEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    binding.posterPreview.root.isVisible = false
                }
            )
            clickEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    handleSocialItemClickEvent(it)
                }
            )
        }

        // The poster composable is measured at exactly poster_width by poster_height and laid out
        // at the origin. This gives the ComposeView a real size, so drawToBitmap can capture it
        // even though it may not have been laid out by the window. The captured bitmap is cached
        // through posterViewModel.
        posterViewModel.posterResult.observe(
            viewLifecycleOwner,
            EventObserver { posterData ->
                val waterMarkerDrawable = binding.posterPreview.run {
                    composeView.apply {
                        setContent {
                            ProductDetailFragmentPosterContent(posterData).PosterContent()
                        }
                        measure(
                            View.MeasureSpec.makeMeasureSpec(
                                dimen(R.dimen.poster_width),
                                View.MeasureSpec.EXACTLY
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                dimen(R.dimen.poster_height),
                                View.MeasureSpec.EXACTLY
                            )
                        )
                        layout(0, 0, measuredWidth, measuredHeight)
                    }.drawToBitmap()
                }.also { posterViewModel.savePosterToCache(it) }.run {
                    // The poster bitmap is the receiver here but is not used. The value produced
                    // is a blurred capture of the whole page. If capture or blur throws, a
                    // translucent black drawable is used instead.
                    try {
                        binding.root.drawToBitmap().blur(requireContext())
                    } catch (ex: Exception) {
                        drawable(R.color.black_opacity_13)
                    }
                }

                // Whatever this produced, the blurred page or the fallback colour, fades into the
                // poster preview's background image.
                Glide.with(requireContext())
                    .load(waterMarkerDrawable)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(
                        binding.posterPreview.ivBlurBg
                    )
            }
        )
        posterViewModel.saveResult.observe(viewLifecycleOwner, EventObserver(ProductDetailFragmentSocialShareResultHandler(this@ProductDetailFragment, false, this@ProductDetailFragment)))
        posterViewModel.galleryResult.observe(viewLifecycleOwner, EventObserver(ProductDetailFragmentPosterSaveResultHandler(this@ProductDetailFragment, false, this@ProductDetailFragment)))

        // observeMessages runs only while the view is at least STARTED. It is cancelled on stop
        // and restarted on the next start, tied to the view's lifecycle rather than the
        // fragment's.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeMessages()
            }
        }
    }

    /**
     * While a poster save is still loading, share navigation is ignored. peekContent reads the
     * event without marking it handled. A null share parameter also means nothing happens.
     */
    internal fun navigateToSocialShare() {
        if (posterViewModel.saveResult.value?.peekContent() is Result.Loading)
            return

        productDetailViewModel.getSocialShareParameter()?.let {
            navigator.navigate(
                pageName = getPageName(R.string.page_social_share),
                parameters = mapOf(
                    it.name to serializationMoshi.adapter(SocialShareParameter::class.java).toJson(it)
                )
            )
        }
    }

    /**
     * Granted permission saves at once. A permanent denial only shows the access-request toast.
     * Any other status first shows an explanatory prompt.
     */
    private fun requestPermissionAndSavePoster() {
        when (permissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionStatus.GRANTED -> posterViewModel.savePosterToGallery()

            PermissionStatus.DENIED_NO_ASKING_AGAIN -> showSavePosterAccessRequest()

            else -> {
                // The positive button requests the permission and, in the callback, checks the
                // status again before saving. The prompt is dismissed right after the request is
                // issued, without waiting for the result. The negative button shows the
                // access-request toast and dismisses.
                PromptFragment.create(ProductDetailFragmentPromptConfigurator).apply {
                    positiveClickListener =
                        View.OnClickListener {
                            requestPermission(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            ) {
                                if (permissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                    PermissionStatus.GRANTED
                                ) {
                                    posterViewModel.savePosterToGallery()
                                }
                            }
                            dismissAllowingStateLoss()
                        }
                    negativeClickListener =
                        View.OnClickListener {
                            showSavePosterAccessRequest()
                            dismissAllowingStateLoss()
                        }
                }.showSafely()
            }
        }
    }

    /**
     * Unlike size select and social share, this parameter is encoded with the appkit Moshi
     * instance and keyed by its own name.
     */
    private fun navigateToAtbRecommendation(parameter: ATBRecommendationParameter) {
        setDeepLinkUrl("atb_recommendation")
        navigator.navigate(
            pageName = getPageName(R.string.page_atb_recommendation),
            parameters = mapOf(
                parameter.name to moshi.adapter(ATBRecommendationParameter::class.java).toJson(parameter)
            )
        )
    }

    private fun initViews() {
        binding.posterPreview.ivBlurBg
            .setColorFilter(colorInt(R.color.black_opacity_13))

        // The PDP screen takes its scroll state from containerDimensions. The status bar height is
        // converted from pixels to dp and used as the sticky header offset. Toolbar, share, bag
        // and live-chat clicks are wrapped in handler objects that hold this fragment.
        binding.composeViewPdp.setContentWithLocalScrollPosition(
            scrollStateMap = containerDimensions
        ) {
            ProductDetailScreen(
                vm = productDetailViewModel,
                bagSizeVm = bagSizeViewModel,
                sizeSelectShareVm = sizeSelectedShareViewModel,
                wishlistVm = wishlistSharedViewModel,
                favBrandVm = favouriteBrandsViewModel,
                taskVm = taskAndEngagementViewModel,
                promoSharedVm = promoSharedViewModel,
                stickyHeaderOffset = px2dp(statusBarHeight).dp,
                onClickBack = ProductDetailFragmentToolbarBack(this@ProductDetailFragment),
                onClickShare = ProductDetailFragmentShareBtn(this@ProductDetailFragment),
                onClickBag = ProductDetailFragmentNavigateToBag(this@ProductDetailFragment),
                onClickLiveChat = ProductDetailFragmentLiveChat(this@ProductDetailFragment),
            )
        }
        // The bottom sheet is built after the Compose content, still inside initViews, so it
        // exists before any observer is registered.
        initBottomSheet()
    }

    internal fun showSavePosterAccessRequest() = showToast(
        message = localizedString(
            R.string.pandakit_pdp_share_save_poster_access_request
        ),
        iconRes = R.drawable.ic_warning
    )

    /**
     * Any product field that is missing becomes an empty string in the chat card. The price comes
     * from the selected merchant size variant, not from the product. The universal link fills the
     * pdpUniversalLink pattern with gender and then id.
     */
    internal fun showLiveChatFromTop() {
        val product = productDetailViewModel.productLiveData.value
        LiveChatManager.startChat(
            LiveChatEntranceEnum.PDP_TOP,
            LiveChatProductCard(
                product?.images?.firstOrNull()?.url.orEmpty(),
                amount = productDetailViewModel.merchantSizeVariant?.priceInclTaxesText.orEmpty(),
                productBrand = product?.brandName.orEmpty(),
                productName = product?.shortDescription.orEmpty(),
                productId = product?.id.orEmpty(),
                universalLink = String.format(
                    ProductSlice.pdpUniversalLink,
                    product?.gender.toString(),
                    product?.id
                )
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Impressions are reported again each time the page resumes, in addition to the
        // post-layout and scroll triggers set up in initBottomSheet.
        analytics_onSTLBottomSheetImpressed(binding.rvBottomSheet)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. initViews attaches the OutfitAdapter before observers run, so an
        // stlSourceEvent delivered on registration finds the adapter, and its resubmit is not
        // skipped by the safe cast.
        initViews()
        observeContents()
        observeEvents()
    }

    // Analytics hooks: their bodies are supplied by ProductDetailFragmentAspect at build time.
    private fun trackContentFeedClick(
        content: ContentFeedsUiState,
        source: PDPModule,
        index: Int
    ) = Unit

    private fun trackSizeSelectorDismissed() = Unit

    fun analytics_onSTLBottomSheetImpressed(recyclerView: RecyclerView) = Unit

    private fun analytics_onSTLBottomSheetInteracted() = Unit

    private fun analytics_onTaskDetailLearnMore(uiState: TaskDetailUiState) = Unit

    private fun analytics_onEngagementBannerClick(engagementBanner: EngagementBanner) = Unit
}
