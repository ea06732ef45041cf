/*
 * Sealed base for account item models; subclasses must stay in this package and module.
 */
package com.raldeno.accountslice.models

sealed class AccountItemModel
