/*
 * Reserves space above grouped list rows and draws header views over them, keeping the header of
 * the topmost group pinned to the top edge. getItemOffsets finds or builds each row's header,
 * caches it in headerViews by adapter position and sets the row's top offset to that header's
 * measured height. onDrawOver walks the visible children from bottom to top and draws each cached
 * header, then redraws the nearest earlier header over the topmost row. drawHeader records where
 * the remove text of an unavailable-items header was drawn, and handleRemoveTap tests taps against
 * that area, so a tap can only match after a draw pass.
 */
package com.raldeno.bagslice.decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.bagslice.BagContentDescription
import com.raldeno.bagslice.R
import com.raldeno.bagslice.adapters.BagAdapter
import com.raldeno.bagslice.databinding.ViewMerchantItemHeaderBinding
import com.raldeno.bagslice.databinding.ViewUnavailableItemHeaderBinding
import com.raldeno.bagslice.models.BagStickyHeader
import com.raldeno.bagslice.models.MerchantGroupHeader
import com.raldeno.bagslice.models.UnavailableItemGroupHeader
import com.raldeno.pandakit.utils.measure

/**
 * Draws group headers over the list: rows whose tag maps to a BagStickyHeader get a cached header
 * view, keyed by the adapter position of the row, and the topmost header sticks to the top
 * edge.
 */
internal class StickyHeaderDecoration(
    private val context: Context,
    private val mapping: Map<String?, BagStickyHeader?>,
    private val clearOOSItems: () -> Unit,
) : RecyclerView.ItemDecoration() {

    companion object {
        private const val OOS_DECORATION_TAG = "oosDecoration"
    }

    /**
     * Cleared at the start of each onDrawOver and set only when a header tagged OOS_DECORATION_TAG
     * that contains tv_remove is drawn; null means there is no tap target.
     */
    private var oosBounds: Rect? = null

    /**
     * Keyed by adapter position; a missing key means no header view has been built for that
     * position.
     */
    private val headerViews = SparseArray<View>(mapping.size)

    /**
     * Starts at 4 dp in pixels and is replaced by the parent's scrollbar size on each
     * getItemOffsets call; header widths subtract it.
     */
    private var scrollBarSize = 4.dp2px

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {

        scrollBarSize = parent.scrollBarSize.toFloat()

        val tag = view.tag
        var header: BagStickyHeader? = mapping[tag]

        // May move back to an earlier position when the row's own tag has no mapped header.
        var headerIndex = parent.getChildAdapterPosition(view)
        if (tag != null
            && tag != "ITEM_WITH_DIVIDER_TAG"
            && tag != "ITEM_WITHOUT_HEADER_TAG"
        ) {

            if (headerViews[headerIndex] == null) {
                if (header == null) {
                    // We loop through previous items, to find the group header.
                    for (headerIndexWalker in headerIndex downTo 0) {
                        val walkerHeader =
                            mapping[(parent.adapter as? BagAdapter)?.currentList
                                ?.getOrNull(headerIndexWalker)?.tag]
                        if (walkerHeader != null) {
                            header = walkerHeader
                            headerIndex = headerIndexWalker
                            break
                        }
                    }
                }

                if (header != null) {
                    // Don't inflate header if there is no available width.
                    val w: Int = parent.width - view.paddingLeft - view.paddingRight
                    // Returning here also skips the outRect.top assignment below, so the row gets
                    // no header space.
                    if (w <= 0) {
                        return
                    }

                    headerViews.put(headerIndex, createHeaderView(header, parent))
                }
            }
        }

        var headerHeight = 0

        // Divider rows and no-header rows get no space, even if a header is cached at their
        // position.
        if (tag == "ITEM_WITH_DIVIDER_TAG" || tag == "ITEM_WITHOUT_HEADER_TAG") {
            headerHeight = 0
        } else {
            // Looks up the row's own position, so a header cached under an earlier position by the
            // backward walk adds no space to this row.
            headerHeight = headerViews[parent.getChildAdapterPosition(view)]?.measure()?.measuredHeight ?: 0
        }

        outRect.top = headerHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Reset on every pass so a header that scrolled away leaves no stale tap area.
        oosBounds = null
        val layoutManager = parent.layoutManager ?: return
        if (mapping.isEmpty() || parent.childCount == 0) {
            return
        }

        var minHeaderIndex: Int = Int.MAX_VALUE
        var headerIndex: Int = -1
        var topHeaderView: View? = null
        var lastDrawnHeaderView: View? = null

        // Going from the last child to the first, lastDrawnHeaderView holds the header of the row
        // just below, and it is passed on as hasOtherHeaderBelow.
        for (i in parent.childCount - 1 downTo 0) {
            val view = parent.getChildAt(i)
            if (view == null) {
                Logger.info(
                    """View is null. Index: $i, childCount: ${parent.childCount},
                        |RecyclerView.State: $state""".trimMargin(),
                )
                continue
            }

            // Adding translationY places animated rows where they are actually drawn.
            val childTop = layoutManager.getDecoratedTop(view) + view.translationY
            val currentViewHeaderIndex = parent.getChildAdapterPosition(view)

            // skip drawing header if childTop is below parent bottom
            // header is currently invisible
            if (childTop > parent.height) {
                continue
            }

            val childBottom = childTop + view.height
            // Check header is displayed bellow parent top, even if translated
            val measuredHeaderHeight = headerViews[currentViewHeaderIndex]?.measure()?.measuredHeight ?: 0
            // Example: childBottom of -50 with a 40 px header gives -10, so the row and its header
            // lie fully above the top edge and are skipped.
            if (childBottom + measuredHeaderHeight < 0) {
                continue
            }

            if (currentViewHeaderIndex < 0) continue

            // The smallest adapter position among the visible rows marks the topmost row.
            if (currentViewHeaderIndex < minHeaderIndex) {
                topHeaderView = view
                minHeaderIndex = currentViewHeaderIndex
            }

            val header = mapping[view.tag]
            // Builds the header lazily if getItemOffsets did not create one for this position.
            if (headerViews[currentViewHeaderIndex] == null) {
                if (header != null) {
                    headerViews.put(currentViewHeaderIndex, createHeaderView(header, parent))
                }
            }

            val currentHeaderView = headerViews[currentViewHeaderIndex]

            if (currentHeaderView != null) {
                // A header cached at a divider or no-header position is not drawn, but it still
                // counts as a header below for the next row.
                if (view.tag != "ITEM_WITH_DIVIDER_TAG" &&
                    view.tag != "ITEM_WITHOUT_HEADER_TAG"
                ) {
                    drawHeader(c, view, currentHeaderView, lastDrawnHeaderView != null)
                }
                lastDrawnHeaderView = currentHeaderView
                headerIndex = currentViewHeaderIndex
            } else {
                // View has no header, do not persist previous holder
                lastDrawnHeaderView = null
            }
        }

        // Persist previous group header if needed
        // Check minHeaderIndex != headerIndex is needed to avoid redrawing the same header twice
        if (topHeaderView != null && minHeaderIndex != headerIndex) {
            // After the loop, headerIndex is the topmost position that drew a header; when the top
            // row is not that position, the nearest earlier cached header is pinned over it.
            val previousTopHeaderView = findPreviousHeader(minHeaderIndex)
            if (previousTopHeaderView != null) {
                // Example: top row at 7 and the last drawn header at 8 gives true, so the pinned
                // header is clamped to row 7's bottom and slides up.
                val isPushedByAnotherHeader = headerIndex - minHeaderIndex == 1
                // Draw previous header next to the one that was found last in this pass.
                drawHeader(c, topHeaderView, previousTopHeaderView, isPushedByAnotherHeader)
            }
        }
    }

    private fun createHeaderView(
        groupHeader: BagStickyHeader,
        parent: RecyclerView,
    ): View = when (groupHeader) {
        is MerchantGroupHeader -> {
            createMerchantHeader(parent, groupHeader.countryFlagDrawable, groupHeader.groupDescription)
        }
        is UnavailableItemGroupHeader -> {
            createUnavailableHeader(parent, groupHeader)
        }
        else -> { // Fallback header
            // The fallback header gets no title and no width or tag changes.
            ViewUnavailableItemHeaderBinding.inflate(LayoutInflater.from(context), parent, false).root
        }
    }

    private fun createMerchantHeader(
        parent: RecyclerView,
        flagDrawable: Drawable?,
        content: String,
    ): View = ViewMerchantItemHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
        .apply {
            this.flag.setImageDrawable(flagDrawable)
            this.title.text = content

            (root.layoutParams as ViewGroup.LayoutParams).apply {
                // Example: a 1080 px parent with a 10 px scrollbar gives a 1070 px header.
                width = parent.width - scrollBarSize.toInt()
                root.layoutParams = this
            }

            root.setContentDesc(BagContentDescription.TV_SHIPPING_TITLE.value)
        }
        .root

    private fun createUnavailableHeader(
        parent: RecyclerView,
        groupHeader: UnavailableItemGroupHeader,
    ) = ViewUnavailableItemHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
        .apply {
            title.text = groupHeader.title

            (root.layoutParams as ViewGroup.LayoutParams).apply {
                width = parent.width - scrollBarSize.toInt()
                root.layoutParams = this
            }

            // This tag makes drawHeader record the remove button bounds for this header.
            root.tag = OOS_DECORATION_TAG
        }
        .root

    private fun drawHeader(c: Canvas, child: View, header: View, hasOtherHeaderBelow: Boolean) {
        val measuredHeader = header.measure()
        var top =
            (child.y.toInt() - measuredHeader.measuredHeight).coerceAtLeast(0)
        if (hasOtherHeaderBelow) {
            // The header is pushed up by the header of the group below
            top = top.coerceAtMost(child.bottom - measuredHeader.measuredHeight)
        }

        if (header.tag == OOS_DECORATION_TAG) {
            header.findViewById<TextView>(R.id.tv_remove)?.let {
                // Horizontal edges come from tv_remove's x inside the header; the vertical extent
                // covers the full header height at the drawn top.
                this.oosBounds = Rect(
                    it.x.toInt(),
                    top,
                    (it.x + it.width).toInt(),
                    header.height + top,
                )
            }
        }

        // Header views are never attached to the parent, so they are laid out at the origin here
        // and moved by translating the canvas.
        measuredHeader.layout(0, 0, measuredHeader.measuredWidth, measuredHeader.measuredHeight)
        c.save()
        c.translate(0f, top.toFloat())
        header.draw(c)
        c.restore()
    }

    /**
     * Returns the nearest cached header strictly before headerIndex, or null when there is none.
     */
    private fun findPreviousHeader(headerIndex: Int): View? {
        for (i in headerIndex - 1 downTo 0) {
            if (headerViews[i] != null) return headerViews[i]
        }
        return null
    }

    /**
     * Calls clearOOSItems and returns true only when the tap falls inside the bounds from the last
     * draw; e's coordinates are compared directly with the ones used while drawing.
     */
    fun handleRemoveTap(e: MotionEvent): Boolean {
        oosBounds?.let {
            if (it.contains(e.x.toInt(), e.y.toInt())) {
                clearOOSItems()
                return true
            }
        }
        return false
    }
}
