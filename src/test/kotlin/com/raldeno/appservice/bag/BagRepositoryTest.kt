package com.raldeno.appservice.bag

import com.raldeno.appservice.ShopApiTest
import com.raldeno.appservice.common.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BagRepositoryTest : ShopApiTest() {

    @Test
    fun itemAddedToTheBagIsInTheNextBagRead() = runBlocking {
        ApiClient.accountRepo.createGuest()
        val bagRepo = ApiClient.bagRepo
        val trenchCoatSize21 = BagItemAddRequest(merchantId = "9001", productId = "18200102", quantity = "1", scale = "210", size = "21")

        val added = bagRepo.addItemToBag(trenchCoatSize21)
        val item = bagRepo.fetchBag().items!!.single()
        assertEquals(added.id, item.id)
        assertEquals("18200102", item.productId)
        assertEquals("21", item.sizeVariant?.size)
        assertEquals(1, item.quantity)
    }
}
