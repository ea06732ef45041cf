/*
 * Shows a campaign landing screen whose optional banner carousel, tabbed pages and empty state are
 * built from the view model's load result. Launch arguments carry JSON that is parsed into a
 * parameter object; it goes to the view model and to each page adapter. A single LiveData observer
 * reacts to Loading, Success and Failure by toggling the skeleton, rebuilding the banner and
 * wiring the pager. The app bar's scroll offset is written into the fragment arguments when the
 * view is destroyed and read back when the view is rebuilt, so initView must run after the binding
 * exists.
 */
package com.raldeno.campaign.dynamiclandingpage.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.campaign.R
import com.raldeno.campaign.databinding.FragmentDynamicLandingBinding
import com.raldeno.campaign.dynamiclandingpage.adapters.DynamicLandingPageBannerAdapter
import com.raldeno.campaign.dynamiclandingpage.automation.DlpContentDescription
import com.raldeno.campaign.dynamiclandingpage.models.DLPSubKeyItem
import com.raldeno.campaign.dynamiclandingpage.views.DynamicLandingPageBanner
import com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingViewModel
import com.raldeno.pandakit.navigations.DynamicLandingParameter
import com.raldeno.pandakit.utils.setTextContentDesc
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DynamicLandingFragment : BaseFragment<FragmentDynamicLandingBinding>() {

    private val args: DynamicLandingFragmentArgs by navArgs()

    /**
     * Parsed once, on first access. A missing argument gives null, and any exception from Moshi,
     * such as malformed JSON, also gives null instead of crashing, so every consumer must accept a
     * null parameter object.
     */
    internal val params: DynamicLandingParameter? by lazy {
        try {
            return@lazy args.params?.let {
                moshi.adapter(DynamicLandingParameter::class.java).fromJson(it)
            }
        } catch (e: Exception) {
            return@lazy null
        }
    }

    /**
     * Created lazily with the view model so banner items can call back into it; the same adapter
     * instance is reused each time the banner is rebuilt.
     */
    private val bannerAdapter: DynamicLandingPageBannerAdapter by lazy {
        DynamicLandingPageBannerAdapter(vm)
    }

    /**
     * Koin builds the view model on first access and passes the parsed parameters, so a null
     * result from params reaches the view model unchanged.
     */
    val vm: DynamicLandingViewModel by viewModel {
        parametersOf(params)
    }

    /**
     * Mirrors the binding's app bar so the offset helpers can reach it; it is cleared when the
     * view is destroyed so no stale view is kept.
     */
    var appBarLayout: AppBarLayout? = null
        private set

    // Join point for DynamicLandingAspect
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is stored before the base implementation is called.
        val content = FragmentDynamicLandingBinding.inflate(inflater, container, false)
        binding = content

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        observeEvent()
    }

    override fun onDestroyView() {
        // Must run before the field is nulled on the next line, because saveAppBarOffset reads the
        // offset through that field.
        saveAppBarOffset()
        appBarLayout = null
        super.onDestroyView()
    }

    // Join point for DynamicLandingAspect, which tracks the selected sub key
    private fun onSubKeySelected(item: DLPSubKeyItem) {
    }

    private fun initView() {
        binding.apply {
            // Inside apply, the right-hand appBarLayout is the binding's view. It must be copied
            // to the field before restoreAppBarOffset, which reads only the field.
            this@DynamicLandingFragment.appBarLayout = appBarLayout
            emptyBinding.btnConfirm.setOnClickListener {
                vm.openLandingUrlOrHome()
            }

            restoreAppBarOffset()
        }
    }

    @Suppress("LongMethod")
    private fun observeEvent() {
        binding.apply {
            // Tied to the view lifecycle, so updates stop when the view is destroyed and the
            // observer is registered again for each new view.
            vm.getLoadResult().observe(viewLifecycleOwner) {
                when (it) {
                    is Result.Loading -> {
                        vSkeleton.isVisible = true
                    }
                    is Result.Success -> {
                        setTitle(vm.getTitle())
                        vSkeleton.isVisible = false

                        // Banners
                        if (!vm.getBannerItems().isNullOrEmpty()) {
                            // A Success can arrive more than once, for example after a retry, so
                            // any existing banner is removed first to keep at most one in the app
                            // bar.
                            val childViewIndex = appBarLayout.children
                                .indexOfFirst { child -> child is DynamicLandingPageBanner }

                            if (childViewIndex >= 0) {
                                appBarLayout.removeViewAt(childViewIndex)
                            }

                            // Without a context, such as when the fragment is detached, the banner
                            // is skipped.
                            context?.let {
                                val banner = DynamicLandingPageBanner(it)
                                banner.setContentDesc(DlpContentDescription.GV_DLP_BANNER_CAROUSEL.lowerName)
                                banner.adapter = bannerAdapter
                                bannerAdapter.addItems(vm.getBannerItems()) {
                                    banner.onDataChange()
                                }

                                // Set top margin of the empty view to the banner height
                                banner.post {
                                    emptyBinding.root.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                        setMargins(0, banner.height, 0, 0)
                                    }
                                }

                                val layoutParams = AppBarLayout.LayoutParams(
                                    MATCH_PARENT,
                                    WRAP_CONTENT
                                )
                                // The scroll flag lets the banner scroll out of view with the
                                // content; index 0 places it above the app bar's other children.
                                layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                                binding.appBarLayout.addView(banner, 0, layoutParams)
                            }
                        }

                        // Empty & Tab layout
                        if (vm.getSubKeyItems().isNullOrEmpty()) {
                            // With no sub keys, the empty view replaces the pages and the app bar
                            // is kept from being dragged.
                            emptyBinding.root.isVisible = true

                            // disable appBarLayout scrolling
                            (appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
                                // A behavior is created when none is set, so the drag callback
                                // always has a target.
                                if (behavior == null) {
                                    behavior = AppBarLayout.Behavior()
                                }

                                (behavior as? AppBarLayout.Behavior)?.setDragCallback(
                                    object : AppBarLayout.Behavior.DragCallback() {
                                        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                                            return false
                                        }
                                    }
                                )
                            }
                        }

                        val subKeyItems = vm.getSubKeyItems()

                        subKeyItems?.let { tabs ->
                            val tabTitles = tabs.map { tab -> tab.title }
                            // Tabs without a sub key are dropped here but still keep their title,
                            // so the two lists can differ in length.
                            val subKeys =
                                tabs.mapNotNull { tab -> tab.subKey }

                            // set adapter
                            viewPager.adapter = DynamicLandingPageFragmentAdapter(
                                subKeys,
                                params,
                                vm.getLandingUrl(),
                                this@DynamicLandingFragment
                            )

                            // One title is shown as a plain heading instead of a tab strip; for
                            // two or more titles, the tab strip is shown and linked to the pager.
                            if (tabTitles.size == 1) {
                                binding.tvRecommendTitle.text = tabTitles.first()
                                binding.tvRecommendTitle.isVisible = true
                                binding.tabLayout.isVisible = false
                            } else {
                                binding.tvRecommendTitle.isVisible = false
                                binding.tabLayout.isVisible = true
                                // attach tabs
                                TabLayoutMediator(
                                    tabLayout,
                                    viewPager,
                                    onConfigureTabCallback = object : TabLayoutMediator.OnConfigureTabCallback {
                                        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                                            // Pager positions index directly into the titles, so
                                            // position 1 shows the second tab's title.
                                            tab.setText(tabTitles[position])
                                            tab.setTextContentDesc(DlpContentDescription.TV_DLP_TAB.lowerName)
                                        }
                                    }
                                ).attach()

                                // tracking sub key tab selection
                                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                                    override fun onTabSelected(tab: TabLayout.Tab?) {
                                        // The tab position is mapped back to its DLPSubKeyItem;
                                        // getOrNull skips positions past the end of the list, and
                                        // the result goes to the tracking join point.
                                        tab?.position?.let { tabIndex ->
                                            tabs.getOrNull(tabIndex)?.let { subKey ->
                                                onSubKeySelected(subKey)
                                            }
                                        }
                                    }

                                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                                        // no-op
                                    }

                                    override fun onTabReselected(tab: TabLayout.Tab?) {
                                        // no-op
                                    }
                                })
                            }
                        }
                    }
                    is Result.Failure -> {
                        // A retry fetches the data again, and the new result comes back through
                        // this same observer.
                        showRetryError(R.id.dynamic_landing_container) {
                            vm.fetchDynamicLandingData()
                        }
                    }
                }
            }
        }
    }

    private fun restoreAppBarOffset() {
        arguments?.let { bundle ->
            val topAndBottomOffset = bundle.getInt(KEY_APPBAR_OFFSET, 0)

            (appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
                if (behavior == null) {
                    behavior = AppBarLayout.Behavior()
                }

                (behavior as? AppBarLayout.Behavior)?.apply {
                    // Applied directly to the behavior, so the position is restored before the
                    // user scrolls.
                    setTopAndBottomOffset(topAndBottomOffset)
                }
            }
        }
    }

    private fun saveAppBarOffset() {
        val behavior = (appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
        val appBarBehavior = behavior as? AppBarLayout.Behavior

        if (appBarBehavior != null) {
            // Written into the arguments bundle, which outlives the view, so the next view of this
            // fragment can restore it. Nothing is saved when there are no arguments or the
            // behavior is not an AppBarLayout.Behavior.
            arguments?.putInt(KEY_APPBAR_OFFSET, appBarBehavior.topAndBottomOffset)
        }
    }

    companion object {
        /**
         * Bundle key shared by the save and restore helpers.
         */
        private const val KEY_APPBAR_OFFSET = "topAndBottomOffset"
    }
}
