/*
 * Sealed root for partner models; its subclasses must share its module and package.
 */
package com.raldeno.accountslice.models

sealed class PartnerBase
