package com.raldeno.pandakit.adapters

import android.content.Context
import android.util.AttributeSet
import androidx.navigation.findNavController
import uk.co.senab.photoview.PhotoView

/**
 * A zoomable photo that leaves the preview page when tapped.
 */
class TapToExitPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PhotoView(context, attrs) {
    init {
        setOnViewTapListener { view, _, _ -> view.findNavController().navigateUp() }
    }
}
