/*
 * Returns each PDP model's element as an untyped Any.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.productslice.model.PDPUiModel

internal object PdpHeaderModelSelector : Function1<PDPUiModel, Any> {
    override fun invoke(model: PDPUiModel): Any = model.element
}
