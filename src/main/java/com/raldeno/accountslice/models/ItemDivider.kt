/*
 * Stateless singleton AccountItemModel that serves as a divider item.
 */
package com.raldeno.accountslice.models

object ItemDivider : AccountItemModel()
