/*
 * Shows a tabbed coupon screen in which a ViewPager2 pages through the view model's active coupon
 * types and a TabLayoutMediator keeps a TabLayout in step with it. The JSON navigation argument is
 * parsed lazily into CouponCenterParameter, which picks the tab set and the first page to open.
 * onConfigCallback labels each tab by looking up the type at its position. It runs again when
 * couponsResultLiveData emits a position. CouponCenterAspect is told about onCreate and about tab
 * switches. The pager and mediator are built in setupView and released in onDestroyView.
 */
package com.raldeno.loyaltyslice.fragments.couponcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.loyaltyslice.adapters.CouponPagerAdapter
import com.raldeno.loyaltyslice.adapters.CouponType
import com.raldeno.loyaltyslice.adapters.tabContentDescription
import com.raldeno.loyaltyslice.adapters.titleResId
import com.raldeno.loyaltyslice.analytics.CouponCenterAspect
import com.raldeno.loyaltyslice.automation.CouponCenterContentDescription
import com.raldeno.loyaltyslice.databinding.FragmentCouponCenterBinding
import com.raldeno.loyaltyslice.viewmodels.CouponCenterViewModel
import com.raldeno.pandakit.navigations.CouponCenterParameter
import com.raldeno.pandakit.ui.listener.addOnTabSelectedListener
import com.raldeno.pandakit.utils.setTextContentDesc
import com.google.android.material.tabs.TabLayout
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import org.koin.androidx.viewmodel.ext.android.viewModel

class CouponCenterFragment : BaseFragment<FragmentCouponCenterBinding>() {
    private val navArgs by navArgs<CouponCenterFragmentArgs>()
    /**
     * Parsed on first access only, and null when the navigation argument has no params string.
     */
    private val params: CouponCenterParameter? by lazy {
        navArgs.params?.let {
            moshi.adapter(CouponCenterParameter::class.java).fromJson(it)
        }
    }
    /**
     * Created once per fragment instance through lazy. It is read with getContentIfNotHandled in
     * setupView.
     */
    private val initType: Event<CouponType?> by lazy { Event(CouponType.fromRaw(params?.type)) }
    val viewModel: CouponCenterViewModel by viewModel()
    private val onConfigCallback = object : TabLayoutMediator.OnConfigureTabCallback {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // The position indexes the set in iteration order, the same set given to the adapter.
            // A position past its size makes elementAt throw IndexOutOfBoundsException.
            val type = viewModel.activeTypes.toSet().elementAt(position)
            tab.text = viewModel.getTabTitle(type)
            tab.setTextContentDesc(type.tabContentDescription?.value)
        }
    }
    private var viewPager: ViewPager2? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The join point is built before super.onCreate, and the aspect runs in finally, so it is
        // notified even if super.onCreate throws.
        val point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState)
        try {
            super.onCreate(savedInstanceState)
        } finally {
            CouponCenterAspect.aspectOf().onCreate(point)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCouponCenterBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Detaching before the references are cleared stops the mediator listening to the
        // destroyed view's pager and tabs.
        tabLayoutMediator?.detach()
        viewPager = null
        tabLayoutMediator = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        observeLiveData()
    }

    private fun setupView() {
        // A missing params object or a null isValid both fall back to the active tab set.
        viewModel.setActiveTab(params?.isValid ?: true)
        setTitle(viewModel.title)
        // set test content
        navToolbar?.setTitleContentDes(CouponCenterContentDescription.TV_COUPON_CENTER_TITLE.value)
        viewPager = binding?.vpCoupons
        val typeSet = viewModel.activeTypes.toSet()
        // This is the same set that onConfigCallback indexes, so the page count and the tab titles
        // line up.
        binding?.vpCoupons?.adapter = CouponPagerAdapter(typeSet, this@CouponCenterFragment)
        tabLayoutMediator =
            TabLayoutMediator(binding!!.tlType, binding!!.vpCoupons, onConfigureTabCallback = onConfigCallback)
        tabLayoutMediator?.attach()

        initType.getContentIfNotHandled()?.let {
            if (viewModel.isActiveTab && it != CouponType.PROMOTION) {
                viewModel.currentType = CouponType.PACKAGE
                binding?.vpCoupons?.run {
                    // Posting defers the jump until after the adapter and mediator setup. The page
                    // index is the enum ordinal of the initial type.
                    post {
                        setCurrentItem(it.ordinal, false)
                    }
                }
            }
        }

        binding?.tlType?.addOnTabSelectedListener {
            // A null position, or one that CouponType.find cannot map for the current mode, leaves
            // the state unchanged.
            val type = CouponType.find(it?.position, viewModel.isActiveTab)
            // Reselecting the type that is already current neither tracks the switch nor reassigns
            // it.
            if (type != null && viewModel.currentType != type) {
                if (viewModel.isActiveTab) {
                    trackTabTitle(localizedString(type.titleResId))
                }
                viewModel.currentType = type
            }
        }
    }

    private fun observeLiveData() {
        viewModel.couponsResultLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // The emitted value is treated as a tab position, and that tab is relabelled
                // through the same callback.
                binding?.tlType?.getTabAt(it)?.let { tab -> onConfigCallback.onConfigureTab(tab, it) }
            }
        }
    }

    companion object {
        /**
         * The static descriptor for executions of onCreate is built once per class. It is combined
         * with each call's arguments by Factory.makeJP.
         */
        private val onCreateStaticPart: JoinPoint.StaticPart =
            Factory("CouponCenterFragment.kt", CouponCenterFragment::class.java).let { factory ->
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onCreate",
                        "com.raldeno.loyaltyslice.fragments.couponcenter.CouponCenterFragment",
                        "android.os.Bundle",
                        "savedInstanceState",
                        "",
                        "void"
                    ),
                    121
                )
            }
    }

    private fun trackTabTitle(tabTitle: String) {
        CouponCenterAspect.aspectOf().onSwitchTab(tabTitle)
    }
}
