/*
 * Listener for return-button status updates; the default body ignores each update.
 */
package com.raldeno.farfetchshop.returnbtn

interface ReturnBtnEvent {
    fun onUpdateReturnBtnStatus(btnStatus: ReturnBtnStatus) {}
}
