/*
 * Handles a tap on a header image. It logs the click, then opens the image preview page with the
 * full image list and the tapped index. Both travel as Moshi JSON under the preview model's name.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.uimodel.ImagePreviewModel
import com.raldeno.pandakit.utils.moshi
import com.raldeno.productslice.R
import com.raldeno.productslice.model.PDPUiModel
import com.raldeno.productslice.model.ProductHeaderUiModel

internal class ImagePreviewOpener(private val model: PDPUiModel) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        analytic_onImageClicked(index)
        val uiModel = model as ProductHeaderUiModel
        // A null image list becomes empty, so the preview page still opens.
        val images = uiModel.imageUrls.orEmpty()
        val imagePreviewModel = ImagePreviewModel(images, index)
        Navigator.current.navigate(
            R.string.page_image_preview.pageName,
            mapOf(
                imagePreviewModel.name to
                    moshi.adapter(ImagePreviewModel::class.java).toJson(imagePreviewModel)
            )
        )
    }
}
