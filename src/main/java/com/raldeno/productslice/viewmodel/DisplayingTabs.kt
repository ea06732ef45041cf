/*
 * Lists the tabs to show: outfit, detail, recommendation and notice, in that order, keeping each
 * only when some model carries that element.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.productslice.model.PDPUiElement
import com.raldeno.productslice.model.PDPUiModel

internal val displayingTabs = { pdp: List<PDPUiModel> ->
    setOf(
        PDPUiElement.OUTFIT,
        PDPUiElement.DETAIL,
        PDPUiElement.RECOMMENDATION,
        PDPUiElement.NOTICE
    ).filter { pdpElement ->
        pdp.any { ui -> ui.element == pdpElement }
    }
}
