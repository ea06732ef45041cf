/*
 * Lists the one-off actions the search screen can be asked to perform: hide the keyboard, show or
 * remove the loading overlay, report an error, show a toast, run a text search or navigate to a
 * result.
 */
package com.raldeno.listingslice.search.models

import com.raldeno.appservice.models.GenderType

sealed class SearchViewActionModel {

    object HideSoftKeyboard : SearchViewActionModel()

    object FullscreenLoading : SearchViewActionModel()

    object RemoveScreenLoading : SearchViewActionModel()

    /**
     * The error is passed as an integer message id rather than as text, unlike ShowToast, which
     * carries a ready string.
     */
    data class ShowErrorMessage(
        val errorMessage: Int
    ) : SearchViewActionModel()

    data class HandleNavigation(
        val navigationModel: SearchNavigationModel,
        val genderType: GenderType,
        val title: String,
        val source: SearchNavigationSource,
        val numberOfResults: Int?,
    ) : SearchViewActionModel()

    data class SearchText(
        val searchText: String,
        val source: SearchNavigationSource
    ) : SearchViewActionModel()

    data class ShowToast(
        val message: String
    ) : SearchViewActionModel()
}
