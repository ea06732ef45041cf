/*
 * Names the scope values an auth request can carry, each constant paired with the literal string
 * stored in rawValue.
 */
package com.raldeno.appservice.auth

/**
 * rawValue holds the text exactly as written, dots and underscores included, and it does not
 * always match the constant name; for example, SMS_VERIFICATION maps to smsverification.
 */
enum class Scope(val rawValue: String) {
    API("api"),
    FABS("fabs"),
    OPENID("openid"),
    SMS_VERIFICATION("smsverification"),
    OFFLINE_ACCESS("offline_access"),
    COMMERCE_PROMOTIONS("commerce.promotions"),
    INT_COMMERCE_PROMOTIONS("int.commerce.promotions"),
    COMMERCE_USERS_PROMOCODES("commerce.users.promocodes"),
    COMMERCE_BAGS_READ("commerce.bags.read"),
    COMMERCE_REWARDS_READ("commerce.rewards.read"),
    COMMERCE_REWARDS_WRITE("commerce.rewards.write"),
    COMMERCE_USER_BENEFITS("commerce.userbenefits"),
    EXPERIMENTATION_FTOGGLE_READ("experimentation.ftoggle.read"),
    DRAGON_CONTENTENGAGEMENT_READ("dragon.contentengagement.read"),
    DRAGON_CONTENTENGAGEMENT_WRITE("dragon.contentengagement.write"),
    COMMERCE_GAMIFICATION_WRITE("commerce.gamification.write"),
    COMMERCE_GAMIFICATION_READ("commerce.gamification.read")
}
