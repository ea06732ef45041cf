/*
 * Connects the loyalty screens to the app's ModuleSlice setup. parsedUri checks the first path
 * segment of an incoming deep link and then passes it through unchanged, redirects it, or
 * intercepts it. For reward detail and coupon center links, it fills a localized page template
 * with Moshi JSON and opens that page through Navigator.current. The factories in
 * LoyaltySliceModule decode parameter JSON of the same types from fragment args, and
 * findFragmentCommonName gives loyalty fragments readable names.
 */
package com.raldeno.loyaltyslice

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.marketing.SpendLevelRepository
import com.raldeno.loyaltyslice.fragments.couponcenter.CouponCenterFragment
import com.raldeno.loyaltyslice.fragments.loyaltycenter.AllTiersFragmentArgs
import com.raldeno.loyaltyslice.fragments.loyaltycenter.GrowthDetailFragment
import com.raldeno.loyaltyslice.fragments.loyaltycenter.GrowthDetailFragmentArgs
import com.raldeno.loyaltyslice.fragments.loyaltycenter.LoyaltyCenterFragment
import com.raldeno.loyaltyslice.fragments.loyaltycenter.LoyaltyCenterFragmentArgs
import com.raldeno.loyaltyslice.fragments.loyaltycenter.RewardDetailFragmentArgs
import com.raldeno.loyaltyslice.fragments.nonaccess.NonAccessFragment
import com.raldeno.loyaltyslice.fragments.taskcenter.ClaimingRewardParameter
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterFragment
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskRewardFragment
import com.raldeno.loyaltyslice.models.AllTiersParameter
import com.raldeno.loyaltyslice.models.GrowthDetailParameter
import com.raldeno.loyaltyslice.models.RewardDetailParameter
import com.raldeno.loyaltyslice.repos.CouponCenterRepository
import com.raldeno.loyaltyslice.repos.LoyaltyCenterRepository
import com.raldeno.loyaltyslice.repos.NonAccessRepository
import com.raldeno.loyaltyslice.repos.TaskCenterRepository
import com.raldeno.loyaltyslice.viewmodels.AllTiersViewModel
import com.raldeno.loyaltyslice.viewmodels.CouponCenterViewModel
import com.raldeno.loyaltyslice.viewmodels.GrowthDetailViewModel
import com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel
import com.raldeno.loyaltyslice.viewmodels.NonAccessViewModel
import com.raldeno.loyaltyslice.viewmodels.RewardDetailViewModel
import com.raldeno.loyaltyslice.viewmodels.taskcenter.ClaimingRewardViewModel
import com.raldeno.loyaltyslice.viewmodels.taskcenter.TaskCenterViewModel
import com.raldeno.loyaltyslice.viewmodels.taskcenter.TaskRewardViewModel
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.navigations.CouponCenterParameter
import com.raldeno.pandakit.navigations.SpendLevelParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.repos.BrandRepository
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.pandakit.uimodel.label
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.isCurrentLanguage
import com.raldeno.pandakit.utils.navigateEnsureLogin
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module


object LoyaltySlice : ModuleSlice {

    /**
     * The first path segment is compared with localized page names. A uri with no segments gives
     * null and falls to the else branch, so it is returned unchanged, as is any uri that matches
     * none of these pages.
     */
    override fun parsedUri(uri: Uri, originUri: String?): Uri {
        return when (uri.pathSegments.firstOrNull()) {
            // A direct link to the non-access page yields Uri.EMPTY, even though the dashboard
            // branch below can still build a uri for that page.
            getPageName(R.string.page_non_access) -> {
                Uri.EMPTY
            }

            getPageName(R.string.page_access_dashboard) -> {
                // Users who fail isAccessUser are sent to the localized non-access page with its
                // query cleared. Access users keep the original uri, query included.
                if (accountRepo.user.isAccessUser.not()) {
                    Uri.parse(localizedString(R.string.page_non_access))
                        .buildUpon()
                        .clearQuery()
                        .build()
                } else
                    uri
            }

            getPageName(R.string.page_reward_detail) -> {
                // A missing or blank rewardtype becomes null. For example, "?rewardtype=" starts
                // no navigation, and only Uri.EMPTY is returned.
                val rewardType = uri.getQueryParameter("rewardtype")?.takeIf { it.isNotBlank() }
                if (rewardType != null) {
                    // The {params} placeholder in the localized page string is replaced with the
                    // JSON of a RewardDetailParameter that carries only rewardType. The result is
                    // then passed to navigateEnsureLogin.
                    Navigator.current.navigateEnsureLogin(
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
                // Returned whether or not navigation was started, so the incoming uri is never
                // passed on.
                Uri.EMPTY
            }

            getPageName(R.string.page_coupon_center) -> {
                // Navigation happens only under Simplified Chinese. In any other language the link
                // is dropped and Uri.EMPTY is returned.
                if (Language.SIMPLIFIED_CHINESE.isCurrentLanguage()) {
                    // The type query value is copied as it is, including null when the link has no
                    // type parameter.
                    Navigator.current.navigateEnsureLogin(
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

    override val koinModules: Set<Module> = setOf(LoyaltySliceModule)

    /**
     * Loyalty fragments get fixed names. GrowthDetailFragment takes its name from the label of
     * tierStatus, reached through a nullable view model parameter. Every other fragment falls back
     * to ModuleSlice's default.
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


/**
 * Each view model that is built from fragment args decodes an optional params string with Moshi. A
 * null string gives null parameters, and the constructor then gets null or a default.
 */
val LoyaltySliceModule: Module = module {
    viewModel { NonAccessViewModel(get(), get()) }
    // Only spendLevel of the decoded parameter is used, and it is null when the args carry no
    // params. The other five dependencies are resolved from Koin.
    viewModel { (args: LoyaltyCenterFragmentArgs) ->
        val params = args.params?.let { data ->
            moshi.adapter(SpendLevelParameter::class.java).fromJson(data)
        }
        LoyaltyCenterViewModel(
            params?.spendLevel,
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    viewModel { (args: AllTiersFragmentArgs) ->
        val params = args.params?.let { data ->
            moshi.adapter(AllTiersParameter::class.java).fromJson(data)
        }
        // Without params the screen starts at tier index 0 with an empty list.
        AllTiersViewModel(
            params?.currentTierIndex ?: 0,
            params?.list ?: emptyList()
        )
    }
    viewModel { (args: GrowthDetailFragmentArgs) ->
        val params = args.params?.let { data ->
            moshi.adapter(GrowthDetailParameter::class.java).fromJson(data)
        }
        // The whole decoded parameter is passed on, possibly as null.
        GrowthDetailViewModel(params, get())
    }
    viewModel { (args: RewardDetailFragmentArgs) ->
        val params = args.params?.let { data ->
            moshi.adapter(RewardDetailParameter::class.java).fromJson(data)
        }
        // Both values come from one RewardDetailParameter, the same type the reward detail branch
        // of parsedUri serializes.
        RewardDetailViewModel(params?.data, params?.rewardType, get(), get())
    }
    viewModel { TaskCenterViewModel(get()) }
    // The ClaimingRewardParameter arrives directly as the Koin parameter rather than as a JSON
    // string, and its fields are spread into the constructor.
    viewModel { (params: ClaimingRewardParameter) ->
        ClaimingRewardViewModel(
            params.userTaskId,
            params.rewardId,
            params.title,
            params.url,
            params.requirementTitles,
            params.address
        )
    }
    viewModel { TaskRewardViewModel(get()) }
    viewModel { CouponCenterViewModel(get(), get()) }

    // Repositories declared as single are shared by every view model that resolves them from this
    // Koin container.
    single { SpendLevelRepository() }
    single { LoyaltyCenterRepository() }
    single { NonAccessRepository() }
    single { TaskCenterRepository() }
    // factory gives each injection a new CouponCenterRepository, so no state held in it is shared.
    factory { CouponCenterRepository() }
}
