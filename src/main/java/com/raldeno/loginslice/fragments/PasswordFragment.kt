/*
 * Drives a password entry screen whose next-step button stays disabled until the typed text passes
 * isValidPassword. onCreateView inflates the binding, then onViewCreated runs setupViews,
 * setupOptionalViews and addObserver in that order and opens the keyboard. Each edit resets the
 * field to its default state and rechecks the button. Subclasses extend the screen through the
 * open methods.
 */
package com.raldeno.loginslice.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.loginslice.databinding.FragmentPasswordBinding
import com.raldeno.pandakit.utils.isValidPassword

open class PasswordFragment : LoginBaseFragment<FragmentPasswordBinding>() {

    /**
     * Backs the default isStepVisible; subclasses override isStepVisible to show tvStep.
     */
    private var stepVisible: Boolean = false

    override fun isBottomNavVisible(): Boolean = false

    override fun shouldHideKeyboardOnResume(): Boolean = false

    open fun setupViews() = with(binding) {
        etPassword.apply {
            setInputState(InputField.InputState.DEFAULT)
            editText.typeface = Typeface.DEFAULT_BOLD
            eventListener = object : InputFieldEventListener {
                // Any focus change or edit puts the field back to DEFAULT state.
                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    this@apply.setInputState(InputField.InputState.DEFAULT)
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    this@apply.setInputState(InputField.InputState.DEFAULT)
                    updateSubmitState()
                }
            }
            // Android then neither saves nor restores this field's state along with its parent's
            // view hierarchy, so typed text is not brought back that way after recreation.
            isSaveFromParentEnabled = false
        }

        tvStep.visibility = if (isStepVisible()) View.VISIBLE else View.GONE

        // The button starts disabled; only updateSubmitState, run on each text change, can enable
        // it.
        btnNextStep.isEnabled = false
    }

    open fun setupOptionalViews() = Unit

    open fun isStepVisible() = stepVisible

    /** Subclasses observe their view models here, once the views are set up. */
    open fun addObserver() = Unit

    fun updateSubmitState() = with(binding) {
        btnNextStep.isEnabled = etPassword.text.isValidPassword()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPasswordBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupOptionalViews()
        addObserver()
        setKeyboardVisible(true)
    }
}
