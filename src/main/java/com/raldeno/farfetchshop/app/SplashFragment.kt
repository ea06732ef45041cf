/*
 * Shows the splash progress state and reacts to the cold start result published by
 * AppLauncher.coldStartResult. When that result is a failure, the progress bar is replaced by the
 * error message and a retry button that restarts the cold start. On view creation it also checks a
 * flag in LegalPopupManager; when the flag is set, it clears it and asks the hosting StartActivity
 * to show the pre-main screen.
 */
package com.raldeno.farfetchshop.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.common.Result
import com.raldeno.farfetchshop.databinding.FragmentSplashBinding
import com.raldeno.farfetchshop.legal.LegalPopupManager
import com.raldeno.farfetchshop.onboarding.OnboardingBaseFragment

class SplashFragment : OnboardingBaseFragment<FragmentSplashBinding>() {


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentSplashBinding.inflate(inflater, container, false)
    return binding.root
  }

 /**
  * A null bottomNavigationView yields false, so this is true only when the view exists and is
  * VISIBLE.
  */
 override fun isBottomNavVisible(): Boolean = bottomNavigationView?.visibility == View.VISIBLE

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeColdStartResultAndShowUi()

    if (LegalPopupManager.isBackFromPolicy) {
      // The flag is cleared before navigating so a later onViewCreated does not trigger the
      // pre-main screen again.
      LegalPopupManager.isBackFromPolicy = false
      (activity as? StartActivity)?.showPreMainScreen()
    }
  }

  fun observeColdStartResultAndShowUi() {
    // The observer is tied to viewLifecycleOwner so it stops with the view, and results other than
    // Failure are ignored here.
    AppLauncher.coldStartResult.observe(viewLifecycleOwner) { result ->
      if (result is Result.Failure) {
        showRetryError(result.message)
      }
    }
  }

  fun showRetryError(error: String) {
    binding.errorText.text = error
    setErrorState(true)

    // The click restores the progress state before calling coldStart again, so a repeated failure
    // shows the error again through the observer.
    binding.retryButton.setOnClickListener {
      setErrorState(false)
      AppLauncher.coldStart()
    }
  }

  fun setErrorState(hasError: Boolean) {
    binding.progressBar.visibility = if (hasError) View.INVISIBLE else View.VISIBLE
    binding.retryButton.visibility = if (hasError) View.VISIBLE else View.INVISIBLE
    // The text copies the button's visibility so both always appear together; for hasError true,
    // the progress bar is INVISIBLE while the button and text are VISIBLE.
    binding.errorText.visibility = binding.retryButton.visibility
  }
}
