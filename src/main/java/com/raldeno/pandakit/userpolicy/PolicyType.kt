/*
 * Links each policy type to a localized link text, a web page URI and a title, and turns those
 * link texts inside a sentence into styled, tappable regions. The Compose path returns an
 * AnnotatedString whose matched ranges carry a string annotation tagged with the type name, and
 * the caller handles the tap. The View path sets click spans on a SpannableString that open the
 * policy through Navigator. Map extensions report whether every login policy flag is set and which
 * one is still pending.
 */
package com.raldeno.pandakit.userpolicy

import android.net.Uri
import android.text.SpannableString
import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setClickSpan
import com.raldeno.pandakit.R as CoreRes
import com.raldeno.pandakit.fragments.openPandaWeb
import com.raldeno.pandakit.fragments.openPortalWeb
import com.raldeno.pandakit.utils.WebUriUtil
import com.raldeno.pandakit.utils.wrapped

/**
 * Each constant needs a branch in clickableRes, contentUri and the two link-text lookups below;
 * those when expressions are exhaustive, so a new constant won't compile until it is added to all
 * of them.
 */
enum class PolicyType {
    TERMS_AND_CONDITIONS,
    PRIVACY,
    USER_INFO,
    RETURNS_REFUNDS,
    RETURN_POLICY,
    PERSONAL_SHARING_INFO_DIR,
    PERSONAL_SHARING_INFO_DIR_2,
    ONE_CLICK_LOGIN_POLICY_CM,
    ONE_CLICK_LOGIN_POLICY_CU,
    ONE_CLICK_LOGIN_POLICY_CT;
}

/**
 * Draws the whole receiver text in the plain text2 style, then overlays the text1 link style on
 * each policy's link text. Only the first occurrence of each link text is marked, and a type whose
 * text is absent is skipped without error.
 */
fun CharSequence.convertToAnnotatedStringWithSpans(
    types: List<PolicyType>,
    isBold: Boolean = true,
    isUnderline: Boolean = true,
    needRemoveTitleSymbolForChinese: Boolean = false
): AnnotatedString {
    val text = this.toString()
    val annotatedString = buildAnnotatedString {
        // The base layer is the entire text appended once, so the later addStyle ranges index
        // straight into it.
        withStyle(
            SpanStyle(
                color = text2,
                fontWeight = FontWeight.Normal
            )
        ) {
            append(text)
        }
        // The search uses whatever wrapped returns for the Chinese-title flag, so the sentence
        // must contain that exact form, not the raw resource string.
        types.forEach { type ->
            val clickable = when (type) {
                PolicyType.TERMS_AND_CONDITIONS -> CoreRes.string.pandakit_terms_and_conditions.localizedString()
                PolicyType.PRIVACY -> CoreRes.string.pandakit_privacy_policy.localizedString()
                PolicyType.USER_INFO -> CoreRes.string.pandakit_sensitive_information.localizedString()
                PolicyType.RETURNS_REFUNDS -> CoreRes.string.pandakit_returns_policy_label.localizedString()
                PolicyType.RETURN_POLICY -> CoreRes.string.pandakit_return_policy_title.localizedString()
                PolicyType.PERSONAL_SHARING_INFO_DIR -> CoreRes.string.pandakit_personal_information_sharing_directory.localizedString()
                PolicyType.PERSONAL_SHARING_INFO_DIR_2 -> CoreRes.string.pandakit_personal_information_sharing_directory_2.localizedString()
                PolicyType.ONE_CLICK_LOGIN_POLICY_CM -> CoreRes.string.pandakit_one_click_login_bottom_sheet_policy_cm.localizedString()
                PolicyType.ONE_CLICK_LOGIN_POLICY_CU -> CoreRes.string.pandakit_one_click_login_bottom_sheet_policy_cu.localizedString()
                PolicyType.ONE_CLICK_LOGIN_POLICY_CT -> CoreRes.string.pandakit_one_click_login_bottom_sheet_policy_ct.localizedString()
            }.wrapped(needRemoveTitleSymbolForChinese)

            val span = SpanStyle(
                color = text1,
                fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal,
                textDecoration = if (isUnderline) TextDecoration.Underline else TextDecoration.None
            )

            // indexOf gives -1 on a miss. E.g. text "Read Privacy" with link "Privacy" gives s=5
            // and e=12.
            val s = text.indexOf(clickable)
            val e = s + clickable.length
            // This rejects the -1 miss. A found match lies inside the text, so e never exceeds its
            // length.
            if (s in 0..<text.length) {
                addStyle(span, s, e)

                // The annotation value is empty; only the tag, the enum name, tells which policy a
                // tap landed on.
                addStringAnnotation(
                    tag = type.name,
                    annotation = "",
                    start = s,
                    end = e
                )
            }
        }
    }
    return annotatedString
}

// click span

fun List<PolicyType>.convertToSpannableString(
    raw: CharSequence,
    isBold: Boolean = true,
    isUnderline: Boolean = true,
    needRemoveTitleSymbolForChinese: Boolean = false,
    startIndex: Int = -1,
    beforeOpen: ((PolicyType) -> Unit)? = null,
    afterOpen: ((PolicyType) -> Unit)? = null
): SpannableString {
    // Unlike the Compose variant, this keeps raw as it is and lets setClickSpan locate and style
    // each link text, passing startIndex through to it.
    val finalSpannable = SpannableString(raw)
    forEach { type ->
        val clickable = when (type) {
            PolicyType.TERMS_AND_CONDITIONS -> CoreRes.string.pandakit_terms_and_conditions.localizedString()
            PolicyType.PRIVACY -> CoreRes.string.pandakit_privacy_policy.localizedString()
            PolicyType.USER_INFO -> CoreRes.string.pandakit_sensitive_information.localizedString()
            PolicyType.RETURNS_REFUNDS -> CoreRes.string.pandakit_returns_policy_label.localizedString()
            PolicyType.RETURN_POLICY -> CoreRes.string.pandakit_return_policy_title.localizedString()
            PolicyType.PERSONAL_SHARING_INFO_DIR -> CoreRes.string.pandakit_personal_information_sharing_directory.localizedString()
            PolicyType.PERSONAL_SHARING_INFO_DIR_2 -> CoreRes.string.pandakit_personal_information_sharing_directory_2.localizedString()
            PolicyType.ONE_CLICK_LOGIN_POLICY_CM -> CoreRes.string.pandakit_one_click_login_bottom_sheet_policy_cm.localizedString()
            PolicyType.ONE_CLICK_LOGIN_POLICY_CU -> CoreRes.string.pandakit_one_click_login_bottom_sheet_policy_cu.localizedString()
            PolicyType.ONE_CLICK_LOGIN_POLICY_CT -> CoreRes.string.pandakit_one_click_login_bottom_sheet_policy_ct.localizedString()
        }.wrapped(needRemoveTitleSymbolForChinese)

        finalSpannable.setClickSpan(
            clickable,
            isBold,
            startIndex,
            isUnderline
        ) {
            // On tap, beforeOpen runs first, then the policy page opens through the current
            // Navigator, then afterOpen runs; both hooks are optional and receive the tapped type.
            beforeOpen?.invoke(type)
            Navigator.current.openPolicy(type)
            afterOpen?.invoke(type)
        }
    }
    return finalSpannable
}

/**
 * This is the string resource behind each link text and matches the inline lookups in both
 * conversion functions.
 */
internal val PolicyType.clickableRes: Int
    @StringRes
    get() = when (this) {
        PolicyType.TERMS_AND_CONDITIONS -> CoreRes.string.pandakit_terms_and_conditions
        PolicyType.PRIVACY -> CoreRes.string.pandakit_privacy_policy
        PolicyType.USER_INFO -> CoreRes.string.pandakit_sensitive_information
        PolicyType.RETURNS_REFUNDS -> CoreRes.string.pandakit_returns_policy_label
        PolicyType.RETURN_POLICY -> CoreRes.string.pandakit_return_policy_title
        PolicyType.PERSONAL_SHARING_INFO_DIR -> CoreRes.string.pandakit_personal_information_sharing_directory
        PolicyType.PERSONAL_SHARING_INFO_DIR_2 -> CoreRes.string.pandakit_personal_information_sharing_directory_2

        PolicyType.ONE_CLICK_LOGIN_POLICY_CM -> CoreRes.string.pandakit_one_click_login_bottom_sheet_policy_cm
        PolicyType.ONE_CLICK_LOGIN_POLICY_CU -> CoreRes.string.pandakit_one_click_login_bottom_sheet_policy_cu
        PolicyType.ONE_CLICK_LOGIN_POLICY_CT -> CoreRes.string.pandakit_one_click_login_bottom_sheet_policy_ct
    }

/**
 * Both sharing-directory variants open the same URI; only their link texts differ.
 */
internal val PolicyType.contentUri: Uri
    get() = when (this) {
        PolicyType.TERMS_AND_CONDITIONS -> WebUriUtil.termsAndConditionsUri
        PolicyType.PRIVACY -> WebUriUtil.privacyPolicyUri
        PolicyType.USER_INFO -> WebUriUtil.personalSensitiveInformationPolicyUri
        PolicyType.RETURNS_REFUNDS -> WebUriUtil.returnsAndRefundsUri
        PolicyType.RETURN_POLICY -> WebUriUtil.returnPolicyUri
        PolicyType.PERSONAL_SHARING_INFO_DIR,
        PolicyType.PERSONAL_SHARING_INFO_DIR_2 -> WebUriUtil.personalSharingInformationDirectoryUri

        PolicyType.ONE_CLICK_LOGIN_POLICY_CM -> WebUriUtil.oneClickCMPolicyUri
        PolicyType.ONE_CLICK_LOGIN_POLICY_CU -> WebUriUtil.oneClickCUPolicyUri
        PolicyType.ONE_CLICK_LOGIN_POLICY_CT -> WebUriUtil.oneClickCTPolicyUri
    }

/**
 * True when every flag is set; an empty map also gives true.
 */
internal val Map<LoginPolicyType, MutableState<Boolean>>.hasAgreedAllPolicy: Boolean
    get() = all { it.value.value }

/**
 * Returns the first unchecked key in the map's iteration order, or COMMON when none is unchecked,
 * so the result can't tell a pending COMMON from nothing pending.
 */
internal val Map<LoginPolicyType, MutableState<Boolean>>.toBeAgreedPolicy: LoginPolicyType
    get() = filter { !it.value.value }.keys.firstOrNull() ?: LoginPolicyType.COMMON

/**
 * PERSONAL_SHARING_INFO_DIR_2 borrows the first directory's string as its page title, so both
 * variants open under one title; every other type uses its link text.
 */
internal val PolicyType.title: String
    get() = PolicyType.PERSONAL_SHARING_INFO_DIR_2.let {
        if (this == it) CoreRes.string.pandakit_personal_information_sharing_directory
        else clickableRes
    }.localizedString()

/**
 * Terms and returns-refunds open through openPortalWeb; every other type, including the one-click
 * login policies, opens through openPandaWeb, each with the resolved URI and title.
 */
fun Navigator.openPolicy(type: PolicyType) {
    val uri = type.contentUri
    val title = type.title
    when (type) {
        PolicyType.TERMS_AND_CONDITIONS,
        PolicyType.RETURNS_REFUNDS -> openPortalWeb(uri, title)

        else -> openPandaWeb(uri, title)
    }
}
