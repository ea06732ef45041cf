/*
 * Shows a bottom-sheet list of the size-guide selections passed in as navigation arguments. When
 * one is tapped, it publishes the chosen entry to a view model shared with other fragments, then
 * closes itself. The list comes from args.contents and is handed to the adapter once the view
 * exists. The tapped position indexes back into that same array, so the displayed list and the
 * array must keep the same order.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.productslice.adapter.size.ScaleAdapter
import com.raldeno.productslice.adapter.size.ScaleVH
import com.raldeno.productslice.databinding.FragmentMappingSelectBinding
import com.raldeno.productslice.model.SizeGuideSelection
import com.raldeno.productslice.viewmodel.ScaleSelectedShareViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class ScaleSelectFragment : OverlayFragment<FragmentMappingSelectBinding>(OverlayType.BOTTOM_SHEET) {

    private val argsLazy = navArgs<ScaleSelectFragmentArgs>()
    val args: ScaleSelectFragmentArgs get() = argsLazy.value
    private val viewModelLazy = sharedViewModel<ScaleSelectedShareViewModel>()
    val sharedViewModel: ScaleSelectedShareViewModel get() = viewModelLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMappingSelectBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter: ListAdapter<SizeGuideSelection, ScaleVH> = ScaleAdapter()
        binding.recyclerView.run {
            this.adapter = adapter
            onItemClick { _, pos, _ ->
                sharedViewModel.sizeGuideSelection.value = Event(args.contents[pos])
                dismiss()
            }
        }
        // submitList takes a List, so the array is copied with toList. An empty array gives a
        // sheet with nothing to tap.
        adapter.submitList(args.contents.toList())
    }
}
