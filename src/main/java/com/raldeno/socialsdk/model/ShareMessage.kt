package com.raldeno.socialsdk.model

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

sealed class ShareMessage(val shareType: String) {
    /**
     * The message title.
     */
    var title: String = ""

    /**
     * The message description.
     */
    var description: String = ""

    /**
     * The image of the shared item.
     */
    var imageUrl: String = ""

    /**
     * The scene the message is shared to.
     */
    var scene: SocialScene = SocialScene.WECHAT_SESSION

    companion object {
        /**
         * The "type" key selects the subclass by typeName. An unregistered label throws, because
         * no default adapter is set.
         */
        val shareMessageJsonAdapter = PolymorphicJsonAdapterFactory.of(ShareMessage::class.java, "type")
            .withSubtype(WebPageShare::class.java, ShareTypes.LINK.typeName)
            .withSubtype(MiniProgramShare::class.java, ShareTypes.MINI_P.typeName)
            .withSubtype(ImageShare::class.java, ShareTypes.IMAGE.typeName)
    }
}
