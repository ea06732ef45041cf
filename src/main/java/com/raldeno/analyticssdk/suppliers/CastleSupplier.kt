/*
 * Connects the Castle SDK. applyConfig configures it with the publishable key, a queue limit of
 * 100, debug logging and an allow-list of two base URLs. setValue identifies the user, and only
 * the USER_ID dimension has any effect. dispatchEvent sends nothing.
 */
package com.raldeno.analyticssdk.suppliers

import android.app.Application
import com.raldeno.analyticssdk.AnalyticsConfigurable
import com.raldeno.analyticssdk.Dimension
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.appConfig
import io.castle.android.Castle
import io.castle.android.CastleConfiguration

object CastleSupplier : TrackingSupplier() {

    override val supplier = Supplier.CASTLE

    override fun setValue(value: String, dimension: Dimension, attributes: Map<String, Any>?) {
        if (dimension == Dimension.USER_ID) {
            if (attributes != null) {
                // Attribute values are turned into strings with toString before identifying. A
                // null map identifies with the id alone.
                Castle.identify(value, attributes.mapValues { it.value.toString() })
            } else {
                Castle.identify(value)
            }
        }
    }

    override fun applyConfig(config: AnalyticsConfigurable) {
        super.applyConfig(config)
        Castle.configure(
            appConfig.context as Application, CastleConfiguration.Builder()
                .publishableKey(config.castleApiKey)
                .maxQueueLimit(100)
                .debugLoggingEnabled(appConfig.isDebug)
                .baseURLAllowList(
                    listOf(
                        "https://api.shop.example/panda/api/",
                        "https://payments.shop.example/"
                    )
                )
                .build()
        )
    }

    override fun dispatchEvent(name: String, attributes: Map<String, Any>?) {
        // Events are not sent to Castle
    }
}
