/*
 * Supplies a list view holder that draws a POS widget as a Compose bar inside a ComposeView.
 * createViewHolder builds a full-width, wrap-height ComposeView and passes it to PosViewHolder
 * along with the click callback and the view model. On bind, the holder sets Compose content that
 * reads the playing state and collects the header theme flow. It also filters the view model's
 * page data for the widget's gender. Each tap first reports the module click with its index, then
 * acts on the POS type by following a deep link, opening the terms page or opening an external
 * URI.
 */
package com.raldeno.homeslice.views.pos

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.R
import com.raldeno.homeslice.fragments.OnHomeClickAction
import com.raldeno.homeslice.models.POSModel
import com.raldeno.homeslice.models.POSWidget
import com.raldeno.homeslice.models.parseDeepLink
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.pandakit.fragments.TermsAndConditionsFragment
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.ui.compose.AutoPlayVH

class PosProvider(
    private val homeClickAction: OnHomeClickAction,
    private val viewModel: HomeViewModel
) :
    ViewHolderProvider<POSWidget> {

    /**
     * Width matches the parent so the bar spans the list row, and height wraps the Compose content
     * that bindItem sets later.
     */
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<POSWidget> {
        val composeView = ComposeView(parent.context)
        composeView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return PosViewHolder(
            posView = composeView,
            homeClickAction = homeClickAction,
            viewModel = viewModel
        )
    }


    /**
     * Accepts only POSWidget instances, so null and every other type return false.
     */
    override fun isItemBoundToView(item: Any?): Boolean {
        return item is POSWidget
    }

    class PosViewHolder(
        private val posView: ComposeView,
        private val homeClickAction: OnHomeClickAction,
        private val viewModel: HomeViewModel
    ) :
        AutoPlayVH<POSWidget>(posView) {

        /**
         * A null item skips setContent, so the view keeps whatever content it showed before.
         */
        override fun bindItem(view: View, item: POSWidget?, position: Int) {
            item?.let { posWidget ->
                posView.setContent {
                    val isPlaying = playingState
                    val headerTheme by viewModel.getHeaderThemeFlow().collectAsStateWithLifecycle()
                    // Entries with a null or empty title are dropped, so POSBar only receives
                    // entries that have a non-empty title.
                    val posModels = viewModel.getPageData(
                        posWidget.gender
                    ).posState.value.filter { !(it.title.isNullOrEmpty()) }

                    //color
                    val posColor = headerTheme.positionColor
                    // onClick reports the click to homeClickAction before any navigation, and it
                    // does so for every POS type, including those that fall into the empty else
                    // branch.
                    POSBar(
                        posModels = posModels,
                        isPlaying = isPlaying,
                        posColor = posColor,
                        onClick = { pos: POSModel, index: Int ->
                            homeClickAction.onHomeModuleClicked(posWidget, index = index)
                            when (pos.posType) {
                                POSModel.POSType.REGULAR_POS -> {
                                    val deeplink = pos.deepLink
                                    // A POS without a deep link does nothing beyond the click
                                    // report above.
                                    if (deeplink != null) {
                                        deeplink.parseDeepLink(pos.title)
                                    }
                                }

                                // Opens the terms page, using this POS's own terms title and text
                                // as the page parameters.
                                POSModel.POSType.REGULAR_POS_TC -> {
                                    //open the TC section
                                    itemView.navigator.navigate(
                                        R.string.page_terms_and_conditions.pageName,
                                        TermsAndConditionsFragment.buildParameters(
                                            title = pos.tcTitle, content = pos.tcTextContent
                                        )
                                    )
                                }

                                POSModel.POSType.ACCESS_POS -> {
                                    // The raw link string is parsed as a Uri and handed to
                                    // Navigator.openUri instead of going through parseDeepLink as
                                    // REGULAR_POS does.
                                    pos.deepLink?.let { link ->
                                        Uri.parse(link)?.also {
                                            Navigator.openUri(it)
                                        }
                                    }
                                }

                                else -> {
                                }
                            }
                        })
                }
            }
        }
    }

}
