/*
 * Shows affiliate promotion rows as Compose content inside RecyclerView holders. One provider,
 * registered at construction, builds a ComposeView for every row and wraps it in a holder that
 * owns the rule-click callback. On each bind the holder replaces the view's composition with a
 * header or item composable, depending on the row's subtype. Only header rows receive the
 * callback, which is invoked with a String.
 */
package com.raldeno.accountslice.adapters

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldeno.accountslice.models.AffiliatePromotionUiState.BaseItem
import com.raldeno.accountslice.models.AffiliatePromotionUiState.Header
import com.raldeno.accountslice.models.AffiliatePromotionUiState.Item
import com.raldeno.accountslice.views.affiliate.PromotionItemHeader
import com.raldeno.accountslice.views.affiliate.PromotionItemView
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider

class AffiliatePromotionAdapter(private val clickRule: (String) -> Unit) :
    BaseListAdapter<BaseItem>(PromotionDiffCallback()) {

    init {
        // Registered in init so the base adapter has this provider before any holder is requested;
        // it is the only provider registered here.
        registerViewHolderProvider(PromotionProvider())
    }

    inner class PromotionProvider : ViewHolderProvider<BaseItem> {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BaseItem> {
            return ItemViewHolder(
                ComposeView(parent.context).apply {
                    // Width fills the parent and height wraps whatever the composition measures
                    // to.
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                },
                clickRule
            )
        }

        override fun isItemBoundToView(item: Any?): Boolean {
            // Accepts any BaseItem, so headers and items share this provider and holder type and
            // are told apart only in bindItem.
            return item is BaseItem
        }

        inner class ItemViewHolder(
            view: ComposeView,
            private val clickRule: (String) -> Unit
        ) : BaseViewHolder<BaseItem>(view) {

            override fun bindItem(view: View, item: BaseItem?, position: Int) {
                // createViewHolder always supplies a ComposeView, so this check passes for holders
                // built by this provider.
                if (view is ComposeView) {
                    // A null item or any other BaseItem subtype falls to the empty branch, and
                    // setContent is not called for it.
                    when (item) {
                        is Header -> {
                            view.setContent {
                                // Keyed on the holder so the callback is rebuilt only when the holder changes
                                val onRuleClick = remember(this) { { it: String -> clickRule(it) } }
                                PromotionItemHeader(header = item, clickRule = onRuleClick)
                            }
                        }
                        is Item -> {
                            // Item rows get no click callback; only the header composable receives
                            // clickRule.
                            view.setContent {
                                PromotionItemView(item = item)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
