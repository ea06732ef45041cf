/*
 * Builds the category part of the filter list: a header, then one foldable section per category
 * tree node, each with a sub-header, an optional three-column grid of choices and a separator. At
 * most one section is open at a time; selectedIndex tracks it and starts at 0 only when there is a
 * single node. Tapping a sub-header runs toggleSection, which updates every section and asks the
 * delegate to refresh the list, after which buildItems collects the current models. Grid taps pass
 * the tapped node to select or unSelect, and refresh rebuilds every section from the delegate's
 * node states.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterGridItemModel
import com.raldeno.listingslice.filter.models.FilterItemFoldableSubHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemGridsModel
import com.raldeno.listingslice.filter.models.FilterItemHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemSeparatorModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel
import com.raldeno.listingslice.filter.models.FilterNodeTree
import com.raldeno.listingslice.filter.views.FilterSubHeaderTextView

internal class FilterCategoryModule(
    delegate: FilterItemModuleDelegate,
    private val categoryTreeNodes: List<FilterNodeTree>,
) : FilterItemModule(delegate) {
    override val position: Int get() = -2

    private val headerModel by lazy {
        FilterItemHeaderModel(SearchResult.Facet.Type.CATEGORIES, localizedString(R.string.listing_categoryFilterName))
    }

    private var selectedIndex = if (categoryTreeNodes.size == 1) 0 else -1

    /**
     * Must stay below selectedIndex: property initializers run in order, and before that one runs
     * the field reads 0, which would open the first section.
     */
    private val sections = categoryTreeNodes.mapIndexed { index, node ->
        Section(node, index == selectedIndex).also { it.refreshModels() }
    }

    override fun buildItems(): List<FilterItemUIModel> {
        return listOf(
            listOf(headerModel),
            sections.flatMap(Section::uiModels),
        ).flatten()
    }

    override fun refresh() {
        sections.forEach(Section::refreshModels)
    }

    fun getItemCount(): Int {
        // A leaf counts as 1 and a parent by its child count, e.g. one node with 3 children plus
        // one leaf gives 4.
        return categoryTreeNodes.sumOf { if (it.children.isEmpty()) 1 else it.children.size }
    }

    private fun toggleSection(section: Section) {
        val index = sections.indexOf(section)
        // Tapping the open section closes it (-1); tapping another opens it and closes the
        // previous one, e.g. open 1, tap 2, gives 2.
        selectedIndex = if (selectedIndex == index) -1 else index

        sections.forEachIndexed { i, v ->
            v.setSelected(i == selectedIndex)
        }
        // Sections replace their models rather than notifying anyone, so the list only changes
        // once the delegate rebuilds it.
        delegate.refreshList()
    }

    inner class Section(
        val node: FilterNodeTree,
        private var selected: Boolean,
    ) {
        /**
         * Calls Section's own buildItems; the cells are fixed here, but their states are read
         * again in each toGridItemModel call.
         */
        private val items = buildItems()
        private var gridsModel: FilterItemGridsModel? = null
        private var subHeaderModel = FilterItemFoldableSubHeaderModel(
            node.value,
            SearchResult.Facet.Type.CATEGORIES,
            FilterSubHeaderTextView.Content(node.name, allChildrenDisable, subtitle),
            selected,
            { toggleSection(this) },
        )

        private val separatorModel = FilterItemSeparatorModel(node.value)

        /**
         * listOfNotNull drops the grid while the section is closed.
         */
        val uiModels: List<FilterItemUIModel> get() = listOfNotNull(subHeaderModel, gridsModel, separatorModel)

        private fun buildItems() = node.childrenOrSelf.map { CategoryItem(it) }.toMutableList().apply {
            // Prepend an "all" entry for the parent node when there are several children
            if (size > 1) {
                // E.g. three children give four cells, with this first cell selecting the parent
                // node itself.
                add(0, CategoryItem(node, localizedString(R.string.listing_all) + node.name))
            }
        }.toList()

        private val subtitle: String
            get() {
                return node.childrenOrSelf
                    .filter { delegate.stateForNode(it, SearchResult.Facet.Type.CATEGORIES) == FilterGridItemModel.State.SELECTED }
                    .joinToString("\u3001") { it.name }
            }

        fun setSelected(isSelected: Boolean) {
            if (selected == isSelected) return
            selected = isSelected
            subHeaderModel = subHeaderModel.withSelected(isSelected)
            refreshModels()
        }

        /**
         * True only when every node's state is DISABLE.
         */
        private val allChildrenDisable: Boolean get() = node.childrenOrSelf.all { delegate.stateForNode(it, SearchResult.Facet.Type.CATEGORIES) == FilterGridItemModel.State.DISABLE }

        fun refreshModels() {
            // Content is rebuilt each time so the disabled flag and the subtitle of selected names
            // follow the current node states.
            subHeaderModel = subHeaderModel.withContent(
                FilterSubHeaderTextView.Content(node.name, allChildrenDisable, subtitle)
            )
            gridsModel = if (!selected) {
                null
            } else FilterItemGridsModel(
                id = node.value,
                facetType = SearchResult.Facet.Type.CATEGORIES,
                items = items.map { it.toGridItemModel() },
                spanCount = 3,
                itemClickListener = { _, position, view ->
                    if (view.isSelected) {
                        this@FilterCategoryModule.unSelect(items[position].node, SearchResult.Facet.Type.CATEGORIES)
                    } else {
                        this@FilterCategoryModule.select(items[position].node, SearchResult.Facet.Type.CATEGORIES)
                    }
                },
            )
        }

    }

    inner class CategoryItem(
        val node: FilterNodeTree,
        private val name: String,
    ) {
        constructor(categoryNode: FilterNodeTree) : this(
            node = categoryNode,
            name = categoryNode.name
        )

        fun toGridItemModel(): FilterGridItemModel {
            // State is read from the delegate on each call, so a rebuilt grid shows the latest
            // selections.
            return FilterGridItemModel(
                node.value,
                SearchResult.Facet.Type.CATEGORIES,
                name,
                delegate.stateForNode(node, SearchResult.Facet.Type.CATEGORIES)
            )
        }
    }
}
