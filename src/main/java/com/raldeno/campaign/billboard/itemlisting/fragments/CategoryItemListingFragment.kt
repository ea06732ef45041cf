/*
 * Shows a category listing as tabs over a view pager, with a wishlist button in the toolbar. The
 * navigation argument string is decoded from JSON into a BillboardCategoryParameter and passed to
 * the view model. Each categoryPairs emission rebuilds the pager adapter, the tab labels and the
 * title. A tab listener writes the chosen category back to the view model and records the switch.
 * categoryContent drives skeleton overlays while loading and an error holder with retry on
 * failure.
 */
package com.raldeno.campaign.billboard.itemlisting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.campaign.R
import com.raldeno.campaign.automation.BillboardContentDescription
import com.raldeno.campaign.billboard.common.views.billboardTitle
import com.raldeno.campaign.billboard.itemlisting.adapters.ItemListingFragmentAdapter
import com.raldeno.campaign.billboard.itemlisting.aspect.ItemListingAspect
import com.raldeno.campaign.billboard.itemlisting.viewmodels.CategoryItemListingViewModel
import com.raldeno.campaign.databinding.FragmentCategoryListingBinding
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.fragments.WishListAnimationFragment
import com.raldeno.pandakit.navigations.BillboardCategoryParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.utils.moshi
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CategoryItemListingFragment : WishListAnimationFragment<FragmentCategoryListingBinding>() {
    private val animationEnabled = true
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    private val navArgs: CategoryItemListingFragmentArgs by navArgs()
    /**
     * Created lazily, so the JSON decoding runs on first access of viewModel, which needs navArgs
     * to be readable at that point.
     */
    private val viewModel: CategoryItemListingViewModel by viewModel {
        parametersOf(
            moshi.adapter(BillboardCategoryParameter::class.java).fromJson(navArgs.params)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is stored before the superclass call, and the view that call returns is
        // handed back.
        binding = FragmentCategoryListingBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navToolbar?.setTitleContentDes(BillboardContentDescription.TV_PAGE_TITLE.description)
        // Replaces the trailing items with a single wishlist entry that navigates to the wishlist
        // page.
        navToolbar?.trailingNavItems = (
            listOf(
                NavToolbar.NavItem(
                    iconDrawable = wishListDrawable,
                    onClickListener = {
                        navigator.navigate(getPageName(R.string.page_wishlist))
                    },
                    contentDescription = PandaKitContentDescription.NAV_WISHLIST.value
                )
            )
        )
        binding.let {
            it.root.setContentDesc(BillboardContentDescription.PAGE_FASHION_BILLBOARD_LISTING.description)
            // unzip keeps pair order, so [("a","Shoes"),("b","Bags")] gives ids [a,b] and texts
            // [Shoes,Bags], and a tab position indexes both lists.
            viewModel.categoryPairs.observe(viewLifecycleOwner) { mapping ->
                val (ids, texts) = mapping.unzip()
                it.vpCategories.adapter = ItemListingFragmentAdapter(
                    items = ids,
                    parentFragment = this
                )
                TabLayoutMediator(it.tabControl, it.vpCategories) { tab, position ->
                    tab.text = texts[position]
                }.attach()
                // With one category the tab bar is hidden, and with two or more it is shown.
                it.tabControl.isVisible = ids.size > 1
                // The title comes from the pair whose id equals selectedCategory. If no pair
                // matches, the title is left as it was.
                mapping.firstOrNull { item -> item.first == viewModel.selectedCategory }?.second?.let {
                        text -> setTitle(text.billboardTitle(viewModel.categoryParameter.type))
                }

                // Each emission adds a new listener, so the earlier one is removed first.
                // Otherwise one selection would update and track once per past emission.
                tabSelectedListener?.let { old -> it.tabControl.removeOnTabSelectedListener(old) }
                it.tabControl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // Returns without changes when the tab is null or its position is past the
                        // current ids.
                        val position = tab?.position ?: return
                        val category = ids.getOrNull(position) ?: return
                        viewModel.selectedCategory = category
                        // A missing label becomes an empty string before billboardTitle formats
                        // it.
                        setTitle((texts.getOrNull(position) ?: "").billboardTitle(viewModel.categoryParameter.type))
                        trackCategory(category)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                }.also { listener -> tabSelectedListener = listener })
            }
            viewModel.categoryContent.observe(viewLifecycleOwner) { result ->
                if (result.isLoading) {
                    // While loading, the tab bar is forced visible so the skeleton drawable
                    // covering it can be seen.
                    it.tabControl.isVisible = true
                    it.tabControl.foreground = drawable(R.drawable.ic_skeleton_tabs)
                    it.vpCategories.foreground = drawable(R.drawable.ic_skeleton_products)
                } else {
                    it.tabControl.foreground = null
                    it.vpCategories.foreground = null
                    // On failure the pager is hidden and the error holder is shown, and retrying
                    // calls viewModel.refresh.
                    it.vpCategories.isVisible = !result.isFailure
                    it.flErrorHolder.isVisible = result.isFailure
                    if (result.isFailure) showRetryError(R.id.fl_error_holder) { viewModel.refresh() }
                }
            }
        }
    }

    /**
     * Hands the category id, which may be null, to the ItemListingAspect instance from aspectOf.
     */
    fun trackCategory(categoryId: String?) {
        ItemListingAspect.aspectOf().trackTabSwitch(categoryId)
    }

    /**
     * animationEnabled is a constant true, so this always returns true.
     */
    override fun isToolbarVisible(): Boolean {
        return animationEnabled
    }
}
