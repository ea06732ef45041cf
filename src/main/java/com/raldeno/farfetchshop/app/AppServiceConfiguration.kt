package com.raldeno.farfetchshop.app

import com.akamai.botman.CYFMonitor
import com.raldeno.appservice.common.ServiceConfigurable

class AppServiceConfiguration : ServiceConfigurable {

    /**
     * The sensor data is read anew on every call and nothing is cached here.
     */
    override val akamaiSensorData: String
        get() = CYFMonitor.getSensorData()

}
