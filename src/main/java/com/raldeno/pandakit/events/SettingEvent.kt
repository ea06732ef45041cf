/*
 * Language, country, gender and push-topic change callbacks, all empty by default; Source tells
 * settings from checkout.
 */
package com.raldeno.pandakit.events

import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.appservice.models.GenderType
import java.util.Locale

interface SettingEvent {

    sealed class Source {
        object Setting : Source()
        /**
         * Mirrors the source, bagId and items arguments of CheckoutEvent.requestCheckout.
         */
        data class Checkout(
            val source: CheckoutEvent.Source,
            val bagId: String?,
            val items: List<CheckoutRequest.Item>?
        ) : Source()
    }

    fun onChangeLanguage(source: Source, locale: Locale) {}
    fun onChangeCountry(source: Source, locale: Locale) {}
    fun onChangeClientGender(source: Source, genderType: GenderType) {}
    /**
     * Takes a Set, so each topic appears at most once.
     */
    fun onUpdateSubscribedPushTopics(topics: Set<String>) {}
}
