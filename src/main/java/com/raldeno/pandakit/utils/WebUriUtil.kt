/*
 * Builds the Uris of the web pages the app opens. buildWebUri appends a path to getBaseUrl(),
 * whose host depends on the CodeGuards.WEB_DEV_ENVIRONMENT guard. uriByPath joins a host
 * (appConfig.website by default), a region segment chosen by SwitchUriChannel, and the path. Most
 * members are getters, so each read re-checks the guard, locale, language and jurisdiction; a few
 * return fixed parsed Uris.
 */
package com.raldeno.pandakit.utils

import android.net.Uri
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.withoutSlashPrefix
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.pandakit.utils.WebUriUtil.Companion.SwitchUriChannel.COUNTRY
import com.raldeno.pandakit.utils.WebUriUtil.Companion.SwitchUriChannel.LANGUAGE
import java.util.Locale

class WebUriUtil {
    companion object {
        private val oneClickLoginPolicyCM =
            Uri.parse("https://wap.cmpassport.com/resources/html/contract.html")
        private val oneClickLoginPolicyCU =
            Uri.parse("https://msv6.wosms.cn/html/oauth/protocol2.html")
        private val oneClickLoginPolicyCT =
            Uri.parse("https://e.189.cn/sdk/agreement/detail.do?hidetop=true")
        private val celebrityChatUrl =
            Uri.parse("farfetchcn://deeplink/web?url=https%3A%2F%2Fwestore.raldeno.cn%2Fcampaign%2Fincoming-call&hidenavigation=true")
        /**
         * Used only when the jurisdiction's country code is "gb", so the path segment differs from
         * the code.
         */
        private const val UK_DOMAIN = "/uk"

        enum class SwitchUriChannel {
            LANGUAGE, COUNTRY
        }

        const val ABOUT_RALDENO_GLOBAL_URL = "https://aboutfarfetch.com/about/raldeno"
        private const val CHINA_DOMAIN = "/cn"
        private const val HK_DOMAIN = "/hk"

        /**
         * Both hosts end in '/', so paths given to buildWebUri are written without a leading
         * slash.
         */
        fun getBaseUrl(): String {
            return if (CodeGuards.WEB_DEV_ENVIRONMENT.isEnabled) {
                "https://westore-dev.ff-svc.cn/"
            } else {
                "https://westore.raldeno.cn/"
            }
        }

        /**
         * Plain concatenation with no slash handling: a path starting with '/' would yield a
         * double slash after the base URL.
         */
        private fun buildWebUri(path: String): Uri {
            return Uri.parse(getBaseUrl() + path)
        }

        // Prefixes the path with the region segment picked by the channel; no channel falls back to the China one
        private fun uriByPath(
            path: String,
            channel: SwitchUriChannel? = null,
            host: String = appConfig.website
        ): Uri {
            return StringBuilder(host).apply {
                when (channel) {
                    // Example: with simplified Chinese the result is host + "/cn"; with any other
                    // locale it is host + "/hk".
                    LANGUAGE -> if (LocaleUtil.isSimplifiedChinese) append(CHINA_DOMAIN) else append(HK_DOMAIN)
                    // Locale.ROOT keeps the lowercasing independent of the device locale.
                    // Examples: "US" adds nothing, "GB" adds "/uk" and "FR" adds "/fr".
                    COUNTRY -> jurisdiction.countryCode.lowercase(Locale.ROOT).let {
                        if (it != "us") {
                            if (it == "gb") append(UK_DOMAIN) else append("/$it")
                        }
                    }
                    else -> append(CHINA_DOMAIN)
                }
                append("/${path.withoutSlashPrefix}")
            }.run { Uri.parse(toString()) }
        }


        /**
         * No channel is passed, so this always lands under the "/cn" segment whatever the locale.
         */
        val footerPageUri: Uri
            get() = uriByPath("pag1988.aspx?ffref=ftr")

        /**
         * When the guard is on, both the host and the path switch, giving the dev base URL plus
         * "annualbill/callbacktest".
         */
        val annualBillUri: Uri
            get() = buildWebUri(
                if (CodeGuards.WEB_DEV_ENVIRONMENT.isEnabled) "annualbill/callbacktest" else "annualbill"
            )

        val celebrityChatUri: Uri
            get() = celebrityChatUrl

        val creditFaqUri: Uri
            get() = buildWebUri("content/credit-faq")

        val faqsUri: Uri
            get() = uriByPath("faqs", LANGUAGE)

        /**
         * Overrides the default appConfig.website host, while still taking the "/cn" or "/hk"
         * segment from the locale.
         */
        val forgotPasswordUri: Uri
            get() = uriByPath("login.aspx?forgotpassword=true", LANGUAGE, "https://www.raldeno.cn")

        val loyaltyFaqUri: Uri
            get() = buildWebUri("content/loyalty-faq")

        val accessTermsUri: Uri
            get() = uriByPath("raldeno-access/terms", LANGUAGE)

        val accessOnBoardingUri: Uri
            get() = uriByPath("raldeno-access/onboarding", LANGUAGE)
        val oneClickCMPolicyUri: Uri
            get() = oneClickLoginPolicyCM

        val oneClickCTPolicyUri: Uri
            get() = oneClickLoginPolicyCT

        val oneClickCUPolicyUri: Uri
            get() = oneClickLoginPolicyCU


        val ordersUri: Uri
            get() = uriByPath("useraccount.aspx?h=orders", LANGUAGE)

        val ordersAndShippingUri: Uri
            get() = uriByPath("orders-and-shipping", LANGUAGE)

        val personalSensitiveInformationPolicyUri: Uri
            get() = buildWebUri("content/personal-sensitive-information-policy-multi")

        val personalSharingInformationDirectoryUri: Uri
            get() {
                // Simplified Chinese takes the bare page, traditional Chinese takes "-hk", and
                // every other language takes "-en". For example, English gives
                // "content/personal-sharing-information-directory-en".
                val suffix = when (LanguageUtil.currentLanguage) {
                    Language.SIMPLIFIED_CHINESE -> ""
                    Language.TRADITIONAL_CHINESE -> "-hk"
                    else -> "-en"
                }
                return buildWebUri("content/personal-sharing-information-directory$suffix")
            }

        val personalInformationCollectedUri: Uri
            get() = buildWebUri("user-personal-information-collected")

        val preOrderTncUri: Uri
            get() = buildWebUri("content/pre-order-tnc")

        val privacyPolicyUri: Uri
            get() = buildWebUri("content/privacy-policy")

        val abstractOfPrivacyPolicyUri: Uri
            get() = buildWebUri("content/abstract-of-privacy-policy")

        val privacyPolicySdkUri: Uri
            get() {
                // Same suffix rule as personalSharingInformationDirectoryUri; the two lists must
                // change together so both pages offer the same languages.
                val suffix = when (LanguageUtil.currentLanguage) {
                    Language.SIMPLIFIED_CHINESE -> ""
                    Language.TRADITIONAL_CHINESE -> "-hk"
                    else -> "-en"
                }
                return buildWebUri("content/privacy-policy-sdk$suffix")
            }

        val qualificationUri: Uri
            get() = buildWebUri("content/qualification")

        val returnPolicyUri: Uri
            get() = buildWebUri("content/return-policy")

        /** The product page's foldable notices, each a content page beside the return policy. */
        fun reassuranceUri(): Uri = buildWebUri("content/reassurance")

        fun customClearanceUri(): Uri = buildWebUri("content/custom-clearance")

        fun deliveryNoticeUri(): Uri = buildWebUri("content/delivery-notice")

        val returnsAndRefundsUri: Uri
            get() = uriByPath("returns-and-refunds", LANGUAGE)

        val reviewsUri: Uri
            get() = uriByPath("reviews", LANGUAGE)
        /**
         * Absolute URLs that bypass getBaseUrl, but they still follow the same dev guard.
         */
        val commissionUri: Uri
            get() = Uri.parse(
                if (CodeGuards.WEB_DEV_ENVIRONMENT.isEnabled) "https://dragon-web-socialcommerce-test.ff-svc.cn/commission"
                else "https://social-partner.ff-svc.cn/commission"
            )
        val socialPartnerUri: Uri
            get() = Uri.parse(
                if (CodeGuards.WEB_DEV_ENVIRONMENT.isEnabled) "https://dragon-web-socialcommerce-test.ff-svc.cn"
                else "https://social-partner.ff-svc.cn"
            )

        /**
         * The only caller of the COUNTRY channel. For a "us" jurisdiction the path goes straight
         * after the host, with no region segment.
         */
        val termsAndConditionsUri: Uri
            get() = uriByPath("terms-and-conditions", COUNTRY)
    }
}
