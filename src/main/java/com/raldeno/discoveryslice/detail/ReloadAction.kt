/*
 * Exposes the view model's postEvent as a no-argument reload action.
 */
package com.raldeno.discoveryslice.detail

internal class ReloadAction(private val model: ArticleDetailViewModel) {
    fun reloadViewModel() =
        model.postEvent()
}
