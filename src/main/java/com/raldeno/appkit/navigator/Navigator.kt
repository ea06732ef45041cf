package com.raldeno.appkit.navigator

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import com.raldeno.appkit.R
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.observer.FragmentLifecycleObserver
import com.raldeno.appkit.ui.utils.topFragment
import com.raldeno.appkit.utils.withoutSlashPrefix
import com.google.android.material.bottomnavigation.BottomNavigationView

@Suppress("HardCodedStringLiteral", "unused", "UndocumentedPublicClass", "UndocumentedPublicFunction", "TooManyFunctions")
class Navigator {

    companion object {
        private var fragmentManager: FragmentManager? = null
        /**
         * Keys pair an id with a page name. The id is matched both against a NavController's graph
         * id and against the bottom view's selectedItemId, so a tab's menu item id and its graph
         * id must be equal.
         */
        private val navigators = mutableMapOf<Pair<Int, String>, Navigator>()
        private var bottomNavView: BottomNavigationView? = null

        fun findByNavController(navController: NavController): Navigator {
            // Falls back to the current navigator when no registered instance holds this
            // controller, so it throws like current if setup never ran.
            return navigators.values.find { it.navController == navController } ?: current
        }

        fun getNavigators(): Map<Pair<Int, String>, Navigator> {
            // Returns a copy, so callers cannot change the registry and later setup calls do not
            // alter a map already handed out.
            return navigators.toMap()
        }

        fun getBottomNavView(): BottomNavigationView? = bottomNavView

        /**
         * Reading this before either setup has run throws UninitializedPropertyAccessException.
         */
        lateinit var current: Navigator
            private set

        fun getFragmentManager(): FragmentManager? = fragmentManager

        /* ktlint-disable verbose-nullability-and-emptiness-checks */
        fun getTopFragment(): Fragment? = getFragmentManager()?.topFragment

        fun selectBottomNavItem(uri: Uri) {
            val path = uri.path?.removePrefix("/")
            val pair = navigators.keys.firstOrNull { it.second.lowercase() == path?.lowercase() }
            if (pair != null) {
                getBottomNavView()?.apply {
                    // Assigning the same id again is skipped, so the view does not fire a
                    // reselection.
                    if (this.selectedItemId != pair.first) {
                        this.selectedItemId = pair.first
                    }
                }
            } else {
                Logger.assert("Can not goto bottom navigation item: $path")
            }
        }

        fun openUri(uri: Uri, source: String = "internal") {
            try {
                val deepLink = uri.run {
                    if (scheme.isNullOrBlank() || host.isNullOrBlank()) {
                        buildUpon().scheme("app").authority("internal").build()
                    } else {
                        this
                    }
                }
                val intent = Intent(Intent.ACTION_VIEW, deepLink)
                intent.putExtra("DeepLinkSource", source)
                // Nothing is started when there is no top fragment. Errors such as no matching
                // activity are logged, not thrown.
                getTopFragment()?.startActivity(intent)
            } catch (ex: Exception) {
                Logger.error("Navigator open uri with error: $uri", ex)
            }
        }

        fun setFragmentManager(value: FragmentManager?) {
            // Moves the lifecycle observer from the old manager to the new one. The second
            // argument true also reports child fragments.
            fragmentManager?.unregisterFragmentLifecycleCallbacks(FragmentLifecycleObserver)
            value?.registerFragmentLifecycleCallbacks(FragmentLifecycleObserver, true)
            fragmentManager = value
        }

        /* ktlint-enable */
        fun setup(fragmentManager: FragmentManager, navController: NavController, startDestinationId: Int? = null) {
            setFragmentManager(fragmentManager)
            // Each call replaces current with a fresh instance, so its recorded start destination
            // and mode start over.
            current = Navigator()
            current.setNavController(navController)
            startDestinationId?.let {
                val graph = navController.graph
                graph.setStartDestination(startDestinationId)
                // The graph is reassigned so the controller applies the changed start destination.
                navController.graph = graph
            }
        }

        fun setup(
            fragmentManager: FragmentManager,
            bottomNavView: BottomNavigationView,
            items: Set<Pair<Int, String>>,
            startDestinationId: Int? = null
        ) {
            Companion.setFragmentManager(fragmentManager)
            Companion.bottomNavView = bottomNavView
            // Each tab gets its own Navigator, and a repeated key replaces the earlier instance.
            items.forEach {
                navigators[it] = Navigator()
            }
            bottomNavView.selectedNavController.observeForever { navController ->
                navigators.keys.first {
                    it.first == navController.graph.id
                }.let { selectedItem ->
                    navigators[selectedItem]?.let {
                        current = it
                        current.setNavController(navController)
                    }
                }
            }
            startDestinationId?.let {
                // Relies on the observer above having already set current; observeForever delivers
                // a LiveData value at once when one is set.
                Companion.current.startDestinationId = it
            }
        }
    }

    private var navController: NavController? = null

    /**
     * Last mode passed to navigate or deepLink, exposed through getNavMode.
     */
    private var navMode: NavMode = NavMode.PUSH

    fun deepLink(
        uri: Uri,
        mode: NavMode = NavMode.PUSH,
        animated: Boolean = true
    ): Boolean = try {
        // The logged URI is cut to 500 characters to keep long query strings out of the log.
        Logger.debug("DeepLink: ${uri.toString().take(500)}")
        navMode = mode
        // Returns true whenever no exception is thrown, and false when navigate throws, for
        // example when no destination matches the URI.
        navController?.navigate(uri, getNavOptionsByNavMode(mode, animated))
        true
    } catch (ex: Exception) {
        Logger.error("DeepLink with error: $uri")
        false
    }

    fun deepLinkTo(
        deepLinkString: String,
        mode: NavMode = NavMode.PUSH,
        originalUri: String? = null,
        animated: Boolean = true
    ) {
        var deepLink = deepLinkString.toUri()
        if (deepLink.scheme == null) {
            deepLink = "app://internal/".plus(deepLinkString.withoutSlashPrefix).toUri()
        }
        if (deepLinkString == "fallback" && !originalUri.isNullOrBlank()) {
            deepLink = deepLink.buildUpon().appendQueryParameter("originalUrl", originalUri).build()
        }
        deepLink(deepLink, mode = mode, animated = animated)
    }

    fun getNavMode(): NavMode = navMode

    /**
     * PUSH slides horizontally, PRESENT slides in from the bottom and DROP_DOWN from the top. When
     * animated is false, every mode except RESET yields default options.
     */
    fun getNavOptionsByNavMode(mode: NavMode, animated: Boolean): NavOptions = when (mode) {
        NavMode.PUSH -> navOptions {
            if (animated) {
                anim {
                    enter = R.anim.slide_in_right
                    exit = R.anim.slide_out_left
                    popEnter = R.anim.slide_in_left
                    popExit = R.anim.slide_out_right
                }
            }
        }

        NavMode.PRESENT -> navOptions {
            if (animated) {
                anim {
                    enter = R.anim.slide_in_bottom
                    exit = R.anim.fade_out
                    popEnter = R.anim.fade_in
                    popExit = R.anim.slide_out_bottom
                }
            }
        }

        NavMode.RESET -> navOptions {
            // Navigating to the destination already on top reuses it instead of stacking a copy.
            launchSingleTop = true
            if (animated) {
                anim {
                    enter = R.anim.fade_in
                    exit = R.anim.fade_out
                    popEnter = R.anim.slide_in_left
                    popExit = R.anim.slide_out_right
                }
            }
        }

        NavMode.DROP_DOWN -> navOptions {
            if (animated) {
                anim {
                    enter = R.anim.slide_in_top
                    exit = R.anim.fade_out
                    popEnter = R.anim.fade_in
                    popExit = R.anim.slide_out_top
                }
            }
        }
    }

    /**
     * Only stored and read through its accessors.
     */
    private var interactive: Boolean = false

    fun isInteractive(): Boolean {
        return interactive
    }

    fun getStackEntryCount(): Int {
        return try {
            // Counts the back stack of the primary navigation fragment's child manager. It returns
            // 0 when there is no manager or no primary fragment.
            Navigator.getFragmentManager()?.primaryNavigationFragment?.childFragmentManager?.backStackEntryCount ?: 0
        } catch (ex: Exception) {
            Logger.error("Get stackEntryCount error.", ex)
            0
        }
    }

    /**
     * Set by the tabbed setup or, failing that, by the first destination the listener sees.
     */
    private var startDestinationId: Int? = null

    fun getStartDestinationId(): Int? {
        return startDestinationId
    }

    fun navigate(resId: Int, mode: NavMode = NavMode.PUSH, args: Bundle = bundleOf(), animated: Boolean = true) {
        navMode = mode
        try {
            navController?.navigate(resId, args, getNavOptionsByNavMode(mode, animated))
        } catch (ex: Exception) {
            Logger.error("Navigate with error", ex)
        }
    }

    fun navigate(directions: NavDirections, mode: NavMode = NavMode.PUSH, animated: Boolean = true) {
        navMode = mode
        try {
            navController?.navigate(directions, getNavOptionsByNavMode(mode, animated))
        } catch (ex: Exception) {
            Logger.error("Navigate with error", ex)
        }
    }

    fun navigate(pageName: String, parameter: Parameterized, title: String? = null, isExternal: Boolean? = null, mode: NavMode = NavMode.PUSH, animated: Boolean = true) {
        // The value is serialized to JSON with a Moshi adapter for Any and stored under
        // parameter.name, so name "user" with a map {id=3} gives user={"id":3}, URL-encoded. The
        // result already has a scheme, so deepLinkTo does not prefix it again.
        val deepLink = "app://internal/"
            .plus(pageName.withoutSlashPrefix)
            .toUri()
            .buildUpon()
            .appendQueryParameter(parameter.name, moshi.adapter(Any::class.java).toJson(parameter.value))
            .apply {
                isExternal?.let { this.appendQueryParameter("isExternal", isExternal.toString()) }
                title?.let { this.appendQueryParameter("title", title) }
            }
            .build()
            .toString()
        deepLinkTo(deepLink, mode, animated = animated)
    }

    fun navigate(pageName: String, parameters: Map<String, String>? = null, title: String? = null, isExternal: Boolean? = null, mode: NavMode = NavMode.PUSH, animated: Boolean = true) {
        // Parameters are appended in the map's iteration order. A null title or isExternal adds no
        // parameter.
        val deepLink = "app://internal/"
            .plus(pageName.withoutSlashPrefix)
            .toUri()
            .buildUpon()
            .apply {
                parameters?.forEach { entry -> this.appendQueryParameter(entry.key, entry.value) }
                isExternal?.let { this.appendQueryParameter("isExternal", isExternal.toString()) }
                title?.let { this.appendQueryParameter("title", title) }
            }
            .build()
            .toString()
        deepLinkTo(deepLink, mode, animated = animated)
    }

    fun navigateToWeb(uri: Uri, mode: NavMode = NavMode.PUSH, animated: Boolean = true) {
        // The target address is URL-encoded as the url parameter of the web-view page.
        deepLink(
            "app://internal/".toUri().buildUpon()
                .appendPath("web-view")
                .appendQueryParameter("url", uri.toString())
                .build(),
            mode,
            animated
        )
    }

    fun navigateUp(configuration: AppBarConfiguration? = null): Boolean {
        // With a configuration, top-level destinations are handled through AppBarConfiguration.
        // Without a controller, the result is false.
        val result = configuration?.let { navController?.navigateUp(it) } ?: navController?.navigateUp()
        return result == true
    }

    /**
     * The default is the current destination's id, or -1, so a bare pop() removes the current
     * destination. Any id of zero or below pops a single entry instead.
     */
    fun pop(@IdRes destId: Int = navController?.currentDestination?.id ?: -1, inclusive: Boolean = true): Boolean {
        return if (destId > 0) {
            navController?.popBackStack(destId, inclusive) == true
        } else {
            navController?.popBackStack() == true
        }
    }

    fun popAllUpTo(@IdRes destId: Int): Boolean {
        var result = false
        // Repeats the inclusive pop until it fails, removing each copy of destId on the stack
        // together with everything above it. The result tells whether at least one pop succeeded.
        while (pop(destId, true)) {
            result = true
        }
        return result
    }

    fun popToStartDestination(): Boolean {
        // Keeps the start destination on the stack (inclusive is false). Returns false when no
        // start destination has been recorded.
        return startDestinationId?.let { pop(it, false) } ?: false
    }

    private val destinationChangedListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        if (startDestinationId == null) {
            startDestinationId = destination.id
        }
    }

    fun setNavController(value: NavController?) {
        // Moving the listener keeps a replaced controller from reporting into this instance. The
        // recorded start destination is not reset when the controller changes.
        navController?.removeOnDestinationChangedListener(destinationChangedListener)
        navController = value
        navController?.addOnDestinationChangedListener(destinationChangedListener)
    }

    fun setInteractive(interactive: Boolean) {
        this.interactive = interactive
    }
}
