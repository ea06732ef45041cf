/*
 * Pairs each universal-link host with a name, covering the China, global, email and two one-link
 * host variants.
 */
package com.raldeno.farfetchshop.deeplink

enum class UniversalLinkHost(val host: String) {
    CHINA("www.shop-cn.example"),
    WESTORE_CHINA("westore.shop-cn.example"),
    GLOBAL("www.shop.example"),
    EMAIL("email.shop.example"),
    ONE_LINK("shop-cn.onelnk.example"),
    ONE_LINK_LEGACY("shop-cn.onelink.example"),
}
