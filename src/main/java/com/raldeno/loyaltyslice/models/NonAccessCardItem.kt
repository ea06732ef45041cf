/*
 * Base for non-access card entries; visible defaults to true and subclasses may override it.
 */
package com.raldeno.loyaltyslice.models

sealed class NonAccessCardItem {
    open var visible = true
}
