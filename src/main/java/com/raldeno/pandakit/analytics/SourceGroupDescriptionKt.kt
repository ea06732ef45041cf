package com.raldeno.pandakit.analytics

import android.net.Uri
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.path

/**
 * The impression's source group for a module that links to [uri]: a listing, a product, a
 * billboard page or content; any other or no link counts as others.
 */
fun getSourceGroupDescription(uri: Uri?): GTVModel.SourceGroupDescription {
    if (uri == null) return GTVModel.SourceGroupDescription.OTHERS
    if (uri.path == R.string.page_listing.path) return GTVModel.SourceGroupDescription.LISTING
    return when (with(ExitInteraction) { uri.targetFields() }?.first) {
        ExitInteraction.TargetType.PRODUCT.value -> GTVModel.SourceGroupDescription.PDP
        ExitInteraction.BILLBOARD_LISTING -> GTVModel.SourceGroupDescription.FASHION_BILLBOARD_LISTING
        ExitInteraction.BILLBOARD_INDEX_PAGE -> GTVModel.SourceGroupDescription.FASHION_BILLBOARD_INDEX
        ExitInteraction.CONTENT -> GTVModel.SourceGroupDescription.CONTENT
        else -> GTVModel.SourceGroupDescription.OTHERS
    }
}
