package com.raldeno.loyaltyslice

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.getAccountRepo
import com.raldeno.loyaltyslice.fragments.couponcenter.CouponCenterFragment
import com.raldeno.loyaltyslice.fragments.loyaltycenter.GrowthDetailFragment
import com.raldeno.loyaltyslice.fragments.loyaltycenter.LoyaltyCenterFragment
import com.raldeno.loyaltyslice.fragments.nonaccess.NonAccessFragment
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterFragment
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskRewardFragment
import com.raldeno.loyaltyslice.models.RewardDetailParameter
import com.raldeno.pandakit.navigations.CouponCenterParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.pandakit.uimodel.label
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.isCurrentLanguage
import com.raldeno.pandakit.utils.navigateEnsureLogin
import org.koin.core.module.Module

object LoyaltySlice : ModuleSlice {

    /**
     * Picks a handler by the first path segment. Segments matching none of the pages below return
     * the uri unchanged.
     */
    override fun parsedUri2(uri: Uri, originUri: String?): Uri {
        return when (uri.pathSegments.firstOrNull()) {
            // The non-access page maps to Uri.EMPTY instead of the incoming uri.
            getPageName(R.string.page_non_access) -> {
                Uri.EMPTY
            }

            getPageName(R.string.page_access_dashboard) -> {
                // Users who are not access users get the non-access page, with its query cleared,
                // in place of the dashboard.
                if (getAccountRepo().user.isAccessUser().not()) {
                    Uri.parse(localizedString(R.string.page_non_access))
                        .buildUpon()
                        .clearQuery()
                        .build()
                } else
                    uri
            }

            getPageName(R.string.page_reward_detail) -> {
                // A missing or blank "rewardtype" means no navigation starts. Uri.EMPTY is still
                // returned.
                val rewardType = uri.getQueryParameter("rewardtype")?.takeIf { it.isNotBlank() }
                if (rewardType != null) {
                    // The reward type goes to JSON and replaces the "{params}" placeholder in the
                    // localized page template. The target opens through navigateEnsureLogin.
                    Navigator.navigator.navigateEnsureLogin(
                        Uri.parse(
                            localizedString(R.string.page_reward_detail)
                                .replace(
                                    oldValue = "{params}",
                                    newValue = moshi
                                        .adapter(RewardDetailParameter::class.java)
                                        .toJson(RewardDetailParameter(rewardType = rewardType))
                                )
                        ) ?: Uri.parse(localizedString(R.string.page_reward_detail))
                            .buildUpon()
                            .clearQuery()
                            .build()
                    )
                }
                // This is returned whether or not navigation started above, so the incoming uri
                // itself is never passed on.
                Uri.EMPTY
            }

            getPageName(R.string.page_coupon_center) -> {
                // Only Simplified Chinese opens the coupon center. In every other language this
                // branch just returns Uri.EMPTY.
                if (isCurrentLanguage(Language.SIMPLIFIED_CHINESE)) {
                    // The "type" query value is copied into CouponCenterParameter, and may be null
                    // if it is absent.
                    Navigator.navigator.navigateEnsureLogin(
                        Uri.parse(
                            localizedString(R.string.page_coupon_center)
                                .replace(
                                    oldValue = "{params}",
                                    newValue = moshi
                                        .adapter(CouponCenterParameter::class.java)
                                        .toJson(
                                            CouponCenterParameter(
                                                type = uri.getQueryParameter("type")
                                            )
                                        )
                                )
                        ) ?: Uri.parse(localizedString(R.string.page_coupon_center))
                            .buildUpon()
                            .clearQuery()
                            .build()
                    )
                }
                Uri.EMPTY
            }

            else -> uri
        }
    }

    override fun getKoinModules(): Set<Module> = setOf(loyaltySliceModule)

    /**
     * Fragments not listed here fall back to the ModuleSlice default name.
     */
    override fun findFragmentCommonName(fragment: Fragment): String? = when (fragment) {
        is NonAccessFragment -> "non access landing"
        is LoyaltyCenterFragment -> "loyalty dashboard"
        is TaskCenterFragment -> "task center"
        is TaskRewardFragment -> "my rewards"
        is GrowthDetailFragment -> fragment.viewModel.parameter?.tierStatus.label

        is CouponCenterFragment -> {
            "coupon center"
        }

        else -> super<ModuleSlice>.findFragmentCommonName(fragment)
    }
}
