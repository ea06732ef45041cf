package com.raldeno.farfetchshop.app

import android.content.Context
import com.raldeno.appkit.common.AppConfigurable
import com.raldeno.appkit.common.BuildType

class AppConfiguration(
    private val context: Context
) : AppConfigurable {

    private val appVersion: String = "6.66.1"

    /**
     * Parsed once at construction from a fixed value, so every call returns the same build type.
     */
    private val buildType: BuildType = BuildType.fromValue("release")

    override fun getContext(): Context {
        return context
    }

    override fun getAppVersion(): String {
        return appVersion
    }

    override fun getBuildType(): BuildType = buildType
}
