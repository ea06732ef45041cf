/*
 * Provides Activity extensions for leaving: one finishes with a fade-out animation, and the other
 * also, after 200 ms, finishes every activity in the task affinity and kills the app process.
 */
@file:JvmName("StartActivityKt")

package com.raldeno.farfetchshop.app

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.utils.killAppProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun FragmentActivity.exitApp() {
  finishWithFadeOut()

  CoroutineScope(Dispatchers.Main).launch {
    delay(200)
    finishAffinity()
    this@exitApp.killAppProcess()
  }
}

fun Activity.finishWithFadeOut() {
  finish()
  overridePendingTransition(0, R.anim.fade_out)
}
