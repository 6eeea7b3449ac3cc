/*
 * Shows the login screen and connects it to LoginViewModel in both directions. onCreateView
 * inflates the layout with data binding and hands it the injected view model. onViewCreated then
 * uses that binding to set the toolbar and background. It subscribes to the view model's LiveData
 * to show field errors, the progress view, error dialogs and navigation to the home screen. Button
 * and touch listeners send user actions to the view model or to other screens.
 */
package com.cyrivio.snappdance.ui.login.login

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePreLoginFragment
import com.cyrivio.snappdance.databinding.FragmentLoginBinding
import com.cyrivio.snappdance.utils.extensions.hideKeyboard
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setBackgroundResource
import com.cyrivio.snappdance.utils.extensions.setToolbar
import org.koin.android.ext.android.inject

class LoginFragment : BasePreLoginFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLoginBinding
    /**
     * Resolved lazily from Koin on first access, which is the binding assignment in onCreateView.
     */
    private val viewModel: LoginViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)
        this.binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        this.binding.lifecycleOwner = this
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(binding.toolbar.navToolbar)
        setBackgroundResource(R.drawable.login_background)

        // Both setup steps use the binding and so depend on onCreateView having run first.
        setupViewModelObservers()
        setupUIObservers()
    }

    private fun setupViewModelObservers() {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not get duplicates. Turning isErrorEnabled off clears any earlier
        // message, so the text is set only in the invalid case.
        viewModel.emailPhoneValid.observe(viewLifecycleOwner, Observer { valid ->
            binding.usernameTextInputLayout.isErrorEnabled = !valid

            if (!valid) {
                binding.usernameTextInputLayout.error = getString(R.string.incorrect_email_or_phone_number)
            }
        })

        viewModel.emailPhoneUpdate.observe(viewLifecycleOwner, Observer { emailPhoneNumber ->
            binding.emailPhoneEditText.setText(emailPhoneNumber)
        })

        viewModel.passwordValid.observe(viewLifecycleOwner, Observer { valid ->
            binding.passwordInputLayout.isErrorEnabled = !valid

            if (!valid) {
                binding.passwordInputLayout.error = getString(R.string.empty_password)
            }
        })

        // The progress wrapper and the form swap visibility, so only one of them is on screen at a
        // time.
        viewModel.showProgress.observe(viewLifecycleOwner, Observer { show ->
            if (show) {
                binding.includedProgress.progressWrapper.visibility = VISIBLE
                binding.loginScrollView.visibility = GONE
            } else {
                binding.includedProgress.progressWrapper.visibility = GONE
                binding.loginScrollView.visibility = VISIBLE
            }
        })

        // Each emitted text opens a new dialog; the OK button has an empty handler and only
        // dismisses it.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { text ->
            AlertDialog.Builder(context)
                .setTitle(R.string.error)
                .setMessage(text)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .show()
        })

        // The emitted value is ignored; any emission navigates.
        viewModel.showMainScreen.observe(viewLifecycleOwner, Observer {
            navigateTo(R.id.loginHomeFragment, true, R.id.homeFragment)
        })
    }

    private fun setupUIObservers() {
        // login() does nothing unless both fields already pass validation.
        binding.loginButton.setOnClickListener {
            viewModel.login()
        }

        binding.signUpButton.setOnClickListener {
            navigateTo(R.id.action_loginFragment_to_signUpFragment)
        }

        binding.forgotPasswordButton.setOnClickListener {
            navigateTo(R.id.action_loginFragment_to_forgotPasswordFragment)
        }

        // Hide the keyboard when the user taps outside the inputs
        binding.loginScrollView.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                // Reacting only to ACTION_UP hides the keyboard once per tap rather than on every
                // move event.
                hideKeyboard()
            }
            // Returning false leaves the event unconsumed, so the scroll view still scrolls.
            false
        }
    }
}
