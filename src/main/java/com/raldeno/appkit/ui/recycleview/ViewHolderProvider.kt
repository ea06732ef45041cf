/*
 * Builds one kind of holder and claims the items it binds; by default it claims none.
 */
package com.raldeno.appkit.ui.recycleview

import android.view.ViewGroup

interface ViewHolderProvider<T> {
    fun createViewHolder(parent: ViewGroup): BaseViewHolder<T>

    fun isItemBoundToView(item: Any?): Boolean = false
}
