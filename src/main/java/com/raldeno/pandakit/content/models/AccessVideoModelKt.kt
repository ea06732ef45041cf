/*
 * Helpers that gate and open the access video. The video is available only in the simplified
 * Chinese locale and only when the source chosen for the current user has already been downloaded.
 * Opening it navigates to the video player and records in KeyValueStore that the video was shown.
 */
package com.raldeno.pandakit.content.models

import android.net.Uri
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.pandakit.R
import com.raldeno.pandakit.exoplayer.MediaDownloadManager
import com.raldeno.pandakit.navigations.VideoPlayerParameter
import com.raldeno.pandakit.navigations.pageName

/**
 * A persisted flag, false until openAccessVideoPage sets it.
 */
var KeyValueStore.hasShownAccessVideo by KeyValueStoreDelegate<Boolean?>(defaultValue = false)

/**
 * Is Access Video enabled.
 */
fun isAccessVideoEnable(): Boolean {
    return LocaleUtil.isSimplifiedChinese
}

/**
 * Is Access Video available.
 */
fun AccessVideoModel?.isAvailable() = isAccessVideoEnable() && isDownloadCompleted()

/**
 * Is Pre-download completed.
 */
fun AccessVideoModel?.isDownloadCompleted() =
    this?.getVideoSource()?.let {
        // A null model or a null video source gives false rather than calling the download
        // manager.
        MediaDownloadManager.isMediaDownloaded(Uri.parse(it))
    } ?: false

/**
 * Open Access Video Page.
 */
fun openAccessVideoPage(
    destination: String? = null,
    shouldMute: Boolean = true,
    accessVideoModel: AccessVideoModel?
) {
    // Does nothing when the model or its source is null. The shown flag is set before navigation
    // starts.
    accessVideoModel?.getVideoSource()?.let {
        KeyValueStore.hasShownAccessVideo = true
        Navigator.current.navigate(
            pageName = R.string.page_video_player.pageName,
            parameter = VideoPlayerParameter(
                videoUrl = it,
                shouldMute = shouldMute,
                destination = destination,
                pageContentDescription = accessVideoModel.getPageName()
            )
        )
    }
}
