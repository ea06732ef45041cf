/*
 * Renders a NewUserZoneWidget in a recycler list as a Compose gradient banner. createViewHolder
 * wraps a new ComposeView in an inner holder, and bindItem later fills that view with content for
 * each item it is given. The banner's subtitle color follows the provider's shared color flow,
 * which is collected while the lifecycle is at least started. A tap parses the widget's deep link
 * when one is present, then reports the widget to the click action as a product.
 */
package com.raldeno.homeslice.views.newuserzone

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.view.GradientBanner
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.analytics.ItemType
import com.raldeno.homeslice.automation.HomeContentDescription
import com.raldeno.homeslice.fragments.OnHomeClickAction
import com.raldeno.homeslice.models.NewUserZoneWidget
import com.raldeno.homeslice.models.parseDeepLink
import com.raldeno.pandakit.ui.compose.debounceClickable
import kotlinx.coroutines.flow.StateFlow

class NewUserZoneProvider(
    private val homeClickAction: OnHomeClickAction,
    private val vibeColor: StateFlow<Color?>,
) : ViewHolderProvider<NewUserZoneWidget> {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<NewUserZoneWidget> {
        val view = ComposeView(parent.context)

        return NewUserZoneViewHolder(view)
    }

    /**
     * Chooses this provider by runtime type alone, so a null item or any other widget type returns
     * false.
     */
    override fun isItemBoundToView(item: Any?): Boolean = item is NewUserZoneWidget

    /**
     * Declared inner so it reads homeClickAction and vibeColor from the enclosing provider instead
     * of taking them as constructor arguments.
     */
    inner class NewUserZoneViewHolder(
        private val composeView: ComposeView,
    ) : BaseViewHolder<NewUserZoneWidget>(composeView) {

        override fun bindItem(view: View, item: NewUserZoneWidget?, position: Int) {
            // When item is null, setContent is skipped, so a recycled view keeps whatever content
            // it showed last.
            item?.let { safeItem ->
                composeView.setContent {
                    val vibeColor by vibeColor.collectAsStateWithLifecycle()
                    // Keyed on both the item and the color, so the banner copy is rebuilt only
                    // when either one changes; a null color becomes a null subtitle color.
                    val banner = remember(safeItem, vibeColor) {
                        safeItem.banner.copy(
                            subtitleColor = vibeColor
                        )
                    }
                    GradientBanner(
                        modifier = Modifier
                            .padding(horizontal = spacing_S_PLUS, vertical = spacing_XS)
                            .fillMaxWidth()
                            .setContentDesc(HomeContentDescription.IV_ZONE.value)
                            .debounceClickable {
                                safeItem.deepLink?.let { safeItemLink ->
                                    safeItemLink.parseDeepLink()
                                }
                                // Runs on every tap, whether or not a deep link was present.
                                homeClickAction.onHomeModuleClicked(item, ItemType.PRODUCT)
                            },
                        uiState = banner,
                    )
                }
            }
        }
    }
}
