/*
 * Backs the return confirmation screen. It loads one order return by the parameter's returnId and
 * copies the fetched pickup time, delivery method, comment and reference availability back into
 * the parameter. It then publishes the return through orderReturnState. The getters carrier,
 * returnInfoRows and returnGuidance recompute from the parameter on each read, so reads after
 * loading see fetched data, while products and standardExplain are built once at construction.
 * downloadReturnReference needs the loaded return, saves each named reference as a PDF, reuses
 * files already on disk and reports the paths as a one-shot Event.
 */
package com.raldeno.orderslice.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FileUtil
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.Carrier
import com.raldeno.orderslice.models.ReturnConfirmationItemUiState
import com.raldeno.orderslice.models.asUTCPickupSchedule
import com.raldeno.orderslice.models.pickupDate
import com.raldeno.orderslice.repos.OrderRepository
import com.raldeno.pandakit.fragments.DialFragment
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.livechat.shouldShowLiveChatEntrance
import com.raldeno.pandakit.uimodel.OrderInfoRowUiState
import com.raldeno.pandakit.uimodel.TextItem
import com.raldeno.pandakit.utils.annotated
import kotlinx.coroutines.launch
import org.joda.time.DateTimeZone

class ReturnConfirmationViewModel(
    private val repository: OrderRepository,
    val parameter: ReturnConfirmationParameter,
) : ViewModel() {
    init {
        fetchOrderReturn()
    }
    val orderReturnState = mutableStateOf<OrderReturn?>(null)

    /**
     * Each product is paired with a flag that is false only for the last one; three products give
     * true, true, false.
     */
    val products = parameter.products.mapIndexed { index, product ->
        ReturnConfirmationItemUiState.Product(product, index != parameter.products.lastIndex)
    }

    /**
     * Built once at construction, so it does not follow later writes to the parameter.
     */
    val standardExplain = ReturnConfirmationItemUiState.ReturnExplain(
        titleRes = R.string.order_order_detail_info_card_return_standard,
        items = getReturnStandardItems()
    )

    /**
     * Re-derived on each read from deliveryMethodRaw, which fetchOrderReturn overwrites after
     * loading.
     */
    val carrier: Carrier?
        get() = Carrier.fromMethod(parameter.deliveryMethodRaw)

    /**
     * Builds a fresh list on every read: pickup time, carrier notice, optional reference code,
     * pickup address, item count.
     */
    val returnInfoRows: List<OrderInfoRowUiState>
        get() {
            val rowList = mutableListOf<OrderInfoRowUiState>()

            // pickup time
            rowList.add(
                OrderInfoRowUiState(
                    titleItem = TextItem(valueRes = R.string.order_return_confirmation_page_return_information_section_pickup_time),
                    valueItem = TextItem(value = parameter.pickupTime.annotated)
                )
            )

            // carrier
            carrierBriefInfo(carrier, parameter.deliveryComment).let { (id, infoRes, code) ->
                rowList.add(
                    OrderInfoRowUiState(
                        titleItem = TextItem(valueRes = R.string.order_cb_carrier_notice_title),
                        valueItem = TextItem(leadingIcon = id, valueRes = infoRes)
                    )
                )

                // carrierBriefInfo returns a code only for SF with a delivery comment, so that
                // case gives five rows and every other case four.
                if (code != null) {
                    rowList.add(
                        OrderInfoRowUiState(
                            titleItem = TextItem(valueRes = R.string.order_cb_carrier_reference_code),
                            valueItem = TextItem(value = code.annotated)
                        )
                    )
                }
            }

            // pickup address
            rowList.add(
                OrderInfoRowUiState(
                    titleItem = TextItem(valueRes = R.string.order_return_confirmation_page_return_information_section_pickup_address),
                    valueItem = TextItem(value = parameter.pickupAddress.annotated)
                )
            )

            // pickup number of item
            rowList.add(
                OrderInfoRowUiState(
                    titleItem = TextItem(valueRes = R.string.order_return_confirmation_page_return_information_section_pickup_number_of_item),
                    valueItem = TextItem(
                        value = localizedString(
                            R.string.order_return_process_select_item_change_number_panel_unit,
                            parameter.products.size
                        ).annotated
                    )
                )
            )

            return rowList
        }

    /**
     * Recomputed on each read so the SF check and reference availability follow what
     * fetchOrderReturn writes.
     */
    val returnGuidance: ReturnConfirmationItemUiState.ReturnExplain
        get() = ReturnConfirmationItemUiState.ReturnExplain(
            titleRes = R.string.order_order_detail_return_guidance_title,
            items = howToReturnItems(
                carrier == Carrier.SF,
                parameter.isReturnReferenceAvailable
            )
        )

    /**
     * If live chat is enabled but the parameter has no chat card info, nothing happens.
     */
    fun contactUs() {
        if (shouldShowLiveChatEntrance) {
            parameter.orderLiveChatCardInfo?.let {
                LiveChatManager.startChat(
                    LiveChatEntranceEnum.ODP_CONTACT_US,
                    it.toLiveChatOrderCard()
                )
            }
        } else {
            DialFragment().showSelection()
        }
    }

    private val _downloadResult = MutableLiveData<Event<Result<List<String>>>>()
    val downloadResult: LiveData<Event<Result<List<String>>>>
        get() = _downloadResult

    fun downloadReturnReference() {
        // Does nothing, not even posting Loading, until fetchOrderReturn has stored a return.
        orderReturnState.value?.let { orderReturn ->
            _downloadResult.value = Event(Result.Loading())
            viewModelScope.launch {
                val pdfResultPaths = mutableListOf<String>()
                try {
                    // Nothing is posted when the return has no references
                    orderReturn.references?.let { references ->
                        references.forEach { ref ->
                            ref.name?.let { fileType ->
                                FileUtil.getDownloadFile(
                                    "${orderReturn.id}-${fileType}",
                                    "pdf",
                                )?.let { file ->
                                    if (!file.exists()) {
                                        // The document is fetched only when no file exists for
                                        // this return id and reference name; getOrThrow turns a
                                        // failed copy into an exception caught below.
                                        repository.fetchReturnDocument(orderReturn.id, fileType)
                                            .let { body ->
                                                FileUtil.copyStreamToFile(
                                                    body.byteStream(),
                                                    file
                                                ).getOrThrow()
                                            }
                                    }
                                    // Reused and newly written files both add their path;
                                    // references with a null name or no download file are skipped.
                                    pdfResultPaths += file.path
                                }
                            }
                        }
                        _downloadResult.value = Event(Result.Success(pdfResultPaths))
                    }
                } catch (e: Exception) {
                    // A NoInternetException keeps its own message; other exceptions get the
                    // generic message when the network type is non-null and not NONE, otherwise
                    // the no-internet message.
                    _downloadResult.value =
                        Event(Result.Failure(if (e is NoInternetException) e.message else (if (Device.networkType != null && Device.networkType != NetworkType.NONE) CommonException.Generic().message!! else NoInternetException().message)))
                }
            }
        }
    }

    /**
     * Runs once from init; on any exception the parameter and orderReturnState keep their earlier
     * values.
     */
    private fun fetchOrderReturn() {
        viewModelScope.launch {
            try {
                repository.fetchReturn(parameter.returnId).let {
                    // The pickup time changes only when a UTC schedule can be derived, with line
                    // breaks turned into spaces.
                    it.pickupSchedule.asUTCPickupSchedule?.let { schedule ->
                        parameter.pickupTime = schedule.pickupDate(DateTimeZone.UTC).replace("\n", " ")
                    }

                    parameter.deliveryMethodRaw = it.deliveryMethod
                    parameter.deliveryComment = it.deliveryMethodComment
                    parameter.isReturnReferenceAvailable = !it.references.isNullOrEmpty()
                    // Assigned last so anything reacting to the new state reads a parameter that
                    // already holds the fetched fields.
                    orderReturnState.value = it
                }
            } catch (_: Exception) {
            }
        }
    }
}
