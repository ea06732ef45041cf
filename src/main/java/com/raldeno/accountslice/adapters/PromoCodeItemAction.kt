package com.raldeno.accountslice.adapters

interface PromoCodeItemAction {
    /**
     * The default does nothing, so implementers override it only when they can show terms.
     */
    fun showTermsAndConditions(promotionId: String) {
        // do nothing by default, can be overridden
    }
}
