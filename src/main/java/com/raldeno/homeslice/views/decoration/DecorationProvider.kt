/*
 * Renders decoration widgets in a list by giving each view holder a ComposeView whose content is
 * the DecorationView composable. The provider receives one shared StateFlow of an optional colour
 * and passes it to every holder it creates. Binding collects that flow inside the composition, so
 * each emitted colour redraws every bound decoration, while a null colour leaves the widget's own
 * colour in use.
 */
package com.raldeno.homeslice.views.decoration

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.models.DecorationUiState
import com.raldeno.homeslice.models.DecorationWidget
import kotlinx.coroutines.flow.StateFlow

class DecorationProvider(private val vibeColor: StateFlow<Color?>) :
    ViewHolderProvider<DecorationWidget> {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<DecorationWidget> {
        val decorationView = ComposeView(parent.context)
        return DecorationViewHolder(decorationView, vibeColor)
    }

    /**
     * Only DecorationWidget items are matched to this provider's holders.
     */
    override fun isItemBoundToView(item: Any?): Boolean {
        return item is DecorationWidget
    }

    class DecorationViewHolder(
        view: ComposeView,
        private val vibeColor: StateFlow<Color?>
    ) :
        BaseViewHolder<DecorationWidget>(view) {
        override fun bindItem(view: View, item: DecorationWidget?, position: Int) {
            // A null item or a non-Compose view leaves the previous content in place.
            if (item == null || view !is ComposeView) return

            view.setContent {
                // Collection follows the lifecycle of the view's owner and recomposes on each
                // emission.
                val color = vibeColor.collectAsStateWithLifecycle().value
                DecorationView(data = DecorationUiState.from(widget = item), color = color)
            }
        }
    }
}
