/*
 * Shows shipping choices for one merchant in a bottom sheet, listing the view model's items and
 * letting the user tap one and then confirm it. The view model is created with the merchantId nav
 * argument, each tap forwards the row position to it, and the select button saves the choice
 * before closing the sheet.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.FragmentShippingOptionsBinding
import com.raldeno.checkoutslice.fragments.base.BaseOverlayFragment
import com.raldeno.checkoutslice.viewmodels.ShippingOptionsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class ShippingOptionsFragment :
    BaseOverlayFragment<FragmentShippingOptionsBinding>(
        OverlayType.BOTTOM_SHEET,
        0.6
    ) {

    private val navArgs by navArgs<ShippingOptionsFragmentArgs>()
    /**
     * Koin's sharedViewModel scopes the model to the host activity, so the merchantId parameter is
     * used only when no instance exists yet.
     */
    private val viewModel by sharedViewModel<ShippingOptionsViewModel> {
        parametersOf(
            navArgs.merchantId
        )
    }
    private val adapter by lazy { ShippingOptionsAdapter() }

    private fun setupViews() {
        setTitle(localizedString(R.string.checkout_shipping_method_page_title))

        val listView = binding.recyclerView
        listView.adapter = adapter
        listView.onItemClick { _, position, _ ->
            // Select the item in view model and update the adapter.
            viewModel.selectShippingOption(position)
            // Rebinds every row, because a tap goes straight to the view model and no new list is
            // submitted on this path.
            adapter.notifyDataSetChanged()
        }

        binding.btnSelect.setOnClickListener {
            viewModel.saveSelectedShippingOption()
            // Close itself immediately.
            navigator.pop()
        }
    }

    private fun observeViewModel() {
        // Only Success results reach the adapter; any other result leaves the previous list on
        // screen.
        viewModel.shippingItemsLiveData.observe(viewLifecycleOwner) { data ->
            if (data is Result.Success) {
                adapter.submitItems(data.value)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentShippingOptionsBinding.inflate(inflater, container, false)
        // The binding is assigned first; the view returned is whatever the base class builds.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

}
