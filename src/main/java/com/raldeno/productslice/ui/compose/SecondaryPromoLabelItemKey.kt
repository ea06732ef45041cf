package com.raldeno.productslice.ui.compose

class SecondaryPromoLabelItemKey(
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no value is given for it.
        items[index]
        // A null key makes the lazy list identify this item by position.
        return null
    }
}
