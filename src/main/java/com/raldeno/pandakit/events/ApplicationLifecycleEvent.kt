/*
 * Application lifecycle callbacks, one per stage from create to destroy, each given the
 * LifecycleOwner.
 */
package com.raldeno.pandakit.events

import androidx.lifecycle.LifecycleOwner

/**
 * All six default to empty bodies, so implementers override only the stages they need.
 */
interface ApplicationLifecycleEvent {
    fun onApplicationCreate(owner: LifecycleOwner) {}
    fun onApplicationStart(owner: LifecycleOwner) {}
    fun onApplicationResume(owner: LifecycleOwner) {}
    fun onApplicationPause(owner: LifecycleOwner) {}
    fun onApplicationStop(owner: LifecycleOwner) {}
    fun onApplicationDestroy(owner: LifecycleOwner) {}
}
