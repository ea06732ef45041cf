/*
 * Lists each screen that can open live chat and fixes a title, cta code and entranceId for each
 * one. isShow, robotId and custom are inherited from LiveChatEntrance. Constants override only the
 * members that differ, so uri stays empty unless a constant sets it.
 */
package com.raldeno.pandakit.livechat

/**
 * Live chat entrances
 */
enum class LiveChatEntranceEnum(
    /**
     * A name for entrance which use to recognize this entrance.
     */
    private val label: String,
) : LiveChatEntrance {
    PDP_TOP("PDPTop") {
        override val title: String
            get() = "China-PDP-TopPage"

        override val cta: String? get() = "807"

        override val entranceId: Long get() = 2899506
    },
    PDP_CONTACT_US("PDPContactUs") {
        override val title: String
            get() = "China-PDP-ContactUs"

        override val cta: String? get() = "807"

        override val entranceId: Long get() = 2895595
    },
    BAG("BagContactUs") {
        override val title: String
            get() = "China-Bags-ContactUs"

        override val cta: String? get() = "911"

        override val entranceId: Long get() = 2895596
    },
    ME_CONTACT_US("MeContactUs") {
        override val title: String
            get() = "China-MyAccount-ContactUs"

        // This is a stored non-null String, unlike the getter overrides used elsewhere; Kotlin
        // allows an override to narrow String? to String.
        override val cta: String = "913"

        override val entranceId: Long get() = 2900506

        override val uri: String
            get() = "www.store.example/me"
    },
    ODP_CONTACT_US("ODPContactUs") {
        override val title: String
            get() = "China-OrderDetails-ContactUs"
        override val cta: String? get() = "914"

        override val entranceId: Long get() = 2892586
    },
    /**
     * Has the same label, title, cta and entranceId as ODP_CONTACT_US and differs only in uri, so
     * code that tells the two apart must compare the constant or the uri, not the label.
     */
    ODP_5K_RETURN("ODPContactUs") {
        override val title: String
            get() = "China-OrderDetails-ContactUs"
        override val cta: String? get() = "914"
        override val uri: String get() = "odp_5k_return"

        override val entranceId: Long get() = 2892586
    },
    OCP_CONTACT_US("OCPContactUs") {
        override val title: String
            get() = "China-OrderConfirm-ContactUs"
        override val cta: String? get() = "912"

        override val entranceId: Long get() = 2900505
    },
    IN_APP_MESSAGE_CENTER("InAppMessageCenter") {
        override val title: String
            get() = "China-InAppMessage-Top"
        override val cta: String? get() = "913"

        // Same entranceId and cta as ME_CONTACT_US, but without its uri.
        override val entranceId: Long get() = 2900506
    },
    PLP("PLPContactUs") {
        override val title: String
            get() = "China-PLP-LiveChat"

        // PLP and FEEDBACK share cta 1407 but have different entranceIds.
        override val cta: String? get() = "1407"

        override val entranceId: Long get() = 4485192
    },
    ME_UNBINDING_ACCOUNT("MeUnbindingAccount") {
        override val title: String
            get() = "China-MyAccount-UnbindingAccount"

        override val cta: String = "913"

        // Also has the same entranceId and cta as ME_CONTACT_US; only the title and label differ.
        override val entranceId: Long get() = 2900506
    },
    FEEDBACK("Feedback") {
        override val title: String
            get() = "China-ReportError-LiveChat"

        override val cta: String? get() = "1407"
        override val entranceId: Long get() = 4486236
    }
}
