/*
 * Serialises a merchant size variant into VariantInfo JSON using the shared Moshi instance, with
 * the size as sizeId and the merchant id as storeId.
 */
package com.raldeno.productslice.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.pandakit.uimodel.MerchantSizeVariant

internal object VariantInfoJsonConverter : (MerchantSizeVariant) -> CharSequence {

    fun toVariantInfoJson(variant: MerchantSizeVariant): CharSequence =
        moshi.adapter(ProductDetailFragmentAspect.VariantInfo::class.java).toJson(
            ProductDetailFragmentAspect.VariantInfo(
                sizeId = variant.sizeVariant.size,
                storeId = variant.merchantId?.toIntOrNull()
            )
        )

    override fun invoke(variant: MerchantSizeVariant): CharSequence = toVariantInfoJson(variant)
}
