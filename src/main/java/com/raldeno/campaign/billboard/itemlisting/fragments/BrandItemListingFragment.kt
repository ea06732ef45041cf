/*
 * Shows a brand's item listing. The navigation argument is parsed into a BillboardBrandParameter
 * that configures the view model. The view model's contents feed the base listing screen, and its
 * brand name sets the title.
 */
package com.raldeno.campaign.billboard.itemlisting.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.Result
import com.raldeno.campaign.billboard.common.fragment.BaseItemListingFragment
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.campaign.billboard.common.views.billboardTitle
import com.raldeno.campaign.billboard.itemlisting.viewmodels.BrandItemListingViewModel
import com.raldeno.pandakit.navigations.BillboardBrandParameter
import com.raldeno.pandakit.utils.moshi
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment to show brand item listing.
 */
class BrandItemListingFragment : BaseItemListingFragment() {

    private val navArgs by navArgs<BrandItemListingFragmentArgs>()
    /**
     * Created lazily: on first access, the JSON string in navArgs.params is decoded with moshi and
     * handed to the Koin view model factory as its parameter.
     */
    internal val viewModel by viewModel<BrandItemListingViewModel> {
        parametersOf(
            moshi.adapter(BillboardBrandParameter::class.java).fromJson(navArgs.params)
        )
    }

    /**
     * The base fragment renders whatever list or error state this LiveData emits.
     */
    override fun getItemListingsLiveData(): LiveData<Result<List<ItemListingUIModel>>> {
        return viewModel.contents
    }

    override fun reloadListing() {
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner so updates stop when the view is destroyed; null or
        // blank names leave the current title in place.
        viewModel.brandName.observe(viewLifecycleOwner) {
            if (!it.isNullOrBlank()) {
                setTitle(it.billboardTitle(viewModel.params.type))
            }
        }
    }
}
