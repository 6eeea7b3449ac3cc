/*
 * Runs a sign-up screen: it inflates a data-bound layout, gives it an injected view model and then
 * reacts to that model's observable state. Validation flags from the model switch error text on
 * four input layouts. A progress flag swaps the form for a spinner, and a navigation signal opens
 * the account validation screen. User actions flow the other way: the sign-up button reaches the
 * model only when the terms checkbox is ticked, and otherwise the terms message turns to the error
 * colour. Observers and listeners are attached in onViewCreated, after onCreateView has assigned
 * the binding they all read.
 */
package com.cyrivio.snappdance.ui.signUp

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePreLoginFragment
import com.cyrivio.snappdance.data.model.enums.CodeValidationType
import com.cyrivio.snappdance.databinding.FragmentSignUpBinding
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setBackgroundResource
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.setToolbarAsBackground
import com.cyrivio.snappdance.utils.extensions.showDialog
import com.google.android.material.textfield.TextInputEditText
import org.koin.android.ext.android.inject

class SignUpFragment : BasePreLoginFragment() {

    /**
     * Resolved through Koin's inject, which is lazy, so the instance is fetched the first time the
     * property is read in onCreateView.
     */
    private val viewModel: SignUpViewModel by inject()

    /**
     * Assigned in onCreateView and read by every observer and listener, so any use before that
     * throws.
     */
    private lateinit var binding: FragmentSignUpBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_sign_up,
            container,
            false
        )
        binding.viewModel = viewModel
        // With a lifecycle owner set, binding expressions in the layout can observe LiveData on
        // the view model and refresh when it changes.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarAsBackground()
        setToolbar(binding.toolbar.navToolbar)
        setBackgroundResource(R.drawable.login_background)
        // Every observer uses viewLifecycleOwner, so it stops when the view is destroyed and is
        // attached again when a new view is created.
        setupViewModelObservers()
        setupUIObservers()
    }

    private fun setupViewModelObservers() {
        viewModel.firstNameValid.observe(viewLifecycleOwner, Observer {
            // A false flag enables the error and sets its text, while a true flag disables the
            // error, which removes any earlier message.
            binding.firstNameInputLayout.isErrorEnabled = !it
            if (!it) {
                binding.firstNameInputLayout.error = getString(R.string.first_name_required)
            }
        })

        viewModel.lastNameValid.observe(viewLifecycleOwner, Observer {
            binding.lastNameInputLayout.isErrorEnabled = !it
            if (!it) {
                binding.lastNameInputLayout.error = getString(R.string.last_name_required)
            }
        })

        viewModel.emailPhoneValid.observe(viewLifecycleOwner, Observer {
            binding.emailPhoneInputLayout.isErrorEnabled = !it
            if (!it) {
                binding.emailPhoneInputLayout.error = getString(R.string.phone_or_email_required)
            }
        })

        viewModel.passwordValid.observe(viewLifecycleOwner, Observer {
            binding.passwordInputLayout.isErrorEnabled = !it
            if (!it) {
                binding.passwordInputLayout.error = getString(R.string.password_required)

            }
        })

        // Replaces whatever the field holds with the text the model emits.
        viewModel.emailPhoneUpdate.observe(viewLifecycleOwner, Observer {
            binding.emailPhoneEditText.setText(it)
        })

        // Progress and form are never visible together: true shows the progress wrapper and hides
        // the scroll view, false does the reverse.
        viewModel.showProgress.observe(viewLifecycleOwner, Observer {
            if (it) {
                binding.includedProgress.progressWrapper.visibility = View.VISIBLE
                binding.signUpScrollView.visibility = View.GONE
            } else {
                binding.includedProgress.progressWrapper.visibility = View.GONE
                binding.signUpScrollView.visibility = View.VISIBLE
            }
        })

        // The emitted value is ignored, so any emission navigates, and the username argument is
        // read from viewModel.emailPhone at that moment.
        viewModel.showCodeValidationScreen.observe(viewLifecycleOwner, Observer {
            navigateTo(
                R.id.action_signUpFragment_to_validateAccountFragment,
                bundleOf(
                    Pair("username", viewModel.emailPhone),
                    Pair("validationType", CodeValidationType.ACCOUNT_VERIFICATION.raw)
                )
            )
        })

        // Text from both error channels is shown through showDialog.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            showDialog(it)
        })

        viewModel.errorMessageRes.observe(viewLifecycleOwner, Observer {
            showDialog(it)
        })
    }

    private fun setupUIObservers() {
        // Returning false leaves the event unconsumed so scrolling still works, and the keyboard
        // is hidden only on ACTION_UP, once the finger lifts.
        binding.signUpScrollView.setOnTouchListener( object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    hideKeyboard()
                }
                return false
            }

        })

        // Opens a fixed web address with ACTION_VIEW, leaving it to whichever installed app
        // handles that address.
        binding.termsAndService.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val webpage: Uri = Uri.parse("https://termsandservice.com")
                val intent: Intent = Intent(Intent.ACTION_VIEW, webpage)
                startActivity(intent)
            }
        })

        binding.privacyPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val webpage: Uri = Uri.parse("https://privacypolicy.com")
                val intent: Intent = Intent(Intent.ACTION_VIEW, webpage)
                startActivity(intent)
            }
        })

        // Re-colours the terms message on every tap, so the error colour clears as soon as the box
        // is checked.
        binding.termsCheckbox.setOnClickListener (object : View.OnClickListener {
          override fun onClick(p0: View?) {
              updateTermsError()
          }
        })

        binding.signUpButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
              // With the box unchecked, the message turns red and signUp is never called.
              if (!binding.termsCheckbox.isChecked) {
                  updateTermsError()
                  return
              }
                viewModel.signUp()
            }
        })
    }


    /**
     * Passing null as the theme resolves each colour without a theme.
     */
    private fun updateTermsError() {
        if (binding.termsCheckbox.isChecked) {
            binding.termsMessage.setTextColor(resources.getColor(R.color.light_grey, null))
        } else {
            binding.termsMessage.setTextColor(resources.getColor(R.color.error, null))
        }
    }

    /**
     * Acts only while an input method is accepting text: it clears focus from the four edit texts
     * so none stays focused, then hides the soft input using the fragment view's window token.
     */
    private fun hideKeyboard() {
        val inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isAcceptingText) {
            view!!.findViewById<TextInputEditText>(R.id.firstNameEditText).clearFocus()
            view!!.findViewById<TextInputEditText>(R.id.lastNameEditText).clearFocus()
            view!!.findViewById<TextInputEditText>(R.id.emailPhoneEditText).clearFocus()
            view!!.findViewById<TextInputEditText>(R.id.passwordEditText).clearFocus()
            inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }
}
