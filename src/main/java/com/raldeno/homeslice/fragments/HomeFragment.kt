/*
 * Runs the home screen: a two-column list of home widgets from a paging adapter, plus a header
 * with a gender switch, search bar, wishlist icon and skin entrance, and overlays for greetings,
 * tips and dialogs. HomeViewModel holds the state, and the fragment wires it to views through
 * LiveData and Flow observers registered in onViewCreated after the list, adapter and layout
 * manager exist. Scrolling feeds back into the view model: each idle stop saves the first visible
 * position and its pixel offset for the current gender, and each scroll frame moves the hero
 * background through the per-gender value map. Gender changes, pull-to-refresh and resume all go
 * through refreshHomeData, which cancels the previous refresh job before it launches a new one. A
 * player is built in onStart and released in onStop, and playDailyVoice acts on whichever player
 * the field holds.
 */
package com.raldeno.homeslice.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.PointF
import android.graphics.Rect
import android.content.DialogInterface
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
import com.raldeno.appkit.ui.utils.localizedString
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
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.coroutines.resume

/**
 * Implements OnHomeClickAction through onHomeModuleClicked and BubbleProvider through bubble and
 * onBubbleHidden. The annotation names this page "homepage" for the in-app message hooks.
 */
@InAppMessagePage(name = "homepage")
class HomeFragment :
    WishListAnimationFragment<FragmentHomeBinding>(),
    OnHomeClickAction,
    DoubleBackPressToExit,
    StatusBar,
    BubbleProvider {

    /**
     * The tooltip bubble currently shown, if any. onDestroyView sets it to null together with the
     * layout manager and the adapter observer.
     */
    override var bubble: Bubble? = null

    /**
     * Created per fragment through Koin's viewModel delegate. It is internal, so the helper
     * classes here that are given this fragment can call it.
     */
    internal val homeViewModel: HomeViewModel by viewModel()

    private val wishlistViewModel: WishlistSharedViewModel by sharedViewModel()

    private val promoViewModel: PromoSharedViewModel by activityViewModel()

    override fun isToolbarVisible(): Boolean = false

    override fun isBottomNavVisible(): Boolean = true

    /**
     * Holds the running refresh so that refreshHomeData can cancel it before it starts the next
     * one.
     */
    private var refreshJob: Job? = null

    /**
     * Set by initLayoutManager and cleared in onDestroyView. Every call into it goes through ?.,
     * so a scroll or restore that arrives after the view is gone does nothing.
     */
    private var layoutManager: GridLayoutManager? = null

    /**
     * Created on first read, when homeAdapter is built. It shares the overlay bounds state and the
     * reload counter with ExclusiveZoneProvider, so both see the list rectangle set in
     * onViewCreated and the counter raised in onStart.
     */
    internal val newInProvider: NewInProvider by lazy {
        NewInProvider(homeViewModel.getOverlayBoundsState(), homeViewModel.getReloadCounter())
    }

    internal val stylistProvider: StylistProvider by lazy {
        StylistProvider(this)
    }

    private val billboardProvider: BillboardProvider by lazy {
        BillboardProvider(homeViewModel)
    }

    /**
     * The provider receives the wishlist view model and three view-model function references, and
     * no reference to this fragment.
     */
    private val tinderProvider: TinderProvider by lazy {
        TinderProvider(
            wishlistViewModel,
            homeViewModel::disableTinderGuideAnim,
            homeViewModel::navigateToTinderMoreLike,
            homeViewModel::onTinderSlidedOver
        )
    }

    /**
     * Items count as the same only when they are one instance, and contents are compared with
     * equals. A widget rebuilt as a new object is therefore never matched to its old entry.
     */
    private val diff: DiffUtil.ItemCallback<HomeWidget> = object : DiffUtil.ItemCallback<HomeWidget>() {
        override fun areItemsTheSame(oldItem: HomeWidget, newItem: HomeWidget): Boolean = oldItem === newItem

        override fun areContentsTheSame(oldItem: HomeWidget, newItem: HomeWidget): Boolean = oldItem == newItem
    }

    /**
     * Built lazily on first read. Each typed provider is cast to ViewHolderProvider<HomeWidget>,
     * so the compiler does not check that it fits the adapter's item type.
     */
    @Suppress("UNCHECKED_CAST")
    internal val homeAdapter: HomePagedListAdapter<HomeWidget> by lazy {
        HomePagedListAdapter<HomeWidget>(diff).also { adapter ->
            adapter.addViewHolderProvider(
                PosProvider(
                    this,
                    homeViewModel
                ) as ViewHolderProvider<HomeWidget>
            )
            adapter.addViewHolderProvider(
                HeroProvider(
                    this,
                    containerDimensions,
                    homeViewModel.getAppSkinFlow()
                ) as ViewHolderProvider<HomeWidget>
            )
            // USPProvider, DecorationProvider, OperationProvider and NewUserZoneProvider all read
            // the same campaign colour flow from the view model.
            adapter.addViewHolderProvider(USPProvider(homeViewModel.getCampaignColorFlow()) as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(
                StarProvider(
                    homeViewModel,
                    containerDimensions,
                    this::onStarModuleClick
                ) as ViewHolderProvider<HomeWidget>
            )
            adapter.addViewHolderProvider(DecorationProvider(homeViewModel.getCampaignColorFlow()) as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(OperationProvider(this, homeViewModel.getCampaignColorFlow()) as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(FashionRadarProvider(homeViewModel, containerDimensions) as ViewHolderProvider<HomeWidget>)
            // The three providers kept in fields are registered here, so reading homeAdapter also
            // creates them. The fields give direct access to newInProvider and stylistProvider
            // from outside this class.
            adapter.addViewHolderProvider(newInProvider as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(stylistProvider as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(billboardProvider as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(tinderProvider as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(BrandStoryProvider(homeViewModel, this) as ViewHolderProvider<HomeWidget>)
            adapter.addViewHolderProvider(BrandStoryRevampProvider(homeViewModel, this) as ViewHolderProvider<HomeWidget>)
            // recommendation list
            adapter.addViewHolderProvider(
                RecommendationTitleProvider(
                    titlePaddingStart = dimen(R.dimen.spacing_S_PLUS),
                    titlePaddingTop = 18.dp2px.toInt()
                ) as ViewHolderProvider<HomeWidget>
            )
            adapter.addViewHolderProvider(
                RecommendationProvider(
                    wishlistViewModel,
                    promoViewModel.style,
                    this::analytics_clickRecommendation,
                    containerDimensions
                ) as ViewHolderProvider<HomeWidget>
            )
            // Clicks are routed to analytics_onExclusiveZoneContentClick. The overlay bounds and
            // the reload counter are the same objects that newInProvider receives.
            adapter.addViewHolderProvider(
                ExclusiveZoneProvider(
                    containerDimensions,
                    homeViewModel.getOverlayBoundsState(),
                    homeViewModel.getReloadCounter(),
                    this::analytics_onExclusiveZoneContentClick
                ) as ViewHolderProvider<HomeWidget>
            )
            adapter.addViewHolderProvider(NewUserZoneProvider(this, homeViewModel.getCampaignColorFlow()) as ViewHolderProvider<HomeWidget>)
        }
    }

    /**
     * The last state reported to onScrollStateChanged. It is internal, so other code in the module
     * can tell whether the list is idle, dragging or settling.
     */
    internal var scrollState = RecyclerView.SCROLL_STATE_IDLE

    /**
     * Null until the first onStart, and replaced with a new player on each later onStart.
     * releasePlayer releases the player but does not set this field to null.
     */
    private var player: Player? = null

    /**
     * Kept so that onDestroyView can unregister the observer. homeAdapter lives as long as the
     * fragment, so without this the observer would keep calling notifyPositionChanged after the
     * view is gone.
     */
    private var adapterDataObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * A single listener object for the fragment's whole life. It reads binding on every callback,
     * which works because it is attached only to the current view's homeList.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Recorded first, so scrollState is current for every state and not only for idle.
            scrollState = newState

            // All position saving and notice updates run only when scrolling stops, not on every
            // frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The notice visibility events feed backToTopView, which onViewCreated sets up.
                homeViewModel.updateNoticeVisible(recyclerView.shouldShowFastScroller)
                // At the top, the current gender's hero offset is reset to 0f. This snaps
                // heroBackground back, and the observer in initHomeVibeBg then marks that gender
                // as shown.
                if (binding.homeList.isScrolledToTop()) {
                    homeViewModel.getGenderAlphaMap()[HomeViewModel.currGender]?.value = 0f
                }

                layoutManager?.apply {
                    // Saves the first visible item and how far its top sits from the list's top,
                    // both read in window coordinates. Example: an item top at y 300 and a list
                    // top at y 420 give offset -120, which scrollToPosition later passes to
                    // scrollToPositionWithOffset to return to the same spot.
                    val firstPos = findFirstVisibleItemPosition()
                    val v = binding.homeList.findViewHolderForAdapterPosition(firstPos)?.itemView
                    var offset = 0
                    // If no holder is bound for that position, as with NO_POSITION on an empty
                    // list, the offset stays 0.
                    if (v != null) {
                        val hl = IntArray(2)
                        v.getLocationInWindow(hl) // get window x,y
                        val hVisiableY = hl[1] // item visible y axis in full screen

                        binding.homeList.getLocationInWindow(hl) // get window x,y
                        val pVisiableY = hl[1] // recycler view visible y axis in full screen
                        offset = hVisiableY - pVisiableY
                    }

                    // The position is stored under the current gender, so each gender's list keeps
                    // its own spot.
                    homeViewModel.savePosition(HomeViewModel.currGender, firstPos, offset)
                }

                // Runs on every idle stop and also from onReleaseDrag of the refresh control.
                recyclerView.activateAutoPlayVH()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Each scroll subtracts dy from the current gender's value. For example -120 with
            // dy=30 passes -150, and heroBackground.y then follows it, so the hero background tracks the
            // content. A missing entry reads as 0f.
            homeViewModel.getGenderAlphaMap()[HomeViewModel.currGender]?.apply {
                value = (homeViewModel.getGenderAlphaMap()[HomeViewModel.currGender]?.value ?: 0f) - dy
            }
            binding.heroBackground.y = homeViewModel.getGenderAlphaMap()[HomeViewModel.currGender]?.value ?: 0f
            // A downward scroll hides the bubble unless the current tooltip is the skin or daily
            // greeting one. A null tooltip state counts as neither, so the bubble is hidden.
            if (dy > 0 && !(homeViewModel.getTooltipStateFlow().value?.isSkinOrDailyGreeting() ?: false)) {
                hideBubble()
            }

            analytic_onScrolled(binding.homeList)
        }
    }

    /**
     * Works together with applyHeaderTheme, which sets the status bar style from the header theme,
     * and with revertStatusBarIfRequired in onStop.
     */
    override fun isStatusBarOverridden(): Boolean {
        return true
    }

    /**
     * Keeps the view model's tooltip state in step with the bubble: once the bubble is hidden,
     * dismissTooltip is called.
     */
    override fun onBubbleHidden() {
        homeViewModel.dismissTooltip()
    }

    /**
     * The widget's position is looked up in the current adapter snapshot by equals, and -1 is
     * passed if the widget is no longer there. A missing index defaults to 0 and a missing item
     * type to ITEM.
     */
    override fun onHomeModuleClicked(homeWidget: HomeWidget, itemType: ItemType?, index: Int?) {
        analytic_onHomeModuleClicked(
            homeWidget,
            homeAdapter.snapshot().items.indexOf(homeWidget),
            index ?: 0,
            itemType ?: ItemType.ITEM
        )
    }

    /**
     * Animates the arrow to an absolute angle over 200 ms: showGenderSwitchMenu turns it to 180f
     * and hidePopupContent turns it back to 0f.
     */
    fun rotateArrow(angle: Float) {
        binding.switchIcon.apply {
            animate()
                .rotation(angle)
                .setDuration(200)
                .start()
        }
    }

    /**
     * Scrolls so that the item at position starts offset pixels below the list's top. Only the
     * exact top, (0, 0), also expands the app bar, so restoring any other spot leaves the header
     * as it is.
     */
    fun scrollToPosition(position: Int, offset: Int) {
        binding.homeList.apply {
            this@HomeFragment.layoutManager?.scrollToPositionWithOffset(position, offset)
            if (position == 0 && offset == 0) {
                binding.appBar.setExpanded(true)
            }
        }
    }

    /**
     * Tints the logo, the switch text and the arrow. It also recolours the wishlist Lottie
     * drawable through the "**" key path, which matches every layer.
     */
    fun applyThemeColor(@ColorInt color: Int) {
        binding.apply {
            titleLogo.setColorFilter(color)
            switchText.setTextColor(color)
            switchIcon.setColorFilter(color)
            wishListDrawable.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                LottieValueCallback(SimpleColorFilter(color))
            )
        }
    }

    /**
     * Renders the dropdown into popupView, and hidePopupContent removes it by setting empty
     * content. The 105 dp menu is moved 118 dp to the left, converted to pixels with the current
     * density. The entry for the current gender is marked selected, and a choice goes to
     * GenderMenuListener.
     */
    fun showGenderSwitchMenu() {
        rotateArrow(180f)
        binding.popupView.setContent {
            DropdownMenuWithArrow(
                modifier = Modifier.width(105.dp),
                popupOffset = with(LocalDensity.current) {
                    IntOffset(-118.dp.toPx().toInt(), 0)
                },
                shadowStyle = ShadowStyle.LARGE,
                list = listOf(
                    MenuItem(
                        itemId = GenderType.WOMAN.jsonName,
                        itemTitle = localizedString(R.string.pandakit_tab_title_woman),
                        selected = HomeViewModel.currGender == GenderType.WOMAN,
                        contentDescription = HomeContentDescription.TV_GENDER_WOMEN.value
                    ),
                    MenuItem(
                        itemId = GenderType.MAN.jsonName,
                        itemTitle = localizedString(R.string.pandakit_tab_title_man),
                        selected = HomeViewModel.currGender == GenderType.MAN,
                        contentDescription = HomeContentDescription.TV_GENDER_MEN.value
                    )
                ),
                onItemClick = GenderMenuListener(this),
                onDismiss = {
                    hidePopupContent()
                }
            )
        }
    }

    fun showInAppNotificationDialog(
        handler: NotificationDialogHandler
    ) {
        // The count is raised before the model is read, so it goes up even when the model is null
        // and nothing is shown.
        handler.incrementDisplayCount()
        val model = handler.model ?: return
        // The drawer shows the model's title, the source of the last image in its media, its
        // context and its CTA title.
        DrawerFragment
            .build(model.title, model.media?.image?.lastOrNull()?.source, model.context, model.ctaTitle)
            .apply {
                // Both dismissal and the primary action mark the dialog as shown. A click is
                // tracked only when the CTA deep link yields a Uri. A dismissal is tracked while
                // the dialog was not yet marked shown, and it lets the next app dialog come.
                dismissListener = {
                    NotificationDialogAction(handler, this@HomeFragment, model)()
                    homeViewModel.markDialogDisplayed(handler)
                }
                primaryAction = {
                    homeViewModel.markDialogDisplayed(handler)
                    model.ctaDeepLink?.toUri()?.let {
                        trackTitleClick(model.title)
                        Navigator.openUri(it)
                    }
                }
            }
            .showDrawer()
        // The impression is tracked right after showDrawer returns, once for each dialog shown.
        trackTitleImpression(model.title)
    }

    fun showReleaseBoardDialog(handler: ReleaseBoardDialogHandler) {
        // Same counting rule as the notification dialog: the count is raised even when the model
        // is null.
        handler.incrementDisplayCount()
        val model = handler.model ?: return
        val dialog = PromptFragment.create(ReleaseBoardConfigurer(model))
        // Closes the dialog first, then opens the deep link if there is one.
        val clickAction: () -> Unit = {
            dialog.dismiss()
            model.deepLinkUri?.let { Navigator.openUri(it) }
        }
        // With CTA text, the button carries the action. Without it, a deep link makes the cover
        // clickable instead. With neither, dismissal is the dialog's only action.
        if (!model.ctaText.isNullOrBlank()) {
            dialog.positiveClickListener = View.OnClickListener {
                clickAction()
            }
        } else {
            if (model.deepLinkUri != null) {
                dialog.coverClickAction = { clickAction() }
            }
        }
        // Every dismissal, by any path, posts MainDialogEvent.onDialogDismiss.
        dialog.dismissListener = DialogInterface.OnDismissListener {
            EventBus.post(MainDialogEvent::class) { event -> event.onDialogDismiss() }
        }
        dialog.showSafely()
    }

    /**
     * Waits SKIN_TIP_DELAY_DURATION, then posts the bubble to the star entrance view's queue.
     * Because the function suspends, cancelling the caller's coroutine during the delay means no
     * bubble is shown.
     */
    suspend fun showStarEntranceTip(@StringRes message: Int) {
        delay(HomeViewModel.SKIN_TIP_DELAY_DURATION)
        binding.starLogoCompose.post {
            showBubble(
                anchorView = binding.starLogoCompose,
                parentLayout = binding.root,
                text = localizedString(message),
                gravity = Bubble.Gravity.BOTTOM
            )
        }
    }

    /**
     * Runs a fixed sequence: wait 200 ms, stop if another page is on top, fade the tip in while
     * the search bar goes transparent, play the Lottie to its end, restore the search bar, hide
     * the tip, then anchor a bubble under the search bar.
     */
    suspend fun showVisualSearchTip() {
        delay(200)
        val view = binding
        if (Navigator.getTopFragment() !is HomeFragment) {
            return
        }
        view.visualSearchTip.apply {
            isVisible = true
            alpha = 0f
        }
        // The search bar drops to alpha 0 at once while the tip fades in over
        // VS_TIP_ANIMATION_DURATION. The next delay waits that same time before the Lottie starts.
        homeViewModel.updateSearchBarAlpha(0f)
        view.visualSearchTip.animate().alpha(1f).setDuration(HomeViewModel.VS_TIP_ANIMATION_DURATION).start()
        delay(HomeViewModel.VS_TIP_ANIMATION_DURATION)
        // Suspends until the animation's end callback resumes it.
        playVisualSearchLottie()
        homeViewModel.updateSearchBarAlpha(1f)
        // Hiding is posted, so it runs on a later main-thread pass, after the search bar alpha is
        // already back to 1.
        view.visualSearchTip.post {
            view.visualSearchTip.isGone = true
        }
        // The anchor sits spacing_M to the left of the search bar's centre. Example: a 1000 px bar
        // with spacing_M of 48 px gives an x offset of 452 px.
        showBubble(
            anchorView = view.searchBarCompose,
            parentLayout = view.root,
            text = localizedString(R.string.home_visual_search_tool_tip),
            gravity = Bubble.Gravity.BOTTOM,
            anchorOffset = PointF(view.searchBarCompose.width / 2f - dimen(R.dimen.spacing_M), 0f)
        )
    }

    /**
     * Sets the shared currGender before anything else, so the default shouldDelay in
     * refreshHomeData checks content for the new gender. It is called on every resume and by
     * homeTabData when the tab's gender differs.
     */
    fun onGenderChanged(currentGenderType: GenderType) {
        HomeViewModel.currGender = currentGenderType
        binding.switchText.text = homeViewModel.getTabTitle()
        refreshHomeData(
            keepRecommendations = true
        )
        homeViewModel.updateSearchBarLabels()
    }

    /**
     * Posts the scroll analytics hook, so it runs on a later main-thread pass instead of inside
     * the caller.
     */
    fun trackImpression() {
        val recyclerView = binding.homeList
        recyclerView.post {
            analytic_onScrolled(recyclerView)
        }
    }

    /**
     * HomeFragmentAspect.onLoginBarClick records the action after this runs.
     */
    fun trackHomeAction(action: String) {
    }

    fun analytic_onHomeModuleClicked(
        homeWidget: HomeWidget,
        position: Int = 0,
        index: Int = 0,
        itemType: ItemType
    ) {
        // HomeFragmentAspect.onWidgetItemClick records the click after this runs.
    }

    /**
     * HomeFragmentAspect.onReSkinShown records the skin entrance's impression after this runs.
     */
    fun analyticOnHomeShown() {
    }

    /**
     * HomeFragmentAspect.onRecyclerViewScrolled records the impressions after this runs.
     */
    fun analytic_onScrolled(recyclerView: RecyclerView) {
    }

    /**
     * HomeFragmentAspect.onRecommendationClick records the click after this runs.
     */
    fun analytics_clickRecommendation(index: Int, widget: RecommendationWidget) {
    }

    fun analytics_onExclusiveZoneContentClick(
            tabIndex: Int,
            itemIndex: Int,
            tabName: String,
            itemName: String,
            deepLink: String?,
            interactionType: ExitInteraction.InteractionType
    ) {
        // HomeFragmentAspect.onExclusiveZoneItemClick records the click after this runs.
    }

    /**
     * HomeFragmentAspect.onPopupExit records the exit after this runs.
     */
    fun trackTitleClick(title: String?) {
    }

    /**
     * HomeFragmentAspect.onInAppNotificationDismiss records the dismissal after this runs.
     */
    fun trackTitleExposure(title: String?) {
    }

    /**
     * HomeFragmentAspect.onInAppNotificationShow records the impression after this runs.
     */
    fun trackTitleImpression(title: String?) {
    }

    /**
     * Applies a header theme in three places: the status bar style, the tint through
     * applyThemeColor, and the refresh control, which turns dark only for HomeHeaderTheme.Dark.
     */
    internal fun applyHeaderTheme(theme: HomeHeaderTheme) {
        setPresentationStyle(
            PresentationStyle(
                statusBarStyle = theme.statusBarStyle
            )
        )
        applyThemeColor(theme.backgroundColor)
        binding.refreshControl.darkMode = theme is HomeHeaderTheme.Dark
    }

    /**
     * Resets the arrow and replaces the popup with an empty composable, which removes the menu.
     */
    fun hidePopupContent() {
        rotateArrow(0f)
        binding.popupView.setContent {}
    }

    /**
     * Called for every inserted or changed range. It passes the range start and the first visible
     * item, which is null once the layout manager has been cleared.
     */
    fun notifyPositionChanged(positionStart: Int) {
        homeViewModel.updateGenderShown(
            positionStart,
            layoutManager?.findFirstVisibleItemPosition()
        )
    }

    /**
     * HomeFragmentAspect.onStarModuleClick records the star click after this runs, even if
     * parseDeepLink throws; the exception still propagates.
     */
    internal fun onStarModuleClick(
        itemIndex: Int,
        title: String?,
        deepLink: String?,
        type: StarClickType,
        uiState: StarUiState
    ) {
        deepLink?.parseDeepLink()
    }

    /**
     * Wraps the Lottie playback in a suspend call that returns when onAnimationEnd fires.
     */
    private suspend fun playVisualSearchLottie() = suspendCancellableCoroutine<Unit> { continuation ->
        val lottieView = binding.visualSearchTip
        // Earlier listeners are removed first, so the one added below is the only listener on the
        // view.
        lottieView.removeAllAnimatorListeners()
        lottieView.playAnimation()
        lottieView.addAnimatorListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    continuation.resume(Unit)
                }
            }
        )
    }

    /**
     * shouldDelay defaults to whether the current gender already has content, read at each call.
     * Example: a first load with nothing cached passes false, and a later refresh with content
     * passes true. HomeDataRefresher does the work and runs in the view's lifecycle scope, so it
     * stops when the view is destroyed.
     */
    fun refreshHomeData(
        pullToRefresh: Boolean = false,
        keepRecommendations: Boolean = false,
        shouldDelay: Boolean = homeViewModel.hasContents(HomeViewModel.currGender)
    ) {
        // The earlier job is asked to stop before the new one starts, so a gender switch during a
        // pull leaves the newer request as the one kept.
        refreshJob?.cancel()
        refreshJob = viewLifecycleOwner.lifecycleScope.launch(
            block = HomeDataRefresher(shouldDelay, this, pullToRefresh, keepRecommendations)
        )
    }

    /**
     * Stops and releases the player, then reports STATE_IDLE itself. The idle state is reported
     * even when the player is null.
     */
    fun releasePlayer() {
        player?.stop()
        player?.release()
        homeViewModel.updateStatus(Player.STATE_IDLE)
    }

    /**
     * HomeFragmentAspect.onReSkinClicked records the click after this runs, even if navigation
     * throws.
     */
    fun openSkinSwitch() {
        navigator.navigate(R.id.skinSwitchFragment)
    }

    /**
     * HomeFragmentAspect.onDailyVoicePlayClicked records the click after this runs, even when the
     * player is null or nothing is started.
     */
    fun playDailyVoice() {
        // Restarts from the default position only when the player is not READY. A ready player,
        // even one in mid-playback, is left alone. Example: after playback ends the state is
        // ENDED, so a tap prepares, seeks and plays again.
        if (player?.playbackState != Player.STATE_READY) {
            player?.apply {
                prepare()
                seekToDefaultPosition()
                play()
            }
        }
    }

    /**
     * HomeFragmentAspect records the switch before the change (onGenderSwitched) and after it
     * (onSwitchGender), the second even if the switch throws.
     */
    fun onClickGenderMenu(genderType: GenderType) {
        // The toast text is read after the switch, so the view model answers with the new gender
        // already set.
        onGenderChanged(genderType)
        showToast(homeViewModel.getGenderSwitchText())
    }

    /**
     * currGender is shared and may change while paused, so it is reapplied on every resume. The
     * in-app-message hooks of this @InAppMessagePage run around BaseFragment's onResume and
     * onPause (InAppMessagePageAspect).
     */
    override fun onResume() {
        super.onResume()
        onGenderChanged(HomeViewModel.currGender)
        // Impressions are tracked again on every resume, after the gender refresh has started.
        trackImpression()
    }

    /**
     * Only the gender switch goes through DebounceClickListener. The wishlist icon uses a plain
     * click listener.
     */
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

    /**
     * The dialog is chosen by the type of handler in each event, and any other event type is
     * ignored.
     */
    private fun observeInAppNotificationDialog() {
        homeViewModel.getDialogEvents().observe(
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

    /**
     * Hides the skeleton and records impressions each time the refresh state becomes NotLoading.
     * distinctUntilChangedBy on refresh drops emissions in which only append or prepend changed,
     * so this runs once per finished refresh.
     */
    private fun observeLoadState() {
        viewLifecycleOwner.lifecycleScope.launch {
            homeAdapter.loadStateFlow
                .distinctUntilChangedBy { it.refresh }
                .filter { it.refresh is LoadState.NotLoading }
                .collect {
                    binding.skeletonView.isGone = true
                    analytic_onScrolled(binding.homeList)
                }
        }
    }

    private fun observeNewInData() {
        homeViewModel.getNewInData().observe(viewLifecycleOwner, NewInObserver(this, false, this))
    }

    private fun observeStylistData() {
        homeViewModel.getStylistData().observe(viewLifecycleOwner, ObserveStylistDataObserver(this, false, this))
    }

    /**
     * Updates the tinder item in place: the first TinderUiState in the snapshot takes the new
     * expansion and products, and then only its row is redrawn.
     */
    private fun observeTinderData() {
        homeViewModel.getUpdateTinderData().observe(
            viewLifecycleOwner,
            EventObserver { uiState: TinderUiState ->
                val list = homeAdapter.snapshot().items
                // The existing item is changed instead of a new list being submitted, so the
                // identity-based diff keeps the same entry.
                list.filterIsInstance<TinderUiState>().firstOrNull()?.apply {
                    isExpanded = uiState.isExpanded
                    products = uiState.products
                }
                homeAdapter.notifyItemChanged(list.indexOfFirst { it is TinderUiState })
            }
        )
        // Removes every product with the given id from the tinder item's mutable product list.
        homeViewModel.getRemoveTinderItem().observe(
            viewLifecycleOwner,
            EventObserver { productId: String ->
                val list = homeAdapter.snapshot().items.filterIsInstance<TinderUiState>()
                list.firstOrNull()?.apply {
                    products?.removeIf { p ->
                        p.productDetail.productId == productId
                    }
                    // isExpanded becomes true when products is null or empty and false otherwise.
                    // Example: removing the only product leaves an empty list, so isExpanded turns
                    // true.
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
                // Only a different gender starts a switch, so posting the current tab again does
                // not refresh.
                if (HomeViewModel.currGender != it) {
                    onGenderChanged(it)
                }
            }
        )
        homeViewModel.getGenderResultLiveData().observe(
            viewLifecycleOwner,
            EventObserver(GenderResultHandler(this, false, this))
        )
        // ObserveResultScope runs in the view's lifecycle scope and is given this coroutine scope.
        viewLifecycleOwner.lifecycleScope.launch { ObserveResultScope(this@HomeFragment)(this) }
        homeViewModel.getListStateEvents().observe(
            viewLifecycleOwner,
            EventObserver {
                scrollToPosition(it.index, it.scrollOffset)
            }
        )
        observeTinderData()
        observeStylistData()
        observeNewInData()
        observeInAppNotificationDialog()
        // The title bar height comes from the view model. onViewCreated uses the same value as the
        // top margin of the overlay containers.
        binding.titleBarLayout.layoutParams?.height = homeViewModel.getTitleHeight()

        viewLifecycleOwner.lifecycleScope.launch {
            // LoadingStateObserver starts each time the view reaches STARTED and is cancelled when
            // the view drops below it.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                LoadingStateObserver(this@HomeFragment)(this)
            }
        }
    }

    /**
     * Uses two columns: recommendation content widgets take one span each, so they sit two to a
     * row, and every other item takes both spans. Example: [hero, recommendation title, rec, rec,
     * rec] gives spans 2, 2, 1, 1, 1.
     */
    private fun initLayoutManager() {
        GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
            .apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Positions beyond the snapshot get a full row. peek reads the item
                        // without triggering a page load, as getItem would.
                        return if (homeAdapter.snapshot().items.size > position &&
                            homeAdapter.peek(position) is RecommendationContentWidget
                        ) {
                            1
                        } else {
                            2
                        }
                    }
                }
            }.also {
                it.initialPrefetchItemCount = 1
                layoutManager = it
            }
        binding.homeList.layoutManager = layoutManager
    }

    /**
     * With a vibe background, each gender's hero offset is observed: reaching 0f marks that gender
     * as shown, and only the current gender moves heroBackground. Without one, those observers are
     * removed.
     */
    internal fun initHomeVibeBg(hasVibe: Boolean) {
        binding.apply {
            titleBarIcon.isVisible = hasVibe
            searchBarIcon.isVisible = hasVibe
            heroBackground.isVisible = hasVibe
            if (hasVibe) {
                // Every gender in the map is observed, not just the current one, so a gender's
                // shown flag is set even while it is not on screen.
                homeViewModel.getGenderAlphaMap().forEach { (key, value) ->
                    value.observe(viewLifecycleOwner) {
                        if (it == 0f) {
                            homeViewModel.getGenderShownMap()[key] = true
                        }
                        if (key == HomeViewModel.currGender) {
                            heroBackground.y = it
                        }
                    }
                }
            } else {
                homeViewModel.getGenderAlphaMap().forEach { (_, value) ->
                    value.removeObservers(viewLifecycleOwner)
                }
            }
        }
    }

    /**
     * HomeFragmentAspect.onCreate binds the page's tracking after this runs, even if super throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is assigned here, and everything after this reads it, so no binding access may
        // happen before onCreateView.
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Only view-bound references are cleared. homeAdapter and its providers are kept for the
     * fragment's whole life.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapterDataObserver?.let { homeAdapter.unregisterAdapterDataObserver(it) }
        adapterDataObserver = null
        layoutManager = null
        bubble = null
    }

    /**
     * The reload counter rises on each start, and NewInProvider and ExclusiveZoneProvider receive
     * it. A new player is built on each start but is not prepared until playDailyVoice.
     */
    override fun onStart() {
        super.onStart()
        homeViewModel.increaseReloadCounter()
        // The player plays the raw resource daily_greeting and reports every playback state change
        // to the view model.
        player =
            ExoPlayer.Builder(requireContext()).build().apply {
                setMediaItem(
                    MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.daily_greeting))
                )
                addListener(
                    object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            homeViewModel.updateStatus(playbackState)
                        }
                    }
                )
            }
    }

    /**
     * Order on stop: the skin tooltip is dismissed, the player is released, and the status bar is
     * reverted when required.
     */
    override fun onStop() {
        super.onStop()
        homeViewModel.onSkinTooltipDismissed()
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
                    homeList to HomeContentDescription.RV_HOME,
                    wishListIcon to PandaKitContentDescription.NAV_WISHLIST
            )
            /* contentDescription end */
            starLogoCompose.apply {
                // The entrance is shown, and its impression hook fired, only when the celebrity
                // entrance is enabled. This is checked once, when the view is created.
                val skinSwitchEnabled = homeViewModel.isCelebrityEntranceEnabled()
                if (skinSwitchEnabled) {
                    analyticOnHomeShown()
                }
                isVisible = skinSwitchEnabled
            }
            starLogoCompose.setContent {
                StarSkinEntrance(
                        mediaFlow = homeViewModel.getAppSkinFlow(),
                        stateFlow = homeViewModel.getSkinTooltipState(),
                        onclick = this@HomeFragment::openSkinSwitch
                )
            }
        }

        initClickListener()

        // The logo drawable is replaced only when the language is not Simplified Chinese.
        // Otherwise the layout's own image stays.
        if (!LocaleUtil.isSimplifiedChinese) {
            binding.titleLogo.setImageDrawable(drawable(R.drawable.ic_raldeno_logo))
        }

        binding.wishListIcon.setImageDrawable(wishListDrawable)

        // Pull-to-refresh keeps the default keepRecommendations of false, unlike a gender switch.
        binding.refreshControl.refreshListener =
            object : RefreshControl.OnRefreshListener {
                override fun onRefresh() {
                    refreshHomeData(pullToRefresh = true)
                }

                override fun onReleaseDrag() {
                    binding.homeList.activateAutoPlayVH()
                }
            }
        // The header theme is collected only while the view is STARTED and is applied on each
        // emission.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeViewModel.getHeaderThemeFlow().collect {
                    applyHeaderTheme(it)
                }
            }
        }
        binding.homeList.apply {
            adapter = homeAdapter
            initLayoutManager()
            addItemDecoration(RecommendPaddingItemDecoration())
            addOnScrollListener(onScrollListener)
            // setHasFixedSize tells the list that adapter changes do not change its own size.
            setHasFixedSize(true)
            // Insertions and changes report their start position. Removals and moves are not
            // observed.
            homeAdapter.registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        notifyPositionChanged(positionStart)
                    }

                    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                        notifyPositionChanged(positionStart)
                    }
                }.also { adapterDataObserver = it }
            )
        }

        // Observers touch homeAdapter and homeList, so they are registered only after the list
        // is set up.
        observeResult()
        // noticeView
        binding.backToTopView.toggleBackToTopButton(homeViewModel.getNoticeVisibleEvents(), true) {
            homeViewModel.updateNoticeVisible(false)
            scrollToPosition(0, 0)
            // Saved with only the position, so the view model's default offset applies.
            homeViewModel.savePosition(HomeViewModel.currGender, 0)

            homeViewModel.getGenderAlphaMap()[HomeViewModel.currGender]?.value = 0f
        }

        // The notice HTML comes from LiveData observed as Compose state. A click opens the country
        // selection popup.
        binding.loginNoticeBarView.setContent {
            LoginNoticeBarView(
                    modifier = Modifier.fillMaxWidth(),
                    html = homeViewModel.getLoginNoticeEvents().observeAsState().value,
                    onCloseClick = { homeViewModel.dismissLoginNotice() },
                    onClick = { navigator.navigate(getPageName(R.string.page_popup_select_country)) }
            )
        }

        // skeleton skin
        binding.skeletonView.setContent {
            HomeSkeleton(visible = homeViewModel.getDailyGreetingState().value)
        }

        // Posted so the list has been laid out before its global visible rect is read.
        // NewInProvider and ExclusiveZoneProvider share overlayBoundsState.
        // The list is held here: the binding is gone if the view is destroyed (a link switching tabs at the start) before this runs.
        val homeList = binding.homeList
        homeList.post {
            val visibleRect = Rect()
            homeList.getGlobalVisibleRect(visibleRect)
            // Converts the list's global visible rectangle to a Compose Rect. Example: a list
            // visible from (0, 280) to (1080, 2200) becomes Rect(0f, 280f, 1080f, 2200f).
            homeViewModel.getOverlayBoundsState().value = androidx.compose.ui.geometry.Rect(
                visibleRect.left.toFloat(),
                visibleRect.top.toFloat(),
                visibleRect.right.toFloat(),
                visibleRect.bottom.toFloat()
            )
        }

        binding.searchBarCompose.setContent {
            val uiState = homeViewModel.getSearchBarUiStateFlow().collectAsStateWithLifecycle().value
            // Nothing is drawn until the search bar state is non-null. The clear action opens the
            // visual search scan page, not a clearing of text.
            if (uiState != null) {
                SearchBar(
                    modifier =
                        Modifier.fillMaxWidth()
                            .padding(
                                horizontal = spacing_S_PLUS,
                                vertical = spacing_XS
                            ),
                    uiState = uiState,
                    onSuggestionClick = { navigator.navigate(getPageName(R.string.page_search)) },
                    onClearClick = { navigator.navigate(getPageName(R.string.page_visual_search_scan_product)) }
                )
            }
        }

        binding.starOverlay.setContent {
            Box(modifier = Modifier.fillMaxSize()) {
                val greetingVisible by homeViewModel.getGreetingVisibleFlow().collectAsStateWithLifecycle()
                // The greeting slides up from fully below, an offset equal to its own height, with
                // a bouncy spring when shown. It slides back down over 200 ms when hidden.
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
                    HomeFragmentGreetingContent(this@HomeFragment).content(this)
                }
            }
        }

        // Push the overlay containers below the title bar
        listOf(binding.container, binding.popupView, binding.skeletonView, binding.starOverlay).forEach {
            (it.layoutParams as? FrameLayout.LayoutParams)?.topMargin = homeViewModel.getTitleHeight()
        }

        // The search bar starts fully opaque. showVisualSearchTip is the only code in this class
        // that drops it to 0 and back.
        homeViewModel.updateSearchBarAlpha(1f)
    }
}
