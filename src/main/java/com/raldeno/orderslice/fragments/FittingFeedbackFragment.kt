/*
 * Shows feedback lists in a two-tab pager, with one page per order type in the order of
 * orderTypes. When the view is created, setupViews builds the adapter with an optional item id
 * parsed from the JSON navigation argument. It then attaches a tab mediator that labels each tab
 * by the same position, and registers a page callback that passes the selected type to the view
 * model. The pager and mediator references live only from view creation to onDestroyView, which
 * detaches the mediator and clears both.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.appservice.order.OrderType
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.analytics.FeedbackListFragmentAspect
import com.raldeno.orderslice.databinding.FragmentFittingFeedbackBinding
import com.raldeno.orderslice.viewmodels.FittingFeedbackViewModel
import com.raldeno.orderslice.viewmodels.tabContentDesc
import com.raldeno.orderslice.viewmodels.title
import com.raldeno.pandakit.navigations.FittingFeedbackParameter
import com.raldeno.pandakit.utils.setTextContentDesc
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A [Fragment] to display a list of fitting feedback.
 */
class FittingFeedbackFragment : BaseFragment<FragmentFittingFeedbackBinding>() {

    private var viewPager: ViewPager2? = null

    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * A linked set keeps insertion order, so position 0 is WAITING_COMMENT and position 1 is
     * COMMENTED in the adapter, the tab labels and the page callback alike; reordering this set
     * changes all three together.
     */
    private val orderTypes = linkedSetOf(
        OrderType.WAITING_COMMENT,
        OrderType.COMMENTED
    )

    private val viewModel: FittingFeedbackViewModel by viewModel()

    private val args: FittingFeedbackFragmentArgs by navArgs()

    /**
     * Parsed once, on first access, and stays null when no params argument was passed.
     */
    private val parameter: FittingFeedbackParameter? by lazy {
        args.params?.let {
            moshi.adapter(FittingFeedbackParameter::class.java).fromJson(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFittingFeedbackBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The mediator is detached before the references are dropped; the next onViewCreated
        // creates and attaches a new one.
        tabLayoutMediator?.detach()
        viewPager = null
        tabLayoutMediator = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        setTitle(localizedString(R.string.order_fittingfeedback_review_list_title))
        navToolbar?.setTitleContentDes(OrderContentDescription.TV_FITTING_FEEDBACK_TITLE.value)
        binding.run {
            // Inside run, viewPager means the binding's pager, so the qualified receiver is needed
            // to store it in the fragment's field.
            this@FittingFeedbackFragment.viewPager = viewPager
            viewPager.adapter = FittingFeedbackFragmentAdapter(
                orderTypes,
                parameter?.itemId,
                this@FittingFeedbackFragment
            )
            TabLayoutMediator(
                tab,
                viewPager,
                onConfigureTabCallback = object : TabLayoutMediator.OnConfigureTabCallback {
                    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                        // Positions come from the pager, whose adapter reports the size of this
                        // same set, so elementAt stays in range.
                        val type = orderTypes.elementAt(position)
                        tab.text = type.title
                        tab.setTextContentDesc(type.tabContentDesc)
                    }
                }
            ).also {
                tabLayoutMediator = it
                it.attach()
            }
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The first selection only sets the flag, and every later selection is
                    // tracked; because the flag is held in the view model, recreating the view
                    // does not reset it.
                    if (viewModel.flagged) {
                        trackFeedbackPage()
                    } else {
                        viewModel.flagged = true
                    }
                    // Runs on every selection, including the first, so the view model always holds
                    // the visible tab's type, for example COMMENTED after moving to position 1.
                    viewModel.updateOrderType(orderTypes.elementAt(position))
                }
            })
        }
    }

    // Reports a switch between the feedback tabs to the analytics aspect.
    fun trackFeedbackPage() {
        FeedbackListFragmentAspect.aspectOf().markFeedbackList()
    }
}
