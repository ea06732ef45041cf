package com.raldeno.appkit.common

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

/**
 * Device information and utility methods.
 */
@SuppressLint("HardwareIds")
object Device {
    /**
     * Obtain the network operator name.
     */
    val carrierName: String get() {
        val telephonyManager = appConfig.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkOperatorName
    }

    /**
     * Resolved once, on first access of Device, so AppKit must already hold a configuration with a
     * context by then.
     */
    private val cm = appConfig.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object: ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            networkType = detectNetworkType()
        }

        override fun onLost(network: Network) {
            networkType = null
        }

        override fun onUnavailable() {
            networkType = null
        }
    }

    /**
     * Registered once per process; from then on the callback refreshes networkType on every
     * default-network change.
     */
    init {
        cm.registerDefaultNetworkCallback(networkCallback)
    }

    /**
     * Network type the device is connected on.
     * If you want to really know the network type do not access it directly.
     * To gather the networkType, use the method [detectNetworkType].
     */
    @Volatile
    var networkType: NetworkType? = null
        get() {
            // A null cache, before any callback or after a loss, triggers a fresh detection on
            // read.
            return field ?: detectNetworkType().also { field = it }
        }

    /**
     * Detect the network the device is connected on.
     * Defaults to null if not possible to obtain the connectivity info.
     * Returns the [NetworkType] the device is connected on.
     */
    fun detectNetworkType(): NetworkType? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork = cm.activeNetwork ?: return null
            val capabilities = cm.getNetworkCapabilities(activeNetwork) ?: return null
            when {
                // Wi-Fi is checked first, so a network with several transports, such as Wi-Fi plus
                // VPN, reports WIFI.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> NetworkType.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkType.VPN
                else -> NetworkType.UNKNOWN
            }
        } else {
            // Before Q the deprecated NetworkInfo API is used; an absent or unavailable active
            // network yields null.
            if (cm.activeNetworkInfo?.isAvailable == true) {
                @Suppress("DEPRECATION")
                when (cm.activeNetworkInfo?.type) {
                    ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                    ConnectivityManager.TYPE_MOBILE -> NetworkType.CELLULAR
                    ConnectivityManager.TYPE_ETHERNET -> NetworkType.ETHERNET
                    ConnectivityManager.TYPE_VPN -> NetworkType.VPN
                    else -> NetworkType.UNKNOWN
                }
            } else null
        }
    }

    /**
     * The device's ANDROID_ID, or null when the system has none.
     */
    val androidId: String?
        get() = Settings.Secure.getString(appConfig.context.contentResolver, Settings.Secure.ANDROID_ID)
}
