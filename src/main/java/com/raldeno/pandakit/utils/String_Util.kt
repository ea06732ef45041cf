/*
 * Extension helpers for strings and character sequences: text checks (version order, deep link
 * matching, name and password rules, HTML tag detection) and builders that style substrings either
 * as Android spans or as Compose AnnotatedString styles. On the Android side, indexesOf finds
 * every match, setSubstringsSpan puts spans on those matches, and the typeface helpers build on
 * it. On the Compose side, annotatedString wraps multiSpansAnnotatedString for one highlighted
 * substring. The helpers keep no state of their own; they read only the current jurisdiction and
 * localized resources.
 */
package com.raldeno.pandakit.utils

import android.graphics.Typeface
import android.net.Uri
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.text.ParcelableSpan
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View

import androidx.annotation.FontRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.compose.ffbBasisFontFamily
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.RegexUtil
import com.raldeno.appkit.utils.bulletPointSpan
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.search.getLongRangeValueOrNull
import com.raldeno.pandakit.R
import com.raldeno.pandakit.countryproperty.getVTOLabelId

import org.joda.time.DateTime

private const val MAX_NAME_LIMIT = 20
private const val MIN_PWD_LENGTH = 6
/**
 * Separates the start and end timestamps that onlineDateRange parses.
 */
private const val DATE_RANGE_SPLIT_FLAG ="~"

fun String.replaceCommaWithSpace(): String = replace(oldValue = ",", newValue = " ")

fun String.uppercaseFirstChar(): String {
    // The first character goes through titlecase, so "abc" gives "Abc"; an empty string is
    // returned unchanged.
    return if (isNotEmpty()) this[0].titlecase() + this.substring(1) else this
}

fun String.wrapped(needRemoveTitleSymbolForChinese: Boolean = false): String {
    // The symbols are left off only when the caller asks for it and the language is Chinese;
    // otherwise the text is always wrapped.
    val isNeedRemoveTitleSymbol = needRemoveTitleSymbolForChinese && isChineseLanguage()
    return if (isNeedRemoveTitleSymbol) {
        this
    } else {
        "${localizedString(R.string.pandakit_policy_symbol_left)}$this${
            localizedString(
                R.string.pandakit_policy_symbol_right
            )
        }"
    }
}

/**
 * True for either fixed listing link, or when the labels query holds the VTO label id of the
 * current country property; a missing country property gives a null id, so hasVTOLabel returns
 * false.
 */
fun String.isARDeepLink(): Boolean {
    val countryProperty = jurisdiction.countryProperty
    return this.contains("farfetchcn://deeplink/listing?set=375643") || this.contains("farfetchcn://deeplink/listing?set=375644") || this.hasVTOLabel(
        countryProperty?.getVTOLabelId()
    )
}

fun String.isPairRecommendationDeepLink(): Boolean {
    return this.contains("farfetchcn://deeplink/pairrecommendation")
}


/**
 * Returns the start index of each match that does not overlap another, e.g. "aaaa" with "aa" gives
 * [0, 2]. A blank substring, including whitespace only, gives an empty list.
 */
fun CharSequence.indexesOf(substring: String, ignoreCase: Boolean = true): List<Int> {
    var index = 0
    return mutableListOf<Int>().apply {
        if (substring.isBlank()) return@apply
        while (index >= 0){
            index = indexOf(substring, startIndex = index, ignoreCase = ignoreCase)
            if (index == -1) break
            add(index)
            // Jumping past the whole match keeps matches from overlapping and makes the loop
            // always move forward.
            index += substring.length
        }
    }
}

/**
 * A part that is not a number throws NumberFormatException; isHigherThan catches it.
 */
val String.versionComponents: List<Int> get() {
    return this.trim().split(".").map { it.toInt() }
}

fun String.isHigherThan(oldVersion:String): Boolean{
    return try {
        val oldComponents = oldVersion.versionComponents
        val newComponents = this.versionComponents
        // Only two-part versions are compared. For example "1.10" against "1.9" gives [1,10] vs
        // [1,9]; they first differ at index 1 and 10 > 9, so the result is true. "1.2.3" or equal
        // versions give false.
        if (newComponents.size != oldComponents.size || newComponents.size!= 2) return false
        // The first differing component decides which version is higher
        val firstDifferentIndex = newComponents.indices.firstOrNull { newComponents[it] != oldComponents[it] }
            ?: return false
        return newComponents[firstDifferentIndex] > oldComponents[firstDifferentIndex]
    }catch (e:Exception){
        false
    }
}

/**
 * Only the first labels parameter is read, split on commas; "?labels=5,9" with id "9" gives true.
 * A null id returns false without parsing.
 */
fun String.hasVTOLabel(vtoLabelId: String?): Boolean =
    vtoLabelId != null && try {
        val url = Uri.parse(this)
        val labels = url.getQueryParameters("labels")
        labels.firstOrNull()?.split(",")?.toSet()?.contains(vtoLabelId)?: false
    }catch (e:Exception){
        Logger.error("Fail to check url has VTOLabel",e)
        false
    }


fun CharSequence.setCustomTypefaceSpanFor(substrings: Array<String>, @FontRes fontId: Int = R.font.ffb_basis_regular): SpannableStringBuilder =
    this.setCustomTypefaceSpanFor(substrings.toSet(), fontId)


/**
 * If the font cannot be created from the resource, the lambda returns null and that match gets no
 * span.
 */
fun CharSequence.setCustomTypefaceSpanFor(substrings: Set<String>, @FontRes fontId: Int = R.font.ffb_basis_regular) =
    setSubstringsSpan(substrings) { _, _ ->
        CustomTypefaceSpan.createFromFontRes(fontId)?.let { listOf(it) }
    }
/**
 * Set multi spans for multi substrings that appears in the text
 * @param substrings  substrings that you want to set spans.
 * @param spanForSubstring Use the spans you get from this parameter for each substring. Substring can appear more than one time in one text, so for each appearance you need to set corresponding spans for it.
 * @return a copy of the text with the spans set on every appearance of the substrings
 */
fun CharSequence.setSubstringsSpan(substrings: Set<String>, spanForSubstring:(substring: String, appearanceIndex:Int) -> List<ParcelableSpan>? = { _, _ -> listOf(StyleSpan(Typeface.BOLD)) }): SpannableStringBuilder{
    // Matching here is case-sensitive, unlike the default of indexesOf.
    val appearancesOfSubstring = substrings.map { it to indexesOf(it, false)  }
    val ssb = SpannableStringBuilder(this)
    // A span object can be attached to a Spannable only once, so setting it again moves it. The
    // lambda is called for each match and must hand back new span instances, as the default bold
    // lambda does.
    appearancesOfSubstring.forEach { (substring,appearances) ->
        appearances.forEach { appearance ->
            spanForSubstring(substring,appearance)?.forEach { spans ->
                ssb.setSpan(
                    spans,
                    appearance,
                    appearance + substring.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
    return ssb
}

/**
 * Blank entries are skipped, but the newline check uses each entry's index in the original list,
 * so ["a", "", "b"] gives "a\nb".
 */
val List<String>.bulletPoints: CharSequence get() {
    return SpannableStringBuilder().apply {
        this@bulletPoints.forEachIndexed { index, s ->
            if (s.isBlank()) return@forEachIndexed
            append(s.bulletPointSpan())
            if (index != this@bulletPoints.lastIndex){
                append("\n")
            }
        }
    }
}

val String.bulletPoints: CharSequence get() {
    return this.split(System.lineSeparator()).bulletPoints
}

/**
 * Null gives ""; text that is all whitespace gives an empty subsequence because endIndex ends at
 * -1.
 */
val CharSequence?.trimTrailingWhitespace: CharSequence
    get() {
        if (this == null) return ""
        var endIndex = lastIndex
        while (endIndex >= 0 && Character.isWhitespace(this[endIndex])) {
            endIndex--
        }
        return subSequence(0, endIndex + 1)
    }

/**
 * Expects "start~end" date strings that Joda DateTime can parse. Each is turned into epoch seconds
 * and passed on as "start-end". Without "~", the first and last parts are the same string, so
 * start equals end. Parse errors are logged and give null.
 */
val String.onlineDateRange: LongRange? get() {
    return try {
        val times = split(DATE_RANGE_SPLIT_FLAG)
        val start = DateTime(times.firstOrNull()).millis / 1000
        val end = DateTime(times.lastOrNull()).millis / 1000
        "$start-$end".getLongRangeValueOrNull()
    }catch (e:Exception){
        Logger.error("Parse online date range error: $this", e)
        null
    }
}

val String.containsHTMLTags: Boolean get() {
    // Matches a '<', then one or more quoted runs or characters other than quotes and '>', then
    // '>'; "a<b>c" matches, "a < b" does not.
    return Regex("<(?:\"[^\"]*\"['\"]*|'[^']*'['\"]*|[^'\">])+>").containsMatchIn(this)
}

/**
 * Only the plain characters carry over; any spans on the receiver are dropped.
 */
val CharSequence.annotated: AnnotatedString get() =  AnnotatedString(toString())

/**
 * Wraps multiSpansAnnotatedString with a one-item list. When span is null, the map key is null but
 * no spans are walked, so the tag is never used.
 */
fun CharSequence.annotatedString(
    span: CharSequence? = null,
    color: Color = text1,
    spanColor: Color? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = ffbBasisFontFamily,
    spanDecoration: TextDecoration? = null,
    spanTag: String? = null
): AnnotatedString = multiSpansAnnotatedString(
    spans = span?.let { listOf(it) },
    color = color,
    spanColor = spanColor,
    fontWeight = fontWeight,
    fontFamily = fontFamily,
    spanDecoration = spanDecoration,
    spanTags = mapOf(span to spanTag)
)

/**
 * The base color covers the whole text first. Each span then styles only its first occurrence, and
 * its color takes precedence over the base color in that range. For example "Read terms" with span
 * "terms" is restyled over 5..10. A tag, when given, is added as a string annotation with an empty
 * value over the same range.
 */
fun CharSequence.multiSpansAnnotatedString(
    spans: List<CharSequence>? = null,
    color: Color = text1,
    spanColor: Color? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = ffbBasisFontFamily,
    spanDecoration: TextDecoration? = null,
    spanTags: Map<CharSequence?, String?>? = null
): AnnotatedString {
    return buildAnnotatedString {
        val text = this@multiSpansAnnotatedString.toString()
        append(text)
        addStyle(style = SpanStyle(color = color),0, text.length)
        spans?.forEach { span ->
            val spanStr = span.toString()
            val startIndex = text.indexOf(spanStr)
            if (startIndex < 0 || startIndex >= text.length) return@forEach
            val endIndex = startIndex + spanStr.length
            addStyle(
                style = SpanStyle(
                    color = spanColor ?: color,
                    fontWeight = fontWeight,
                    fontFamily = fontFamily,
                    textDecoration = spanDecoration
                ),
                start = startIndex,
                end = endIndex
            )
            spanTags?.get(span)?.let {
                addStringAnnotation(
                    tag = it,
                    annotation = "",
                    start = startIndex,
                    end = endIndex
                )
            }
        }
    }
}

/**
 * Parses legacy-mode HTML and trims the trailing whitespace it often produces. Each URLSpan is
 * then replaced by a ClickableSpan over the same range, with the same flags, and it passes the
 * parsed link and the visible link text to onClickLink. A null callback makes clicks do nothing.
 */
fun String.clickablePolicyHTML(onClickLink: ((link: Uri, clickText: String) -> Unit)? = null): CharSequence {
    val sequence: CharSequence = Html.fromHtml(this, FROM_HTML_MODE_LEGACY)
    val builder = SpannableStringBuilder(SpannableStringBuilder(sequence).trimTrailingWhitespace)
    var urls = builder.getSpans(0, sequence.length, URLSpan::class.java)
    for (url in urls) {
        var start = builder.getSpanStart(url)
        var end = builder.getSpanEnd(url)
        var flags = builder.getSpanFlags(url)
        // start and end are captured when the span is set, so onClick reads the text range as it
        // was at that moment.
        val span: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val handler =  onClickLink
                val clickText = builder.subSequence(start, end).toString()
                clickText?.let {
                    url.url?.let { linkUrl ->
                        handler?.invoke(Uri.parse(linkUrl), it)
                    }
                }
            }
        }
        // Removing the URLSpan means a click runs only the custom handler and not URLSpan's own
        // link opening.
        builder.removeSpan(url)
        builder.setSpan(span, start, end, flags)
    }
    return builder
}


fun String?.validateName(): ValidateResult {
    return when {
        // Null, blank or longer than 20 characters is a length error before any format check;
        // exactly 20 is allowed.
        isNullOrBlank() || length > MAX_NAME_LIMIT -> ValidateResult.LENGTH_ERROR
        !RegexUtil.matchesType(this, RegexUtil.Type.NAME) -> ValidateResult.FORMAT_ERROR
        else -> ValidateResult.VALID
    }
}

/**
 * Fewer than 6 characters always fails; the password pattern is checked only when isUpdate is
 * true.
 */
fun CharSequence?.isValidPassword(isUpdate: Boolean = false): Boolean {
    return when {
        this.isNullOrBlank() || this.length < MIN_PWD_LENGTH -> false
        isUpdate && !RegexUtil.matchesType(this, RegexUtil.Type.PASSWORD) -> false
        else -> true
    }
}

/**
 * The comma-separated whole numbers of the string; blank and non-numeric parts are dropped and
 * repeats collapse, e.g. "12, 7,x,12" gives {12, 7}.
 */
fun String.toIntSet(): Set<Int> = split(",").mapNotNull { it.trim().toIntOrNull() }.toSet()
