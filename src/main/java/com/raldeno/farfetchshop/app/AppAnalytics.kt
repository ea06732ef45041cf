/*
 * Keeps analytics dimensions and deep-link tracking in step with account, jurisdiction and
 * settings changes. initialize() sets the setup flag, registers this object on EventBus for three
 * event types, and pushes the fixed dimensions. It then pushes the current language, gender, user
 * and jurisdiction values; after that, each event callback pushes again only the dimensions it
 * affects. For deep links, sendDeepLinkEvent fills the shared externalLinkInfo map, and onDeepLink
 * later tags that map and clears it. Top-level helpers turn genders, tiers, nullable flags and
 * query maps into tracking strings.
 */
package com.raldeno.farfetchshop.app

import android.content.Intent
import android.net.Uri
import com.raldeno.analyticssdk.AnalyticListener
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.Dimension
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.queryParameters
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.appservice.jurisdiction.JurisdictionEvent
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.tier
import com.raldeno.farfetchshop.deeplink.isPushIntent
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.utils.PackageUtil
import com.raldeno.pandakit.utils.PushNotificationUtils
import com.raldeno.pandakit.utils.customerId
import com.huawei.hms.analytics.HiAnalytics
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import java.util.Locale
import androidx.fragment.app.Fragment
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.hasRestrictedBrandsBenefit
import com.raldeno.farfetchshop.celebrity.IncomingCallFragment

object AppAnalytics : AccountEvent, JurisdictionEvent, SettingEvent, AnalyticListener {

    private val SESSION_INACTIVE_INTERVAL = 1800000

    /**
     * Shared between sendDeepLinkEvent, which adds entries, and onDeepLink, which tags and clears
     * them, so entries pile up until a landing is tagged.
     */
    private val externalLinkInfo = mutableMapOf<String, Any>()

    private const val KEY_NAME_URL = "url"
    /**
     * Stays false until initialize() runs; nothing in this object sets it back.
     */
    private var hasSetup = false
    /**
     * Starts as true and changes only through setExternalOneLink.
     */
    private var isExternalOneLink = true

    fun isExternalOneLink(): Boolean {
        return isExternalOneLink
    }

    fun handleDeepLinkIntent(intent: Intent) {
        // Intents that arrive before initialize() are dropped, not queued.
        if (!hasSetup) return

        val deepLinkSource = intent.getStringExtra("DeepLinkSource")
        // Only an extra equal to "internal" stops tracking; a missing extra (null) still sends the
        // event.
        if (deepLinkSource != "internal") {
            sendDeepLinkEvent(intent = intent)
        }
    }

    override fun onDeepLink(deepLink: Uri?, uniqueViewId: String) {
        // The map may still hold the source, URL, referrer and UTM values stored by
        // sendDeepLinkEvent, so the landing tag carries them along with tid and the view id;
        // without an earlier send, it carries only these two.
        externalLinkInfo["tid"] = OmniPageActions.EXTERNAL_DEEP_LINK_LANDING.tid
        externalLinkInfo["uniqueViewId"] = uniqueViewId
        Logger.debug("On tag external link $externalLinkInfo")
        tagOmniPageAction(externalLinkInfo)
        externalLinkInfo.clear()
    }

    internal fun sendDeepLinkEvent(
        intent: Intent,
        deepLinkSource: DeepLinkSource? = null,
        isDecoded: Boolean = false
    ) {
        // Intents with no data URI send nothing and leave externalLinkInfo as it was.
        val uri = intent.data ?: return
        // An explicitly passed source wins; otherwise push intents are labelled PUSH_NOTIFICATION
        // before the URI is inspected.
        val source = deepLinkSource ?: if (intent.isPushIntent()) {
            DeepLinkSource.PUSH_NOTIFICATION
        } else {
            DeepLinkSource.fromUri(uri = uri)
        }
        externalLinkInfo["deeplinkSource"] = source.label
        externalLinkInfo[KEY_NAME_URL] = uri.toString()
        externalLinkInfo["referrer"] = uri.toString()
        uri.host?.let {
            externalLinkInfo["referrerHost"] = it
        }
        // sourceId and the raw push payload are copied only for push sources, and a key missing
        // from the bundle is simply not added.
        if (source == DeepLinkSource.PUSH_NOTIFICATION) {
            intent.extras?.let { bundle ->
                bundle.getString("sourceId")?.let {
                    externalLinkInfo["sourceId"] = it
                }

                bundle.getString("JPushRaw")?.let {
                    externalLinkInfo["pushPayload"] = it
                }
            }
        }
        // This tag holds only the source, the URL and a tid; isDecoded picks the RESOLUTION tid
        // and false picks the OPEN tid.
        val tagParams = mutableMapOf<String, Any>(
            "deeplinkSource" to source.label,
            KEY_NAME_URL to uri.toString(),
            "tid" to if (isDecoded) {
                OmniPageActions.EXTERNAL_DEEP_LINK_RESOLUTION.tid
            } else {
                OmniPageActions.EXTERNAL_DEEP_LINK_OPEN.tid
            }
        ).toMap()

        // Each query value is turned into a string, and utmValues then keeps only recognised UTM
        // keys, so unrelated parameters never reach either tag.
        val params = uri.queryParameters.mapValues { it.value.toString() }
        val utms = params.utmValues()
        // The UTM values go into this open or resolution tag now and into externalLinkInfo for the
        // later landing tag.
        externalLinkInfo.putAll(utms)
        tagOmniPageAction(tagParams + utms)
    }

    /**
     * Any country property update pushes the full set of jurisdiction values again; the argument
     * itself is not read.
     */
    override fun onCountryPropertyDidUpdate(countryProperty: CountryProperty) {
        setJurisdictionProperties()
    }

    /**
     * Both arguments are ignored; the gender is read again from accountRepo.
     */
    override fun onChangeClientGender(source: SettingEvent.Source, genderType: GenderType) {
        setGenderDimension()
    }

    fun setGenderDimension() {
        AnalyticsSdk.setValue(
            accountRepo.gender.getTrackingGender(),
            Dimension.CLIENT_GENDER,
            setOf(Supplier.OMNI_TRACKING)
        )
    }

    override fun onChangeLanguage(source: SettingEvent.Source, locale: Locale) {
        setLanguageDimension()
    }

    fun setLanguageDimension() {
        // When no current language is available, nothing is set, and the earlier dimension value
        // stays.
        LocaleUtil.currentLanguage?.let { language ->
            AnalyticsSdk.setValue(
                language,
                Dimension.CLIENT_LANGUAGE,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    fun setExternalOneLink(isExternalOneLink: Boolean) {
        this.isExternalOneLink = isExternalOneLink
    }

    fun setJurisdictionProperties() {
        // Umeng gets country, currency, language tag and install id as one JSON object, and every
        // call registers the full set.
        MobclickAgent.registerPreProperties(
            appConfig.context,
            JSONObject(
                mapOf(
                    "FF-Country" to jurisdiction.countryCode,
                    "FF-Currency" to jurisdiction.currencyCode,
                    "Accept-Language" to jurisdiction.languageTag,
                    "InstallID" to appConfig.installId
                )
            )
        )
        AnalyticsSdk.setValue(
            jurisdiction.countryCode,
            Dimension.APP_COUNTRY,
            setOf(Supplier.APPSFLYER, Supplier.OMNI_TRACKING)
        )
        // The currency code is sent twice, under CURRENCY_CODE to AppsFlyer and under
        // VIEW_CURRENCY to Omni tracking.
        AnalyticsSdk.setValue(
            jurisdiction.currencyCode,
            Dimension.CURRENCY_CODE,
            setOf(Supplier.APPSFLYER)
        )
        AnalyticsSdk.setValue(
            jurisdiction.currencyCode,
            Dimension.VIEW_CURRENCY,
            setOf(Supplier.OMNI_TRACKING),
        )
    }

    /**
     * Called from initialize() and again after each profile fetch, so the same user may be pushed
     * many times.
     */
    fun trackUser(user: User) {
        val userId = user.customerId
        // The Huawei analytics user id is set only when isHMT is false.
        if (!PackageUtil.isHMT) {
            HiAnalytics.getInstance(appConfig.context).setUserId(userId)
        }
        AnalyticsSdk.setValue(
            userId,
            Dimension.USER_ID,
            setOf(Supplier.APPSFLYER, Supplier.OMNI_TRACKING)
        )
        // Castle gets the same user id plus name, email and phone, converted by Moshi into a JSON
        // value; if that value is not a map, the cast gives null and only the id is passed.
        AnalyticsSdk.setValue(
            userId,
            Dimension.USER_ID,
            setOf(Supplier.CASTLE),
            moshi.adapter(CastleTrackingData::class.java).toJsonValue(
                CastleTrackingData(
                    name = user.name,
                    email = user.email,
                    phone = user.phoneNumber
                )
            ) as? Map<String, Any>
        )
        // A null isReturnUser becomes the string "null" here, while the Umeng profile below
        // reports it as false.
        AnalyticsSdk.setValue(
            user.isReturnUser.toString(),
            Dimension.IS_CUSTOMER,
            setOf(Supplier.OMNI_TRACKING)
        )
        AnalyticsSdk.setValue(
            user.gender.getTrackingGender(),
            Dimension.GENDER,
            setOf(Supplier.OMNI_TRACKING)
        )
        // Sends "true" only for a non-blank username; a null or "  " username gives "false".
        AnalyticsSdk.setValue(
            user.username.isNullOrBlank().not().toString(),
            Dimension.SIGNED_IN,
            setOf(Supplier.OMNI_TRACKING)
        )
        // Sign-off comes before sign-in on every call, so a repeated call starts a fresh Umeng
        // profile session for the same id.
        MobclickAgent.onProfileSignOff()
        MobclickAgent.onProfileSignIn(userId)
        MobclickAgent.userProfile("isLogged", !user.username.isNullOrBlank())
        MobclickAgent.userProfile("isReturnUser", user.isReturnUser ?: false)
        MobclickAgent.userProfile("gender", user.gender)
        // The tier label comes from getUserType, which gives "Guest" for a user with a blank
        // username.
        MobclickAgent.userProfile("tier", user.getUserType())

        AnalyticsSdk.setValue(
            user.tier.benefitName.orEmpty(),
            Dimension.USER_TYPE,
            setOf(Supplier.OMNI_TRACKING)
        )
        // Benefit codes are joined with commas, and null codes become empty, so codes A, null, B
        // give "A,,B" and no benefits give "".
        AnalyticsSdk.setValue(
            user.benefits.map { it.code.orEmpty() }.joinToString(","),
            Dimension.USER_BENEFITS,
            setOf(Supplier.OMNI_TRACKING)
        )
    }

    fun initialize() {
        if (!hasSetup) {
            hasSetup = true
        }
        EventBus.register(AccountEvent::class, this)
        EventBus.register(JurisdictionEvent::class, this)
        EventBus.register(SettingEvent::class, this)
        AnalyticsSdk.setValue(
            appConfig.tenantId,
            Dimension.TENANT_ID,
            setOf(Supplier.APPSFLYER, Supplier.OMNI_TRACKING)
        )
        AnalyticsSdk.setValue(
            appConfig.clientId,
            Dimension.CLIENT_ID,
            setOf(Supplier.APPSFLYER, Supplier.OMNI_TRACKING)
        )
        AnalyticsSdk.setValue(
            appConfig.installId,
            Dimension.APP_INSTALL_ID,
            setOf(Supplier.APPSFLYER)
        )
        AnalyticsSdk.setValue(
            PushNotificationUtils.isNotificationsEnabled().getEnableStatus(),
            Dimension.PUSH_STATUS,
            setOf(Supplier.OMNI_TRACKING)
        )

        setLanguageDimension()
        setGenderDimension()

        // With no signed-in user, user dimensions wait until onUserProfileAndBenefitsDidFetch
        // fires.
        accountRepo.user?.let { user ->
            trackUser(user)
        }
        setJurisdictionProperties()
    }

    override fun onUserProfileAndBenefitsDidFetch() {
        accountRepo.user?.let { user ->
            trackUser(user)
        }
    }
}

/**
 * These internal constants hold the same literal keys that sendDeepLinkEvent and onDeepLink write.
 */
internal const val KEY_NAME_DEEP_LINK_SOURCE = "deeplinkSource"

internal const val KEY_NAME_PUSH_PAYLOAD = "pushPayload"

internal const val KEY_NAME_JPUSH_RAW = "JPushRaw"

internal const val KEY_NAME_SOURCE_ID = "sourceId"

private const val KEY_NAME_REFERRER = "referrer"

private const val KEY_NAME_REFERRER_HOST = "referrerHost"

internal const val KEY_NAME_UNIQUE_VIEW_ID = "uniqueViewId"

/**
 * Lowercases the whole string and then titlecases only the first character, so "hELLO wORLD"
 * becomes "Hello world".
 */
fun String.capitalize(): String {
    return this.lowercase().replaceFirstChar {
        it.titlecase()
    }
}

/**
 * Only IncomingCallFragment has a common name; every other fragment gives null.
 */
fun findFragmentCommonName(fragment: Fragment): String? {
    return when (fragment) {
        is IncomingCallFragment -> "incoming call"
        else -> null
    }
}

/**
 * A nullable flag maps to three states, and a null result, such as an unknown push permission,
 * gives "NotDefined".
 */
fun Boolean?.getEnableStatus(): String {
    return when (this) {
        true -> "Enabled"
        false -> "Disabled"
        null -> "NotDefined"
    }
}

/**
 * Any gender other than WOMAN or MAN is reported as "NotDefined".
 */
private fun GenderType.getTrackingGender(): String {
    return when (this) {
        GenderType.WOMAN -> "Female"
        GenderType.MAN -> "Male"
        else -> "NotDefined"
    }
}

fun User?.getUserType(): String {
    // Only a present user without a username counts as a guest
    if (this != null) {
        val username = this.username
        if (username.isNullOrBlank()) {
            return "Guest"
        }
    }
    // A null user reaches this when with a null tier and takes the first branch; a user named
    // "amy" with tier NONE and no restricted-brands benefit gives "Normal".
    return when (this?.tier) {
        UserTier.NONE, null -> if (this.hasRestrictedBrandsBenefit) "Hybrid Exclusive Brands" else "Normal"
        UserTier.BRONZE -> "Bronze"
        UserTier.SILVER -> "Silver"
        UserTier.GOLD -> "Gold"
        UserTier.PLATINUM -> "Platinum"
        UserTier.PRIVATE_CLIENT -> "Private Client"
    }
}

// Maps push and web URL keys to their UTM tracking keys, dropping keys that are not UTM parameters
fun Map<String, Any>.utmValues(): Map<String, Any> {

    // Each map is rekeyed on its own, and keys with no mapping become "". Because mapKeys keeps
    // one value per key, all unmatched entries collapse onto a single "" key, which filterKeys
    // then removes.
    val utmPush = this.mapKeys {
        UTMParamPush.fromPushKey(it.key)?.getUtmKey().orEmpty()
    }

    val utmWebUrl = this.mapKeys {
        UTMParam.fromQueryKey(it.key)?.getPrefixedKey().orEmpty()
    }

    val nonBlankPushUtm = utmPush.filterKeys { it.isNotEmpty() }
    val nonBlankWebUtm = utmWebUrl.filterKeys { it.isNotEmpty() }

    // Web-URL entries are added after push entries, so when both map to the same UTM key, the web
    // value wins.
    return nonBlankPushUtm + nonBlankWebUtm
}

/**
 * A null or unrecognised gender is reported as "NotDefined".
 */
private fun User.Gender?.getTrackingGender(): String {
    return when (this) {
        User.Gender.FEMALE -> "Female"
        User.Gender.MALE -> "Male"
        else -> "NotDefined"
    }
}
