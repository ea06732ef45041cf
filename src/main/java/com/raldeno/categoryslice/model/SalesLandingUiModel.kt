/*
 * Empty marker interface implemented by the sales landing item models.
 */
package com.raldeno.categoryslice.model

interface SalesLandingUiModel {
}
