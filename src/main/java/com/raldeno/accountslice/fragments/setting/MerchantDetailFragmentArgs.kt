/*
 * Carries one required argument, merchantDetail, between screens under the Bundle key
 * "merchantDetail". toBundle writes it, and fromBundle or fromSavedStateHandle read it back.
 * Runtime type checks on MerchantDetailModel choose how it is stored. A model that is neither
 * Parcelable nor Serializable throws UnsupportedOperationException. Both readers throw
 * IllegalArgumentException when the key is absent or holds null, so a returned instance always has
 * a non-null model.
 */
package com.raldeno.accountslice.fragments.setting

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.accountslice.models.MerchantDetailModel
import java.io.Serializable

public data class MerchantDetailFragmentArgs(
    public val merchantDetail: MerchantDetailModel,
) : NavArgs {
    public fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a model implementing both interfaces is written with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(MerchantDetailModel::class.java)) {
            result.putParcelable("merchantDetail", this.merchantDetail as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MerchantDetailModel::class.java)) {
            result.putSerializable("merchantDetail", this.merchantDetail as Serializable)
        } else {
            throw UnsupportedOperationException(MerchantDetailModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): MerchantDetailFragmentArgs {
            // The class loader is set before reading, so the Bundle can rebuild a parcelled
            // MerchantDetailModel instead of failing to find its class.
            bundle.classLoader = MerchantDetailFragmentArgs::class.java.classLoader
            val __merchantDetail : MerchantDetailModel?
            if (bundle.containsKey("merchantDetail")) {
                if (Parcelable::class.java.isAssignableFrom(MerchantDetailModel::class.java)
                        || Serializable::class.java.isAssignableFrom(MerchantDetailModel::class.java)) {
                    // The stored value is cast straight to the model type. A value of a different
                    // type under this key fails here with a ClassCastException.
                    __merchantDetail = bundle.get("merchantDetail") as MerchantDetailModel?
                } else {
                    throw UnsupportedOperationException(MerchantDetailModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null gets its own message, separate from a
                // missing key.
                if (__merchantDetail == null) {
                    throw IllegalArgumentException("Argument \"merchantDetail\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"merchantDetail\" is missing and does not have an android:defaultValue")
            }
            return MerchantDetailFragmentArgs(__merchantDetail)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MerchantDetailFragmentArgs {
            val __merchantDetail : MerchantDetailModel?
            if (savedStateHandle.contains("merchantDetail")) {
                if (Parcelable::class.java.isAssignableFrom(MerchantDetailModel::class.java)
                        || Serializable::class.java.isAssignableFrom(MerchantDetailModel::class.java)) {
                    __merchantDetail = savedStateHandle.get<MerchantDetailModel?>("merchantDetail")
                } else {
                    throw UnsupportedOperationException(MerchantDetailModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__merchantDetail == null) {
                    throw IllegalArgumentException("Argument \"merchantDetail\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"merchantDetail\" is missing and does not have an android:defaultValue")
            }
            return MerchantDetailFragmentArgs(__merchantDetail)
        }
    }
}
