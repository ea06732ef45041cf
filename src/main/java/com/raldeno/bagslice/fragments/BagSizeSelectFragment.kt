/*
 * Shows a bottom sheet listing the bag sizes passed in its navigation arguments, with the sheet
 * title also taken from those arguments. Tapping a row pairs the item id with that row's size
 * description and wraps the pair in an Event. The Event is placed on an activity-scoped shared
 * view model, and then the sheet closes.
 */
package com.raldeno.bagslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.bagslice.adapters.SizeAdapter
import com.raldeno.bagslice.databinding.FragmentBagSizeSelectBinding
import com.raldeno.bagslice.viewmodels.SizeSelectShareViewModel

class BagSizeSelectFragment : OverlayFragment<FragmentBagSizeSelectBinding>(OverlayType.BOTTOM_SHEET) {
    /**
     * Activity scope shares this view model with other fragments of the host activity, so a reader
     * there can still see the selection after this sheet is gone.
     */
    private val viewModel by activityViewModels<SizeSelectShareViewModel>()
    private val args by navArgs<BagSizeSelectFragmentArgs>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBagSizeSelectBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(args.title)
        binding.apply {
            val sizeAdapter = SizeAdapter()
            rvSizes.adapter = sizeAdapter
            rvSizes.onItemClick { _, position, _ ->
                sizeAdapter.currentList.getOrNull(position)?.let {
                    viewModel.shareEvents.value =
                        Event(args.itemId to it.sizeDescription)
                }
                dismiss()
            }
            // The array is copied into a List in the order it was passed, and that order becomes
            // the row order.
            sizeAdapter.submitList(args.sizes.toList())
        }
    }
}
