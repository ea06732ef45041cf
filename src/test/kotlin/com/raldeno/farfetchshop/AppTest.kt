package com.raldeno.farfetchshop

import com.raldeno.shopapi.ShopApiServer
import com.raldeno.shopapi.ShopData
import org.junit.After

/** A test of the app against the shop-API stand-in on 127.0.0.1 serving [data], with the app pointed at it. */
abstract class AppTest(data: ShopData = ShopData.load()) {
    protected val server = ShopApiServer(0, data).start()
    protected val driver = AppDriver().apply { pointAppAt("http://127.0.0.1:${server.port}") }

    @After
    fun stopServer() = server.stop()
}
