/*
 * Lets a user request a password reset for a username passed in as a fragment argument, through an
 * injected ResetPasswordViewModel bound to the layout. Pressing the reset button shows a progress
 * overlay, disables the form and calls the view model. The view model's callback restores the form
 * and then either pops back to login home or shows an error dialog. A separate observer on the
 * view model's passwordValid flag shows a field error and restores the form when validation fails.
 * Tapping the scroll area dismisses the keyboard.
 */
package com.cyrivio.snappdance.ui.login.resetPassword

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePreLoginFragment
import com.cyrivio.snappdance.databinding.FragmentResetPasswordBinding
import com.cyrivio.snappdance.repository.ResetPasswordErrorCode
import com.cyrivio.snappdance.utils.extensions.setBackgroundResource
import com.cyrivio.snappdance.utils.extensions.setToolbar
import org.koin.android.ext.android.inject

class ResetPasswordFragment : BasePreLoginFragment() {
    private val viewModel: ResetPasswordViewModel by inject()
    private lateinit var binding: FragmentResetPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The username argument is required; if it is absent, !! throws and the fragment fails
        // while being created.
        viewModel.username = arguments?.getString("username")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, container, false)
        // Binding the view model gives the layout access to its fields.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(binding.toolbar.navToolbar)
        setBackgroundResource(R.drawable.login_background)
        setupUIObservers()
        setupViewModelObservers()
    }

    private fun setupViewModelObservers() {
        // A valid value only clears the field error and leaves the overlay and the form state to
        // the request callback.
        viewModel.passwordValid.observe(viewLifecycleOwner, Observer<Boolean> { isValid ->
            with(binding.passwordInputLayout) {
                this.isErrorEnabled = !isValid
                if (!isValid) {
                    this.error = getString(R.string.password_required)
                    // Nothing was sent, so the form comes back.
                    binding.includedProgress.progressWrapper.isGone = true
                    binding.contentWrapper.isEnabled = true
                }
            }
        })
    }

    private fun setupUIObservers() {
        binding.resetPasswordScrollView.setOnTouchListener { v, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP)
                hideKeyboard()
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
            false
        }
        binding.resetPasswordButton.setOnClickListener {
            with(binding.includedProgress) {
                this.progressWrapper.isVisible = true
            }
            // Input is blocked while the request runs; the callback below enables it again.
            binding.contentWrapper.isEnabled = false
            // The callback supplies a success flag and, on failure, an optional error code that
            // selects the dialog message.
            viewModel.resetPassword() { success, error ->
                with(binding) {
                    includedProgress.progressWrapper.isGone = true
                    contentWrapper.isVisible = true
                    contentWrapper.isEnabled = true
                }

                when (success) {
                    // On success, the back stack is popped back to login home, where the user
                    // signs in with the new password.
                    true -> navController.popBackStack(R.id.loginHomeFragment, false)
                    false -> {
                        showErrorMessage(error)
                    }
                }
            }
        }
    }

    private fun hideKeyboard() {
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isAcceptingText) {
            // Only the emailPhoneEditText field loses focus, and view!! throws if the view has
            // already been destroyed.
            view!!.findViewById<TextInputEditText>(R.id.emailPhoneEditText).clearFocus()
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    private fun showErrorMessage(errorCode: ResetPasswordErrorCode?) {
        val message = when (errorCode) {
            // Only UserNotFound gets its own message; any other code, and null, fall back to the
            // generic server error.
            ResetPasswordErrorCode.UserNotFound -> getString(R.string.user_not_found)
            else -> getString(R.string.server_request_error)
        }
        AlertDialog.Builder(context).setTitle(R.string.error).setMessage(message)
            .setPositiveButton(R.string.ok) { dialog, button ->
                //no additional steps defined here
            }
            .show()
    }
}
