package com.raldeno.homeslice.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.view.SearchBar
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.eventObserveWithLoading
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.observeWithLoading
import com.raldeno.appkit.ui.views.DropdownMenuWithArrow
import com.raldeno.appkit.ui.views.MenuItem
import com.raldeno.appkit.ui.views.RefreshControl
import com.raldeno.appkit.ui.views.bubble.Bubble
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.PresentationStyle
import com.raldeno.appkit.utils.setPresentationStyle
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.R
import com.raldeno.homeslice.adapters.HomePagedListAdapter
import com.raldeno.homeslice.analytics.HomeFragmentAspect
import com.raldeno.homeslice.analytics.ItemType
import com.raldeno.homeslice.automation.HomeContentDescription
import com.raldeno.homeslice.databinding.FragmentHomeBinding
import com.raldeno.homeslice.models.HomeHeaderTheme
import com.raldeno.homeslice.models.HomeWidget
import com.raldeno.homeslice.models.RecommendationContentWidget
import com.raldeno.homeslice.models.StarUiState
import com.raldeno.homeslice.models.TinderUiState
import com.raldeno.homeslice.models.parseDeepLink
import com.raldeno.homeslice.viewmodels.HomeTooltip
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.homeslice.viewmodels.StarClickType
import com.raldeno.homeslice.views.billboard.BillboardProvider
import com.raldeno.homeslice.views.brandstory.BrandStoryProvider
import com.raldeno.homeslice.views.brandstory.BrandStoryRevampProvider
import com.raldeno.homeslice.views.compose.HomeSkeleton
import com.raldeno.homeslice.views.decoration.DecorationProvider
import com.raldeno.homeslice.views.exclusivezone.ExclusiveZoneProvider
import com.raldeno.homeslice.views.fashion.FashionRadarProvider
import com.raldeno.homeslice.views.herobanner.HeroProvider
import com.raldeno.homeslice.views.login.LoginNoticeBarView
import com.raldeno.homeslice.views.newin.NewInProvider
import com.raldeno.homeslice.views.newuserzone.NewUserZoneProvider
import com.raldeno.homeslice.views.operation.OperationProvider
import com.raldeno.homeslice.views.pos.PosProvider
import com.raldeno.homeslice.views.star.DailyGreeting
import com.raldeno.homeslice.views.star.StarProvider
import com.raldeno.homeslice.views.star.StarSkinEntrance
import com.raldeno.homeslice.views.stylist.StylistProvider
import com.raldeno.homeslice.views.tinder.TinderProvider
import com.raldeno.homeslice.views.usp.USPProvider
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.dialog.NotificationDialogHandler
import com.raldeno.pandakit.dialog.ReleaseBoardDialogHandler
import com.raldeno.pandakit.events.MainDialogEvent
import com.raldeno.pandakit.fragments.DrawerFragment
import com.raldeno.pandakit.fragments.WishListAnimationFragment
import com.raldeno.pandakit.inappmessage.InAppMessagePage
import com.raldeno.pandakit.inappmessage.InAppMessagePageAspect
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.recommendation.RecommendPaddingItemDecoration
import com.raldeno.pandakit.recommendation.RecommendationProvider
import com.raldeno.pandakit.recommendation.RecommendationTitleProvider
import com.raldeno.pandakit.recommendation.RecommendationWidget
import com.raldeno.pandakit.ui.DebounceClickListener
import com.raldeno.pandakit.ui.DoubleBackPressToExit
import com.raldeno.pandakit.ui.compose.activateAutoPlayVH
import com.raldeno.pandakit.utils.BubbleProvider
import com.raldeno.pandakit.utils.StatusBar
import com.raldeno.pandakit.utils.homeTabData
import com.raldeno.pandakit.utils.isScrolledToTop
import com.raldeno.pandakit.utils.shouldShowFastScroller
import com.raldeno.pandakit.utils.toggleBackToTopButton
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.coroutines.resume

/**
 * onResume and onPause check this annotation at runtime to drive the in-app-message hooks.
 */
@InAppMessagePage(name = "homepage")
class HomeFragment :
    WishListAnimationFragment<FragmentHomeBinding>(),
    OnHomeClickAction,
    DoubleBackPressToExit,
    StatusBar,
    BubbleProvider {

    /**
     * Cleared in onDestroyView, so it never outlives the view it was shown in.
     */
    override var bubble: Bubble? = null

    private val homeViewModel: HomeViewModel by viewModel()

    private val wishlistViewModel: WishlistSharedViewModel by sharedViewModel()

    private val promoViewModel: PromoSharedViewModel by activityViewModel()

    override var isToolbarVisible: Boolean = false

    override val isBottomNavVisible: Boolean = true

    private var refreshJob: Job? = null

    private var layoutManager: GridLayoutManager? = null

    private val newInProvider: NewInProvider by lazy {
        NewInProvider(homeViewModel.overlayBoundsState, homeViewModel.reloadCounter)
    }

    private val stylistProvider: StylistProvider by lazy {
        StylistProvider(this)
    }

    private val billboardProvider: BillboardProvider by lazy {
        BillboardProvider(homeViewModel)
    }

    private val tinderProvider: TinderProvider by lazy {
        TinderProvider(
            wishlistViewModel,
            homeViewModel::onTinderGuideAnimEnd,
            homeViewModel::fetchMoreLikeProducts,
            homeViewModel::onTinderSlidedOver
        )
    }

    private val diff: DiffUtil.ItemCallback<HomeWidget> = object : DiffUtil.ItemCallback<HomeWidget>() {
        // Items match by identity and contents by equals. A freshly built widget equal to the old
        // one still counts as a different item, while an item mutated in place compares equal to
        // itself.
        override fun areItemsTheSame(oldItem: HomeWidget, newItem: HomeWidget): Boolean = oldItem === newItem

        override fun areContentsTheSame(oldItem: HomeWidget, newItem: HomeWidget): Boolean = oldItem == newItem
    }

    /**
     * The provider casts are unchecked, so a mismatched item type is not caught here.
     */
    @Suppress("UNCHECKED_CAST")
    internal val homeAdapter: HomePagedListAdapter<HomeWidget> by lazy {
        HomePagedListAdapter<HomeWidget>(diff).also { adapter ->
            adapter.addViewHolderProvider(
                PosProvider(
                    this,
                    homeViewModel
                )
            )
            adapter.addViewHolderProvider(
                HeroProvider(
                    this,
                    containerDimensions,
                    homeViewModel.appSkinFlow
                )
            )
            adapter.addViewHolderProvider(USPProvider(homeViewModel.campaignColorFlow))
            adapter.addViewHolderProvider(
                StarProvider(
                    homeViewModel,
                    containerDimensions,
                    this::onStarModuleClick
                )
            )
            adapter.addViewHolderProvider(DecorationProvider(homeViewModel.campaignColorFlow))
            adapter.addViewHolderProvider(OperationProvider(this, homeViewModel.campaignColorFlow))
            adapter.addViewHolderProvider(FashionRadarProvider(homeViewModel, containerDimensions))
            adapter.addViewHolderProvider(newInProvider as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(stylistProvider as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(billboardProvider as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(tinderProvider as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(BrandStoryProvider(homeViewModel, this))
            adapter.addViewHolderProvider(BrandStoryRevampProvider(homeViewModel, this))
            // recommendation list
            adapter.addViewHolderProvider(
                RecommendationTitleProvider(
                    titlePaddingStart = dimen(R.dimen.spacing_S_PLUS),
                    titlePaddingTop = 18.dp2px.toInt()
                )
            )
            adapter.addViewHolderProvider(
                RecommendationProvider(
                    wishlistViewModel,
                    promoViewModel.style,
                    this::analytics_clickRecommendation,
                    containerDimensions
                )
            )
            adapter.addViewHolderProvider(
                ExclusiveZoneProvider(
                    containerDimensions,
                    homeViewModel.overlayBoundsState,
                    homeViewModel.reloadCounter,
                    this::analytics_onExclusiveZoneContentClick
                )
            )
            adapter.addViewHolderProvider(NewUserZoneProvider(this, homeViewModel.campaignColorFlow))
        }
    }

    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    private var player: Player? = null

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollState = newState

            // The fast-scroller notice, saved position and autoplay are updated only when
            // scrolling settles, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                homeViewModel.setNoticeVisible(recyclerView.shouldShowFastScroller)
                // At the top of the list the current gender's genderAlphaMap entry is given 0f, so
                // leftover drift from scroll deltas does not persist.
                if (binding.rvHomeList.isScrolledToTop()) {
                    homeViewModel.genderAlphaMap[HomeViewModel.currGender]?.p(0f)
                }

                layoutManager?.apply {
                    val firstPos = e2()
                    val v = binding.rvHomeList.b0(firstPos)?.itemView
                    var offset = 0
                    if (v != null) {
                        // Offset is the item's window y minus the list's window y, so both
                        // readings share one origin. An item at y=180 in a list at y=240 gives
                        // -60. It stays 0 when no holder exists for firstPos.
                        val hl = IntArray(2)
                        v.getLocationInWindow(hl) // get window x,y
                        val hVisiableY = hl[1] // item visible y axis in full screen

                        binding.rvHomeList.getLocationInWindow(hl) // get window x,y
                        val pVisiableY = hl[1] // recycler view visible y axis in full screen
                        offset = hVisiableY - pVisiableY
                    }

                    // Saved per gender so each gender keeps its own scroll position across
                    // switches.
                    homeViewModel.savePosition(HomeViewModel.currGender, firstPos, offset)
                }

                recyclerView.activateAutoPlayVH()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Each scroll subtracts dy from the current gender's value. For example -120 with
            // dy=30 passes -150, and ivHeroBg.y then follows it, so the hero background tracks the
            // content. A missing entry reads as 0f.
            homeViewModel.genderAlphaMap[HomeViewModel.currGender]?.apply {
                p((homeViewModel.genderAlphaMap[HomeViewModel.currGender]?.value ?: 0f) - dy)
            }
            binding.ivHeroBg.y = homeViewModel.genderAlphaMap[HomeViewModel.currGender]?.value ?: 0f
            // The bubble is hidden only when scrolling down, and not for skin or daily-greeting
            // tooltips. A null tooltip state counts as neither, so it hides.
            if (dy > 0 && !(homeViewModel.tooltipState.value?.isSkinOrDailyGreeting() ?: false)) {
                hideBubble()
            }

            analytic_onScrolled(binding.rvHomeList)
        }
    }

    override fun isStatusBarOverridden(): Boolean {
        return true
    }

    override fun onBubbleHidden() {
        homeViewModel.dismissTooltip()
    }

    override fun onHomeModuleClicked(homeWidget: HomeWidget, itemType: ItemType?, index: Int?) {
        analytic_onHomeModuleClicked(
            homeWidget,
            homeAdapter.O().e().indexOf(homeWidget),
            index ?: 0,
            itemType ?: ItemType.ITEM
        )
    }

    fun rotateArrow(angle: Float) {
        binding.switchIcon.apply {
            animate()
                .rotation(angle)
                .setDuration(200)
                .start()
        }
    }

    fun scrollToPosition(position: Int, offset: Int) {
        binding.rvHomeList.apply {
            this@HomeFragment.layoutManager?.F2(position, offset)
            // Only an exact return to the top (0, 0) also expands the app bar; other positions
            // leave it as it is.
            if (position == 0 && offset == 0) {
                binding.appBar.setExpanded(true)
            }
        }
    }

    fun applyThemeColor(@ColorInt color: Int) {
        binding.apply {
            titleLogo.setColorFilter(color)
            switchText.setTextColor(color)
            switchIcon.setColorFilter(color)
            // KeyPath("**") matches every layer, so the whole wishlist animation is tinted.
            wishListDrawable.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                LottieValueCallback(SimpleColorFilter(color))
            )
        }
    }

    fun showGenderSwitchMenu() {
        // 180f marks the menu open; hidePopupContent rotates back to 0f.
        rotateArrow(180f)
        binding.popupView.setContent {
            DropdownMenuWithArrow(
                modifier = Modifier.width(105.dp),
                offset = with(LocalDensity.current) {
                    // Converted with the current density so the offset stays the same in dp across
                    // screens.
                    IntOffset(-118.dp.toPx().toInt(), 0)
                },
                shadowStyle = ShadowStyle.LARGE,
                menuItems = listOf(
                    MenuItem(
                        gender = GenderType.WOMAN.department,
                        label = localizedString(R.string.pandakit_tab_title_woman),
                        selected = HomeViewModel.currGender == GenderType.WOMAN,
                        testTag = HomeContentDescription.TV_GENDER_WOMEN.value
                    ),
                    MenuItem(
                        gender = GenderType.MAN.department,
                        label = localizedString(R.string.pandakit_tab_title_man),
                        selected = HomeViewModel.currGender == GenderType.MAN,
                        testTag = HomeContentDescription.TV_GENDER_MEN.value
                    )
                ),
                onItemSelected = {
                    onClickGenderMenu(it)
                },
                onDismissRequest = {
                    hidePopupContent()
                }
            )
        }
    }

    fun showInAppNotificationDialog(
        handler: NotificationDialogHandler
    ) {
        // The display count rises before the model check, so it is counted even when the model is
        // null and nothing is shown.
        handler.incrementDisplayCount()
        val model = handler.model ?: return
        DrawerFragment
            .newInstance(model.title, model.media?.image?.lastOrNull()?.source, model.context, model.ctaTitle)
            .apply {
                // Both dismissal and the primary action mark the dialog as shown. A click is
                // tracked only when the CTA deep link yields a Uri.
                setDismissListener {
                    homeViewModel.onNotificationDialogShown(handler)
                    trackTitleExposure(model.title)
                }
                setPrimaryAction {
                    homeViewModel.onNotificationDialogShown(handler)
                    model.ctaDeepLink?.toUri()?.let {
                        trackTitleClick(model.title)
                        Navigator.openUri(it)
                    }
                }
            }
            .showSafely()
        // The impression is tracked right after showSafely is called.
        trackTitleImpression(model.title)
    }

    fun showReleaseBoardDialog(handler: ReleaseBoardDialogHandler) {
        handler.incrementDisplayCount()
        val model = handler.model ?: return
        val dialog = PromptFragment.create {
            title = model.title
            message = model.content
        }
        val clickAction: () -> Unit = {
            dialog.dismiss()
            model.deepLinkUri?.let { Navigator.openUri(it) }
        }
        // A CTA text gets a positive button. Without one, the cover becomes clickable only when
        // there is a deep link; otherwise the dialog has no click action.
        if (!model.ctaText.isNullOrBlank()) {
            dialog.setPositiveClickListener {
                clickAction()
            }
        } else {
            if (model.deepLinkUri != null) {
                dialog.setCoverClickAction { clickAction() }
            }
        }
        // Every dismissal, by any path, posts MainDialogEvent.onDialogDismissed.
        dialog.setDismissListener { _ ->
            EventBus.post(MainDialogEvent::class) { event -> event.onDialogDismissed() }
        }
        dialog.showSafely()
    }

    suspend fun showStarEntranceTip(@StringRes message: Int) {
        delay(100)
        binding.composeStarLogo.post {
            showBubble(
                view = binding.composeStarLogo,
                parent = binding.root,
                text = localizedString(message),
                gravity = Bubble.Gravity.BOTTOM,
                offsetTop = dimen(R.dimen.spacing_S_PLUS)
            )
        }
    }

    /**
     * Sequence: wait 200 ms; bail out unless Home is the top fragment; fade the tip in over 200 ms
     * while the search bar is hidden; wait for the lottie; restore the bar; hide the tip on the
     * next frame; then anchor the bubble.
     */
    suspend fun showVisualSearchTip() {
        delay(200)
        val view = binding
        if (Navigator.getTopFragment() !is HomeFragment) {
            return
        }
        view.tipVisualSearch.apply {
            isVisible = true
            alpha = 0f
        }
        homeViewModel.setSearchBarAlpha(0f)
        view.tipVisualSearch.animate().alpha(1f).setDuration(200).start()
        delay(200)
        playVisualSearchLottie()
        homeViewModel.setSearchBarAlpha(1f)
        view.tipVisualSearch.post {
            view.tipVisualSearch.isGone = true
        }
        showBubble(
            view = view.composeSearchBar,
            parent = view.root,
            text = localizedString(R.string.home_visual_search_tool_tip),
            gravity = Bubble.Gravity.BOTTOM,
            offsetTop = dimen(R.dimen.spacing_M),
            anchorOffset = PointF(view.composeSearchBar.width / 2f - dimen(R.dimen.spacing_M), 0f)
        )
    }

    fun onGenderChanged(currentGenderType: GenderType) {
        // currGender lives on the HomeViewModel companion, so it is shared across instances. It is
        // set first so that tabTitle and the refresh read the new gender.
        HomeViewModel.currGender = currentGenderType
        binding.switchText.text = homeViewModel.tabTitle
        // A gender change keeps recommendations; only a plain refresh or pull-to-refresh drops
        // them.
        refreshHomeData(
            keepRecommendations = true
        )
        homeViewModel.observeSearchBarLabels()
    }

    fun trackImpression() {
        val recyclerView = binding.rvHomeList
        // Posted so impressions are measured after the list's next layout.
        recyclerView.post {
            analytic_onScrolled(recyclerView)
        }
    }

    fun trackHomeAction(action: String) {
        HomeFragmentAspect.aspectOf().onHomeAction(action)
    }

    fun analytic_onHomeModuleClicked(
        homeWidget: HomeWidget,
        position: Int = 0,
        index: Int = 0,
        itemType: ItemType
    ) {
        // The argument order here must match the parameter list in HOME_MODULE_CLICKED_PART's
        // signature, because the aspect receives both.
        val point = Factory.makeJP(
            HOME_MODULE_CLICKED_PART,
            this,
            this,
            arrayOf<Any?>(homeWidget, position, index, itemType)
        )
        HomeFragmentAspect.aspectOf().onHomeModuleClick(point, homeWidget, position, index, itemType)
    }

    fun analyticOnHomeShown() {
        HomeFragmentAspect.aspectOf().onReSkinShown()
    }

    fun analytic_onScrolled(recyclerView: RecyclerView) {
        val point = Factory.makeJP(ON_SCROLLED_PART, this, this, recyclerView)
        HomeFragmentAspect.aspectOf().onRecyclerViewScrolled(point, recyclerView)
    }

    fun analytics_clickRecommendation(index: Int, widget: RecommendationWidget) {
        val point = Factory.makeJP(CLICK_RECOMMENDATION_PART, this, this, index, widget)
        HomeFragmentAspect.aspectOf().onRecommendationClick(point, index, widget)
    }

    fun analytics_onExclusiveZoneContentClick(
            tabIndex: Int,
            itemIndex: Int,
            tabName: String,
            itemName: String,
            deepLink: String,
            interactionType: ExitInteraction.InteractionType
    ) {
        val point = Factory.makeJP(
            EXCLUSIVE_ZONE_CLICK_PART,
            this,
            this,
            arrayOf<Any?>(tabIndex, itemIndex, tabName, itemName, deepLink, interactionType)
        )
        HomeFragmentAspect.aspectOf()
                .onExclusiveZoneItemClick(point, tabIndex, itemIndex, tabName, itemName, deepLink, interactionType)
    }

    fun trackTitleClick(title: String) {
        HomeFragmentAspect.aspectOf().onPopupExit(title)
    }

    fun trackTitleExposure(title: String) {
        HomeFragmentAspect.aspectOf().onInAppNotificationDismiss(title)
    }

    fun trackTitleImpression(title: String) {
        HomeFragmentAspect.aspectOf().onInAppNotificationShow(title)
    }

    fun applyHeaderTheme(theme: HomeHeaderTheme) {
        setPresentationStyle(
            PresentationStyle(
                statusBarVisible = true,
                statusBarStyle = theme.statusBarStyle
            )
        )
        applyThemeColor(theme.backgroundColor)
        binding.refreshControl.setDarkMode(theme is HomeHeaderTheme.Dark)
    }

    fun hidePopupContent() {
        rotateArrow(0f)
        // An empty composable clears the popup.
        binding.popupView.setContent {}
    }

    fun notifyPositionChanged(positionStart: Int) {
        homeViewModel.updateGenderVisibility(
            positionStart,
            layoutManager?.e2()
        )
    }

    fun onStarModuleClick(
        itemIndex: Int,
        title: String,
        deepLink: String?,
        type: StarClickType,
        uiState: StarUiState
    ) {
        val point = Factory.makeJP(
            ON_STAR_MODULE_CLICK_PART,
            this,
            this,
            arrayOf<Any?>(itemIndex, title, deepLink, type, uiState)
        )
        // finally records the star click even if parseDeepLink throws; the exception still
        // propagates.
        try {
            deepLink?.parseDeepLink()
        } finally {
            HomeFragmentAspect.aspectOf().onStarClick(point, itemIndex, title, deepLink, type, uiState)
        }
    }

    /**
     * Resumes only from onAnimationEnd, so the caller waits until the lottie finishes.
     */
    private suspend fun playVisualSearchLottie() = suspendCancellableCoroutine<Unit> { continuation ->
        val lottieView = binding.tipVisualSearch
        lottieView.r()
        lottieView.s()
        lottieView.f(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    continuation.resume(Unit)
                }
            }
        )
    }

    /**
     * shouldDelay defaults from the gender current at call time. Cancelling the previous job means
     * only the latest refresh runs. viewLifecycleOwner throws when there is no view, so this must
     * only be called while the view exists.
     */
    fun refreshHomeData(
        pullToRefresh: Boolean = false,
        keepRecommendations: Boolean = false,
        shouldDelay: Boolean = homeViewModel.shouldDelayRefresh(HomeViewModel.currGender)
    ) {
        refreshJob?.cancel()
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            homeViewModel.refreshHomeData(shouldDelay, pullToRefresh, keepRecommendations)
        }
    }

    /**
     * onStart builds a fresh player, so each start and stop pair owns exactly one.
     */
    fun releasePlayer() {
        player?.stop()
        player?.release()
        homeViewModel.onPlayerReleased()
    }

    /**
     * finally records the skin-switch click even if navigation throws.
     */
    fun openSkinSwitch() {
        try {
            navigator.navigate(R.id.skinSwitchFragment)
        } finally {
            HomeFragmentAspect.aspectOf().onReSkinClicked()
        }
    }

    fun playDailyVoice() {
        try {
            if (player?.g() != Player.STATE_READY) {
                player?.apply {
                    f()
                    q()
                    h()
                }
            }
        } finally {
            // The click is recorded even when the player is null or nothing is started.
            HomeFragmentAspect.aspectOf().onDailyVoicePlayClicked()
        }
    }

    /**
     * onGenderSelected is recorded before the change and onGenderSwitched in finally, so the
     * second fires even if the switch throws.
     */
    fun onClickGenderMenu(genderType: GenderType) {
        val point = Factory.makeJP(ON_CLICK_GENDER_MENU_PART, this, this, genderType)
        try {
            HomeFragmentAspect.aspectOf().onGenderSelected(point, genderType)
            onGenderChanged(genderType)
            showToast(homeViewModel.genderSwitchLabel)
        } finally {
            HomeFragmentAspect.aspectOf().onGenderSwitched(genderType)
        }
    }

    /**
     * currGender is shared and may change while paused, so it is reapplied on every resume. The
     * in-app-message hook runs in finally.
     */
    override fun onResume() {
        try {
            super.onResume()
            onGenderChanged(HomeViewModel.currGender)
            trackImpression()
        } finally {
            // The hook depends on the @InAppMessagePage annotation on this class; removing it
            // silences both resume and pause hooks.
            if (HomeFragment::class.java.isAnnotationPresent(InAppMessagePage::class.java)) {
                InAppMessagePageAspect.aspectOf().onPageResumed(Factory.makeJP(ON_RESUME_PART, this, this))
            }
        }
    }

    override fun onPause() {
        // The pause hook runs before super.onPause.
        if (HomeFragment::class.java.isAnnotationPresent(InAppMessagePage::class.java)) {
            InAppMessagePageAspect.aspectOf().onPagePaused(Factory.makeJP(ON_PAUSE_PART, this, this))
        }
        super.onPause()
    }

    private fun initClickListener() {
        binding.switchLayout.setOnClickListener(
                object : DebounceClickListener() {
                    override fun onDebounceClick(v: View) {
                        showGenderSwitchMenu()
                    }
                }
        )
        binding.wishListIcon.setOnClickListener {
            navigator.navigate(getPageName(R.string.page_wishlist))
        }
    }

    private fun observeInAppNotificationDialog() {
        homeViewModel.dialogEvents.observe(
            viewLifecycleOwner,
            EventObserver {
                when (it) {
                    is NotificationDialogHandler -> {
                        showInAppNotificationDialog(it)
                    }

                    is ReleaseBoardDialogHandler -> {
                        showReleaseBoardDialog(it)
                    }

                    else -> Unit
                }
            }
        )
    }

    private fun observeLoadState() {
        // Fires only on a transition of refresh into NotLoading, so the skeleton is hidden and
        // impressions recorded once per finished load, not on every emission.
        lifecycleScope.launch {
            homeAdapter.K()
                .distinctUntilChangedBy { it.refresh }
                .filter { it.refresh is LoadState.NotLoading }
                .collect {
                    binding.skeletonView.isGone = true
                    analytic_onScrolled(binding.rvHomeList)
                }
        }
    }

    private fun observeNewInData() {
        homeViewModel.newInLiveData.observeWithLoading(this) {
            newInProvider.update(it)
        }
    }

    private fun observeStylistData() {
        homeViewModel.stylistLiveData.observeWithLoading(this) {
            stylistProvider.update(it)
        }
    }

    private fun observeTinderData() {
        homeViewModel.tinderLiveData.observe(
            viewLifecycleOwner,
            EventObserver { uiState: TinderUiState ->
                val list = homeAdapter.O().e()
                // The existing TinderUiState is mutated in place, so the diff sees the same object
                // with equal contents. indexOfFirst gives -1 when no TinderUiState is present.
                list.filterIsInstance<TinderUiState>().firstOrNull()?.apply {
                    isExpanded = uiState.isExpanded
                    products = uiState.products
                }
                homeAdapter.n(list.indexOfFirst { it is TinderUiState })
            }
        )
        homeViewModel.tinderProductRemovedEvents.observe(
            viewLifecycleOwner,
            EventObserver { productId: String ->
                val list = homeAdapter.O().e().filterIsInstance<TinderUiState>()
                list.firstOrNull()?.apply {
                    // Products are removed from the live list in place. The card counts as
                    // expanded once none remain or the list is null.
                    products?.removeIf { p ->
                        p.productDetail.id == productId
                    }
                    isExpanded = products.isNullOrEmpty()
                }
            }
        )
    }

    private fun observeResult() {
        observeLoadState()
        homeTabData.observe(
            viewLifecycleOwner,
            EventObserver {
                // Tab events for the gender already shown are ignored to avoid a redundant
                // refresh.
                if (HomeViewModel.currGender != it) {
                    onGenderChanged(it)
                }
            }
        )
        homeViewModel.genderResultLiveData.observe(
            viewLifecycleOwner,
            EventObserver {
                refreshHomeData(shouldDelay = it)
            }
        )
        homeViewModel.vibeResultEvents.eventObserveWithLoading(this) {
            initHomeVibeBg(it)
        }
        homeViewModel.listStateEvents.observe(
            viewLifecycleOwner,
            EventObserver {
                scrollToPosition(it.index, it.scrollOffset)
            }
        )
        observeTinderData()
        observeStylistData()
        observeNewInData()
        observeInAppNotificationDialog()
        binding.titleBarLayout.layoutParams?.height = homeViewModel.titleHeight

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeViewModel.tooltipState.collect { tooltip ->
                    when (tooltip) {
                        is HomeTooltip.StarEntrance -> showStarEntranceTip(tooltip.message)
                        is HomeTooltip.VisualSearch -> showVisualSearchTip()
                        else -> Unit
                    }
                }
            }
        }
    }

    private fun initLayoutManager() {
        GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
            .apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Recommendation content takes one of the two spans, giving two per row;
                        // every other widget spans the full width. The size check keeps
                        // out-of-range positions at full width.
                        return if (homeAdapter.O().e().size > position &&
                            homeAdapter.R(position) is RecommendationContentWidget
                        ) {
                            1
                        } else {
                            2
                        }
                    }
                }
            }.also {
                it.G2(1)
                layoutManager = it
            }
        binding.rvHomeList.layoutManager = layoutManager
    }

    private fun initHomeVibeBg(hasVibe: Boolean) {
        binding.apply {
            ivTitleBar.isVisible = hasVibe
            ivSearchBar.isVisible = hasVibe
            ivHeroBg.isVisible = hasVibe
            // Each gender's value updates the hero background only for the current gender.
            // Reaching 0f marks that gender as shown in genderShownMap.
            if (hasVibe) {
                homeViewModel.genderAlphaMap.forEach { (key, value) ->
                    value.observe(viewLifecycleOwner) {
                        if (it == 0f) {
                            homeViewModel.genderShownMap[key] = true
                        }
                        if (key == HomeViewModel.currGender) {
                            ivHeroBg.y = it
                        }
                    }
                }
            } else {
                // Without a vibe, the per-gender observers are removed so the hidden background is
                // no longer moved.
                homeViewModel.genderAlphaMap.forEach { (_, value) ->
                    value.removeObservers(viewLifecycleOwner)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The join point is built before super.onCreate so the aspect receives it even if super
        // throws.
        val point = Factory.makeJP(ON_CREATE_PART, this, this, savedInstanceState)
        try {
            super.onCreate(savedInstanceState)
        } finally {
            HomeFragmentAspect.aspectOf().onCreate(point)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The fragment outlives its view, so view-bound references are dropped after
     * super.onDestroyView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        layoutManager = null
        bubble = null
    }

    override fun onStart() {
        super.onStart()
        // Incremented on every start; the counter is shared with NewInProvider and
        // ExclusiveZoneProvider.
        homeViewModel.incrementReloadCounter()
        // Created on every start and released in onStop.
        player =
            ExoPlayer.Builder(requireContext()).g().apply {
                z(
                    MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.daily_greeting))
                )
                G(
                    object : Player.Listener {
                        override fun E(playbackState: Int) {
                            homeViewModel.setStatus(playbackState)
                        }
                    }
                )
            }
    }

    /**
     * The skin tooltip is dismissed and the player released before the status bar is reverted.
     */
    override fun onStop() {
        super.onStop()
        homeViewModel.dismissSkinTooltip()
        releasePlayer()
        revertStatusBarIfRequired(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            /* contentDescription start */
            setupContentDescription(
                    root to PandaKitContentDescription.PAGE_HOME,
                    switchText to HomeContentDescription.TV_GENDER_SWITCHER,
                    rvHomeList to HomeContentDescription.RV_HOME,
                    wishListIcon to PandaKitContentDescription.NAV_WISHLIST
            )
            /* contentDescription end */
            composeStarLogo.apply {
                // The skin entrance and its impression analytics appear only when app skin is
                // enabled.
                val skinSwitchEnabled = homeViewModel.isAppSkinEnabled
                if (skinSwitchEnabled) {
                    analyticOnHomeShown()
                }
                isVisible = skinSwitchEnabled
            }
            composeStarLogo.setContent {
                StarSkinEntrance(
                        mediaFlow = homeViewModel.appSkinFlow,
                        stateFlow = homeViewModel.skinTooltipState,
                        onclick = this@HomeFragment::openSkinSwitch
                )
            }
        }

        initClickListener()

        // Other locales get this logo; simplified Chinese keeps the layout's default.
        if (!LocaleUtil.isSimplifiedChinese) {
            binding.titleLogo.setImageDrawable(drawable(R.drawable.ic_raldeno_logo))
        }

        binding.wishListIcon.setImageDrawable(wishListDrawable)

        binding.refreshControl.setRefreshListener(
            object : RefreshControl.OnRefreshListener {
                override fun onRefresh() {
                    refreshHomeData(pullToRefresh = true)
                }

                override fun onDragEnd() {
                    binding.rvHomeList.activateAutoPlayVH()
                }
            }
        )
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeViewModel.headerThemeFlow.collect {
                    applyHeaderTheme(it)
                }
            }
        }
        binding.rvHomeList.apply {
            adapter = homeAdapter
            initLayoutManager()
            j(RecommendPaddingItemDecoration())
            n(onScrollListener)
            setHasFixedSize(true)
            homeAdapter.E(
                object : RecyclerView.AdapterDataObserver() {
                    // Both observer callbacks forward positionStart so gender visibility is
                    // recomputed after list changes.
                    override fun d(positionStart: Int, itemCount: Int) {
                        notifyPositionChanged(positionStart)
                    }

                    override fun f(positionStart: Int, itemCount: Int) {
                        notifyPositionChanged(positionStart)
                    }
                }
            )
        }

        // Observers touch homeAdapter and rvHomeList, so they are registered only after the list
        // is set up.
        observeResult()
        // noticeView
        binding.backToTopView.toggleBackToTopButton(homeViewModel.backToTopVisible, true) {
            homeViewModel.setNoticeVisible(false)
            scrollToPosition(0, 0)
            homeViewModel.savePosition(HomeViewModel.currGender, 0)

            homeViewModel.genderAlphaMap[HomeViewModel.currGender]?.p(0f)
        }

        binding.loginNoticeBarView.setContent {
            LoginNoticeBarView(
                    modifier = Modifier.fillMaxWidth(),
                    uiState = homeViewModel.loginNoticeEvents.observeAsState().value,
                    onDismissRequest = { homeViewModel.dismissLoginNotice() },
                    onLoginClick = { navigator.navigate(getPageName(R.string.page_popup_select_country)) }
            )
        }

        // skeleton skin
        binding.skeletonView.setContent {
            HomeSkeleton(dailyGreetingState = homeViewModel.dailyGreetingState.value)
        }

        // Posted so the list has been laid out before its global visible rect is read.
        // NewInProvider and ExclusiveZoneProvider share overlayBoundsState.
        binding.rvHomeList.post {
            val visibleRect = Rect()
            binding.rvHomeList.getGlobalVisibleRect(visibleRect)
            homeViewModel.overlayBoundsState.value = androidx.compose.ui.geometry.Rect(
                visibleRect.left.toFloat(),
                visibleRect.top.toFloat(),
                visibleRect.right.toFloat(),
                visibleRect.bottom.toFloat()
            )
        }

        binding.composeSearchBar.setContent {
            val uiState = homeViewModel.searchBarUiStateFlow.collectAsStateWithLifecycle().value
            // The search bar is not composed until its state exists.
            if (uiState != null) {
                SearchBar(
                    modifier =
                        Modifier.fillMaxWidth()
                            .padding(
                                horizontal = spacing_S_PLUS,
                                vertical = spacing_XS
                            ),
                    state = uiState,
                    onClick = { navigator.navigate(getPageName(R.string.page_search)) },
                    onVisualSearch = { navigator.navigate(getPageName(R.string.page_visual_search_scan_product)) }
                )
            }
        }

        binding.starOverlay.setContent {
            Box(modifier = Modifier.fillMaxSize()) {
                val greetingVisible by homeViewModel.greetingVisibleFlow.collectAsStateWithLifecycle()
                // A damping ratio of 0.4 is below 1, so the greeting slides up from its full
                // height with a bounce. It leaves downward over 200 ms.
                AnimatedVisibility(
                    visible = greetingVisible,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enter = slideInVertically(
                        animationSpec =
                            spring(
                                dampingRatio = 0.4f,
                                stiffness = 800f,
                            ),
                        initialOffsetY = { it }
                    ),
                    exit = slideOutVertically(
                        animationSpec = tween(
                            durationMillis = 200,
                            easing = FastOutLinearInEasing
                        ),
                        targetOffsetY = { it }
                    ),
                ) {
                    DailyGreeting(onPlayClick = this@HomeFragment::playDailyVoice)
                }
            }
        }

        // Push the overlay containers below the title bar
        listOf(binding.clContainer, binding.popupView, binding.skeletonView, binding.starOverlay).forEach {
            (it.layoutParams as? FrameLayout.LayoutParams)?.topMargin = homeViewModel.titleHeight
        }

        // showVisualSearchTip restores alpha 1f only after its lottie ends. Starting each new view
        // at 1f keeps an interrupted tip from leaving the bar hidden.
        homeViewModel.setSearchBarAlpha(1f)
    }

    /**
     * Static parts are built once and handed to the aspects. Each signature string must keep its
     * method name and parameter types in step with the method it describes.
     */
    companion object {
        // Join point metadata handed to the analytics aspects
        private val aspectFactory = Factory("HomeFragment.kt", HomeFragment::class.java)

        private val ON_CREATE_PART: JoinPoint.StaticPart = aspectFactory.makeSJP(
            "method-execution",
            aspectFactory.makeMethodSig(
                "1", "onCreate", "com.raldeno.homeslice.fragments.HomeFragment", "android.os.Bundle",
                "savedInstanceState", "", "void"
            ),
            399
        )

        private val ON_CLICK_GENDER_MENU_PART: JoinPoint.StaticPart = aspectFactory.makeSJP(
            "method-execution",
            aspectFactory.makeMethodSig(
                "12", "onClickGenderMenu", "com.raldeno.homeslice.fragments.HomeFragment",
                "com.raldeno.appservice.models.GenderType", "genderType", "", "void"
            ),
            516
        )

        private val ON_RESUME_PART: JoinPoint.StaticPart = aspectFactory.makeSJP(
            "method-execution",
            aspectFactory.makeMethodSig(
                "1", "onResume", "com.raldeno.homeslice.fragments.HomeFragment", "", "", "", "void"
            ),
            986
        )

        private val ON_PAUSE_PART: JoinPoint.StaticPart = aspectFactory.makeSJP(
            "method-execution",
            aspectFactory.makeMethodSig(
                "1", "onPause", "com.raldeno.homeslice.fragments.HomeFragment", "", "", "", "void"
            ),
            1002
        )

        private val ON_STAR_MODULE_CLICK_PART: JoinPoint.StaticPart = aspectFactory.makeSJP(
            "method-execution",
            aspectFactory.makeMethodSig(
                "12", "onStarModuleClick", "com.raldeno.homeslice.fragments.HomeFragment",
                "int:java.lang.String:java.lang.String:com.raldeno.homeslice.viewmodels.StarClickType:com.raldeno.homeslice.models.StarUiState",
                "itemIndex:title:deepLink:type:uiState", "", "void"
            ),
            1124
        )

        private val CLICK_RECOMMENDATION_PART: JoinPoint.StaticPart = aspectFactory.makeSJP(
            "method-execution",
            aspectFactory.makeMethodSig(
                "12", "analytics_clickRecommendation", "com.raldeno.homeslice.fragments.HomeFragment",
                "int:com.raldeno.pandakit.recommendation.RecommendationWidget", "index:widget", "", "void"
            ),
            1130
        )

        private val HOME_MODULE_CLICKED_PART: JoinPoint.StaticPart = aspectFactory.makeSJP(
            "method-execution",
            aspectFactory.makeMethodSig(
                "12", "analytic_onHomeModuleClicked", "com.raldeno.homeslice.fragments.HomeFragment",
                "com.raldeno.homeslice.models.HomeWidget:int:int:com.raldeno.homeslice.analytics.ItemType",
                "homeWidget:position:index:itemType", "", "void"
            ),
            1139
        )

        private val EXCLUSIVE_ZONE_CLICK_PART: JoinPoint.StaticPart = aspectFactory.makeSJP(
            "method-execution",
            aspectFactory.makeMethodSig(
                "12", "analytics_onExclusiveZoneContentClick",
                "com.raldeno.homeslice.fragments.HomeFragment",
                "int:int:java.lang.String:java.lang.String:java.lang.String:com.raldeno.pandakit.analytics.ExitInteraction\$InteractionType",
                "tabIndex:itemIndex:tabName:itemName:deepLink:interactionType", "", "void"
            ),
            1150
        )

        private val ON_SCROLLED_PART: JoinPoint.StaticPart = aspectFactory.makeSJP(
            "method-execution",
            aspectFactory.makeMethodSig(
                "12", "analytic_onScrolled", "com.raldeno.homeslice.fragments.HomeFragment",
                "androidx.recyclerview.widget.RecyclerView", "recyclerView", "", "void"
            ),
            1166
        )
    }
}
