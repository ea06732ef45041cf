/*
 * Opens the web page for a foldable item: three known items each map to a URI from WebUriUtil,
 * which is shown through the current navigator's portal web view.
 */
package com.raldeno.productslice.ui.compose

import android.net.Uri
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.pandakit.fragments.openPortalWeb
import com.raldeno.pandakit.utils.WebUriUtil
import com.raldeno.productslice.model.CustomClearance
import com.raldeno.productslice.model.DeliveryNotice
import com.raldeno.productslice.model.FoldableItem
import com.raldeno.productslice.model.Reassurance

internal object OpenFoldableItemAction {
    operator fun invoke(item: FoldableItem) {
        val foldableUri: Uri? = when (item) {
            Reassurance -> WebUriUtil.reassuranceUri()
            CustomClearance -> WebUriUtil.customClearanceUri()
            DeliveryNotice -> WebUriUtil.deliveryNoticeUri()
            else -> null
        }
        // Items with no mapped URI, or a mapping that yields null, open nothing.
        foldableUri?.also { Navigator.current.openPortalWeb(it) }
    }
}
