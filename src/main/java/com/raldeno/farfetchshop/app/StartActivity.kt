/*
 * Acts as the entry activity that chooses between onboarding, a legal popup, opening media or
 * going straight to MainActivity. onCreate records whether state was restored, sets up the splash
 * nav graph, reads the deep-link query parameters and hands the intent to AppLauncher. It then
 * either shows the pre-main screen at once or waits for a successful cold start. showPreMainScreen
 * navigates to onboarding when needed; otherwise the legal popup callback leads to
 * showOpeningMediaIfNeeded, which ends in MainActivity unless media is shown. Companion flags are
 * static, so they carry over to later instances.
 */
package com.raldeno.farfetchshop.app

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import com.appsflyer.AppsFlyerLib
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.fragments.SystemBackListener
import com.raldeno.appkit.utils.queryParameters
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.deeplink.DeepLinkParser
import com.raldeno.farfetchshop.deeplink.isPushIntent
import com.raldeno.farfetchshop.legal.LegalPopupManager
import com.raldeno.farfetchshop.onboarding.UserPolicyFragment
import com.raldeno.farfetchshop.onboarding.model.isOnboardingVideoPlayed
import com.raldeno.farfetchshop.onboarding.model.getOnboardingStartDestId
import com.raldeno.farfetchshop.onboarding.model.shouldShowOnboarding
import com.raldeno.farfetchshop.openingvideo.manager.OpeningMediaManager
import com.raldeno.pandakit.activity.BaseActivity
import com.raldeno.pandakit.utils.PackageUtil
import com.raldeno.pandakit.utils.findNavHostController
import com.raldeno.pandakit.utils.getScreenHeight
import com.raldeno.pandakit.utils.realScreenHeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StartActivity : BaseActivity() {

  /**
   * Holds the query parameters of the launch intent's data URI, or null when there is no data or
   * parsing threw; only showOpeningMediaIfNeeded reads it.
   */
  var queryParameters: Map<String, String>? = null


  val backPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      // A top fragment implementing SystemBackListener takes over the back press; otherwise the
      // activity finishes.
      val customFragment = Navigator.getTopFragment()
      if (customFragment is SystemBackListener) {
        customFragment.onSystemBack()
      } else {
        finish()
      }
    }
  }



  // Empty on purpose: the tracking is woven in by SplashFragmentAspect.
  fun showOpeningVideo() {}

  /**
   * This is false whenever shouldShowOnboarding is false. Otherwise it is true if any of these
   * holds: the onboarding video is not marked played (null counts as not played), a non-HMT build
   * has no user policy agreement, or the cold start already succeeded.
   */
  fun shouldShowPreMainScreen(): Boolean = shouldShowOnboarding &&
      (KeyValueStore.isOnboardingVideoPlayed != true ||
          (!PackageUtil.isHMT && !UserPolicyFragment.isUserPolicyAgreed()) ||
          AppLauncher.coldStartResult.value is Result.Success)

  fun observeColdStartResultAndShowPreMain() {
    // The observer lives as long as the activity and acts on every Success emission. Without
    // splash or onboarding it goes straight to opening media; otherwise it launches
    // showPreMainScreen on the main dispatcher.
    AppLauncher.coldStartResult.observe(this) {
      Logger.debug("AppLauncher: cold start result $it")
      if (it is Result.Success) {
        if (!shouldShowSplash && !shouldShowOnboarding) {
          showOpeningMediaIfNeeded()
        } else {
          CoroutineScope(Dispatchers.Main).launch {
            showPreMainScreen()
          }
        }
      }
    }
  }

  fun setupNavHost() {
    // Navigator is set up only when it has no fragment manager yet; otherwise the existing setup
    // is kept.
    if (Navigator.getFragmentManager() == null) {
      val navController = findNavHostController(R.id.splash_nav_host_fragment)
      navController.setGraph(R.navigation.splash)
      Navigator.setup(supportFragmentManager, navController, R.id.splashFragment)
    }
  }

  fun showOnboardingIfNeeded(willShowOnboarding: (Boolean) -> Unit) {
    if (shouldShowOnboarding) {
      // The callback runs before navigate, so the caller's branch executes before the onboarding
      // destination opens.
      willShowOnboarding(true)
      Navigator.current.navigate(getOnboardingStartDestId())
    } else {
      willShowOnboarding(false)
    }
  }

  fun showOpeningMediaIfNeeded() {
    // toBoolean on a null String returns false, so only a value such as "true" (any case) skips
    // the media; for example, ?skipOpeningVideo=true opens MainActivity directly.
    if (queryParameters?.get(SKIP_OPENING_VIDEO_KEY).toBoolean()) {
      startMainActivity()
      return
    }

    OpeningMediaManager.showOpeningMediaIfNeeded { wasShown ->
      if (wasShown) {
        // showOpeningVideo has an empty body here, so this activity stays in place instead of
        // starting MainActivity.
        showOpeningVideo()
      } else {
        startMainActivity()
      }
    }
  }

  fun showPreMainScreen() {
    showOnboardingIfNeeded { willShowOnboarding ->
      if (!willShowOnboarding) {
        LegalPopupManager.showLegalPopupIfNeeded(this) {
          showOpeningMediaIfNeeded()
        }
      } else {
        // On the onboarding path the legal version is saved without showing the popup, and media
        // is prefetched ahead of use.
        LegalPopupManager.saveLegalVersion()
        OpeningMediaManager.prefetchMedia()
      }
    }
  }

  fun startMainActivity() {
    Logger.debug("AppLauncher: start main")
    startActivity(Intent(this, MainActivity::class.java))
    // Finishing here keeps Back in MainActivity from returning to this activity.
    finishWithFadeOut()
  }

  companion object {

    private const val SKIP_OPENING_VIDEO_KEY = "skipOpeningVideo"

    var hasSplashScreenTracked = false

    val shouldShowSplash: Boolean
      get() = isRestoredFromSavedInstanceState || !hasSplashScreenTracked

    var isRestoredFromSavedInstanceState = false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    setTheme(R.style.AppTheme)
    super.onCreate(savedInstanceState)

    // This must be set before shouldShowSplash is read by the cold start observer.
    isRestoredFromSavedInstanceState = savedInstanceState != null

    realScreenHeight = getScreenHeight()

    setContentView(R.layout.activity_splash)

    // This must come after setContentView, because the nav host fragment is found in that layout.
    setupNavHost()

    window.setFlags(
      WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
      WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    )

    try {
      val intent = intent
      DeepLinkParser.preHandlePushIntent(intent)
      val data = intent.data
      queryParameters = if (data != null) {
        data.queryParameters
      } else {
        null
      }

      AppAnalytics.handleDeepLinkIntent(intent)
    } catch (e: Exception) {
      // Deep link handling failures must not block the app start.
    }
    // This sits outside the try, so AppLauncher receives the intent even when deep link parsing
    // threw.
    AppLauncher.unprocessedIntent = intent

    if (intent.isPushIntent()) {
      AppsFlyerLib.getInstance().sendPushNotificationData(this)
    }


    if (shouldShowPreMainScreen()) {
      showPreMainScreen()
    } else {
      observeColdStartResultAndShowPreMain()
    }

    onBackPressedDispatcher.addCallback(this, backPressedCallback)
  }

  override fun onDestroy() {
    // Later instances see the splash as tracked and skip it unless they were restored from saved
    // state.
    hasSplashScreenTracked = true

    super.onDestroy()
  }
}
