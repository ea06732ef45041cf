/*
 * Fills an inflated detail info layout from one PDP model. It sets the product id line, which
 * copies the id when tapped, the description and highlights, a property list, an optional
 * measurement block and the size guide button. DetailInfoViewFactory creates the LinearLayout and
 * this class fills it, so the same view can be bound again with a new model. The caller's
 * sizePairs map is handed on to the measurement binding.
 */
package com.raldeno.productslice.ui.compose

import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.recycleview.itemdecoration.LinearPaddingItemDecoration
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.productslice.R
import com.raldeno.productslice.adapter.detail.DetailInfoPropertiesAdapter
import com.raldeno.productslice.adapter.size.bindUIModel
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.ListItemDetailInfoBinding
import com.raldeno.productslice.model.DetailIntoUiModel
import com.raldeno.productslice.model.PDPUiModel
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class DetailInfoBinder(
    private val model: PDPUiModel,
    private val viewModel: ProductDetailViewModel,
    private val sizePairs: MutableMap<String, Pair<Int, Int>>,
) : (LinearLayout) -> Unit {
    override fun invoke(view: LinearLayout) {
        val binding = ListItemDetailInfoBinding.bind(view)
        // This cast throws for any other PDPUiModel subtype, and so does the one in
        // CopyProductIdClickListener.
        val detailInfo = model as DetailIntoUiModel
        // The label and id are joined with no separator, so any spacing must come from the string
        // resource.
        binding.tvProductId.text =
            localizedString(R.string.product_product_info_key_id_new) + detailInfo.productId
        binding.tvProductId.setOnClickListener(CopyProductIdClickListener(model, viewModel))
        // The legacy description is used only when both the new description and highlights are
        // null or empty, and highlights are then hidden; otherwise each of the two fields is set
        // on its own.
        if (detailInfo.productDescription.isNullOrEmpty() && detailInfo.productHighLights.isNullOrEmpty()) {
            binding.tvProductDescription.setTextOrGone(detailInfo.legacyProductDescription)
            binding.tvHighlights.isVisible = false
        } else {
            binding.tvProductDescription.setTextOrGone(detailInfo.productDescription)
            binding.tvHighlights.setTextOrGone(detailInfo.productHighLights)
        }
        binding.rvDetailProperties.also {
            it.adapter = DetailInfoPropertiesAdapter(detailInfo.productDetailKeyValue)
            // Clearing first keeps padding decorations from stacking when the same RecyclerView is
            // bound again.
            it.clearDecorations()
            it.addItemDecoration(LinearPaddingItemDecoration(dimen(R.dimen.spacing_XS_PLUS)))
        }
        // A null fitting model only hides the block; the binding below is skipped, so a reused
        // view keeps its old values underneath.
        binding.layoutMeasurement.root.isVisible = detailInfo.fittingAndMeasurementUIModel != null
        detailInfo.fittingAndMeasurementUIModel?.also {
            binding.layoutMeasurement.bindUIModel(it, sizePairs)
        }
        binding.btnShowSizeGuide.text = detailInfo.sizeGuideBtnText
        binding.btnShowSizeGuide.setContentDesc(ProductDetailContentDescription.BTN_VIEW_SIZE_CHART.value)
        binding.btnShowSizeGuide.setOnClickListener(SizeGuideClickListener(viewModel))

        setupContentDescription(
            binding.tvProductId to ProductDetailContentDescription.TV_PRODUCT_ID,
            binding.tvHighlights to ProductDetailContentDescription.TV_HIGHLIGHT,
            binding.tvProductDescription to ProductDetailContentDescription.TV_DESC
        )
    }
}
