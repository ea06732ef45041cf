/*
 * Shows a bottom-sheet overlay for a claimed reward package, filled from the TaskRewardData
 * navigation argument. onCreateView stores the binding before handing off to the overlay base
 * class, and onViewCreated sets the title and then wires the views. The close item and the confirm
 * button both pop this overlay first. The confirm button then opens the coupon center page. Each
 * path reports an analytics event that tells whether the popup was closed or confirmed.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.analytics.TaskCenterFragmentAspect
import com.raldeno.loyaltyslice.databinding.FragmentRewardPackagePopupBinding
import com.raldeno.loyaltyslice.viewmodels.taskcenter.TaskRewardData
import com.raldeno.pandakit.utils.navigateEnsureLogin

/**
 * 任务奖励领取确认弹窗。
 */
class RewardPackageClaimedPopupFragment : OverlayFragment<FragmentRewardPackagePopupBinding>(
    overlayType = OverlayType.BOTTOM_SHEET
) {

    /**
     * Read lazily from the fragment's arguments the first time it is used, so it is only touched
     * once the view is being set up.
     */
    private val args: RewardPackageClaimedPopupFragmentArgs by navArgs()

    private fun setupViews() {
        // The close button is the only trailing toolbar item, and the safe call skips this setup
        // when there is no toolbar.
        navToolbar?.trailingNavItems = listOf(
            NavToolbar.NavItem(
                iconDrawable = drawable(R.drawable.ic_close),
                onClickListener = {
                    navigator.pop()
                    trackClaimPopup(args.params, isClosed = true)
                },
                contentDescription = ContentDescription.IV_CLOSE.lowerName
            )
        )
        with(binding) {
            tvTitle.text = args.params.title
            // Shows the fill drawable as a placeholder while the cover image from the argument
            // loads.
            ivCover.load(args.params.imageUrl) {
                placeholder(R.drawable.bg_fill6)
            }
            btnYes.setOnClickListener {
                navigator.pop()
                // Any query parameters on the localized coupon center address are stripped, so a
                // value ending in ?a=1 becomes the same URI without ?a=1.
                val uri = Uri.parse(localizedString(R.string.page_coupon_center)).buildUpon()
                    .clearQuery()
                    .build()

                // The overlay is popped before navigating, and tracking runs last with isClosed
                // false to mark a confirm rather than a dismissal.
                navigator.navigateEnsureLogin(uri)
                trackClaimPopup(args.params, isClosed = false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is stored first, then let discards it and returns whatever
        // super.onCreateView produces as this fragment's view.
        return FragmentRewardPackagePopupBinding.inflate(inflater, container, false)
            .also { binding = it }
            .let {
                super.onCreateView(inflater, container, savedInstanceState)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header always uses the fixed coupon-success string, while the reward's own title
        // goes into tvTitle in setupViews.
        setTitle(localizedString(R.string.loyalty_gamification_center_claimreward_coupon_success_title))
        setupViews()
    }

    /**
     * Forwards the reward data and a flag to the task center analytics aspect, where true means
     * the popup was dismissed and false means it was confirmed.
     */
    private fun trackClaimPopup(rewardTrackingData: TaskRewardData?, isClosed: Boolean) {
        TaskCenterFragmentAspect.aspectOf().trackRewardClaimClosed(rewardTrackingData, isClosed)
    }
}
