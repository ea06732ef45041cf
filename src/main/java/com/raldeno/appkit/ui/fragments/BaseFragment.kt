package com.raldeno.appkit.ui.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.raldeno.appkit.R
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.databinding.FragmentBaseContainerBinding
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.navigator.selectedNavController
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.tracking.TrackingMetaDataAware
import com.raldeno.appkit.tracking.TrackingMetadata
import com.raldeno.appkit.ui.dialog.PopoverLoadingDialog
import com.raldeno.appkit.ui.loader.PopoverLoadingView
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.setClickSpan
import com.raldeno.appkit.ui.utils.setImageOrGone
import com.raldeno.appkit.ui.utils.viewLifecycle
import com.raldeno.appkit.ui.views.CustomizeToastDelegate
import com.raldeno.appkit.ui.views.LoaderView
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appkit.ui.views.SnackBar
import com.raldeno.appkit.ui.views.Toast
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * A base fragment that places the binding of the inheriting fragment inside a container
 * with a toolbar and a message bar, and provides loading, error and navigation helpers.
 */
abstract class BaseFragment<T : ViewBinding> : Fragment(),
  SystemBackListener, CustomizeToastDelegate, TrackingMetaDataAware {

  override val trackingMetadata: TrackingMetadata = TrackingMetadata()

  var binding: T by viewLifecycle()

  /**
   * Created on first use. requireActivity throws if the fragment is not attached by then.
   */
  override val toast by lazy { Toast(requireActivity()) }

  var containerBinding: FragmentBaseContainerBinding? = null

  var pendingPageLoader: Boolean = false
  private var permissionCallback: ((Map<String, PermissionStatus>) -> Unit)? = null

  val containerDimensions: MutableMap<String, Pair<Int, Int>> = mutableMapOf()

  private var lastId: Int? = 0

  var navToolbar: NavToolbar? = null

  private var pendingFullScreenLoading: Boolean = false
  /**
   * Read from Navigator.current once, on first access.
   */
  val navMode by lazy { Navigator.current.getNavMode() }

  private val fullScreenLoadingDialog by lazy { PopoverLoadingDialog(requireActivity()) }

  private val fragmentLoadingView by lazy { PopoverLoadingView(requireActivity()) }

  private val pageLoader by lazy {
    LoaderView(requireActivity()).apply {
      type = LoaderView.LoaderType.PAGE
    }
  }

  private val retryErrorFragment by lazy {
    RetryErrorFragment()
  }

  private val snackBar by lazy {
    SnackBar(requireActivity())
  }

  private var navigatedBack: Boolean = false
  private var deepLinkUrl: String? = null

  val isNavigatedBack: Boolean
    get() = navigatedBack

  /**
   * Reading this creates the page loader if it was not made yet.
   */
  val isPageLoaderAttached: Boolean
    get() = pageLoader.parent != null

  open fun isLoadingOverlayEnabled(): Boolean = false

  /**
   * This value returns the binding.root of the inherited fragment(not itself).
   */
  open val contentView: View?
    get() = binding.root

  /**
   * Return whether the keyboard should be hidden when the fragment resumes.
   * When overriding in the Fragment, return a boolean to decide whether to hide the keyboard.
   */
  open fun shouldHideKeyboardOnResume(): Boolean = true

  /**
   * Indicates whether the bottom nav is visible for current fragment, by default it is invisible.
   */
  open fun isBottomNavVisible(): Boolean = false

  open fun isToolbarVisible(): Boolean = true

  open fun shouldShowLoadingOnCreate(): Boolean = false

  /**
   * requireActivity throws when detached. Null only means the activity is not an
   * AppCompatActivity.
   */
  val appCompatActivity: AppCompatActivity?
    get() = (requireActivity() as? AppCompatActivity)

  private fun updateBottomNavVisibility() {
    bottomNavigationView?.isVisible = isBottomNavVisible()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (shouldShowLoadingOnCreate())
      pendingPageLoader = true
    Logger.debug("Fragment Lifecycle - onCreate($this)")
  }

  /**
   * Detaches the loading view and the binding root from any earlier parent first, because
   * ViewGroup.addView throws when the child still has a parent.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    Logger.debug("Fragment Lifecycle - onCreateView")
    (fragmentLoadingView.parent as? ViewGroup)?.removeView(fragmentLoadingView)
    (binding.root.parent as? ViewGroup)?.removeView(binding.root)
    detachPageLoader()

    containerBinding =
      FragmentBaseContainerBinding.inflate(
          requireActivity().layoutInflater, container, false
      ).also {
        it.container.addView(binding.root, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        // Kept null when the toolbar is hidden, so setTitle and setupToolbar do nothing.
        navToolbar = if (isToolbarVisible()) {
          it.navToolbar
        } else {
          null
        }
        it.navToolbar.isVisible = isToolbarVisible()
      }
    setupToolbar()
    // Shows a full screen loading suspended in an earlier onDestroyView, once at most.
    showPendingFullScreenLoading()

    return containerBinding?.root
  }

  override fun onDestroy() {
    super.onDestroy()
    Logger.debug("Fragment Lifecycle - onDestroy($this)")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared with the view so the fragment holds no destroyed views.
    navToolbar = null
    containerBinding = null
    // Closes the full screen dialog with the view and remembers it, so it comes back after the
    // view is re-created.
    suspendFullScreenLoading()
    Logger.debug("Fragment Lifecycle - onDestroyView of $this")
  }

  override fun onPause() {
    super.onPause()
    Logger.debug("Fragment Lifecycle - onPause($this)")
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray,
  ) {
    when(requestCode) {
      10001 -> {
        // The stored set is merged with the new names, so repeats are kept once. The callback gets
        // the status read through permissionStatus, not grantResults; empty permissions give an
        // empty map.
        val requestedPermissions = KeyValueStore.requestedPermissions.orEmpty().toMutableSet()
        requestedPermissions.addAll(permissions)
        KeyValueStore.requestedPermissions = requestedPermissions

        permissionCallback?.invoke(permissions.associateWith { permission ->
          permissionStatus(permission)
        })
      }
      else -> {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // navigatedBack only covers the way back to this screen, so it is reset on every resume.
    navigatedBack = false
    if (shouldHideKeyboardOnResume()) {
      setKeyboardVisible(false)
    }
    Logger.debug("Fragment Lifecycle - onResume($this)")
  }

  override fun onStart() {
    super.onStart()
    Logger.debug("Fragment Lifecycle - onStart($this)")
  }

  override fun onStop() {
    super.onStop()
    // The snack bar and toast are closed once the fragment is no longer visible.
    hideSnackBar()
    dismissToast()
    Logger.debug("Fragment Lifecycle - onStop($this)")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    showPendingPageLoader()
    observeSelectedNavController()
    updateBottomNavVisibility()
    handleDeepLink()
  }

  /**
   * Set main toolbar title.
   */
  fun setTitle(value: CharSequence?) {
    navToolbar?.title = value
  }

  /**
   * Main Toolbar configuration
   * Can be overridden if child fragments needs its own toolbar customization
   */
  open fun setupToolbar() {
    // A root screen (empty stack) gets no back or close item.
    if (navigator.getStackEntryCount() == 0) return

    navToolbar?.let {
      val navItem = NavToolbar.NavItem(
        drawable(
          if (navMode == NavMode.PRESENT) R.drawable.ic_close
          else R.drawable.ic_back,
        ),
        onClickListener = {
          onNavigateBack()
        },
        layoutMarginStartRes = R.dimen.spacing_S_PLUS,
        contentDescription =
        when (navMode) {
          NavMode.PRESENT -> ContentDescription.NAV_CLOSE
          else -> ContentDescription.NAV_BACK
        }.lowerName,
      )
      it.leadingNavItems = listOf(navItem)
    }
  }

  private fun showPendingFullScreenLoading() {
    if (pendingFullScreenLoading) {
      fullScreenLoadingDialog.showLoadingView()
      pendingFullScreenLoading = false
    }
  }

  /**
   * Shows a loading indicator, either full screen or on top of the content view.
   */
  fun showLoading(isFullScreen: Boolean, msg: CharSequence? = null, image: Drawable? = null) {
    if (isFullScreen) {
      fullScreenLoadingDialog.showLoadingView(msg, image)
    } else {
      fragmentLoadingView.also {
        // Returns false when the loader is already attached, so a second call does not restart it
        // or change its message; updateLoading does that.
        if (attachLoader(it)) {
          it.showLoadingWith(msg, image)
        }
      }
    }
  }

  /**
   * Updates Loading Spinner view with success image and msg
   */
  fun showLoadingSuccess(isFullScreen: Boolean, msg: CharSequence? = null) {
    if (isFullScreen) {
      fullScreenLoadingDialog.updateLoadingView(msg, drawable(R.drawable.ic_loading_success))
    } else {
      fragmentLoadingView.updateState(msg, drawable(R.drawable.ic_loading_success), true)
    }
  }

  fun updateLoading(isFullScreen: Boolean, msg: CharSequence? = null, image: Drawable? = null) {
    if (isFullScreen) {
      fullScreenLoadingDialog.updateLoadingView(msg, image)
    } else {
      fragmentLoadingView.updateState(msg, image, true)
    }
  }

  /**
   * Only a dialog that is active and showing is dismissed and marked pending, so the next
   * onCreateView can show it again. A dialog that is already hidden stays hidden.
   */
  fun suspendFullScreenLoading() {
    fullScreenLoadingDialog.run {
      if (isLoadingActive && isShowing) {
        dismiss()
        pendingFullScreenLoading = true
      }
    }
  }

  fun dismissLoading(isFullScreen: Boolean) {
    if (isFullScreen) {
      fullScreenLoadingDialog.dismiss()
    } else {
      fragmentLoadingView.also {
        // Detached only after the dismiss callback runs, and only when attached, so a second call
        // does nothing.
        if (it.parent != null) {
          it.dismiss {
            (it.parent as? ViewGroup)?.removeView(it)
          }
        }
      }
    }
  }

  /**
   * Attach a loader on the top of the content view.
   * @return whether the loader was not attached before.
   */
  private fun attachLoader(loader: View): Boolean {
    if (loader.parent == null) {
      val parent = contentView as? ViewGroup
      parent?.addView(loader, MATCH_PARENT, MATCH_PARENT)
      return true
    }
    return false
  }

  /**
   * Show page loader view on top of the content view.
   */
  fun showPageLoader() {
    if (attachLoader(pageLoader)) {
      pageLoader.updateView(isLoading = true)
    }
  }

  /**
   * Set in onCreate but consumed here, because the loader needs contentView and that only exists
   * once the view is created; it runs once per request.
   */
  private fun showPendingPageLoader() {
    if (pendingPageLoader) {
      showPageLoader()
      pendingPageLoader = false
    }
  }

  /**
   * @param retryBlock Invoking the block means retry the failed behaviour.
   */
  fun showRetryError(
    containerViewId: Int,
    errorMessage: String? = getString(R.string.appkit_error_retry),
    retryBtnText: String? = getString(R.string.appkit_retry),
    retryBlock: (() -> Unit)? = null,
  ) {
    // Passes isBottomNavVisible() so the error view matches this screen's bottom navigation.
    retryErrorFragment.show(
      containerViewId,
      childFragmentManager,
      errorMessage,
      retryBtnText,
      isBottomNavVisible(),
      retryBlock
    )
  }

  fun dismissRetryError() {
    retryErrorFragment.dismiss()
  }

  /**
   * Show snack bar.
   */
  fun showSnackBar(snackConfigs: SnackBar.SnackConfigs) {
    snackBar.apply {
      bind(snackConfigs)
      show()
    }
  }

  private fun hideSnackBar() {
    snackBar.dismiss()
  }

  /**
   * Show a warning message inside a cell at the top of this view.
   * @param warnIcon Icon at left hand.
   * @param trailingIcon Icon at right hand, tapping on this icon will get you another callback.
   * @param actionBtnText When set, a clickable link text is appended at the end of warning msg.
   * @param actionBtnClickListener The link is tapped.
   */
  fun showMessageBar(
    warnText: String,
    warnIcon: Drawable? = drawable(R.drawable.ic_error_alert),
    trailingIcon: Drawable? = drawable(R.drawable.ic_clear),
    trailingIconClickListener: View.OnClickListener? = View.OnClickListener { hideMessageBar() },
    actionBtnText: String? = null,
    actionBtnClickListener: (() -> Unit)? = null,
  ) {
    containerBinding?.messageBar?.apply {
      ivWarning.setImageOrGone(warnIcon)
      ivClose.setImageOrGone(trailingIcon)

      val builder = SpannableStringBuilder(warnText)
      if (!actionBtnText.isNullOrEmpty()) {
        // Without a LinkMovementMethod, TextView does not pass taps to clickable spans.
        tvWarning.movementMethod = LinkMovementMethod.getInstance()
        // Two spaces separate the action text. The span starts at lastIndexOf, so it lands on the
        // appended copy even when warnText holds the same words: "Tap retry" plus "retry" gives
        // "Tap retry  retry", and the span starts at 11.
        builder.append("  $actionBtnText")
        // Make the appended action text clickable.
        builder.setClickSpan(
          actionBtnText,
          startIndex = builder.lastIndexOf(actionBtnText),
        ) {
          actionBtnClickListener?.invoke()
        }
      }
      tvWarning.text = builder

      ivClose.setOnClickListener(trailingIconClickListener)

      // Animate after layout so the height of the view is known.
      root.post { startAnimator(root) }
    }
  }

  fun hideMessageBar() {
    containerBinding?.messageBar?.let {
      startAnimator(it.root, isShow = false)
    }
  }

  /**
   * The given view will be added in an animated manner.
   * Setting isShow as false will hide the view in an animated manner.
   */
  private fun startAnimator(view: View, isShow: Boolean = true) {
    // Showing slides the view from one height above into place; hiding slides it back up. With a
    // height of 0 nothing moves, so callers post it after layout.
    ObjectAnimator
      .ofFloat(
        view,
        "translationY",
        *if (isShow) {
          floatArrayOf(-view.height.toFloat(), 0f)
        } else {
          floatArrayOf(0f, -view.height.toFloat())
        },
      ).apply {
        addListener(object : Animator.AnimatorListener {
          override fun onAnimationRepeat(animation: Animator) {
          }

          // isVisible = false makes the bar GONE, so it no longer takes space once it is hidden.
          override fun onAnimationEnd(animation: Animator) {
            if (!isShow) {
              view.isVisible = false
            }
          }

          override fun onAnimationCancel(animation: Animator) {
          }

          override fun onAnimationStart(animation: Animator) {
            if (isShow) {
              view.isVisible = true
            }
          }
        })
        // Showing takes 250 ms; hiding takes 200 ms.
        duration = if (isShow) 250L else 200L
      }.start()
  }

  fun detachPageLoader() {
    (pageLoader.parent as? ViewGroup)?.removeView(pageLoader)
  }

  val bottomNavigationView: BottomNavigationView?
    get() = Navigator.getBottomNavView()

  fun setKeyboardVisible(show: Boolean) {
    // Does nothing when the activity has no focused view.
    activity?.currentFocus?.also {
      val inputMethodManager = context
        ?.getSystemService(Context.INPUT_METHOD_SERVICE)
        as InputMethodManager
      if (show) {
        inputMethodManager.showSoftInput(it, 0)
      } else {
        inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
      }
    }
  }

  fun hideKeyboardWhenTouchingOutside() {
    // A tap on the content root hides the keyboard; this replaces any click listener already set
    // on that root.
    binding.root.setOnClickListener { setKeyboardVisible(false) }
  }

  /**
   * Provide functionality to Event observable depicting result's status.
   *
   * @param[isFullScreen] Show loading over full view.
   *
   * @param[block] Observe result block, screens need some additional care to handle.
   */
  fun <D> eventObserveWithLoading(
    isFullScreen: Boolean = false,
    block: (Result<D>) -> Unit,
  ): EventObserver<Result<D>> =
    EventObserver<Result<D>> { result ->
      if (result is Result.Loading) {
        // Loading shows the indicator and any other result dismisses it. block is called
        // afterwards for every result, Loading included.
        showLoading(isFullScreen, result.message)
      } else {
        dismissLoading(isFullScreen)
      }
      block(result)
    }

  /**
   * Observes the event results of this LiveData for [owner] through [eventObserveWithLoading]: the
   * loading shows full screen when [stopLoading] is set, and each result then goes to [handleResult].
   */
  fun <D> LiveData<out Event<Result<D>>?>.eventObserveWithLoading(
    owner: LifecycleOwner,
    stopLoading: Boolean = false,
    handleResult: (Result<D>) -> Unit = {},
  ) {
    val observer = eventObserveWithLoading(stopLoading, handleResult)
    // A LiveData that starts with null (no result yet) skips it.
    observe(owner) { event -> event?.let(observer::onChanged) }
  }

  /**
   * Provide functionality to common observable depicting result's status.
   *
   * @param[isFullScreen] Show loading over full view.
   *
   * @param[block] Observe result block, screens need some additional care to handle.
   */
  fun <D> observeWithLoading(
    isFullScreen: Boolean = false,
    block: (Result<D>) -> Unit,
  ): Observer<Result<D>> =
    Observer { result ->
      if (result is Result.Loading) {
        showLoading(isFullScreen, result.message)
      } else {
        dismissLoading(isFullScreen)
      }
      block(result)
    }

  fun setDeepLinkUrl(value: String?) {
    deepLinkUrl = value
  }

  fun setNavigatedBack(value: Boolean) {
    navigatedBack = value
  }

  fun setPermissionCallback(value: ((Map<String, PermissionStatus>) -> Unit)?) {
    permissionCallback = value
  }

  private fun observeSelectedNavController() {
    // The flag is cleared before popping, so further selections are ignored until isInteractive is
    // set true again. This gives one popToStartDestination per interactive period.
    bottomNavigationView?.selectedNavController?.observe(viewLifecycleOwner) {
      if (!navigator.isInteractive()) {
        return@observe
      }
      navigator.setInteractive(false)
      navigator.popToStartDestination()
    }
  }

  override fun onSystemBack() {
    navigatedBack = true
    navigator.pop()
  }

  private fun handleDeepLink() {
    // An unsupported URL is cleared so it is not parsed again on a later onViewCreated.
    deepLinkUrl?.let {
      val deepLinkUri = LandingPage.getLandingPage(it)
      if (deepLinkUri == null) {
        // Clear unsupported deep links here
        deepLinkUrl = null
        return@let
      }
      navigator.deepLink(deepLinkUri)
    }
  }

  /**
   * Hides the keyboard before popping. navigatedBack stays true until the next onResume.
   */
  open fun onNavigateBack() {
    navigatedBack = true
    setKeyboardVisible(false)
    navigator.pop()
  }
}
