/*
 * Emits one material tab per element of the state list. Each tab takes its title from a string
 * resource, shown on one line with an ellipsis, and the tab at selectedIndex gets the selected
 * style. Clicking a tab reports the element to the caller and then sets the view model's image
 * index to that tab's position.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.productslice.automation.getContentDesc
import com.raldeno.productslice.model.PDPUiElement
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

/**
 * Reading elements.value inside tabRow ties recomposition to changes in the element list.
 */
internal class TabRowContent(
    private val elements : State<List<PDPUiElement>>,
    private val selectedIndex: Int,
    private val onTabSelected: (PDPUiElement) -> Unit,
    private val viewModel: ProductDetailViewModel,
) {

    @Composable
    fun tabRow() {
        // If selectedIndex matches no position, for example -1, every tab is drawn unselected.
        elements.value.forEachIndexed { index, tabModel ->
            val highlightTitle = selectedIndex == index
            Tab(
                selected = highlightTitle,
                onClick = {
                    onTabSelected(tabModel)
                    viewModel.setImageIndex(index)
                },
                modifier = Modifier.setContentDesc(tabModel.getContentDesc()?.value),
                text = {
                    Text(
                        text = stringResource(tabModel.tabTitleResId),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = if (highlightTitle) {
                            textStyle.selectedStyle()
                        } else {
                            textStyle.normalStyle()
                        },
                    )
                },
            )
        }
    }
}
