package com.raldeno.homeslice.views.stylist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.homeslice.analytics.ItemType
import com.raldeno.homeslice.databinding.ViewStylistBinding
import com.raldeno.homeslice.fragments.OnHomeClickAction
import com.raldeno.homeslice.models.StylistWidget
import com.raldeno.homeslice.models.parseDeepLink
import com.raldeno.pandakit.content.models.getDefaultImage

/**
 * The stylist module of the home list: the stylist's look (title, cover, texts) and, once the
 * view model has fetched them, the products of the look in a row. Widgets are matched by their
 * product ids, the key the view model's results carry.
 */
class StylistProvider(
    private val homeClickAction: OnHomeClickAction
) : ViewHolderProvider<StylistWidget> {

    private val bindings = mutableMapOf<String?, ViewStylistBinding>()

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<StylistWidget> {
        val root = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        return StylistViewHolder(ViewStylistBinding.inflate(LayoutInflater.from(parent.context), root))
    }

    override fun isItemBoundToView(item: Any?): Boolean = item is StylistWidget

    fun bindWidget(widget: StylistWidget?) {
        widget ?: return
        bindings[widget.productIds]?.let { bindProducts(it, widget) }
    }

    fun hideStylist(productIds: String?) {
        bindings[productIds]?.stylistComposeView?.isVisible = false
    }

    private fun bindProducts(binding: ViewStylistBinding, widget: StylistWidget) {
        val items = widget.items.orEmpty()
        binding.stylistComposeView.isVisible = items.isNotEmpty()
        binding.stylistComposeView.setContent {
            StylistRow(list = items) { index ->
                homeClickAction.onHomeModuleClicked(widget, ItemType.PRODUCT, index)
            }
        }
    }

    inner class StylistViewHolder(private val binding: ViewStylistBinding) : BaseViewHolder<StylistWidget>(binding.root) {
        override fun bindItem(view: View, item: StylistWidget?, position: Int) {
            item ?: return
            bindings.values.removeAll { it === binding }
            bindings[item.productIds] = binding
            binding.tvTitle.setTextOrGone(item.title)
            binding.ivCard.load(item.media.getDefaultImage())
            binding.tvContentTitle.setTextOrGone(item.contentTitle)
            binding.tvContentSubTitle.setTextOrGone(item.contentSubTitle)
            binding.flContainer.setOnClickListener {
                item.deepLink?.parseDeepLink(item.title)
                homeClickAction.onHomeModuleClicked(item, ItemType.ITEM)
            }
            // Products already fetched are shown at once; otherwise the row waits for bindWidget.
            if (item.items.isNullOrEmpty()) {
                binding.stylistComposeView.isVisible = false
            } else {
                bindProducts(binding, item)
            }
        }
    }
}
