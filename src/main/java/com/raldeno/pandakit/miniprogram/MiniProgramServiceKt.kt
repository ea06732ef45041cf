/*
 * Keeps the QR-code endpoint path as a private file-level constant.
 */
package com.raldeno.pandakit.miniprogram

private const val MINI_PROGRAM_QR_CODE_PATH = "v2/mini-programs/YOUR_MINI_PROGRAM_APP_ID/qr-codes"
