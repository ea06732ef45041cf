/*
 * A list adapter that lets a pager loop. When looping is on and there are at least two items, it
 * reports two extra positions: a copy before the first page and one after the last. Every adapter
 * position is mapped back to an index in the submitted list before an item is fetched, bound,
 * typed or given an id. Subclasses supply ids and view types through getRealItemId and
 * getRealItemViewType, which receive that mapped index.
 */
package com.raldeno.appkit.ui.viewpager

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder

open class CarouselPagerAdapter<T>(
    differConfig: DiffUtil.ItemCallback<T>,
    private var cycleAble: Boolean = true
) : BaseListAdapter<T>(differConfig) {

    companion object {
        private const val CYCLE_COUNT = 2
    }

    public override fun getItem(position: Int): T? {
        val realItemCount = getRealItemCount()
        val realPosition = toRealPosition(position, realItemCount)
        return super.getItem(realPosition)
    }

    override fun submitItems(items: List<T>?) {
        addItems(items, null)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        super.onBindViewHolder(holder, toRealPosition(position, getRealItemCount()))
    }

    fun addItems(items: List<T>?, runnable: Runnable?) {
        if (items.isNullOrEmpty() || !cycleAble || items.size <= 1) {
            // 如果数据为 empty/null/size == 1 则禁用循环
            submitList(items, runnable)
            return
        }

        // A looping list is submitted rotated by one, so [a, b, c] is stored as [b, c, a].
        val copyItems = items.toMutableList()
        val firstElement = copyItems[0]
        copyItems.removeAt(0)
        copyItems.add(copyItems.size, firstElement)
        submitList(copyItems) {
            // Once the diff is applied, rebinds positions n and n+1, the last real page and the
            // trailing copy; with three items, positions 3 and 4.
            notifyItemRangeChanged(getRealItemCount(), CYCLE_COUNT)
            runnable?.run()
        }
    }

    fun isCycleAble(): Boolean = cycleAble

    open fun getRealItemId(position: Int): Long {
        return -1
    }

    open fun getRealItemViewType(position: Int): Int {
        return 0
    }

    fun getRealItemCount(): Int = super.getItemCount()

    /**
     * With three items, 0 maps to 2, 4 maps to 0, and 2 maps to 1. When looping is off or the list
     * is empty, the position passes through unchanged.
     */
    fun toRealPosition(position: Int, realItemCount: Int): Int {
        if (!cycleAble || realItemCount == 0) {
            return position
        } else if (position == 0) {
            return realItemCount - 1
        } else if (position == realItemCount + 1) {
            return 0
        }
        return position - 1
    }

    override fun getItemCount(): Int {
        val realItemCount = getRealItemCount()
        return if (realItemCount > 1 && cycleAble) realItemCount + CYCLE_COUNT else realItemCount
    }

    override fun getItemId(position: Int): Long {
        val realItemCount = getRealItemCount()
        val realPosition = toRealPosition(position, realItemCount)
        return getRealItemId(realPosition)
    }

    override fun getItemViewType(position: Int): Int {
        val realItemCount = getRealItemCount()
        val realPosition = toRealPosition(position, realItemCount)
        return getRealItemViewType(realPosition)
    }
}
