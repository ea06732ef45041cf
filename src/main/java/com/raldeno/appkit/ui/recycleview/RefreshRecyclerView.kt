/*
 * Adds pull-to-refresh to a RecyclerView by wrapping each adapter so that position 0 is a
 * RefreshHeader row and real items start at 1. onTouchEvent turns vertical drags at the top of the
 * list into header growth. On release it either starts a refresh and calls the listener, holds the
 * header open while a refresh runs, or collapses it. The wrapper creates the header when
 * RecyclerView asks for the header view type, and the touch code reaches it through refreshHeader.
 */
package com.raldeno.appkit.ui.recycleview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class RefreshRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    /**
     * Set by AdapterWrapper when the header row's holder is created; until then it is null and
     * touches do nothing to the header.
     */
    var refreshHeader: RefreshHeader? = null

    private var refreshListener: OnRefreshListener? = null

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
    }

    private var lastTouchY = 0f

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // -1 marks a lost anchor; the next event of any kind reseeds from its raw Y, so the first
        // move after it yields no jump.
        if (lastTouchY == -1f) {
            lastTouchY = e.rawY
        }
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = e.rawY
            }

            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // A finger joining or leaving keeps the gesture going; the next move reseeds.
                lastTouchY = -1f
            }

            MotionEvent.ACTION_MOVE -> {
                // While the list can still scroll up, moves scroll it as usual and the header is
                // left alone.
                if(canScrollVertically(-1)){
                    return super.onTouchEvent(e)
                }
                val deltaY = e.rawY - lastTouchY
                lastTouchY = e.rawY
                // Dividing by 3 adds resistance: a 300 px finger move grows the header by 100 px.
                refreshHeader?.onDrag(deltaY / 3)
                // Consumes the move while the header is open, so the list does not scroll under
                // it.
                if ((refreshHeader?.headerHeight ?: 0) > 1) {
                    return true
                }
            }

            else -> {
                // Up, cancel and other actions end the drag. If the header is past the threshold
                // and idle, a refresh starts and the listener is notified. Otherwise the header
                // settles at maxHeight while a refresh runs, or closes to 0.
                lastTouchY = -1f
                if (refreshHeader?.isReadyToRefresh == true) {
                    if (refreshHeader?.isRefreshing == false) {
                        refreshHeader?.startRefresh()
                        refreshListener?.onRefresh()
                    } else {
                        refreshHeader?.smoothScrollTo(refreshHeader!!.maxHeight)
                    }
                } else {
                    if (refreshHeader?.isRefreshing == false) {
                        refreshHeader?.smoothScrollTo(0)
                    } else {
                        refreshHeader?.smoothScrollTo(refreshHeader!!.maxHeight)
                    }
                }
            }
        }
        return super.onTouchEvent(e)
    }

    /**
     * Each non-null adapter is wrapped, so getAdapter returns the AdapterWrapper rather than the
     * adapter passed in.
     */
    override fun setAdapter(adapter: Adapter<ViewHolder>?) {
        if (adapter == null) {
            super.setAdapter(null)
        } else {
            super.setAdapter(AdapterWrapper(adapter))
        }
    }

    interface OnRefreshListener {
        fun onRefresh() {}
        fun onRefreshComplete() {}
    }

    companion object {
        /**
         * Must differ from every view type of the wrapped adapter, or those holders would be built
         * as headers.
         */
        private const val REFRESH_HEADER_TYPE = 100000
    }

    inner class AdapterWrapper(private val wrappedAdapter: Adapter<ViewHolder>) :
        Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            // One extra row for the header at position 0; wrapped position p appears at p + 1.
            return wrappedAdapter.itemCount + 1
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (position == 0) {//Header 不做处理
                return
            }

            if (position - 1 < wrappedAdapter.itemCount) {
                wrappedAdapter.onBindViewHolder(holder, position - 1)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType == REFRESH_HEADER_TYPE) {
                // Each new header holder replaces refreshHeader, so the touch code drives the
                // latest one.
                refreshHeader = RefreshHeader(context, parent)
                val view: View = refreshHeader!!.binding.root
                return SimpleViewHolder(view)
            }

            val realHolder = wrappedAdapter.onCreateViewHolder(parent, viewType)
            return realHolder
        }

        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return REFRESH_HEADER_TYPE
            }
            return if (position - 1 < wrappedAdapter.itemCount) wrappedAdapter.getItemViewType(position - 1) else super.getItemViewType(
                position - 1
            )
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            val layoutManager = recyclerView.layoutManager
            // Only a GridLayoutManager already set when the adapter attaches gets this lookup, and
            // it replaces any existing lookup; all other rows take one span.
            if (layoutManager is GridLayoutManager) {
                layoutManager.setSpanSizeLookup(object :
                    GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // the refresh header spans the whole row
                        if (position == 0) {
                            return layoutManager.spanCount
                        }
                        return 1
                    }
                })
            }
            wrappedAdapter.onAttachedToRecyclerView(recyclerView)
        }

        /**
         * Maps each outside observer to its shifting copy, so that unregister removes the exact
         * instance registered on the wrapped adapter. Example: a removal at wrapped position 2
         * reaches RecyclerView as a removal at 3.
         */
        private val shiftedObservers = HashMap<AdapterDataObserver, AdapterDataObserver>()

        override fun registerAdapterDataObserver(observer: AdapterDataObserver) {
            // Wrapped positions are shifted by one to account for the header.
            val shifted = object : AdapterDataObserver() {
                override fun onChanged() {
                    observer.onChanged()
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    observer.onItemRangeChanged(positionStart + 1, itemCount)
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                    observer.onItemRangeChanged(positionStart + 1, itemCount, payload)
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    observer.onItemRangeInserted(positionStart + 1, itemCount)
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    observer.onItemRangeRemoved(positionStart + 1, itemCount)
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    observer.onItemRangeMoved(fromPosition + 1, toPosition + 1, itemCount)
                }
            }
            // The observer is not registered on the wrapper itself, so change events reach
            // RecyclerView only through the shifted copy.
            wrappedAdapter.registerAdapterDataObserver(shifted)
            shiftedObservers[observer] = shifted
        }

        override fun unregisterAdapterDataObserver(observer: AdapterDataObserver) {
            // Falls back to the original observer when no shifted copy is recorded.
            wrappedAdapter.unregisterAdapterDataObserver(shiftedObservers.remove(observer) ?: observer)
        }

        /**
         * Header holders are forwarded too, since no position check is made here.
         */
        override fun onViewAttachedToWindow(holder: ViewHolder) {
            wrappedAdapter.onViewAttachedToWindow(holder)
        }

        override fun onViewDetachedFromWindow(holder: ViewHolder) {
            wrappedAdapter.onViewDetachedFromWindow(holder)
        }

        override fun onFailedToRecycleView(holder: ViewHolder): Boolean {
            return wrappedAdapter.onFailedToRecycleView(holder)
        }

        inner class SimpleViewHolder(itemView: View) : ViewHolder(itemView)
    }
}
