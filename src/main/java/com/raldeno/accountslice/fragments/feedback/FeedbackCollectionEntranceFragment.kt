/*
 * Shows the feedback entrance page by inflating its view binding, setting a localized title and a
 * toolbar content description used for UI automation, and then handing the view model's entrance
 * state to a Compose screen hosted in the layout's compose view. The binding is set before the
 * base onCreateView call, whose result is returned as the fragment's view.
 */
package com.raldeno.accountslice.fragments.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.FragmentFeedbackCollectionEntranceBinding
import com.raldeno.accountslice.viewmodels.FeedbackCollectionViewModel
import com.raldeno.accountslice.views.feedback.FeedbackCollectionEntranceScreen
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedbackCollectionEntranceFragment : BaseFragment<FragmentFeedbackCollectionEntranceBinding>() {
    /**
     * Resolved lazily through Koin and scoped to this fragment, so the first access inside the
     * Compose content creates it.
     */
    private val viewModel: FeedbackCollectionViewModel by viewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        binding = FragmentFeedbackCollectionEntranceBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.pandakit_contactus_feedback))
        navToolbar?.setTitleContentDes(AccountContentDescription.TV_FEEDBACK_PAGE_TITLE.value)
        // The Compose screen gets the view model's entranceState as its only input and runs after
        // the toolbar title is set.
        binding.composeView.setContent {
            FeedbackCollectionEntranceScreen(viewModel.entranceState)
        }
    }
}
