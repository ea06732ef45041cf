/*
 * Shows the loyalty landing screen for users without access as a two-column list driven by
 * NonAccessViewModel, with a sticky enroll view and a back-to-top button below it. initView sets
 * up the list, its scroll tracking and the composed enroll view, then observeEvents subscribes to
 * the view model's LiveData. Loaded results flow into the adapter via submitList. User actions go
 * from the adapter and enroll view to the view model, which answers with one-shot events that this
 * fragment turns into login, navigation, clipboard copies or toasts.
 */
package com.raldeno.loyaltyslice.fragments.nonaccess

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.showToast
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.NonAccessAdapter
import com.raldeno.loyaltyslice.databinding.FragmentNonAccessBinding
import com.raldeno.loyaltyslice.models.NonAccessRecommendationModel
import com.raldeno.loyaltyslice.viewmodels.NonAccessEventAction
import com.raldeno.loyaltyslice.viewmodels.NonAccessViewModel
import com.raldeno.loyaltyslice.views.EnrollAccessView
import com.raldeno.pandakit.analytics.LoginOccasion
import com.raldeno.pandakit.fragments.openPandaWeb
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.recommendation.RecommendPaddingItemDecoration
import com.raldeno.pandakit.utils.addTextToClipBoard
import com.raldeno.pandakit.utils.shouldShowFastScroller
import com.raldeno.pandakit.utils.login
import com.raldeno.pandakit.utils.toggleBackToTopButton
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NonAccessFragment : BaseFragment<FragmentNonAccessBinding>() {

    internal val nonAccessViewModel: NonAccessViewModel by viewModel()
    /**
     * Wishlist and promotion view models are resolved through the hosting activity, so their state
     * is shared with other screens and outlives this fragment.
     */
    private val wishlistSharedViewModel: WishlistSharedViewModel by sharedViewModel()
    private val promoSharedViewModel: PromoSharedViewModel by activityViewModel()

    /**
     * Built lazily and held by the fragment, so one adapter instance serves every view this
     * fragment creates; the view model receives the adapter's item actions.
     */
    private val nonAccessAdapter: NonAccessAdapter by lazy {
        NonAccessAdapter(
            actions = nonAccessViewModel,
            wishlistVm = wishlistSharedViewModel,
            promoStyleFlow = promoSharedViewModel.style
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before calling the base implementation, whose return value is
        // used as the fragment's view.
        binding = FragmentNonAccessBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeEvents()
    }

    private fun initView() {
        setTitle(localizedString(R.string.loyalty_access_landing_page_title))
        with(binding) {
            with(rvContainer) {
                adapter = nonAccessAdapter
                val gridLayoutManager = GridLayoutManager(this.context, 2)
                // Recommendation items take one of the two spans, so they sit two per row; every
                // other item, and any position outside the current list, spans the full width. For
                // example, [header, rec, rec, rec] lays out as header, then rec rec, then a lone
                // rec.
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (nonAccessAdapter.currentList.getOrNull(position) is NonAccessRecommendationModel) {
                            1
                        } else {
                            2
                        }
                    }
                }
                layoutManager = gridLayoutManager
                addItemDecoration(RecommendPaddingItemDecoration())
                addOnScrollListener(object: RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // The visibility flag is updated only when scrolling settles, not on every
                        // frame.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            nonAccessViewModel.enrollVisible.value = recyclerView.shouldShowFastScroller
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Accumulates vertical deltas, so scrolling down adds and scrolling up
                        // subtracts, giving a running offset from the top.
                        nonAccessViewModel.scrollPosition = nonAccessViewModel.scrollPosition + dy
                    }
                })
            }
            // The button's visibility follows enrollVisible, and its bottom padding comes from the
            // first of the view model's dimens.
            backToTopView.toggleBackToTopButton(
                nonAccessViewModel.enrollVisible,
                bottomPadding = nonAccessViewModel.dimens.first
            ) {
                nonAccessViewModel.enrollVisible.value = false
                // The offset is reset together with the jump so later deltas again count from the
                // top.
                nonAccessViewModel.scrollPosition = 0
                rvContainer.scrollToPosition(0)
            }
            // The composed enroll view reads stickyVisible to show or hide itself and sends tips
            // and enroll clicks straight to the view model.
            enrollToAccess.setContent {
                EnrollAccessView(
                    shouldShowEnrollAccess = nonAccessViewModel.stickyVisible,
                    text = nonAccessViewModel.buildSelfEnrollTc(),
                    onTipsClick = nonAccessViewModel::onAccessRewardTipsClick,
                    onEnrollAccess = nonAccessViewModel::onEnrollAccess
                )
            }
        }
    }

    private fun observeEvents() {
        nonAccessViewModel.nonAccessResult.observe(viewLifecycleOwner) { result ->
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }
            when (result) {
                is Result.Success -> {
                    // toList gives a fresh list instance, so ListAdapter does not skip the
                    // submission as the same list.
                    nonAccessAdapter.submitList(result.value.toList())
                }

                is Result.Failure -> {
                    // The retry error is shown inside the container view, and its retry action
                    // refetches the data.
                    showRetryError(
                        R.id.container,
                        retryBlock = {
                            nonAccessViewModel.fetchNonAccessData()
                        }
                    )
                }

                else -> {}
            }
        }
        nonAccessViewModel.cardPosition.observe(viewLifecycleOwner) {
            // Looks up the card row by indexOfCard among the RecyclerView's child views, then
            // finds its ViewPager2.
            val cardViewPager = (binding.rvContainer.getChildAt(nonAccessViewModel.indexOfCard())
                as? ConstraintLayout)
                ?.findViewById<ViewPager2?>(R.id.view_pager)
            // A null answer from isCardSelected is treated as not selected, so the light sweep
            // runs.
            if (nonAccessViewModel.isCardSelected(it) != true) {
                cardViewPager?.let { viewpager ->
                    ((viewpager.getChildAt(0) as? ViewGroup)?.getChildAt(it))?.let { v ->
                        (v.findViewById<View>(R.id.iv_light))?.let { iv ->
                            // Sweep the light across the card once
                            iv.post {
                                // Slides the light from 200 dp left of the card to width plus
                                // height pixels right, far enough to clear the card in one second.
                                ObjectAnimator.ofFloat(
                                    iv,
                                    "translationX",
                                    (-200).dp2px.toFloat(),
                                    (viewpager.width + viewpager.height).toFloat()
                                ).apply {
                                    duration = 1000
                                    start()
                                    // Marking the card seen right after starting makes later
                                    // position changes skip the sweep for that card.
                                    nonAccessViewModel.markCardSeen(it)
                                }
                            }
                        }
                    }
                }
            }
            // Each index from modelIndices is rebound on the main thread so those rows redraw with
            // the current card state.
            lifecycleScope.launch(Dispatchers.Main) {
                val recommendModels = nonAccessViewModel.modelIndices
                recommendModels.forEach { i ->
                    nonAccessAdapter.notifyItemChanged(i)
                }
            }
        }
        // EventObserver handles each event once, so an event is not replayed when the view is
        // recreated.
        nonAccessViewModel.events.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is NonAccessEventAction.LoginAction -> {
                    // Login forces the enroll onboarding and tags the occasion as this landing
                    // page.
                    navigator.login(
                        forceEnrollAccessOnboarding = true,
                        loginOccasion = LoginOccasion.NON_ACCESS_LANDING
                    )
                }

                is NonAccessEventAction.UserLoggedIn -> {
                    with(this@NonAccessFragment) {
                        // After login this screen is popped first, then a toast confirms, and the
                        // dashboard page opens with its query string removed.
                        navigateBack()
                        context?.showToast(
                            localizedString(R.string.loyalty_nonaccess_landing_access_login_toast),
                            Toast.LENGTH_LONG
                        )
                        Uri.parse(localizedString(R.string.page_access_dashboard))
                            .buildUpon()
                            .clearQuery()
                            .build()
                            .run { Navigator.openUri(this) }
                    }
                }

                is NonAccessEventAction.CopyPromotionCode -> {
                    // The promotion code goes to the clipboard with a confirmation toast.
                    requireContext().addTextToClipBoard(
                        it.promotionCode,
                        succeedToast = R.string.loyalty_nonaccess_landing_coupon_copy
                    )
                }

                is NonAccessEventAction.OpenProductDetail -> {
                    navigator.navigate(
                        getPageName(R.string.page_product_detail),
                        ProductDetailParameter(it.productId)
                    )
                }

                is NonAccessEventAction.OpenPandaWeb -> {
                    val data = it.webData
                    navigator.openPandaWeb(data.uri, data.title)
                }

                else -> Unit
            }
        })
        nonAccessViewModel.enrollResult.observe(viewLifecycleOwner, EventObserver {
            // Enrollment shows a spinner while loading and dismisses it on any other result.
            when (it) {
                is Result.Loading -> {
                    showLoading(false, it.message)
                }
                else -> dismissLoading(false)
            }
        })
    }

    private fun navigateBack() {
        // Flags the navigation as a back step and hides the keyboard before popping back to this
        // fragment's destination.
        setNavigatedBack(true)
        setKeyboardVisible(false)
        navigator.pop(R.id.nonAccessFragment)
    }
}
