package com.raldeno.pandakit.livechat

import com.raldeno.pandakit.analytics.OmniSystemActions
import com.raldeno.pandakit.analytics.tagOmniSystemAction

import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class LiveChatAspect {
    /**
     * Runs after a received product card is clicked and tags the product url; nothing is tagged
     * when data or its url is null.
     */
    @After(
        "execution(* com.raldeno.pandakit.livechat.ReceivedProductViewHolder.reportClick(..))" +
                " && args(data)"
    )
    fun afterReceivedProduct(data: ReceivedProductMsgData?) {
        data?.url?.let {
            tagOmniSystemAction(
                mapOf(
                    "tid" to OmniSystemActions.LIVECHAT_CUSTOM_PRODUCT_DEEPLINK.tid,
                    "val" to it
                )
            )
        }
    }

    companion object {
        private val INSTANCE = LiveChatAspect()
        @JvmStatic fun aspectOf(): LiveChatAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
