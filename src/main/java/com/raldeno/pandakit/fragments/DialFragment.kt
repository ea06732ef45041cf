/*
 * Shows a language choice for the contact phone line, and dials the number that matches the chosen
 * row. The labels and the numbers both pass through the same sort, so row i in options lines up
 * with entry i in dialOptions. For example, outside Simplified Chinese both lists are reversed to
 * [EN, CN], so choosing row 0 dials the EN number.
 */
package com.raldeno.pandakit.fragments

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.dialAction
import com.raldeno.pandakit.R

/**
 * Present an action sheet dialog for dialing the contact phone numbers.
 */
public class DialFragment : SelectionFragment() {

    /**
     * Keeps the CN-first order only under Simplified Chinese and reverses it for every other
     * locale.
     */
    fun List<String>.sort(): List<String> {
        return if (LocaleUtil.isSimplifiedChinese)
            this
        else
            this.reversed()
    }

    override var title: String? = localizedString(R.string.pandakit_cs_contact_phone_language_selection)

    override var options: List<String>? = listOf(
        localizedString(R.string.pandakit_cs_contact_phone_language_CN),
        localizedString(R.string.pandakit_cs_contact_phone_language_EN)
    ).sort()

    /**
     * Does nothing if the fragment has no context, or if the index has no matching number.
     */
    override var onSelected: ((Int) -> Unit)? = { i ->
        context?.let { ctx ->
            dialOptions.getOrNull(i)?.let { phoneNumber ->
                phoneNumber.dialAction(ctx)
            }
        }
    }

    /**
     * This is rebuilt on every read, so it follows the current locale when a row is chosen.
     */
    val dialOptions: List<String>
        get() {
            return listOf(
                localizedString(R.string.pandakit_cs_contact_phone_CN),
                localizedString(R.string.pandakit_cs_contact_phone_EN)
            ).sort()
        }
}
