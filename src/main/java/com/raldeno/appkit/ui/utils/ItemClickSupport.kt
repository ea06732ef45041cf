package com.raldeno.appkit.ui.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.R

/**
 * Provides click and long click listeners to RecyclerView items.
 * Has control over which items are clickable and/or long clickable.
 *
 */
class ItemClickSupport private constructor(private val recyclerView: RecyclerView) {
    companion object {
        /**
         * The instance lives in a tag on the RecyclerView, so repeated calls return the same one
         * and add no second attach listener.
         */
        fun getOrCreate(view: RecyclerView): ItemClickSupport {
            val itemClickSupport = view.getTag(R.id.item_click_support) as? ItemClickSupport
            return itemClickSupport ?: ItemClickSupport(view)
        }

        /**
         * Returns null when none is attached. Views that already got click listeners keep them.
         */
        fun detach(view: RecyclerView): ItemClickSupport? {
            return (view.getTag(R.id.item_click_support) as? ItemClickSupport)?.also {
                it.unbind(view)
            }
        }
    }

    private var itemClickListener: ((RecyclerView, position: Int, view: View) -> Unit)? = null
    private var itemLongClickListener: ((RecyclerView, position: Int, view: View) -> Boolean)? = null

    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        // Listeners are set only as children attach, so children attached before a listener was
        // set get it only after they reattach.
        override fun onChildViewAttachedToWindow(view: View) {
            val holder = recyclerView.getChildViewHolder(view) as? ItemClickSupportViewHolder

            // A holder that is not an ItemClickSupportViewHolder always counts as clickable;
            // otherwise the holder decides per item.
            itemClickListener?.also {
                view.setOnClickListener(viewClickListener.takeIf { holder == null || holder.isClickable() })
            }

            itemLongClickListener?.also {
                view.setOnLongClickListener(viewLongClickListener.takeIf { holder == null || holder.isLongClickable() })
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) = Unit
    }

    /**
     * The holder is looked up from the view at click time rather than captured when it attached.
     */
    private val viewClickListener = View.OnClickListener { v ->
        itemClickListener?.invoke(
            recyclerView,
            recyclerView.getChildViewHolder(v).adapterPosition, v
        )
    }

    /**
     * Consumes the long click only when a listener exists and returns true.
     */
    private val viewLongClickListener = View.OnLongClickListener { v ->
        itemLongClickListener != null &&
                itemLongClickListener?.invoke(
                    recyclerView,
                    recyclerView.getChildViewHolder(v).adapterPosition, v
                ) == true
    }

    /**
     * The constructor registers itself, which is why it is private and reached through
     * getOrCreate.
     */
    init {
        recyclerView.setTag(R.id.item_click_support, this)
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener)
    }

    private fun unbind(view: RecyclerView) {
        view.removeOnChildAttachStateChangeListener(childAttachListener)
        view.setTag(R.id.item_click_support, null)
    }

    /**
     * Returns this so calls can be chained. Passing null makes clicks on already-bound views do
     * nothing.
     */
    fun setOnItemClickListener(listener: ((RecyclerView, position: Int, view: View) -> Unit)?): ItemClickSupport {
        itemClickListener = listener

        return this
    }

    fun setOnItemLongClickListener(listener: ((RecyclerView, position: Int, view: View) -> Boolean)?): ItemClickSupport {
        itemLongClickListener = listener

        return this
    }
}

/**
 * Create a new instance and attach it to the recyclerView.
 *
 * Declares [ItemClickSupport] extension functions to [RecyclerView].
 *
 * @param [configuration] The instance configuration provided by the client side.
 * @return The instance itself.
 */
fun RecyclerView.addItemClickSupport(
    configuration: (ItemClickSupport).() -> Unit = {},
) = ItemClickSupport.getOrCreate(this).also(configuration)

/**
 * Add item click handling to a [RecyclerView].
 *
 * @param [onClick] A callback to handle item clicks in your adapter class.
 */
fun RecyclerView.onItemClick(onClick: (recyclerView: RecyclerView, position: Int, view: View) -> Unit) {
    // The listener is set inside the configuration block, so it is already on the instance from
    // getOrCreate when that instance is returned.
    addItemClickSupport {
        setOnItemClickListener(onClick)
    }
}

/**
 * Add item long click handling to a [RecyclerView].
 *
 * @param [onLongClick] A callback to handle item long clicks in your adapter class.
 */
fun RecyclerView.onItemLongClick(onLongClick: (recyclerView: RecyclerView, position: Int, view: View) -> Boolean) {
    // Like onItemClick, this block sets only the long-click listener, so it leaves any click
    // listener untouched.
    addItemClickSupport {
        setOnItemLongClickListener(onLongClick)
    }
}

/**
 * Remove [ItemClickSupport] to a [RecyclerView].
 */
fun RecyclerView.removeItemClickSupport(): ItemClickSupport? = ItemClickSupport.detach(this)
