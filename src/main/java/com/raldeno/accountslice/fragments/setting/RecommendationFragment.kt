/*
 * Builds a settings screen with one switch per preference code from the view model, each placed as
 * the trailing view of its table cell. The binding is inflated in onCreateView before
 * onViewCreated and the helpers read it. onViewCreated sets visibility, the title and content
 * descriptions, then creates the switches. A user press sends the new value through
 * updateUserPreference. observeResult then watches preferenceResult to show or dismiss loading
 * and, on success or failure, re-reads each code's isEnabled state into its switch.
 */
package com.raldeno.accountslice.fragments.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.core.view.isVisible
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.RecommendationContentDescription.SW_PERSONAL_RECOMMENDATION_TOGGLE
import com.raldeno.accountslice.automation.RecommendationContentDescription.SW_RECENT_VIEW_TOGGLE
import com.raldeno.accountslice.automation.RecommendationContentDescription.TV_PERSONAL_RECOMMENDATION_DATA_PARCEL
import com.raldeno.accountslice.automation.RecommendationContentDescription.TV_PERSONAL_RECOMMENDATION_DATA_TITLE
import com.raldeno.accountslice.automation.RecommendationContentDescription.TV_PERSONAL_RECOMMENDATION_PAGE_TITLE
import com.raldeno.accountslice.automation.RecommendationContentDescription.TV_RECENT_VIEW_DATA_PARCEL
import com.raldeno.accountslice.automation.RecommendationContentDescription.TV_RECENT_VIEW_DATA_TITLE
import com.raldeno.accountslice.databinding.FragmentRecommendationBinding
import com.raldeno.accountslice.viewmodels.RecommendationViewModel
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.user.UserPreference
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.repos.isEnabled
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecommendationFragment : BaseFragment<FragmentRecommendationBinding>() {

    private val viewModel by viewModel<RecommendationViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned here because onViewCreated and the helpers below all read it
        // once the view exists.
        binding = FragmentRecommendationBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContentDescriptions()
        // The recently viewed cell and its description share one visibility check, though its
        // switch is still created and attached while the cell is hidden.
        binding.recentlyViewCell.isVisible = viewModel.isRecentlyViewedAvailable()
        binding.tvRecentlyViewDesc.isVisible = viewModel.isRecentlyViewedAvailable()
        setTitle(localizedString(R.string.account_me_personal_recommendation_title))
        viewModel.preferences.forEach { type ->
            val switch = Switch(context).apply {
                thumbDrawable = drawable(R.drawable.thumb)
                trackDrawable = drawable(R.drawable.track)
            }
            // For codes with no mapped cell, getTableCell gives null, so the switch is built but
            // never placed on screen.
            getTableCell(type)?.trailingCustomView = switch
            // The state is set before the listener is attached, so this initial value never
            // reaches updateUserPreference.
            switch.isChecked = type.isEnabled()
            // Only user-initiated toggles update the preference
            switch.setOnCheckedChangeListener { button, isChecked ->
                if (button.isPressed) {
                    viewModel.updateUserPreference(type, isChecked)
                }
            }

            switch.setContentDesc(getContentDescription(type))
        }
        observeResult()
    }

    /**
     * Only the two mapped codes get a description value; any other code yields null.
     */
    private fun getContentDescription(contentDescription: UserPreference.Code): String? {
        return when (contentDescription) {
            UserPreference.Code.RECOMMENDATIONS -> SW_PERSONAL_RECOMMENDATION_TOGGLE
            UserPreference.Code.RECENTLY_VIEWED -> SW_RECENT_VIEW_TOGGLE
            else -> null
        }?.value
    }

    private fun observeResult() = viewModel.preferenceResult.observe(viewLifecycleOwner) {
        // Any result other than Loading dismisses the loading indicator, including Success and
        // Failure.
        if (it is Result.Loading) showLoading(false, it.message)
        else dismissLoading(false)
        when (it) {
            is Result.Failure -> {
                // Switches are reset from the stored isEnabled state, so a switch the user flipped
                // shows that state again rather than the attempted value. These programmatic
                // changes are not presses, so they do not trigger another update.
                refreshSwitches()
                showMessageBar(it.message)
            }
            is Result.Success -> refreshSwitches()
            else -> {}
        }
    }

    private fun setupContentDescriptions() {
        navToolbar?.setTitleContentDes(TV_PERSONAL_RECOMMENDATION_PAGE_TITLE.value)
        setupContentDescription(
            binding.recommendationCell.findViewById<View>(R.id.tvTitle) to TV_PERSONAL_RECOMMENDATION_DATA_TITLE,
            binding.recentlyViewCell.findViewById<View>(R.id.tvTitle) to TV_RECENT_VIEW_DATA_TITLE,
            binding.tvRecommendationDesc to TV_PERSONAL_RECOMMENDATION_DATA_PARCEL,
            binding.tvRecentlyViewDesc to TV_RECENT_VIEW_DATA_PARCEL
        )
    }

    /**
     * The safe cast skips codes with no cell and cells whose trailing view is not a Switch.
     */
    private fun refreshSwitches() = viewModel.preferences.forEach {
        (getTableCell(it)?.trailingCustomView as? Switch)?.isChecked = it.isEnabled()
    }

    /**
     * Only the recommendations and recently viewed codes map to a cell.
     */
    private fun getTableCell(preference: UserPreference.Code) = when (preference) {
        UserPreference.Code.RECOMMENDATIONS -> binding.recommendationCell
        UserPreference.Code.RECENTLY_VIEWED -> binding.recentlyViewCell
        else -> null
    }

    /**
     * The bottom navigation is kept hidden while this screen is shown.
     */
    override fun isBottomNavVisible() = false
}
