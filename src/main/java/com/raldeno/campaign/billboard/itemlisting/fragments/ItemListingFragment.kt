/*
 * Shows one billboard listing with a visible toolbar. The navigation argument params is JSON that
 * moshi decodes into a BillboardListingParameter, and that object is the parameter used to build
 * ItemListingViewModel, which supplies the contents and handles reloads. Once the view exists, the
 * title is taken from the navigation args and the list is redrawn whenever favorite brands change.
 */
package com.raldeno.campaign.billboard.itemlisting.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.raldeno.campaign.billboard.common.fragment.BaseItemListingFragment
import com.raldeno.campaign.billboard.itemlisting.viewmodels.ItemListingViewModel
import com.raldeno.pandakit.navigations.BillboardListingParameter
import com.raldeno.pandakit.utils.moshi
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment is for one billboard listing.
 */
class ItemListingFragment : BaseItemListingFragment() {

    override fun isToolbarVisible(): Boolean = true

    private val args by navArgs<ItemListingFragmentArgs>()

    internal val viewModel by viewModel<ItemListingViewModel> {
        parametersOf(
            moshi
                .adapter(BillboardListingParameter::class.java)
                .fromJson(args.params),
        )
    }

    override fun getItemListingsLiveData() = viewModel.contents

    override fun reloadListing() = viewModel.refresh()

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(args.title)
        // Observed with viewLifecycleOwner so it stops with the view; each emission rebinds all
        // rows, whatever changed.
        listingActionsViewModel.favoriteBrandsMap.observe(viewLifecycleOwner) { saved ->
            binding.rvContent.adapter?.notifyDataSetChanged()
        }
    }
}
