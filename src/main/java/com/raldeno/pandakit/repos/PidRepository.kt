/*
 * Turns PID and checkout network calls into suspend functions that return service objects or a
 * PidDataModel for the UI. Most methods make one service call, but some chain them: the default
 * pid is looked up first and then its clearance status, and an order's pid is mapped into a Pid
 * before its clearance is looked up. Create and update send a form and then read the pid back by
 * id. Both services default to instances built from the shared retrofit client, and a caller can
 * pass its own.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.md5
import com.raldeno.appservice.checkout.CheckoutOrderPidReceipt
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.appservice.checkout.CheckoutService
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.parse
import com.raldeno.appservice.pid.Pid
import com.raldeno.appservice.pid.PidClearance
import com.raldeno.appservice.pid.PidImageReceipt
import com.raldeno.appservice.pid.PidRequest
import com.raldeno.appservice.pid.PidService
import com.raldeno.appservice.pid.ThumbnailReceipt
import com.raldeno.pandakit.uimodel.PidDataModel
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import java.io.File

/**
 * Open so that fetchUserDefaultPid and updateCheckOrderPid can be overridden.
 */
open class PidRepository(
    private val pidService: PidService = ApiClient.retrofit.create(PidService::class.java),
    private val checkoutService: CheckoutService = ApiClient.retrofit.create(CheckoutService::class.java)
) {

    suspend fun fetchAllPids(): List<Pid>? {
        return pidService.listPids()
    }

    open suspend fun fetchUserDefaultPid(): Pid? {
        // Any failure, from network or parsing, is logged and becomes null, so callers get the
        // same result for "no default" and for an error.
        return try {
            val pid = pidService.getDefaultPid().parse
            // Only a verified pid counts as the user's default
            if (pid != null && PidDataModel(pid).isVerified) pid else null
        } catch (e: Exception) {
            Logger.error("fetch user default pid error", e)
            null
        }
    }

    /**
     * An unverified or missing default gives null here without a clearance call.
     */
    suspend fun fetchUserDefaultPidWithClearanceStatus(): PidDataModel? {
        return try {
            val pid = fetchUserDefaultPid()
            if (pid != null) {
                val clearance = pidService.getClearanceStatus(pid.id)
                PidDataModel(pid, clearance.status)
            } else {
                null
            }
        } catch (e: Exception) {
            // Errors from fetchUserDefaultPid are already caught there, so this catch only sees
            // clearance failures: a 404 gives null and every other error is rethrown.
            if (e is HttpException && e.code() == 404) {
                // ignore not found error
                null
            } else {
                throw e
            }
        }
    }

    suspend fun createPid(
        name: String,
        number: String,
        frontImageId: String?,
        backImageId: String?
    ): Pid? {
        // The form takes back image, an unused null, front image, number, then name.
        val receipt = pidService.createPid(
            PidRequest.PidForm(backImageId, null, frontImageId, number, name)
        )
        return pidService.getPid(receipt.id)
    }

    suspend fun updatePid(id: String, frontImageId: String?, backImageId: String?): Pid? {
        // Number and name are null, so only the image ids are sent.
        val receipt = pidService.updatePid(
            id,
            PidRequest.PidForm(backImageId, null, frontImageId, null, null)
        )
        return pidService.getPid(id)
    }

    suspend fun deletePid(id: String) {
        pidService.deletePid(id).parse
    }

    suspend fun postPidImage(file: File): PidImageReceipt {
        // The MD5 is computed before upload and sent with the file, and if it can't be computed
        // nothing is uploaded.
        val md5 = file.md5 ?: throw Exception("Generate file MD5 failed.")
        val requestBody = file.asRequestBody(MultipartBody.FORM)
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // A null receipt from the upload is also turned into an exception.
        return pidService.uploadImage(md5, part) ?: throw Exception("Generate file MD5 failed.")
    }

    suspend fun fetchThumbnailReceipt(id: String): ThumbnailReceipt? {
        // This reads the back thumbnail, and the next method reads the front one.
        return pidService.getBackThumbnail(id)
    }

    suspend fun fetchPidThumbnailReceipt(id: String): ThumbnailReceipt? {
        return pidService.getFrontThumbnail(id)
    }

    suspend fun fetchPidClearance(id: String): PidClearance? {
        return pidService.getClearanceStatus(id)
    }

    suspend fun fetchOrderPidWithClearanceStatus(orderId: String): PidDataModel? {
        val checkoutOrderPid = checkoutService.fetchOrderPid(orderId)
        // The checkout order fields are mapped into a Pid whose last argument is fixed to false.
        val pid = Pid(
            checkoutOrderPid.personalIdId,
            checkoutOrderPid.backImageId,
            checkoutOrderPid.expiryDate,
            checkoutOrderPid.frontImageId,
            checkoutOrderPid.maskedIdNumber,
            checkoutOrderPid.maskedName,
            checkoutOrderPid.verifyLevel,
            false
        )
        val clearance = pidService.getClearanceStatus(pid.id)
        // A missing clearance status becomes NOT_BEGIN, whereas
        // fetchUserDefaultPidWithClearanceStatus passes the status on as it is.
        return PidDataModel(pid, clearance.status ?: PidClearance.Status.NOT_BEGIN)
    }

    suspend fun fetchOrderPidClearance(orderId: String): PidClearance? {
        // Clearance is looked up by order id through the checkout service, not by pid id.
        return checkoutService.fetchClearanceStatus(orderId)
    }

    open suspend fun updateCheckOrderPid(orderId: String, pid: String): CheckoutOrderPidReceipt? {
        return checkoutService.updateOrderPid(orderId, CheckoutRequest.PidForm(pid))
    }
}
