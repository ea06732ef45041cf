/*
 * Shows order tracking as a swipeable pager, with one tab and one page for each entry in the view
 * model's childParameter list, plus a notice bar above it. The navigation argument reaches the
 * view model as its Koin construction parameter. setupTabs builds the pager adapter from that list
 * and attaches a TabLayoutMediator whose callback takes each tab's title from the same list by
 * position. The pager and mediator references live only from onViewCreated to onDestroyView. The
 * notice marquee is started in onResume and stopped in onPause.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.orderslice.R
import com.raldeno.orderslice.databinding.FragmentOrderTrackingPagerBinding
import com.raldeno.orderslice.viewmodels.OrderTrackingPagerViewModel
import com.raldeno.pandakit.adapters.NoticeBarAdapter
import com.raldeno.pandakit.ui.view.NoticeBar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OrderTrackingPagerFragment : BaseFragment<FragmentOrderTrackingPagerBinding>(),
    NoticeBarAdapter {

    /**
     * Koin creates the view model lazily on first access, so args is read only then, once the
     * fragment's arguments are in place.
     */
    private val viewModel by viewModel<OrderTrackingPagerViewModel> {
        parametersOf(
            args.parameter
        )
    }
    /**
     * Backing storage for the NoticeBarAdapter offset property; it starts at 0 and is never reset
     * here.
     */
    private var noticeBarOffset: Float = 0f
    private val args: OrderTrackingPagerFragmentArgs by navArgs()
    private var viewPager: ViewPager2? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    private fun setupTabs() {
        setTitle(R.string.order_order_tracking_title.localizedString())
        binding.run {
            // Kept in a nullable field so onDestroyView can drop it; the adapter gets the same
            // childParameter list that the tab callback indexes.
            this@OrderTrackingPagerFragment.viewPager = viewPager.apply {
                adapter =
                    OrderTrackingPagerAdapter(viewModel.parameter.childParameter, fragment = this@OrderTrackingPagerFragment)

            }

            // The two flags are left at the mediator's defaults
            tabLayoutMediator = tabLayout.run {
                // Built only after the pager's adapter has been assigned, and attached at once.
                TabLayoutMediator(
                    tabLayout,
                    viewPager,
                    onConfigureTabCallback = onConfigCallback
                ).apply {
                    attach()
                }
            }
        }
    }

    /**
     * Initialised when the fragment is constructed, before onViewCreated calls setupTabs, so it is
     * ready despite being declared after it. A tab at position 2 takes its title from
     * childParameter[2], the same entry that backs page 2.
     */
    private val onConfigCallback = TabLayoutMediator.OnConfigureTabCallback { tab, position ->
        val param = viewModel.parameter.childParameter[position]
        tab.text = param.trackingTabTitle
    }

    override fun onResume() {
        super.onResume()
        // Reads the shipping notice from the navigation argument each time the fragment resumes,
        // paired with the stop in onPause.
        startMarqueeIfNeeded(args.parameter.shippingNotice)
    }

    override fun onPause() {
        super.onPause()
        stopMarqueeIfNeeded()
    }

    override var offset: Float
        get() = noticeBarOffset
        set(offset) {
            noticeBarOffset = offset
        }

    override val noticeBar: NoticeBar
        get() = binding.noticeBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, and assigned before the base class call so
        // the binding already exists when it runs.
        binding = FragmentOrderTrackingPagerBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    override fun onDestroyView() {
        // Detaching first stops the tab layout from following a pager whose view is going away;
        // clearing both fields keeps no views past the view lifecycle.
        tabLayoutMediator?.detach()
        viewPager = null
        tabLayoutMediator = null
        super.onDestroyView()
    }
}
