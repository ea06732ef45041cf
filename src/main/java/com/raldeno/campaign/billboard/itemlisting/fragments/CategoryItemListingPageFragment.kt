/*
 * Shows the item listing for one category as a page inside a parent fragment. The category id
 * travels in the fragment arguments and is copied into categoryId in onViewCreated. It is then
 * passed, together with the parent's CategoryItemListingViewModel, to build this page's own view
 * model, whose content feeds the base listing. Reloading goes to the parent view model rather than
 * the page one, so a refresh from any page is handled by the shared parent.
 */
package com.raldeno.campaign.billboard.itemlisting.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import com.raldeno.appkit.common.Result
import com.raldeno.campaign.billboard.common.fragment.BaseItemListingFragment
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.campaign.billboard.itemlisting.viewmodels.CategoryItemListingPageViewModel
import com.raldeno.campaign.billboard.itemlisting.viewmodels.CategoryItemListingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment is for one category page.
 */
class CategoryItemListingPageFragment : BaseItemListingFragment() {

    /**
     * Empty until onViewCreated runs; the page view model's parameter lambda reads it when that
     * view model is first created.
     */
    var categoryId: String = ""

    // Shared with the parent fragment, resolved in the parent's Koin scope.
    internal val parentViewModel: CategoryItemListingViewModel by lazy {
        val parentF = requireParentFragment()
        parentF.getViewModel<CategoryItemListingViewModel>()
    }
    private val pageViewModel: CategoryItemListingPageViewModel by viewModel<CategoryItemListingPageViewModel>(
        parameters = {
            parametersOf(parentViewModel, categoryId)
        },
    )

    private val dataSource: LiveData<Result<List<ItemListingUIModel>>> by lazy {
        pageViewModel.content
    }

    override fun getItemListingsLiveData(): LiveData<Result<List<ItemListingUIModel>>> = dataSource

    override fun reloadListing() = parentViewModel.refresh()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come before super.onViewCreated, because a page view model created before this
        // assignment would receive an empty id.
        categoryId = arguments?.getString(KEY_CATEGORY_ID).orEmpty()
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        private const val KEY_CATEGORY_ID = "genderType"

        fun newInstance(categoryId: String): CategoryItemListingPageFragment {
            val f = CategoryItemListingPageFragment()
            f.arguments = bundleOf(
                KEY_CATEGORY_ID to categoryId,
            )
            return f
        }
    }
}
