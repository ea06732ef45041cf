/*
 * Supplies AppConfigurable with a fixed version and build type, while the mock-server flag is
 * re-read from KeyValueStore on every access.
 */
package com.raldeno.farfetchshop.app

import android.content.Context
import com.raldeno.appkit.common.AppConfigurable
import com.raldeno.appkit.common.BuildType
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.enableMockServer

class AppConfiguration(
    override val context: Context
) : AppConfigurable {

    override val appVersion: String = "6.66.1"

    override val buildType: BuildType = BuildType.fromValue("release")

    /**
     * A null stored flag counts as false, because only an explicit true enables it.
     */
    override val mockServer: Boolean
        get() = KeyValueStore.enableMockServer == true
}
