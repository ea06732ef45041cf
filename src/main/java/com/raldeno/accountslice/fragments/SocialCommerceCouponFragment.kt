/*
 * Loads a promotion page through the view model and renders it as Compose content inside the
 * view-binding layout, with a RecyclerView for the list. onCreateView sets the binding, and
 * onViewCreated then shows a bare nav bar, attaches the adapter and starts observing results. A
 * loading result shows a spinner. A failure shows a retry page. A success switches to a fullscreen
 * light status bar and draws either an empty view or the header, body, shadow and list. The chosen
 * presentation style is kept in a field, applied on every start and reset to the default on stop.
 */
package com.raldeno.accountslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.raldeno.accountslice.R
import com.raldeno.accountslice.adapters.AffiliatePromotionAdapter
import com.raldeno.accountslice.databinding.FragmentSocialCommerceCouponBinding
import com.raldeno.accountslice.models.AffiliatePromotionUiState
import com.raldeno.accountslice.viewmodels.SocialCommerceCouponViewModel
import com.raldeno.accountslice.views.affiliate.AffiliatePromotionEmptyView
import com.raldeno.accountslice.views.affiliate.AffiliatePromotionView
import com.raldeno.accountslice.views.affiliate.PromotionHeader
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.utils.PresentationStyle
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.appkit.utils.setPresentationStyle
import com.raldeno.pandakit.ui.compose.ErrorPage
import com.raldeno.pandakit.ui.compose.NavBar
import com.raldeno.pandakit.utils.onWeChatSupport
import com.google.android.material.appbar.AppBarLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.roundToInt

class SocialCommerceCouponFragment : BaseFragment<FragmentSocialCommerceCouponBinding>() {

    /**
     * Converted once, when the fragment is constructed, and passed as the top inset to the header
     * and empty-view composables.
     */
    private var statusBarHeightDp: Int = statusBarHeight.px2dp()
    private var presentationStyle: PresentationStyle = PresentationStyle(isFullscreen = true)
    private val viewModel: SocialCommerceCouponViewModel by viewModel()
    /**
     * Lazy, so it is first built when onViewCreated attaches it. A rule click navigates to the
     * share-rule screen with that rule packed into the arguments.
     */
    private val promotionAdapter: AffiliatePromotionAdapter by lazy {
        AffiliatePromotionAdapter(clickRule = { rule ->
            trackPromotionClick()
            navigator.navigate(
                R.id.action_socialCommerceCouponFragment_to_couponShareRuleFragment,
                args = CouponShareRuleFragmentArgs(rule).toBundle(),
            )
        })
    }

    // Empty hook; the analytics event is attached by SocialCommerceCouponFragmentAspect.
    private fun trackPromotionClick() {
    }

    // Empty hook; the analytics event is attached by SocialCommerceCouponFragmentAspect.
    private fun trackShareClick() {
    }

    /**
     * With no items, only promotionView is replaced; the header, shadow, card margin and list are
     * left as they were. Otherwise all of them are filled from the same state.
     */
    private fun initPromotionView(data: AffiliatePromotionUiState) = with(binding) {
        if (data.itemsEmpty) {
            promotionView.setContent {
                AffiliatePromotionEmptyView(topInset = statusBarHeightDp, uiState = data) {
                    onNavigateBack()
                }
            }
        } else {
            headerView.setContent {
                PromotionHeader(
                    topInset = statusBarHeightDp,
                    header = data.header
                )
            }

            promotionView.setContent {
                AffiliatePromotionView(
                    uiState = data,
                    clickBack = {
                        onNavigateBack()
                    },
                    clickBottom = {
                        trackShareClick()
                        onWeChatSupport {
                            // The share request runs only inside the onWeChatSupport callback.
                            viewModel.shareMiniProgram()
                        }
                    },
                )
            }
            shadowView.setContent(ComposableSingletonsSocialCommerceCouponFragment.lambda2)
            setLayoutParams()
            promotionAdapter.submitList(data.itemsWithHeader)
        }
    }

    /**
     * The default false draws only the nav bar, so back works before any data arrives. With true,
     * the error page's retry calls loadData again. The nav bar is declared after it in the Box, so
     * it is drawn on top.
     */
    private fun initView(showErrorPage: Boolean = false) {
        binding.promotionView.setContent {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                if (showErrorPage) {
                    ErrorPage {
                        viewModel.loadData()
                    }
                }
                NavBar(
                    content = {},
                    navIcon = {},
                    onBackClick = {
                        onNavigateBack()
                    }
                )
            }
        }
    }

    private fun setLayoutParams() = with(binding) {
        val layoutParams = cardContainer.layoutParams
        // The constant is negative, so the resulting top margin pulls the card upward over the
        // space above it.
        val cardPosition = MARGIN_TOP_PROMOTION_BODY.dp2px
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            layoutParams.setMargins(0, cardPosition.roundToInt(), 0, 0)
        }
        // Stop the header from scrolling away when the whole list already fits below it.
        contentRecyclerView.post {
            // With pixels, for example a list of 500, a card offset of -72, a container of 1000
            // and a header of 300: 428 <= 700, so the flags are cleared. A 900 list gives 828 >
            // 700 and keeps scrolling.
            if ((contentRecyclerView.height + cardPosition) <= (containerLayout.height - headerView.height)
            ) {
                val headerParams = headerView.layoutParams
                if (headerParams is AppBarLayout.LayoutParams) {
                    // Zero scroll flags pin the header in the AppBarLayout. The app bar is then
                    // asked to lay out again so the change takes effect.
                    headerParams.scrollFlags = 0
                    appBarLayout.requestLayout()
                }
            }
        }
    }

    /**
     * Storing the style lets onStart reapply it after the screen comes back. The toolbar is
     * optional and is skipped when null.
     */
    private fun updatePresentationStyle(style: PresentationStyle) {
        this@SocialCommerceCouponFragment.presentationStyle = style
        setPresentationStyle(style)
        navToolbar?.style = style
    }

    private fun subscribeResult() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. Only Loading
        // shows the spinner; every other result dismisses it, and results other than Failure and
        // Success change nothing else.
        viewModel.getResults.observe(viewLifecycleOwner) { result ->
            if (result is Result.Loading) {
                showLoading(false, msg = result.message)
            } else {
                dismissLoading(false)
            }
            when (result) {
                is Result.Failure -> {
                    initView(true)
                }
                is Result.Success -> {
                    updatePresentationStyle(PresentationStyle(isFullscreen = true, statusBarStyle = "light"))
                    initPromotionView(result.value)
                }
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSocialCommerceCouponBinding.inflate(
                inflater,
                container,
                false
            )
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Reapplies the last stored style, which is fullscreen at first and replaced after a
        // successful load.
        setPresentationStyle(presentationStyle)
    }

    override fun onStop() {
        super.onStop()
        // Resets to a default style so screens shown after this one do not keep its fullscreen
        // status bar.
        setPresentationStyle(PresentationStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            initView()
            contentRecyclerView.adapter = promotionAdapter
        }
        subscribeResult()
    }

    companion object {
        /**
         * Interpreted in dp by setLayoutParams.
         */
        private const val MARGIN_TOP_PROMOTION_BODY: Int = -24
    }
}
