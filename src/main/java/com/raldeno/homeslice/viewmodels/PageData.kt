/*
 * Holds the home screen's mutable per-page state: paging and scroll position, saved child view
 * states per widget type, loaded and recommended widgets, and observable UI state for Fashion
 * Radar, billboard, Tinder and POS sections. As a data class, copy is shallow, so copies share the
 * same mutable collections and state holders.
 */
package com.raldeno.homeslice.viewmodels

import android.os.Parcelable
import android.util.SparseArray
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import com.raldeno.homeslice.models.BillboardUiState
import com.raldeno.homeslice.models.FashionRadarCovers
import com.raldeno.homeslice.models.FashionRadarUiState
import com.raldeno.homeslice.models.HomeWidget
import com.raldeno.homeslice.models.POSModel
import com.raldeno.homeslice.models.RecommendationTitleWidget
import com.raldeno.homeslice.models.TinderUiState
import com.raldeno.pandakit.utils.ListState

internal data class PageData(
    var currentPage: Int = 0,
    var listState: ListState = ListState(),
    var childStates: MutableMap<WidgetType, SparseArray<Parcelable>> = mutableMapOf(),
    var contents: MutableList<HomeWidget> = ArrayList(),
    var recommendations: MutableList<HomeWidget> = mutableListOf(),
    var fashionRadarCovers: MutableMap<String, FashionRadarCovers> = mutableMapOf(),
    var fashionRadarUiStates: MutableMap<String, MutableState<FashionRadarUiState>> = mutableMapOf(),
    var billboardUiState: MutableLiveData<BillboardUiState> = MutableLiveData(),
    var tinderRecommendation: TinderUiState? = null,
    val posState: MutableState<List<POSModel>> = mutableStateOf(emptyList()),
) {
    /**
     * Scans contents linearly and returns true once any element is a RecommendationTitleWidget; an
     * empty list gives false.
     */
    fun hasRecommendationTitle(): Boolean =
        contents.find { it is RecommendationTitleWidget } != null
}
