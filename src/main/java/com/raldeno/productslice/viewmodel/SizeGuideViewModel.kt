/*
 * Loads a product's size guides, fittings and measurement map, then turns the selected category's
 * size guide into rows that compare two size scales side by side. Setting reloadTrigger makes
 * loadingStatus run the fetch, which fills sizeGuides and fittingAndMeasurement. currentSizeGuide
 * reacts to categoryIndex and sizeGuides and resets the start and end scale indexes. sizeMappings
 * then builds a dropdown row, one row per size and a notice row. Click handlers publish selection
 * arrays, and updateSelectedIndex writes the picked index back, which rebuilds the rows.
 */
package com.raldeno.productslice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.combine
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.category.Category
import com.raldeno.appservice.product.SizeGuide
import com.raldeno.pandakit.R
import com.raldeno.pandakit.category.CategoryTree
import com.raldeno.pandakit.category.buildFromCategories
import com.raldeno.pandakit.category.categoryDepartment
import com.raldeno.pandakit.navigations.SizeGuideParameter
import com.raldeno.productslice.SizeGuideActions
import com.raldeno.productslice.model.FittingAndMeasurementUIModel
import com.raldeno.productslice.model.SelectionSource
import com.raldeno.productslice.model.SizeGuideDropdownUIModel
import com.raldeno.productslice.model.SizeGuideMappingUIModel
import com.raldeno.productslice.model.SizeGuideNoticeUIModel
import com.raldeno.productslice.model.SizeGuideSelection
import com.raldeno.productslice.model.SizeGuideUIModel
import com.raldeno.productslice.model.generateMeasurementModel
import com.raldeno.productslice.repository.ProductRepository
import kotlinx.coroutines.async

class SizeGuideViewModel(
    val params: SizeGuideParameter,
    val productRepo: ProductRepository
) : ViewModel(), SizeGuideActions {
    /**
     * Set as a side effect of currentSizeGuide: true when no scale in the current guide has
     * params.sizeScaleId, and then the start label is shown as a dropdown.
     */
    var noMatchingScale: Boolean = false

    /**
     * Holds Unit from the start so switchMap runs the fetch as soon as loadingStatus is observed,
     * and reload sets it again to repeat the fetch.
     */
    private val reloadTrigger = MutableLiveData<Unit>().apply { value = Unit }

    /**
     * Null when the parameters carry no live model; title and isNoSizeGuides check this.
     */
    val liveModels = params.liveModel?.let { listOf(it) }

    /**
     * Maps category id to "name (gender)", with the gender taken from the department's genderType
     * in the category tree. UNISEX and a missing department both give an empty gender; for
     * example, a category under a WOMAN department gets the woman tab title in the parentheses.
     */
    private val categoryTitles: Map<String, String> by lazy {
        val categoryTree = CategoryTree<Category>().buildFromCategories(params.categories)
        params.categories.associate { category ->
            val department = categoryTree.categoryDepartment(category.id)
            val gender = when (department?.genderType) {
                GenderType.WOMAN -> localizedString(R.string.pandakit_tab_title_woman)
                GenderType.MAN -> localizedString(R.string.pandakit_tab_title_man)
                GenderType.KID -> localizedString(R.string.pandakit_tab_title_kid)
                GenderType.UNISEX -> ""
                null -> null
            } ?: ""
            category.id to String.format("%1s (%2s)", category.name, gender)
        }
    }

    val title: String = if (liveModels.isNullOrEmpty()) {
        localizedString(com.raldeno.productslice.R.string.pandakit_pdp_size_guide)
    } else {
        localizedString(com.raldeno.productslice.R.string.pandakit_pdp_size_guide_and_model_info)
    }

    val fittingAndMeasurement = MutableLiveData<FittingAndMeasurementUIModel>()
    val sizeGuides = MutableLiveData<List<SizeGuide>>()

    /**
     * Starts at 0, so the first fetched size guide is shown by default.
     */
    val categoryIndex = MutableLiveData<Int>(0)
    val mappingStartIndex = MutableLiveData<Int>()
    val mappingEndIndex = MutableLiveData<Int>()

    /**
     * The liveData block runs inside switchMap, so each reload starts a fresh fetch. Fittings and
     * the measurement map load concurrently in viewModelScope and fall back to empty lists on
     * error. Only a failing fetchSizeGuides or generateMeasurementModel emits Failure.
     */
    val loadingStatus: LiveData<Result<Unit>> = reloadTrigger.switchMap {
        liveData {
            emit(Result.Loading())
            try {
                val fittingDeferred = viewModelScope.async {
                    try {
                        productRepo.fetchFittings(params.productId)
                    } catch (ex: Exception) {
                        listOf()
                    }
                }
                val measurementDeferred = viewModelScope.async {
                    try {
                        productRepo.fetchMeasurementMap(params.productId)
                    } catch (ex: Exception) {
                        listOf()
                    }
                }
                // Runs while the two async fetches are still in flight; the deferreds go to
                // generateMeasurementModel without being awaited here.
                sizeGuides.value = productRepo.fetchSizeGuides(params)
                fittingAndMeasurement.value =
                    generateMeasurementModel(fittingDeferred, measurementDeferred)
                emit(Result.Success(Unit))
            } catch (e: Exception) {
                emit(Result.Failure("Fetch size guide error ${e.message}"))
            }
        }
    }

    /**
     * Picks default scales. Example: maps [EU, UK, CH, US] with params.sizeScaleId UK gives start
     * 1, and CH at index 2 gives end 2. If the scale id is missing, indexOfFirst gives -1, so
     * noMatchingScale is true and start becomes 0. If CH is absent or equals start, end is 1 when
     * start is 0, otherwise 0. Changing the category resets any choices made by the user.
     */
    val currentSizeGuide =
        categoryIndex.combine(sizeGuides) { categoryIndex, sizeGuides ->
            val currentSizeGuide = sizeGuides!!.getOrNull(categoryIndex!!)
            val defaultStartIndex = currentSizeGuide?.maps?.indexOfFirst { map ->
                map.sizeScaleId == params.sizeScaleId
            } ?: 0
            val beginHaveMappings =
                currentSizeGuide?.maps?.indexOfFirst { maps -> (maps.abbreviation ?: "").equals("CH", true) }
                    ?: -1
            noMatchingScale = defaultStartIndex < 0
            mappingStartIndex.value = if (noMatchingScale) 0 else defaultStartIndex
            mappingEndIndex.value = when {
                beginHaveMappings > 0 && beginHaveMappings != mappingStartIndex.value -> beginHaveMappings
                mappingStartIndex.value == 0 -> 1
                else -> 0
            }
            currentSizeGuide
        }

    /**
     * Re-runs whenever the guide or either index changes. Indexes that fall outside maps, such as
     * -1, give a null scale and an empty label.
     */
    val sizeMappings =
        currentSizeGuide.combine(mappingStartIndex, mappingEndIndex) { currentSizeGuide,
                                                                        mappingStartIndex,
                                                                        mappingEndIndex ->
            currentSizeGuide?.let { sizeGuide ->
                val start = sizeGuide.maps?.getOrNull(mappingStartIndex!!)
                val end = sizeGuide.maps?.getOrNull(mappingEndIndex!!)
                val category =
                    params.categories.find { it.id == sizeGuide.categoryId }

                val dropdown = SizeGuideDropdownUIModel(
                    startLabelText = start?.description ?: start?.abbreviation ?: "",
                    isStartLabelDropdown = noMatchingScale,
                    endLabelText = end?.description ?: end?.abbreviation ?: "",
                    categoryText = category?.let { categoryTitles[it.id] } ?: "",
                    shouldShowCategoryDropdown = (sizeGuides.value?.size ?: 0) > 1
                )

                // Rows follow the longer of the two scales' mapping lists, and ties go to start.
                // The other list is matched by position, and "-" fills positions it lacks.
                // Example: start has 3 maps and end has 2, so the third row reads start's size and
                // "-".
                val summaries =
                    (if ((start?.maps?.size ?: 0) >= (end?.maps?.size ?: 0)) start?.maps else end?.maps)?.let { maps ->
                        // Show "-" where there's no mapping size
                        var orderBy = maps
                        var reverse =
                            if (orderBy == start?.maps) end?.maps else start?.maps
                        // True when the longer list came from end; the swap below keeps start's
                        // size in the first column either way.
                        val reversed = reverse == start?.maps
                        orderBy.map {
                            val reverseMapping =
                                reverse?.firstOrNull { map -> map.position == it.position }
                            val first = if (reversed) {
                                reverseMapping?.description ?: "-"
                            } else {
                                it.description
                            }
                            val second = if (reversed) {
                                it.description
                            } else {
                                reverseMapping?.description ?: "-"
                            }
                            SizeGuideMappingUIModel(
                                first,
                                second
                            )
                        }
                    } ?: listOf()
                // Row order is dropdown, then mapping rows, then a notice holding the first
                // annotation or null.
                val dataModels = mutableListOf<SizeGuideUIModel>(dropdown)
                dataModels.addAll(summaries)
                dataModels.add(SizeGuideNoticeUIModel(sizeGuide.annotations?.firstOrNull()))
                dataModels
            } ?: listOf()
        }

    private val selectionEvent = MutableLiveData<Event<Array<SizeGuideSelection>>>()
    val selectionEvents: LiveData<Event<Array<SizeGuideSelection>>> = selectionEvent

    /**
     * Offers one option per size guide whose categoryId matches a category in params. Guides with
     * no matching category are left out.
     */
    override fun onCategoryClick() {
        selectionEvent.value = Event(sizeGuides.value?.mapNotNull { sizeGuide ->
            params.categories.find { it.id == sizeGuide.categoryId }?.let {
                SizeGuideSelection(
                    categoryTitles[it.id] ?: "",
                    sizeGuide.categoryId ?: "",
                    SelectionSource.CATEGORY
                )
            }
        }?.toTypedArray() ?: emptyArray())
    }

    /**
     * Excludes the scale currently used as end, so both sides cannot show the same scale;
     * onEndClick does the same for start.
     */
    override fun onStartClick() {
        selectionEvent.value = Event(buildSelections(mappingEndIndex.value, SelectionSource.MAPPING_START))
    }

    override fun onEndClick() {
        selectionEvent.value = Event(buildSelections(mappingStartIndex.value, SelectionSource.MAPPING_END))
    }

    /**
     * Returns an empty array when no guide is selected. A null filterIndex keeps every scale.
     */
    private fun buildSelections(filterIndex: Int?, source: SelectionSource): Array<SizeGuideSelection> {
        return (currentSizeGuide.value ?: return emptyArray()).maps?.filterIndexed { index, _ ->
            filterIndex == null || index != filterIndex
        }?.map { SizeGuideSelection.fromSizeScale(it, source) }?.toTypedArray() ?: emptyArray()
    }

    /**
     * True only when there is no live model, no measurement model and no size guide.
     */
    fun isNoSizeGuides() =
        liveModels == null && fittingAndMeasurement.value == null && sizeGuides.value.isNullOrEmpty()

    /**
     * An id that is not found stores -1. For a scale this leaves its label empty, and for a
     * category it makes currentSizeGuide null, so sizeMappings becomes empty.
     */
    fun updateSelectedIndex(selection: SizeGuideSelection) {
        when (selection.source) {
            SelectionSource.MAPPING_START -> mappingStartIndex.value =
                currentSizeGuide.value?.maps?.indexOfFirst { sizeScale -> sizeScale.sizeScaleId == selection.selectedId }
            SelectionSource.MAPPING_END -> mappingEndIndex.value =
                currentSizeGuide.value?.maps?.indexOfFirst { sizeScale -> sizeScale.sizeScaleId == selection.selectedId }
            SelectionSource.CATEGORY -> categoryIndex.value =
                sizeGuides.value?.indexOfFirst { sizeGuide -> sizeGuide.categoryId == selection.selectedId }
        }
    }

    /**
     * Setting the same Unit value still notifies switchMap, which restarts the fetch in
     * loadingStatus.
     */
    fun reload() {
        reloadTrigger.value = Unit
    }
}
