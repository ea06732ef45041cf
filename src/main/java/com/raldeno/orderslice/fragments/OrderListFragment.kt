/*
 * Shows the order list as tabbed pages: a ViewPager2 built from the view model's tabTypes, linked
 * to a TabLayout that labels each tab with that type's title. As the NoticeBarAdapter, the
 * fragment starts the notice marquee on resume and on each notice event, and stops it on pause. A
 * successful coupon reward result renders a Compose snackbar and slides it up. Once it is fully
 * shown, a timer is scheduled, and the timer's tick slides the snackbar down and hides it. Claim
 * results drive a loading overlay and then a toast. The binding is inflated in onCreateView, and
 * observers are tied to viewLifecycleOwner in onViewCreated.
 */
package com.raldeno.orderslice.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.databinding.FragmentOrderListBinding
import com.raldeno.orderslice.models.title
import com.raldeno.orderslice.ui.CouponRewardSnackBar
import com.raldeno.orderslice.viewmodels.CouponRewardSnackBarModel
import com.raldeno.orderslice.viewmodels.OrderListViewModel
import com.raldeno.pandakit.adapters.NoticeBarAdapter
import com.raldeno.pandakit.ui.view.NoticeBar
import com.raldeno.pandakit.utils.isChineseLanguage
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderListFragment : BaseFragment<FragmentOrderListBinding>(), NoticeBarAdapter {
    val viewModel: OrderListViewModel by viewModel()
    /**
     * 96 dp converted to pixels: the distance below its resting place from which the snackbar
     * slides in and to which it slides out.
     */
    private val snackBarOffset: Float = 96.dp2px

    /**
     * Required by NoticeBarAdapter; it starts at 0 and nothing here changes it.
     */
    override var offset: Float = 0f

    fun getCouponRewardContainer(): ComposeView = binding.couponRewardContainer

    override val noticeBar: NoticeBar get() = binding.nbNoticeBar

    override fun onCreate(savedInstanceState: Bundle?) {
        // Page tracking is woven in here by OrderListFragmentAspect.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOrderListBinding.inflate(inflater, container, false)
        with(binding) {
            // The adapter, the tab callback and the page callback all index the same tabTypes
            // list, so a pager position maps to the same tab type in all three.
            viewPager.adapter = OrderListPagerAdapter(this@OrderListFragment, viewModel.tabTypes)
            TabLayoutMediator(
                tabLayout,
                viewPager,
                onConfigureTabCallback = object : TabLayoutMediator.OnConfigureTabCallback {
                    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                        tab.text = viewModel.tabTypes[position].title()
                        trackTabView(tab.view as? View, position)
                    }
                }
            ).attach()
            // In languages other than Chinese, tabs scroll horizontally and get spacing_S padding
            // at start and end; otherwise the layout's own tab mode is kept.
            if (!isChineseLanguage()) {
                tabLayout.apply {
                    tabMode = TabLayout.MODE_SCROLLABLE
                    setPaddingRelative(
                        dimen(R.dimen.spacing_S),
                        0,
                        dimen(R.dimen.spacing_S),
                        0
                    )
                }
            }
            viewPager.apply {
                // Keeps every other page alive offscreen; for example, 4 tab types give a limit of
                // 3, so all four pages stay created.
                offscreenPageLimit = viewModel.tabTypes.size - 1
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // tabKey holds the selected tab's title string, not its index.
                        viewModel.tabKey = viewModel.tabTypes[position].title()
                    }
                })
            }
            // This callback is registered before initTab runs, so any page selection made there
            // also updates tabKey.
            arguments?.let { bundle -> viewModel.initTab(viewPager, bundle) }
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.order_order_list_title))
        // Cancels any timer still pending before the new observers attach.
        viewModel.cancelTimer()
        setupObservers()
        setupContentDescriptions()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the marquee with the stored notice text; onPause stops it again.
        startMarqueeIfNeeded(viewModel.noticeContentText)
    }

    override fun onPause() {
        super.onPause()
        stopMarqueeIfNeeded()
    }

    private fun setupObservers() {
        viewModel.noticeContentResult.observe(viewLifecycleOwner, EventObserver(::startMarqueeIfNeeded))
        viewModel.couponRewardResult.observe(viewLifecycleOwner, EventObserver {
            // Loading and Failure results are ignored; only Success shows the snackbar.
            if (it !is Result.Success<CouponRewardSnackBarModel>) return@EventObserver

            // The Compose content is replaced on every success, and a null claimData makes the
            // claim tap do nothing.
            getCouponRewardContainer().setContent {
                CouponRewardSnackBar(
                    model = it.value,
                    claimAction = { claimData -> claimData?.let { viewModel.claimCouponReward(it) } }
                )
            }
            // Slides up from snackBarOffset to 0 over the default 300 ms. onRewardShown and
            // scheduleTimer run only when the animation ends, so the timer counts from a fully
            // shown snackbar.
            getCouponRewardContainer().startTranslationYAnimation(
                from = snackBarOffset,
                to = 0f
            ) {
                onRewardShown()
                viewModel.scheduleTimer()
            }
        })
        viewModel.tickEvent.observe(viewLifecycleOwner, EventObserver {
            // The hide only plays while the container is visible, so a tick after it is already
            // GONE does nothing. It slides down over 200 ms and ends GONE.
            if (getCouponRewardContainer().isVisible) {
                getCouponRewardContainer().startTranslationYAnimation(
                    from = 0f,
                    to = snackBarOffset,
                    duration = 200,
                    isVisibleAfterAnimation = false
                )
            }
        })
        viewModel.claimResult.observe(viewLifecycleOwner, EventObserver {
            // Loading shows the overlay with its message; every other result dismisses it before
            // the toast below.
            if (it is Result.Loading) {
                showLoading(true, it.message)
            } else {
                dismissLoading(true)
            }
            when (it) {
                is Result.Success -> showToast(
                    message = localizedString(R.string.pandakit_ocp_odp_coupon_reward_snackbar_desc),
                    iconRes = R.drawable.ic_tick_circle
                )
                is Result.Failure -> showToast(message = it.message)
                else -> Unit
            }
        })
    }

    /**
     * Extension used for both slides. The view is made visible when the animation starts, and its
     * final visibility is set when it ends. Because Android's Animator also calls onAnimationEnd
     * after a cancel, a cancelled slide still sets the final visibility and runs completion.
     */
    private fun View.startTranslationYAnimation(
        from: Float,
        to:Float,
        duration: Long = 300,
        isVisibleAfterAnimation:Boolean = true,
        completion: (() -> Unit)? = null
    ){
        ObjectAnimator.ofFloat(this, "translationY", from, to).apply {
            setDuration(duration)
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    visibility = if(isVisibleAfterAnimation) View.VISIBLE else View.GONE
                    completion?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }.start()
    }

    private fun setupContentDescriptions() {
        // Attaches automation content descriptions; notice bar children that findViewById can't
        // find are skipped.
        navToolbar?.setTitleContentDes(OrderContentDescription.TV_ORDER_LIST_PAGE_TITLE.value)
        noticeBar.findViewById<View>(R.id.iv_alert_icon)?.setContentDesc(OrderContentDescription.IV_ALERT_ICON.value)
        noticeBar.findViewById<View>(R.id.tv_message)?.setContentDesc(OrderContentDescription.TV_MESSAGE.value)
    }
    
    /**
     * The bottom navigation stays hidden while this screen is shown.
     */
    override fun isBottomNavVisible(): Boolean = false
    
    /**
     * Called from onConfigureTab once per configured tab, with the tab's view and position.
     */
    private fun trackTabView(view: View?, position: Int) {
        // Empty on purpose: OrderListFragmentAspect is woven into this method's execution.
    }
    
    /**
     * Called only from the slide-in completion, just before scheduleTimer.
     */
    private fun onRewardShown() {
        // Empty on purpose: OrderListFragmentAspect is woven into this method's execution.
    }
}
