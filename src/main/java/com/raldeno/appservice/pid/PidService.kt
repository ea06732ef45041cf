/*
 * Declares the Retrofit endpoints for the current user's personal IDs: fetching, listing,
 * creating, updating and deleting them, uploading images, and reading thumbnails and clearance
 * status. Every call is a suspend function, and getDefaultPid and deletePid return Response so the
 * caller inspects the status itself.
 */
package com.raldeno.appservice.pid

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface PidService {

    /**
     * Retrieve a PID.
     */
    @Headers("X-Api-Endpoint: v1/my/personal-ids/{id}")
    @GET("v1/my/personal-ids/{id}")
    suspend fun getPid(
            /* PID ID */
            @Path("id") id: String
    ): Pid

    /**
     * Returning Response keeps a non-2xx status from throwing, so the caller must check
     * isSuccessful before reading the body.
     */
    @GET("v1/my/personal-ids/default")
    suspend fun getDefaultPid(): Response<Pid>

    /**
     * List PIDs for the current user.
     */
    @GET("v1/my/personal-ids")
    suspend fun listPids(): List<Pid>

    /**
     * Create a PID.
     */
    @POST("v1/my/personal-ids")
    suspend fun createPid(@Body form: PidRequest.PidForm): PidReceipt

    /**
     * Update an existing PID.
     */
    @Headers("X-Api-Endpoint: v1/my/personal-ids/{id}")
    @PATCH("v1/my/personal-ids/{id}")
    suspend fun updatePid(
            /* PID ID */
            @Path("id") id: String, @Body form: PidRequest.PidForm
    ): PidReceipt

    /**
     * Delete a PID.
     */
    @Headers("X-Api-Endpoint: v1/my/personal-ids/{id}")
    @DELETE("v1/my/personal-ids/{id}")
    suspend fun deletePid(
            /* PID ID */
            @Path("id") id: String
    ): Response<Unit>

    /**
     * Upload PID image.
     */
    @Multipart
    @POST("v1/my/personal-ids/images")
    suspend fun uploadImage(@Header("Content-MD5") md5: String, @Part file: MultipartBody.Part): PidImageReceipt

    /** Retrieve the front thumbnail for a PID */
    @Headers("X-Api-Endpoint: v1/my/personal-ids/{id}/images/front-thumbnail")
    @GET("v1/my/personal-ids/{id}/images/front-thumbnail")
    suspend fun getFrontThumbnail(
            /* PID ID */
            @Path("id") id: String
    ): ThumbnailReceipt

    /** Retrieve the back thumbnail for a PID */
    @Headers("X-Api-Endpoint: v1/my/personal-ids/{id}/images/back-thumbnail")
    @GET("v1/my/personal-ids/{id}/images/back-thumbnail")
    suspend fun getBackThumbnail(
            /* PID ID */
            @Path("id") id: String
    ): ThumbnailReceipt

    /** Retrieve the clearance status for PID */
    @Headers("X-Api-Endpoint: v1/my/personal-ids/{id}/clearance-status")
    @GET("v1/my/personal-ids/{id}/clearance-status")
    suspend fun getClearanceStatus(
            /* PID id */
            @Path("id") id: String
    ): PidClearance
}

/**
 * These strings equal the paths in PidService's annotations, including the literal {id}
 * placeholders, so changing a route means changing it in both places.
 */
internal const val USER_PIDS_FETCH_PATH = "v1/my/personal-ids"

internal const val USER_PID_FETCH_PATH = "v1/my/personal-ids/{id}"

internal const val USER_DEFAULT_PID_FETCH_PATH = "v1/my/personal-ids/default"

internal const val USER_PID_FRONT_THUMBNAIL_FETCH_PATH =
    "v1/my/personal-ids/{id}/images/front-thumbnail"

internal const val USER_PID_BACK_THUMBNAIL_FETCH_PATH =
    "v1/my/personal-ids/{id}/images/back-thumbnail"

internal const val USER_PID_CLEARANCE_STATUS_FETCH_PATH = "v1/my/personal-ids/{id}/clearance-status"

/**
 * Upload path, whose POST carries a caller-supplied Content-MD5 header alongside the multipart
 * file.
 */
internal const val USER_PID_IMAGES_CREATE_PATH = "v1/my/personal-ids/images"
