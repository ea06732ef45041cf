package com.raldeno.appkit.ui.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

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
