/*
 * A full-width tappable row with a caption label and a right chevron that opens the coupon center.
 * On tap, it serializes CouponCenterParameter(isValid = false) to JSON, puts it into the localized
 * coupon center page template, and navigates through navigateEnsureLogin.
 */
package com.raldeno.loyaltyslice.views

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.navigations.CouponCenterParameter
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.utils.navigateEnsureLogin

@Composable
internal fun HistoryCouponEntranceView() {
    // The whole row is the click target through debounceClickable, with a fixed 42dp height and
    // its text and icon centered on both axes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_S_PLUS, vertical = spacing_XXS)
            .height(42.dp)
            .debounceClickable {
                // The navigator is read inside the click lambda, so it is looked up at tap time
                // rather than at composition.
                val navigator = Navigator.current
                // This holds a string resource id, which is resolved to the page template by
                // localizedString below.
                val page = R.string.page_coupon_center
                // Only isValid is set on the parameter, and the adapter's JSON output replaces
                // every "{params}" placeholder in the template as is.
                val params = moshi.adapter(CouponCenterParameter::class.java)
                    .toJson(CouponCenterParameter(isValid = false))
                // Falls back to the page uri without query when the filled-in uri can't be parsed
                val uri = Uri.parse(page.localizedString().replace("{params}", params))
                    ?: Uri.parse(page.localizedString()).buildUpon().clearQuery().build()
                navigator.navigateEnsureLogin(uri)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The label uses the text2 colour with caption style.
        Text(
            text = stringResource(R.string.loyalty_coupon_center_history_entrance),
            color = text2,
            style = textStyle.caption
        )

        // VerticalSpacer separates the label from the chevron.
        VerticalSpacer()

        // The chevron is decorative, so a null content description keeps accessibility services
        // from announcing it.
        Icon(
            painterResource(R.drawable.ic_chevron_right_small),
            contentDescription = null,
            tint = fill3
        )
    }
}
