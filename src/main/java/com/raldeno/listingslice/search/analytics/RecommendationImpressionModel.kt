/*
 * Keeps the recommendations shown in search results in three groups (first row, second row,
 * paged), along with the item indexes recorded per row and a flag for whether impressions were
 * sent. Setters replace a whole group. The getters turn the groups into "row.item" coordinates
 * under the recommendation module's id, and into source labels, both in allRecommendations order.
 * reset empties the groups and the indexes and clears the flag.
 */
package com.raldeno.listingslice.search.analytics

import com.raldeno.listingslice.search.models.BaseRecommendation
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.GTVModel.ItemCoordinate

internal class RecommendationImpressionModel {

    /**
     * Module index as text, used as the first part of every coordinate built here.
     */
    private val recommendationId = SearchModule.RECOMMENDATION.moduleIndex.toString()
    private var firstRowRecommendations = listOf<BaseRecommendation>()
    private var secondRowRecommendations = listOf<BaseRecommendation>()
    private var pagedRecommendations = listOf<BaseRecommendation>()
    val indexesByRow = mutableMapOf<Int, MutableSet<Int>>()
    var impressionsSent = false
        private set
    val indexedCoordinates: List<GTVModel.ItemCoordinate>
        get() {
            val indexedCoordinates = mutableListOf<GTVModel.ItemCoordinate>()
            // Sorting by key lists rows in ascending order whatever order they were added in, and
            // each index becomes "row.index", e.g. row 2, index 5 gives "2.5".
            indexesByRow.toSortedMap().forEach { indexesByRow ->
                indexedCoordinates.addAll(indexesByRow.value.map { index ->
                    ItemCoordinate(recommendationId, "${indexesByRow.key}.$index")
                })
            }
            return indexedCoordinates
        }

    val allCoordinates: List<GTVModel.ItemCoordinate>
        get() {
            val coordinates = mutableListOf<GTVModel.ItemCoordinate>()
            // First-row items sit on row 0 and are numbered from 1: "0.1", "0.2", and so on.
            coordinates.addAll(firstRowRecommendations.mapIndexed { index, _ ->
                ItemCoordinate(recommendationId, "0.${index + 1}")
            })
            coordinates.addAll(secondRowRecommendations.mapIndexed { index, _ ->
                ItemCoordinate(recommendationId, "1.${index + 1}")
            })
            // Paged recommendations are laid out 12 per row; the first of these rows follows the second row's items
            coordinates.addAll(pagedRecommendations.mapIndexed { index, _ ->
                val rowIndex = index / 12
                val itemIndex = (index % 12) + 1
                val itemOffset = if (rowIndex > 0) 0 else secondRowRecommendations.size
                ItemCoordinate(recommendationId, "${rowIndex + 1}.${itemIndex + itemOffset}")
            })
            return coordinates
        }

    val sourceLabels: List<String>
        get() {
            val sources = mutableListOf<String>()
            // One label per item, so this list lines up with allRecommendations and
            // allCoordinates.
            sources.addAll(firstRowRecommendations.plus(secondRowRecommendations).mapIndexed { _, _ ->
                // first and second row recommendations are labelled "curated"
                "curated"
            })
            sources.addAll(pagedRecommendations.mapIndexed { _, _ ->
                "recs"
            })
            return sources
        }

    val allRecommendations get() = firstRowRecommendations + secondRowRecommendations + pagedRecommendations

    /**
     * Also true when rows exist but all their sets are empty.
     */
    val isIndexesEmpty get() = indexesByRow.values.flatten().none()

    fun reset() {
        firstRowRecommendations = emptyList()
        secondRowRecommendations = emptyList()
        pagedRecommendations = emptyList()
        indexesByRow.clear()
        impressionsSent = false
    }

    fun setFirstRowRecommendations(firstRowRecommendations: List<BaseRecommendation>) {
        this.firstRowRecommendations = firstRowRecommendations
    }

    fun setSecondRowRecommendations(secondRowRecommendations: List<BaseRecommendation>) {
        this.secondRowRecommendations = secondRowRecommendations
    }

    fun setImpressionsSent(sent: Boolean) {
        impressionsSent = sent
    }

    fun setPagedRecommendations(pagedRecommendations: List<BaseRecommendation>) {
        this.pagedRecommendations = pagedRecommendations
    }
}
