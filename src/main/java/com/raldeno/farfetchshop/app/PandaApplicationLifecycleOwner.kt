/*
 * Forwards each lifecycle callback received as a DefaultLifecycleObserver to the EventBus under
 * ApplicationLifecycleEvent, passing the same owner along. Every override first runs the default
 * super method and then posts a lambda that calls the matching onApplication method. It keeps no
 * state, and events arrive in whatever order the observed lifecycle delivers them.
 */
package com.raldeno.farfetchshop.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.pandakit.events.ApplicationLifecycleEvent

object PandaApplicationLifecycleOwner : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The lambda's argument is an ApplicationLifecycleEvent supplied by EventBus, and the
        // other five overrides follow this same pattern.
        EventBus.post(ApplicationLifecycleEvent::class) {
            it.onApplicationCreate(owner)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBus.post(ApplicationLifecycleEvent::class) {
            it.onApplicationDestroy(owner)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        EventBus.post(ApplicationLifecycleEvent::class) {
            it.onApplicationPause(owner)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        EventBus.post(ApplicationLifecycleEvent::class) {
            it.onApplicationResume(owner)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EventBus.post(ApplicationLifecycleEvent::class) {
            it.onApplicationStart(owner)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        EventBus.post(ApplicationLifecycleEvent::class) {
            it.onApplicationStop(owner)
        }
    }
}
