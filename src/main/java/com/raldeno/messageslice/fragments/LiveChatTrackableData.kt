/*
 * Holds live chat tracking data: a page view built lazily, once per instance, from fixed section
 * names and the inherited uniqueViewId.
 */
package com.raldeno.messageslice.fragments

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

class LiveChatTrackableData : DataTrackable() {

    internal val pageView by lazy { PageView("Customer Service", "Livechat", uniqueViewId) }

}
