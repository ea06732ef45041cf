/*
 * Shows a USP widget in a recycler list through Compose, tinted by a shared colour flow, and opens
 * a USP detail page with the widget's UI state when the module is clicked.
 */
package com.raldeno.homeslice.views.usp

import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.homeslice.models.USPWidget
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.usp.USPUiState
import kotlinx.coroutines.flow.StateFlow

class USPViewHolder(
    private val compose: ComposeView,
    private val vibeColor: StateFlow<Color?>
) : BaseViewHolder<USPWidget>(compose) {

    /**
     * Each bind replaces the whole Compose content, and a view that is not a ComposeView is left
     * untouched.
     */
    override fun bindItem(view: View, item: USPWidget?, position: Int) {
        (view as? ComposeView)?.setContent {
            // A null item leaves the composition empty.
            item?.let {
                // The tint falls back to text1 while the flow holds null, and it recomposes
                // whenever a new colour is emitted.
                USPModule(
                    uiState = it.uiState,
                    tint = vibeColor.collectAsStateWithLifecycle().value ?: text1,
                    onClickListener = ::onClickAction
                )
            }
        }
    }

    /**
     * HomeFragmentAspect.onUspClicked reports the click after this runs, even if navigation fails;
     * a navigation exception still propagates.
     */
    private fun onClickAction(uiState: USPUiState) {
        // The navigator comes from the holder's own ComposeView, not from the view passed to
        // bindItem.
        compose.navigator.navigate(
            getPageName(R.string.page_usp_detail),
            uiState
        )
    }
}
