/*
 * Maps each incoming spend level to a localized access-period label and forwards it downstream,
 * emitting null when the user lacks access.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.homeslice.R
import com.raldeno.pandakit.utils.floorFormatLabel
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.roundFormatLabel

import kotlinx.coroutines.flow.FlowCollector

internal class AccessBenefitCollector(private val collector: FlowCollector<String?>) : FlowCollector<SpendLevel?> {

    override suspend fun emit(value: SpendLevel?) {
        val spendLevel = value
        val format = localizedString(R.string.pandakit_year_and_month_and_day)
        val text = if (accountRepo.user.isAccessUser) {
            val floorFormatLabel = spendLevel?.startDate.floorFormatLabel(format)
            val roundFormatLabel = spendLevel?.endDate.roundFormatLabel(format)
            // The period text is built only when both formatted date labels are non-null;
            // otherwise null is emitted instead of a partial string.
            if (floorFormatLabel != null && roundFormatLabel != null) localizedString(
                R.string.home_homepage_exclusivezone_access_period,
                floorFormatLabel,
                roundFormatLabel
            ) else null
        } else null
        // Every upstream value produces exactly one emission, null included.
        collector.emit(text)
    }
}
