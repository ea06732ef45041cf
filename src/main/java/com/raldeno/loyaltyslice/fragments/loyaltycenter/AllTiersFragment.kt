package com.raldeno.loyaltyslice.fragments.loyaltycenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.FragmentAllTiersBinding
import com.raldeno.loyaltyslice.viewmodels.AllTiersViewModel
import com.raldeno.loyaltyslice.views.AllTiersView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * All Access tiers with their benefits, opened from the dashboard (page_all_tiers) with the tiers
 * built there and the index of the user's tier, to which the list scrolls.
 */
class AllTiersFragment : BaseFragment<FragmentAllTiersBinding>() {

    val args by navArgs<AllTiersFragmentArgs>()

    val viewModel: AllTiersViewModel by viewModel {
        parametersOf(args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAllTiersBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.loyalty_access_landing_page_title))
        viewModel.tiers.observe(viewLifecycleOwner, Observer { tiers ->
            binding.composeView.setContent {
                AllTiersView(tiers, viewModel)
            }
        })
    }
}
