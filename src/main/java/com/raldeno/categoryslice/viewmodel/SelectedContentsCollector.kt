/*
 * Turns the selected category component into the UI model list emitted from a LiveData builder
 * scope, and keeps the view model's shared state in step. Each component type takes its own path.
 * The default tab fills the default-tab UI state and starts a recommendation fetch. Exclusive
 * brands (with the revamp guard off) and designer A–Z forward the view model's own LiveData. Grid
 * recommendations and category zones are converted in place. Any other type yields an empty list.
 * Afterwards the component is recorded as the view model's selected component.
 */
package com.raldeno.categoryslice.viewmodel

import androidx.lifecycle.LiveDataScope
import com.raldeno.categoryslice.model.BannerCollectionWidget
import com.raldeno.categoryslice.model.BannerWidget
import com.raldeno.categoryslice.model.CategoryCollectionWidget
import com.raldeno.categoryslice.model.CategoryUIModel
import com.raldeno.categoryslice.model.ShopRecommendationWidget
import com.raldeno.categoryslice.view.BannerUiState.Companion.toBannerUiStateList
import com.raldeno.categoryslice.model.BannerWidget.Companion.convert
import com.raldeno.categoryslice.model.CategoryCollectionWidget.Companion.convert
import com.raldeno.categoryslice.view.DefaultTabUiState
import com.raldeno.pandakit.content.models.BaseCategoryComponent
import com.raldeno.pandakit.content.models.CategoryZoneComponent
import com.raldeno.pandakit.content.models.DefaultTabComponent
import com.raldeno.pandakit.content.models.DesignerAzComponent
import com.raldeno.pandakit.content.models.ExclusiveBrandsComponent
import com.raldeno.pandakit.content.models.GridShopRecommendationComponent
import com.raldeno.pandakit.utils.CodeGuards

internal class SelectedContentsCollector(
    private val component: BaseCategoryComponent,
    private val model: CategoryPageViewModel
) {
    suspend fun collectContents(scope: LiveDataScope<List<CategoryUIModel>>) {
        when (component) {
            is DefaultTabComponent -> {
                // Reuses the current default-tab state if one exists, or else starts from a new
                // one bound to the recommendations state. Only the title, banners and the two hot
                // titles are overwritten, so other fields survive reselection.
                model.defaultTabMutableState.value =
                    (model.defaultTabState.value ?: DefaultTabUiState(
                        recommendations = model.recommendationsState
                    )).copy(
                        title = component.title.orEmpty(),
                        banners = component.banners.toBannerUiStateList(),
                        hotBrandTitle = component.hotBrandTitle,
                        hotCategoryTitle = component.hotCategoryTitle
                    )

                model.fetchDefaultTabRecommendations(
                    component.hotBrandTitle,
                    component.hotCategoryTitle
                )
                // Default-tab content reaches the screen through the default-tab state, so the
                // emitted list is empty.
                scope.emit(listOf())
            }
            is ExclusiveBrandsComponent -> {
                // With the revamp guard on, the component is published as selected and the list is
                // empty. With it off, the selection is cleared and the list mirrors the
                // exclusive-brands LiveData.
                if (CodeGuards.EXCLUSIVE_BRAND_REVAMP.isEnabled) {
                    model.selectedComponentMutable.value = component
                    scope.emit(listOf())
                } else {
                    model.selectedComponentMutable.value = null
                    // emitSource replaces any source that was previously emitted in this scope.
                    scope.emitSource(model.exclusiveBrandsComponent)
                }
            }
            is GridShopRecommendationComponent -> {
                val bannerUiModels =
                    component.banners?.map { banner ->
                        banner.convert()
                    }.orEmpty().let { banners ->
                        if (banners.isEmpty()) {
                            // No banners means no collection widget, so the result stays empty
                            // instead of holding an empty BannerCollectionWidget.
                            return@let banners
                        }

                        // All converted banners go into a single BannerCollectionWidget placed
                        // before the recommendation widgets; for example, 3 banners and 2
                        // recommendations emit 3 items.
                        listOf(BannerCollectionWidget(banners))
                    }
                val recommendationUiModels =
                    component.gridShopRecommendations?.map { recommendationComponent ->
                        with(ShopRecommendationWidget) { recommendationComponent.fromRecommendation() }
                    }.orEmpty()
                scope.emit(bannerUiModels + recommendationUiModels)
            }
            is DesignerAzComponent -> scope.emitSource(model.brandAzComponent)
            is CategoryZoneComponent ->
                scope.emit(
                    component.categories?.let {
                        // A null categories value gives an empty list; otherwise the converted
                        // widget is emitted as the only item.
                        it.convert()
                    }?.let { listOf(it) }.orEmpty()
                )
            else -> scope.emit(listOf())
        }

        // Exclusive brands set the selected component themselves above
        if (component !is ExclusiveBrandsComponent) {
            model.selectedComponentMutable.value = component
        }
    }
}
