/*
 * Shows the task-center reward detail as a bottom-sheet overlay built from a
 * TaskCenterDetailParameter passed through navigation arguments. onCreateView assigns the binding
 * before calling super.onCreateView and returns that call's view. onViewCreated then uses the
 * binding to fill the cover pager with the image URLs, set the body text and attach content
 * descriptions.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.taskcenter.TaskCenterDetailAdapter
import com.raldeno.loyaltyslice.adapters.taskcenter.TaskImage
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.databinding.FragmentTaskCenterDetailBinding

class TaskCenterDetailFragment : OverlayFragment<FragmentTaskCenterDetailBinding>(
    OverlayType.BOTTOM_SHEET,
    0.8,
) {

    private val args by navArgs<TaskCenterDetailFragmentArgs>()
    /**
     * Reads the navigation arguments on first use in onViewCreated, then reuses the same parameter
     * on later reads.
     */
    private val parameter by lazy {
        args.content
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTaskCenterDetailBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(localizedString(R.string.loyalty_gamification_center_reward_detail_title))

        with(binding) {

            // When coverImageURLs is null the pager gets no adapter at all, while an empty list
            // still installs an adapter that has zero items.
            parameter.coverImageURLs?.let {
                vpCover.apply {
                    // Each URL becomes one TaskImage, so two URLs give two pages, and the lambda
                    // passed to addItems calls onDataChange.
                    adapter = TaskCenterDetailAdapter().also { adapter ->
                        adapter.addItems(it.map { url -> TaskImage(url) }) {
                            onDataChange()
                        }
                    }
                }
            }

            // A null contentDescription leaves the text view showing empty text.
            tvContent.text = parameter.contentDescription

        }

        // This runs after the views are filled, so the descriptions go onto views that are already
        // set up.
        binding.applyContentDescriptions()
    }

    private fun FragmentTaskCenterDetailBinding.applyContentDescriptions() {
        // navToolbar may be null, and then only tvContent gets a description.
        this@TaskCenterDetailFragment.navToolbar?.setTitleContentDes(GamificationContentDescription.TV_REWARD_DETAIL_TITLE.value)

        tvContent.setContentDesc(GamificationContentDescription.TV_REWARD_CONTENT.value)
    }
}
