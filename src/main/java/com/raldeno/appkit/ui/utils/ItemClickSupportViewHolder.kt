package com.raldeno.appkit.ui.utils

/**
 * This helper class declares shortcuts to disable clicks on view holders of your adapters.
 *
 * You can use "implements ItemClickSupportViewHolder" with your interface adapter's
 * [RecyclerView.ViewHolder] classes to be able to customize which container click events
 * would be handled.
 */
interface ItemClickSupportViewHolder {
    /**
     * Determine if your [RecyclerView.ViewHolder] re-use container click.
     *
     * @return `true` if [RecyclerView.ViewHolder] click is considered, otherwise `false`
     */
    fun isClickable(): Boolean = true

    /**
     * Determine if your [RecyclerView.ViewHolder] re-use container long click.
     *
     * @return `true` if [RecyclerView.ViewHolder] click is considered, otherwise `false`
     */
    fun isLongClickable(): Boolean = true
}
