/*
 * Registers a media-picking result launcher when the owner is created and passes each non-null
 * picked Uri to onSelect. pickImage and pickImageOrVideo reuse that launcher, so call them only
 * after onCreate has run.
 */
package com.raldeno.pandakit.media

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.raldeno.pandakit.models.MediaType

class MediaLifecycleObserver(private val registry: ActivityResultRegistry, private val onSelect:(Uri) -> Unit) :
    DefaultLifecycleObserver {

    /**
     * lateinit, so a pick call before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var getMedia: ActivityResultLauncher<MediaType>

    override fun onCreate(owner: LifecycleOwner) {
        getMedia = registry.register("media", owner, MediaRetrieveContract()) { result ->
            result?.let(onSelect)
        }
    }

    fun pickImage() {
        getMedia.launch(MediaType.IMAGE)
    }

    fun pickImageOrVideo() {
        getMedia.launch(MediaType.IMAGE_AND_VIDEO)
    }
}
