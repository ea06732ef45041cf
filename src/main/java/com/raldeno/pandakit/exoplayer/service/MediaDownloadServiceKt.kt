/*
 * Declares a file-private constant holding the input-data key string "uri".
 */
package com.raldeno.pandakit.exoplayer.service

private const val DOWNLOAD_WORKER_DATA_URI = "uri"
