/*
 * Holds a user's profile parsed from JSON and works out display and status values each time they
 * are read. The getters only read constructor fields, and benefits is set after the object is
 * built.
 */
package com.raldeno.appservice.user

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appkit.store.Storable
import com.raldeno.appservice.affiliate.AffiliateProfile
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class User(
    val id: String,
    val username: String?,
    val name: String?,
    val email: String?,
    val phoneNumber: String?,
    val countryCode: String?,
    val gender: Gender?,
    val dateOfBirth: DateTime?,
    val bagId: String,
    val wishlistId: String,
    val expiryDate: DateTime?,
    @NullableBool val receiveNewsletters: Boolean?,
    @NullableBool val isReturnUser: Boolean?,
    @NullableBool val isPendingAccess: Boolean?,
    @NullableBool val isPendingResetPassword: Boolean?,
    @Json(name = "phoneNumberConfirmed") val confirmedPhoneNumber: String?,
    @NullableInt val riskLevel: Int?,
    val affiliate: AffiliateProfile?,
    val segments: List<String>?
) : Storable {

  /**
   * Declared outside the constructor, so the data class equals, hashCode, toString and copy all
   * ignore it.
   */
  var benefits: List<UserBenefit> = emptyList()

  val firstName: String
    get() {
      // Splits on single spaces. For "Ann Marie Lee" this gives "Ann", and lastName gives "Lee",
      // so the middle part is dropped; a null name gives "" for both.
      val list = name?.split(" ") ?: return ""
      return list.first()
    }

  val lastName: String
    get() {
      val list = name?.split(" ") ?: return ""
      return if (list.size > 1) list.last() else ""
    }

  /**
   * Keeps only benefits whose isActive is exactly true and that have a code, and joins those codes
   * with commas; if none qualify, the result is "".
   */
  fun joinActiveBenefits() =
      benefits
          .filter { it.isActive == true }
          .mapNotNull { it.code }
          .joinToString(",")

  val phoneNumberStatus: PhoneNumberStatus
    get() = when {
      phoneNumber.isNullOrBlank() -> PhoneNumberStatus.MISSING
      // Equal only on an exact match, so a null or different confirmed number gives UNVERIFIED.
      phoneNumber == confirmedPhoneNumber -> PhoneNumberStatus.VERIFIED
      else -> PhoneNumberStatus.UNVERIFIED
    }

  val userType: UserType
    get() = when {
      username.isNullOrBlank() -> UserType.GUEST
      else -> when (tier) {
        UserTier.NONE -> UserType.NORMAL
        UserTier.BRONZE -> UserType.BRONZE
        UserTier.SILVER -> UserType.SILVER
        UserTier.GOLD -> UserType.GOLD
        UserTier.PLATINUM -> UserType.PLATINUM
        UserTier.PRIVATE_CLIENT -> UserType.PRIVATE_CLIENT
      }
    }

  fun isSessionValid(): Boolean {
    // Guests are always valid. Otherwise the expiry, moved back by 60L, must still be after now,
    // and a null expiry counts as invalid.
    return username.isNullOrBlank() || expiryDate?.minus(60L)?.isAfterNow ?: false
  }

  enum class PhoneNumberStatus { MISSING, UNVERIFIED, VERIFIED }

  @FallbackNullEnum
  enum class Gender {
    @Json(name = "NotDefined") NOT_DEFINED,
    @Json(name = "Male") MALE,
    @Json(name = "Female") FEMALE
  }
}
