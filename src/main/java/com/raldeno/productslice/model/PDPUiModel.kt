/*
 * Sealed base for page sections; subclasses pass the PDPUiElement they represent.
 */
package com.raldeno.productslice.model

sealed class PDPUiModel(
    val element: PDPUiElement
)
