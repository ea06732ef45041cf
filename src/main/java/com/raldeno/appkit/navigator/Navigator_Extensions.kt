package com.raldeno.appkit.navigator

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.raldeno.appkit.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The navigator that holds this fragment's NavController.
 */
val Fragment.navigator: Navigator
    get() = Navigator.findByNavController(findNavController())

/**
 * The navigator that holds this view's NavController.
 */
val View.navigator: Navigator
    get() = Navigator.findByNavController(findNavController())

/**
 * The NavController of the selected bottom navigation item; the code that switches the item's graph
 * sets it.
 */
@Suppress("UNCHECKED_CAST")
val BottomNavigationView.selectedNavController: MutableLiveData<NavController>
    get() = getTag(R.id.selected_nav_controller) as? MutableLiveData<NavController>
        ?: MutableLiveData<NavController>().also { setTag(R.id.selected_nav_controller, it) }
