/*
 * Progress constants, full at 100 and middle at 50, private to this file.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

private const val PROGRESS_FULL_VALUE = 100f
private const val PROGRESS_MIDDLE_VALUE = 50f
