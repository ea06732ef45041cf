/*
 * Gives every activity that extends this class a base context with font scale fixed at 1, built
 * through LanguageUtil, whatever text size the device sets.
 */
package com.raldeno.pandakit.activity

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.raldeno.pandakit.utils.LanguageUtil

/**
 * Base class for activities in the application.
 */
abstract class BaseActivity : AppCompatActivity() {
	override fun attachBaseContext(newBase: Context?) {
		newBase?.let {
			val c = Configuration(it.resources?.configuration)
			c.fontScale = 1f
			return super.attachBaseContext(LanguageUtil.createLocalizedContext(it, c))
		}
		// Only reached when the incoming context is null.
		super.attachBaseContext(newBase)
	}
}
