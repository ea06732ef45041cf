/*
 * Declares the user and guest-user HTTP calls as suspending Retrofit methods, with paths taken
 * from the UserServiceKt constants and each {id} filled from the @Path argument. Methods with a
 * return type decode the body into it, and the ones without one only complete or fail.
 */
package com.raldeno.appservice.user

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

public interface UserService {
  @GET(USER_PROFILE_PATH)
  public suspend fun getUserProfile(): User

  @PUT(USER_PROFILE_PATH)
  public suspend fun updateUserProfile(@Body profile: UpdateUserProfileRequest)

  @GET(USER_PREFERENCES_PATH)
  public suspend fun getUserPreferences(): List<UserPreference>

  /**
   * Returning Response lets the caller check the status code instead of getting an exception for a
   * non-success reply.
   */
  @PUT(USER_PREFERENCES_PATH)
  public suspend fun updatePreferences(@Body preferences: List<UserPreference>):
      Response<Unit>

  @GET(USER_BENEFITS_PATH)
  public suspend fun getUserBenefits(): List<UserBenefit>

  /**
   * The image arrives as a raw ResponseBody, which the caller must read and close.
   */
  @GET(USER_FFID_PATH)
  @Headers("Accept:image/png")
  public suspend fun getUserFfId(): ResponseBody

  /**
   * X-Api-Endpoint carries the unexpanded template, such as "v1/users/{id}", not the final URL.
   */
  @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: $USER_UPDATE_PATH")
  @PUT(USER_UPDATE_PATH)
  public suspend fun updateUser(@Path("id") userId: String, @Body user: User)

  @Headers("X-Api-Type: ECOMMERCE")
  @POST(USER_CREATE_PATH)
  public suspend fun createUser(@Body user: UserRequest): User

  @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: $USER_CHANGE_PASSWORD_PATH")
  @POST(USER_CHANGE_PASSWORD_PATH)
  public suspend fun changePassword(
    @Path("id") userId: String,
    @Body changePasswordRequest: ChangePasswordRequest,
  )

  @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: $GUEST_USER_PATH")
  @GET(GUEST_USER_PATH)
  public suspend fun getGuestUser(@Path("id") guestId: String): User

  @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: $GUEST_PREFERENCES_PATH")
  @PUT(GUEST_PREFERENCES_PATH)
  public suspend fun updateGuestPreferences(
    @Path("id") guestId: String,
    @Body preferences: List<UserPreference>,
  )

  @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: $GUEST_PREFERENCES_PATH")
  @GET(GUEST_PREFERENCES_PATH)
  public suspend fun getGuestPreferences(@Path("id") guestId: String): List<UserPreference>

  @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: $GUEST_BENEFITS_PATH")
  @GET(GUEST_BENEFITS_PATH)
  public suspend fun getGuestBenefits(@Path("id") guestId: String): List<UserBenefit>

  /**
   * When inclusive is null, Retrofit leaves the query parameter out of the URL.
   */
  @POST(USER_MERGERS_PATH)
  public suspend fun userMergers(
    @Body usersMergersRequest: UsersMergersRequest,
    @Query("inclusive") inclusive: String? = null,
  )
}
