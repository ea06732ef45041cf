/*
 * Callback that receives deep links with the view id they arrived under.
 */
package com.raldeno.analyticssdk

import android.net.Uri

interface AnalyticListener {

    fun onDeepLink(deepLink: Uri?, uniqueViewId: String)

}
