/*
 * Holder with no bind override, used for unrecognised view types.
 */
package com.raldeno.campaign.dynamiclandingpage.adapters

import android.view.View

class DLPFallbackVH(view: View) : DynamicLandingPageVH(view)
