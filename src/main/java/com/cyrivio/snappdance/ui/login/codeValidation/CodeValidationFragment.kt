/*
 * Shows the verification-code screen. It copies the username and validation type from its
 * arguments into the view model and binds the layout to that model. On a button press it runs the
 * check behind a progress overlay. A failure opens an error dialog. A success goes to home for
 * account verification, or to the reset-password screen with the username for the forgot-password
 * flow.
 */
package com.cyrivio.snappdance.ui.login.codeValidation

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePreLoginFragment
import com.cyrivio.snappdance.data.model.enums.CodeValidationType
import com.cyrivio.snappdance.databinding.FragmentCodeVerificationBinding
import com.cyrivio.snappdance.repository.VerifyCodeErrorCode
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setBackgroundResource
import org.koin.android.ext.android.inject

class CodeValidationFragment : BasePreLoginFragment() {
	/**
	 * Resolved lazily through Koin on first access.
	 */
	private val viewModel: CodeValidationViewModel by inject()
	private lateinit var binding: FragmentCodeVerificationBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Both arguments are required: a missing bundle or username throws on the non-null
		// assertion, while a missing validationType key still gives 0 from getInt.
		viewModel.username = arguments?.getString("username")!!
		viewModel.validationType = arguments?.getInt("validationType")!!
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_code_verification, container, false)
		binding.viewModel = viewModel
		// Lets the binding observe lifecycle-aware values with this fragment's lifecycle.
		binding.lifecycleOwner = this
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupClickEvents()
		setBackgroundResource(R.drawable.login_background)
	}

	private fun setupClickEvents() {
		binding.validateAccountButton.setOnClickListener {
			binding.includedProgress.progressWrapper.visibility = View.VISIBLE

			// The overlay is hidden before either outcome is handled, so it does not stay up once
			// a result arrives.
			viewModel.validateAccount { success, errorCode ->
				binding.includedProgress.progressWrapper.visibility = View.GONE
				if (!success) {
					showErrorMessage(errorCode)
					return@validateAccount
				}

				// After a successful check, a validationType matching neither value leaves the
				// user on this screen.
				if (viewModel.validationType == CodeValidationType.ACCOUNT_VERIFICATION.raw) {
					navController.navigate(R.id.action_validateAccountFragment_to_homeFragment)
				} else if (viewModel.validationType == CodeValidationType.FORGOT_PASSWORD.raw) {
					navigateTo(
							R.id.action_validateAccountFragment_to_resetPasswordFragment,
							bundleOf("username" to viewModel.username)
					)
				}
			}
		}
	}

	private fun showErrorMessage(errorCode: VerifyCodeErrorCode?) {
		// A null or unlisted error code falls back to the generic server-error message.
		val errorMessage = when (errorCode) {
			VerifyCodeErrorCode.CodeIncorrect -> getString(R.string.validation_code_incorrect)
			VerifyCodeErrorCode.UserNotFound -> getString(R.string.user_not_found)
			VerifyCodeErrorCode.AccountAlreadyVerified -> getString(R.string.account_already_verified)
			else -> getString(R.string.server_request_error)
		}

		AlertDialog.Builder(context)
				.setTitle(R.string.error)
				.setMessage(errorMessage)
				.setPositiveButton(R.string.ok, { _, _ -> })
				.show()
	}
}
