/*
 * Binds a content-section model into a bottom-sheet row. It sets the section title, then rebuilds
 * the container with one inflated child row per content item, each showing the item title. Tapping
 * a child that has a URL first reports the URL through the shared BottomSheetActions. It then
 * opens the URL through Navigator, passing the item title to addedParametersIfNeeded. Models of
 * other types, or a model with null data, leave the views as they are.
 */
package com.raldeno.loyaltyslice.adapters

import android.net.Uri
import android.view.LayoutInflater
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.loyaltyslice.databinding.ItemLoyaltyCenterContentBinding
import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterContentBinding
import com.raldeno.loyaltyslice.models.BottomSheetActions
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.ContentUIModel
import com.raldeno.pandakit.utils.addedParametersIfNeeded

class ContentVH(
    private val binding: ViewLoyaltyCenterContentBinding,
    private val actions: BottomSheetActions
) : BottomSheetViewHolder(binding.root) {
    /**
     * Calls super first so the base holder records the model and position before this row is
     * rebuilt.
     */
    override fun bindModel(uiModel: BottomSheetUIModel, position: Int) {
        super.bindModel(uiModel, position)
        if (uiModel is ContentUIModel) {
            uiModel.data?.let { contentsList ->
                binding.tvTitle.text = contentsList.title
                // Holders are recycled, so children from an earlier bind must be dropped here, or
                // every rebind would append another copy of the list.
                binding.llContainer.removeAllViews()
                // A null items list leaves the container empty while the title is still set.
                contentsList.items?.forEach { contentsInfo ->
                    val contentBinding = ItemLoyaltyCenterContentBinding.inflate(
                        LayoutInflater.from(itemView.context),
                        binding.root,
                        false
                    ).apply {
                        tvContent.text = contentsInfo.title
                        root.setOnClickListener {
                            // Items without a contentURL still get a click listener, but tapping
                            // them does nothing.
                            contentsInfo.contentURL?.let { url ->
                                actions.openUrl(url)
                                // The URL is reported through actions.openUrl before navigation,
                                // so that call sees each tap even if navigation does not happen.
                                Navigator.openUri(
                                    Uri.parse(url).addedParametersIfNeeded(
                                        title = contentsInfo.title
                                    )
                                )
                            }
                        }
                    }
                    // Children are added in the order of the items list, which sets their
                    // on-screen order.
                    binding.llContainer.addView(contentBinding.root)
                }
            }
        }
    }
}
