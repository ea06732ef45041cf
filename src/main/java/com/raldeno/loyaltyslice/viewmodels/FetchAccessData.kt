/*
 * Loads the Loyalty Center page data in two stages within the caller's coroutine scope. It
 * optionally refreshes the spend level, loads the center data, posts the spend-level and benefit
 * rows as the access result, and then fills the bottom sheet. For the bottom sheet, coupons and
 * exclusive brands are fetched concurrently and spliced in after their header rows before the list
 * is posted. Any exception, including one from an awaited fetch, posts an access failure instead,
 * and the bottom sheet result is then not posted.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.brand.BrandPage
import com.raldeno.appservice.promo.Entry
import com.raldeno.loyaltyslice.models.AccessUIModel
import com.raldeno.loyaltyslice.models.BrandItemUIModel
import com.raldeno.loyaltyslice.models.BrandsHeaderUIModel
import com.raldeno.loyaltyslice.models.CouponTitleUIModel
import com.raldeno.loyaltyslice.models.SpendLevelUIModel
import com.raldeno.pandakit.uimodel.CouponType
import com.raldeno.pandakit.utils.toUrlStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.fetchAccessData(
    viewModel: LoyaltyCenterViewModel,
    shouldFetchSpendLevel: Boolean,
) = try {
    // When the flag is false, the previously stored spendLevelUi is still reused below.
    if (shouldFetchSpendLevel) {
        viewModel.spendLevel = viewModel.spendLevelRepository.getSpendLevel()

        viewModel.spendLevelUi = (
            SpendLevelUIModel.map(
                viewModel.spendLevel!!,
                viewModel.isUpgraded,
                viewModel.upgradedTierInfo,
                viewModel.currentTierInfo
            )
        )
    }

    val loyaltyCenterData = viewModel.loyaltyCenterRepository.fetchLoyaltyCenterData()

    viewModel.centers = loyaltyCenterData.loyaltyCenterList
    viewModel.couponConfigurations = loyaltyCenterData.configurationList
    // This is copied into a mutable list because coupon and brand rows are inserted into it later.
    viewModel.bottomSheetItems = loyaltyCenterData.bottomSheetList.toMutableList()

    // When centers is null, the benefit fields keep whatever values they held before.
    viewModel.centers?.run {
        viewModel.loadFreeShippingPromotionId(this)

        // For an upgraded user, the benefit built for the saved tier is cached, and it takes
        // precedence over accessBenefit when the rows are assembled.
        if (viewModel.isUpgraded) {
            viewModel.cachedBenefit = viewModel.generateBenefitData(
                this,
                viewModel.savedTier
            )
        }

        viewModel.accessBenefit = viewModel.generateBenefitData(this)
    }

    val data = mutableListOf<AccessUIModel>()

    viewModel.spendLevelUi?.let { spendLevel ->
        spendLevel.isTierUpdated = viewModel.loggedOut
        data.add(spendLevel)
    }

    (viewModel.cachedBenefit ?: viewModel.accessBenefit)?.let {
        data.add(it)
    }

    // The access rows are posted before the coupons and brands are awaited, so they can show while
    // the bottom sheet is still loading.
    viewModel.mutableAccessResult.postValue(Result.Success(data))
    viewModel.accessItems = data

    // Guaranteeing a non-null list means the block below always runs and posts a bottom sheet
    // result.
    if (viewModel.bottomSheetItems == null) {
        viewModel.bottomSheetItems = mutableListOf()
    }

    viewModel.bottomSheetItems?.let { items ->
        if (items.firstOrNull() is CouponTitleUIModel) {
            // Coupons are requested only when the sheet starts with a coupon title, and the
            // request runs concurrently with the brand fetch.
            viewModel.couponsDeferred = async {
                CouponsFetcher(viewModel).invoke()
            }
        }

        val brandsHeader = items.firstOrNull { it is BrandsHeaderUIModel }?.also {
            viewModel.exclusiveBrandsDeferred = async {
                // A null page becomes an empty page, so awaiting this deferred never yields null.
                BrandsHeaderFetcher(viewModel).invoke() ?: BrandPage(null, 0, 0, 0)
            }

            // The favorite brands are fetched without being awaited, so this step does not hold up
            // the bottom sheet result.
            launch {
                FavoriteBrandsFetcher(viewModel)()
            }
        }

        viewModel.coupons.clear()
        val filteredCoupons = viewModel.couponsDeferred?.await()?.let { coupons ->
            coupons.lastOrNull()?.selected = true
            viewModel.coupons.addAll(coupons)
            viewModel.attachCouponStatesToRewards()

            coupons.filter {
                it.data?.status == Entry.Status.VALID || it.data?.type == CouponType.FREE_SHIPPING
            }
        }

        if (!filteredCoupons.isNullOrEmpty()) {
            // Index 1 is directly after the coupon title. For example, [CouponTitle, BrandsHeader]
            // with coupons c1 and c2 becomes [CouponTitle, c1, c2, BrandsHeader].
            items.addAll(index = 1, filteredCoupons)
        } else {
            // Without coupons to show, the first bottom sheet item is dropped if it is the coupon title
            items.firstOrNull()?.takeIf { it is CouponTitleUIModel }?.run(viewModel::removeBottomSheetItem)
        }

        viewModel.brandItems.clear()
        brandsHeader?.let { header ->

            var brandListIsEmpty = true

            viewModel.exclusiveBrandsDeferred?.await()?.brands?.run {

                val brandsToBeDisplayed = mutableListOf<BrandItemUIModel>()
                var displayIndex = 0

                for (brand in this) {
                    // displayIndex advances only for brands that are kept. For example, brands A,
                    // a blank-named one, and C receive indices 0 and 1.
                    if (brand.name.isNullOrBlank()) continue
                    if (brand.products.isNullOrEmpty()) continue

                    val logoImage = brand.products?.firstOrNull()
                        ?.images
                        ?.toUrlStrings(180)
                        ?.firstOrNull()

                    brandsToBeDisplayed.add(
                        BrandItemUIModel(
                            brandId = brand.id,
                            brandName = brand.name,
                            image = logoImage,
                            internalIndex = displayIndex ++
                        ).apply { moduleIndex = header.moduleIndex }
                    )
                }

                if (brandsToBeDisplayed.isNotEmpty()) {
                    viewModel.brandItems.addAll(brandsToBeDisplayed)

                    // The header's index is looked up here because inserting the coupons may have
                    // shifted it.
                    val brandsHeaderIndex = items.indexOf(header)

                    items.addAll(
                        brandsHeaderIndex + 1,
                        viewModel.buildBottomSheetItems()
                    )

                    brandListIsEmpty = false
                }
            }

            // The header is removed when no page arrived, the page had no brands, or no brand
            // passed the filters.
            if (brandListIsEmpty) {
                viewModel.removeBottomSheetItem(header)
            }
        }

        viewModel.mutableBottomSheetResult.postValue(Result.Success(items))
    }

} catch (e: Exception) {
    // The message is the exception's own message for NoInternetException. Otherwise it is a
    // generic error while a network type other than NONE is known, and a no-internet message when
    // no such network type is known.
    Logger.error("fetch access data error in Loyalty Center Page", e)
    viewModel.mutableAccessResult.postValue(
        Result.Failure(
            message = when {
                e is NoInternetException -> e.message
                Device.networkType != null && Device.networkType != NetworkType.NONE -> CommonException.Generic().message!!
                else -> NoInternetException().message
            }
        )
    )
}
