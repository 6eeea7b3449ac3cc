/*
 * Drives the forgot-password screen: it inflates a data-bound layout tied to an injected
 * ForgotPasswordViewModel, wires a keyboard-dismissing touch handler and the recover button, and
 * observes the view model's LiveData. Pressing the button marks the form busy; the repository
 * result then either opens code validation with the username or shows an error dialog.
 * onViewCreated needs the binding assigned in onCreateView, since every setup step reads it.
 */
package com.cyrivio.snappdance.ui.login.forgotPassword

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputEditText
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePreLoginFragment
import com.cyrivio.snappdance.data.model.enums.CodeValidationType
import com.cyrivio.snappdance.databinding.FragmentForgotPasswordBinding
import com.cyrivio.snappdance.repository.ForgotPasswordErrorCode
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setBackgroundResource
import com.cyrivio.snappdance.utils.extensions.setToolbar

import org.koin.android.ext.android.inject

class ForgotPasswordFragment : BasePreLoginFragment() {

    private lateinit var binding: FragmentForgotPasswordBinding
    val viewModel by inject<ForgotPasswordViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_forgot_password, container, false)
        binding.viewModel = viewModel
        // Setting the lifecycle owner lets layout bindings to the view model's LiveData refresh
        // while this fragment is active.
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
        // Every value toggles the input's error state, but the message is set only for false, e.g.
        // when a phone lookup returns no number.
        viewModel.emailPhoneValid.observe(viewLifecycleOwner, Observer {
            binding.usernameInputLayout.isErrorEnabled = !it
            if (!it) {
                binding.usernameInputLayout.error = getString(R.string.phone_or_email_required)
                // Nothing was sent, so the form comes back.
                binding.includedProgress.progressWrapper.visibility = View.GONE
                binding.contentWrapper.isEnabled = true
            }
        })
        // Writes the number resolved by a phone lookup back into the field, replacing what the
        // user typed.
        viewModel.emailPhoneUpdate.observe(viewLifecycleOwner, Observer {
            binding.emailPhoneEditText.setText(it)
        })
    }

    private fun setupUIObservers() {
        binding.forgotPasswordScrollView.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
               hideKeyboard()
            }
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
            false
        }

        binding.recoverPasswordButton.setOnClickListener {
            // The overlay and disabled content mark the request as busy until the completion below
            // or a false validation resets them.
            binding.includedProgress.progressWrapper.visibility = View.VISIBLE
            binding.contentWrapper.isEnabled = false

            // A username that is not valid yet is not sent: the view model validates it instead,
            // and an invalid one hides the progress overlay above.
            viewModel.recoverPassword { success, err ->
                binding.includedProgress.progressWrapper.visibility = View.GONE
                binding.contentWrapper.visibility = View.VISIBLE
                binding.contentWrapper.isEnabled = true

                if (!success) {
                    showErrorMessage(err)
                } else {
                    // The username passed on is the view model's current value, which a phone
                    // lookup may have replaced with the resolved number; the validation type goes
                    // as its raw form.
                    navigateTo(
                        R.id.action_forgotPasswordFragment_to_codeValidationFragment,
                        bundleOf("username" to viewModel.emailPhone, "validationType" to CodeValidationType.FORGOT_PASSWORD.raw)
                    )
                }
            }
        }
    }

    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is cleared and the keyboard hidden only while an input method is accepting text.
        if(imm.isAcceptingText) {
            view!!.findViewById<TextInputEditText>(R.id.emailPhoneEditText).clearFocus()
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    fun showErrorMessage(errorCode: ForgotPasswordErrorCode?) {
        // The generic server message is the fallback for a null code and for any code except
        // UserNotFound.
        var errorMessage = getString(R.string.server_request_error)
        when (errorCode) {
            ForgotPasswordErrorCode.UserNotFound -> errorMessage = getString(R.string.user_not_found)
            else -> {}
        }
        // The OK button has an empty handler, so tapping it only dismisses the dialog.
        AlertDialog.Builder(context)
            .setTitle(R.string.error)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
    }
}
