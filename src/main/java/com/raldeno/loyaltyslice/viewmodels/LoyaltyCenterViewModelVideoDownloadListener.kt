/*
 * Listens for download-manager changes and posts AccessVideoDownloaded to the view model when the
 * download whose request id equals the SHA-1 of the given URL is complete.
 */
package com.raldeno.loyaltyslice.viewmodels

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.utils.sha1
import com.raldeno.pandakit.exoplayer.isDownloaded

class LoyaltyCenterViewModelVideoDownloadListener(
    private val url: String,
    private val viewModel: LoyaltyCenterViewModel
) : DownloadManager.Listener {
    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?,
    ) {
        // Changes to any other download, and changes that are not yet complete, are ignored.
        if (download.request.id == url.sha1 && download.isDownloaded) {
            viewModel.actions.postValue(Event(LoyaltyCenterAction.AccessVideoDownloaded))
        }
    }
}
