/*
 * Renders an OperationWidget in a recycler list through OperationView inside a ComposeView. The
 * nested holder gets the click action and the shared color flow from createViewHolder. Each bind
 * sets fresh content with the current color and a callback that forwards the tapped index together
 * with the widget.
 */
package com.raldeno.homeslice.views.operation

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.automation.HomeContentDescription
import com.raldeno.homeslice.fragments.OnHomeClickAction
import com.raldeno.homeslice.models.OperationWidget
import kotlinx.coroutines.flow.StateFlow

class OperationProvider(
    private val homeClickAction: OnHomeClickAction,
    private val vibeColor: StateFlow<Color?>,
) : ViewHolderProvider<OperationWidget> {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<OperationWidget> {
        val view = ComposeView(parent.context)
        return OperationViewHolder(view, homeClickAction, vibeColor)
    }

    override fun isItemBoundToView(item: Any?): Boolean = item is OperationWidget

    /**
     * Not an inner class, so its dependencies must be passed explicitly, as createViewHolder does.
     */
    class OperationViewHolder(
        view: ComposeView,
        private val homeClickAction: OnHomeClickAction,
        private val vibeColor: StateFlow<Color?>,
    ) : BaseViewHolder<OperationWidget>(view) {
        override fun bindItem(view: View, item: OperationWidget?, position: Int) {
            item?.let { safeItem ->
                (view as? ComposeView)?.setContent {
                    OperationView(
                        modifier = Modifier.setContentDesc(HomeContentDescription.RV_OPERATION.value),
                        data = safeItem,
                        color = vibeColor.collectAsStateWithLifecycle().value,
                        function = { index ->
                            homeClickAction.onHomeModuleClicked(safeItem, index = index)
                        },
                    )
                }
            }
        }
    }
}
