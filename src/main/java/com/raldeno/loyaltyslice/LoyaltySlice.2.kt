package com.raldeno.loyaltyslice

import com.raldeno.appservice.marketing.SpendLevelRepository
import com.raldeno.loyaltyslice.fragments.loyaltycenter.AllTiersFragmentArgs
import com.raldeno.loyaltyslice.fragments.loyaltycenter.GrowthDetailFragmentArgs
import com.raldeno.loyaltyslice.fragments.loyaltycenter.LoyaltyCenterFragmentArgs
import com.raldeno.loyaltyslice.fragments.loyaltycenter.RewardDetailFragmentArgs
import com.raldeno.loyaltyslice.fragments.taskcenter.ClaimingRewardParameter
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
import com.raldeno.pandakit.navigations.SpendLevelParameter
import com.raldeno.pandakit.repos.BrandRepository
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.utils.moshi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val LoyaltySliceModule: Module = module {
    viewModel { NonAccessViewModel(get(), get()) }
    // The fragment argument is a JSON string, decoded by Moshi. A null string leaves the spend
    // level null, but a malformed one makes fromJson throw when the view model is created.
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
        // With no arguments the screen opens at tier index 0 with an empty list, never null.
        AllTiersViewModel(
            params?.currentTierIndex ?: 0,
            params?.list ?: emptyList()
        )
    }
    viewModel { (args: GrowthDetailFragmentArgs) ->
        val params = args.params?.let { data ->
            moshi.adapter(GrowthDetailParameter::class.java).fromJson(data)
        }
        GrowthDetailViewModel(params, get())
    }
    viewModel { (args: RewardDetailFragmentArgs) ->
        val params = args.params?.let { data ->
            moshi.adapter(RewardDetailParameter::class.java).fromJson(data)
        }
        // Without arguments both the data and the reward type are null.
        RewardDetailViewModel(params?.data, params?.rewardType, get(), get())
    }
    viewModel { TaskCenterViewModel(get()) }
    // This parameter arrives as a Kotlin object passed at injection time, not as a JSON string, so
    // it must always be supplied.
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

    single { SpendLevelRepository() }
    single { LoyaltyCenterRepository() }
    single { NonAccessRepository() }
    single { TaskCenterRepository() }
    // Unlike the singletons above, each injection gets a fresh repository, so its state is not
    // shared between view models.
    factory { CouponCenterRepository() }
}
