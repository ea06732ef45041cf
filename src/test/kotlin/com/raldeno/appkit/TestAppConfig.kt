package com.raldeno.appkit

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.raldeno.appkit.common.AppConfigurable
import com.raldeno.appkit.common.AppKit
import com.raldeno.appkit.common.BuildType

/** Starts AppKit on the Robolectric application, as the app does at launch. */
fun initAppKit(buildType: BuildType = BuildType.DEBUG) = AppKit.init(object : AppConfigurable {
    override val context: Context = RuntimeEnvironment.getApplication()
    override val appVersion: String = "6.66.1"
    override val buildType: BuildType = buildType
})
