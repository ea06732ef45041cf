/*
 * Empty DataTrackable subtype that BackInStockAspect uses as its tracking-data type.
 */
package com.raldeno.productslice.analytics

import com.raldeno.analyticssdk.DataTrackable

public class BISTrackable: DataTrackable()
