/*
 * Loads every pid together with its clearance status on the main dispatcher, reports the list
 * through the callback, then moves the top fragment to a list page or, when there are no pids, to
 * a form page. The companion object is itself the coroutine scope and holds one shared job, so
 * preloadPid and cancelPreload act on the same latest launch. Clearance lookups run in parallel,
 * one per pid. Errors become a Result.Failure whose message depends on the network state, while
 * cancellation is rethrown and never reaches the callback.
 */
package com.raldeno.accountslice

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.pid.PidClearance
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.PidFormParameter
import com.raldeno.pandakit.navigations.PidListParameter
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.repos.PidRepository
import com.raldeno.pandakit.uimodel.PidDataModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import kotlin.coroutines.CoroutineContext

class PidPreloader {
    companion object : CoroutineScope {
        /**
         * Only the most recent launch is held; it stays set after completion, and cancelling a
         * finished job does nothing.
         */
        private var job: Job? = null

        /**
         * The callback and navigate run on Dispatchers.Main, so no thread switch is needed before
         * touching the UI.
         */
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main

        fun preloadPid(
            sourceType: PidSourceType,
            selectedPidId: String?,
            checkoutOrderId: Int?,
            callback: (Result<List<PidDataModel>>) -> Unit
        ) {
            // A new preload cancels the previous one, so only the latest launch is kept and
            // cancelPreload stops it.
            job?.cancel()
            job = launch {
                try {
                    // A failure in any async child cancels its siblings and is rethrown from here,
                    // so the catch below receives it.
                    coroutineScope {
                        val pidRepository: PidRepository = KoinJavaComponent.getKoin().get()
                        val pids = pidRepository.fetchAllPids()
                        // A null result is treated as empty and leads to the form page; with three
                        // pids, three fetchPidClearance calls run at once.
                        val deferredPids = pids.orEmpty().map {
                            async {
                                val pidClearance = pidRepository.fetchPidClearance(it.id)
                                PidDataModel(
                                    pid = it,
                                    pidClearanceStatus = pidClearance?.status
                                        ?: PidClearance.Status.NOT_BEGIN
                                )
                            }
                        }
                        // awaitAll returns results in the same order as pids, whatever order the
                        // lookups finish in.
                        val pidDataModels = deferredPids.awaitAll()

                        // Success is reported before navigating, so the caller gets the data even
                        // when no fragment is available to navigate.
                        callback(Result.Success(pidDataModels))

                        // If there is no top fragment or it has no navigator, no page is opened.
                        Navigator.getTopFragment()?.navigator?.apply {
                            if (pidDataModels.isNotEmpty()) {
                                navigate(
                                    pageName = R.string.page_pid_list.pageName,
                                    parameter = PidListParameter(
                                        selectedPid = selectedPidId,
                                        sourceType = sourceType,
                                        pidDataModels = pidDataModels,
                                        checkoutOrderId = checkoutOrderId
                                    )
                                )
                            } else {
                                navigate(
                                    pageName = R.string.page_pid_form.pageName,
                                    parameter = PidFormParameter(
                                        sourceType = sourceType, checkoutOrderId = checkoutOrderId
                                    )
                                )
                            }
                        }
                        pidDataModels
                    }
                } catch (e: CancellationException) {
                    // Rethrowing keeps a cancel from cancelPreload or from a newer preload from
                    // being reported as a failure.
                    throw e
                } catch (e: Exception) {
                    // For any other exception thrown while networkType is neither null nor NONE,
                    // the message falls through to CommonException.Generic.
                    val message: String = if (e is NoInternetException) {
                        e.message!!
                    } else {
                        if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                            NoInternetException().message!!
                        } else {
                            CommonException.Generic().message!!
                        }
                    }
                    callback(
                        Result.Failure(
                            message = message
                        )
                    )
                }
            }
        }

        fun cancelPreload() {
            // This reaches the rethrow above, so the callback is not called for a cancelled
            // preload.
            job?.cancel(CancellationException("User cancelled pid preload"))
        }
    }
}
