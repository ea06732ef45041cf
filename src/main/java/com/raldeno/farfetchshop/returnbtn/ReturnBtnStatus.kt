/*
 * Immutable label, target url and closable flag for the return button.
 */
package com.raldeno.farfetchshop.returnbtn

data class ReturnBtnStatus(
    val name: String,
    val url: String,
    val isClosable: Boolean
)
