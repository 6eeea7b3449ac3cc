/*
 * Wraps Parse Cloud Code functions for phone lookup, account verification, password reset and
 * profile image upload, and hands each result to a completion callback. Each public method builds
 * a params map, runs ParseCloud.callFunctionInBackground, and turns the response map's "success"
 * and "errorCode" entries into a Boolean plus an optional error enum. The profile image path runs
 * in two steps: the file is saved first, and only then is the cloud function called with it. The
 * held Context is used only to read the network country for the phone lookup.
 */
package com.cyrivio.snappdance.repository

import android.content.Context
import android.telephony.TelephonyManager
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.SaveCallback
import java.io.File

/**
 * Has no mutable state, so one instance can serve many calls at once; each callback closes over
 * its own params and completion.
 */
class UserRepository(private val context: Context) {
    /**
     * Cloud function: Twilio phone number lookup
     * - phoneNumber: user input phone number string
     */
    fun lookupPhoneNumber(phoneNumber: String, completion: (String?) -> Unit) {
        // Kept mutable because "region" is added only when the device reports a network country.
        val params = mutableMapOf("phoneNumber" to phoneNumber)

        // as? gives null instead of throwing when the service is missing or of another type; the
        // lookup then runs without a region.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        telephonyManager?.networkCountryIso?.let { region -> params["region"] = region }

        System.out.print(telephonyManager?.networkCountryIso)

        ParseCloud.callFunctionInBackground<HashMap<String, String>>("twilioPhoneLookup", params, object : FunctionCallback<HashMap<String, String>> {
            override fun done(response: HashMap<String, String>?, e: ParseException?) {
                // The ParseException is dropped, so a failed call and a response without
                // "phoneNumber" both reach completion as null.
                completion(response?.get("phoneNumber"))
            }
        })
    }

    /**
     * Cloud function: Resend account verification code
     *
     * - username: username string
     */
    fun resendAccountVerificationCode(username: String, completion: (Boolean, VerifyCodeErrorCode?) -> Unit) {
        val params = mutableMapOf("username" to username)
        // Maps the response map like the other verification calls. A null response, a missing or
        // non-Boolean "success", or a false success without an Int "errorCode" all give (false,
        // null). For example, {"success": false, "errorCode": 2} gives (false, CodeIncorrect).
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("resendAccountVerificationCode", params, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, e: ParseException?) {
                if (response != null) {
                    val success = response["success"] as? Boolean
                    if (success == null) {
                        completion(false, null)
                    } else if (success) {
                        completion(true, null)
                    } else {
                        // as? Int yields null for a number decoded as another type, such as Long
                        // or Double, so that case reports a null code rather than an enum.
                        val errorCode = response["errorCode"] as? Int
                        if (errorCode != null) {
                            // first() throws NoSuchElementException when the server sends an
                            // errorCode with no matching raw, so new server codes need a matching
                            // enum entry here.
                            val code = VerifyCodeErrorCode.values().first { it.raw == errorCode }
                            completion(false, code)
                        } else {
                            completion(false, null)
                        }
                    }
                } else {
                    completion(false, null)
                }
            }
        })
    }

    /**
     * Cloud function: Verify a registered account
     *
     * - username: username string
     * - code: code string
     */
    fun verifyAccount(username: String, code: String, completion: (Boolean, VerifyCodeErrorCode?) -> Unit)  {
        // Typed as MutableMap<String, Any>, unlike the other calls, which let the type be inferred
        // as String to String.
        val params: MutableMap<String,Any> = mutableMapOf("username" to username, "code" to code)
        // Sends the entered code with the username. The response is read the same way as in
        // resendAccountVerificationCode, so true success means the account is now verified and
        // false may carry a VerifyCodeErrorCode.
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("verifyAccount", params, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, e: ParseException?) {
                if (response != null) {
                    val success = response["success"] as? Boolean
                    if (success == null) {
                        completion(false, null)
                    } else if (success) {
                        completion(true, null)
                    } else {
                        val errorCode = response["errorCode"] as? Int
                        if (errorCode != null) {
                            // Same lookup as in resendAccountVerificationCode, so an unknown code
                            // throws here too.
                            val code = VerifyCodeErrorCode.values().first { it.raw == errorCode }
                            completion(false, code)
                        } else {
                            completion(false, null)
                        }
                    }
                } else {
                    completion(false, null)
                }
            }
        })
    }

    /**
     * Cloud function: Forgot password
     *
     * - username: username string
     */
    fun forgotPassword(username: String, completion: (Boolean, ForgotPasswordErrorCode?) -> Unit) {
        val params = mutableMapOf("username" to username)
        // Follows the same success and errorCode rules, but resolves the code against
        // ForgotPasswordErrorCode, so raw values here must match that enum rather than
        // VerifyCodeErrorCode.
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("forgotPassword", params, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, e: ParseException?) {
                if (response != null) {
                    val success = response["success"] as? Boolean
                    if (success == null) {
                        completion(false, null)
                    } else if (success) {
                        completion(true, null)
                    } else {
                        val errorCode = response["errorCode"] as? Int
                        if (errorCode != null) {
                            // An errorCode with no matching ForgotPasswordErrorCode raw makes
                            // first throw inside the callback, and completion is then never
                            // called.
                            val code = ForgotPasswordErrorCode.values().first { it.raw == errorCode }
                            completion(false, code)
                        } else {
                            completion(false, null)
                        }
                    }
                } else {
                    completion(false, null)
                }
            }
        })
    }

    /**
     * Cloud function: Verify forgot password code
     *
     * - username: username string
     * - code: code string
     */
    fun verifyResetPassword(username: String, code: String, completion: (Boolean, VerifyCodeErrorCode?) -> Unit) {
        val params = mutableMapOf("username" to username, "code" to code)
        // Checks a password reset code and reuses VerifyCodeErrorCode, so both verification flows
        // share one set of server error numbers.
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("verifyResetPassword", params, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, e: ParseException?) {
                if (response != null) {
                    val success = response["success"] as? Boolean
                    if (success == null) {
                        completion(false, null)
                    } else if (success) {
                        completion(true, null)
                    } else {
                        val errorCode = response["errorCode"] as? Int
                        if (errorCode != null) {
                            val code = VerifyCodeErrorCode.values().first { it.raw == errorCode }
                            completion(false, code)
                        } else {
                            completion(false, null)
                        }
                    }
                } else {
                    completion(false, null)
                }
            }
        })
    }

    /**
     * Cloud function: Reset password
     *
     * - username: username string
     * - password: new password string
     */
    fun resetPassword(username: String, password: String, completion: (Boolean, ResetPasswordErrorCode?) -> Unit) {

        val params = mutableMapOf("username" to username, "password" to password)
        // The new password goes to the server in the params map; the outcome is mapped with
        // ResetPasswordErrorCode under the same null and false rules.
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("resetPassword", params, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, e: ParseException?) {
                if (response != null) {
                    val success = response["success"] as? Boolean
                    if (success == null) {
                        completion(false, null)
                    } else if (success) {
                        completion(true, null)
                    } else {
                        val errorCode = response["errorCode"] as? Int
                        if (errorCode != null) {
                            // Like the other lookups, this throws when no ResetPasswordErrorCode
                            // has the returned raw.
                            val code = ResetPasswordErrorCode.values().first { it.raw == errorCode }
                            completion(false, code)
                        } else {
                            completion(false, null)
                        }
                    }
                } else {
                    completion(false, null)
                }
            }
        })
    }

    // uploads a single image as the user's profile image.
    fun updateProfileImage(imageFile: File, completion: (Boolean, Error?) -> Unit) {
        // Wraps the local file so it can be uploaded to Parse storage before the cloud function
        // refers to it.
        val file = ParseFile(imageFile)
        file.saveInBackground(object : SaveCallback {
            override fun done(e: ParseException?) {
                // The cloud step is called only after a successful save. A save failure ends at
                // once with (false, null), and the Error argument is null on every path.
                if (e == null) {
                    // continue uploading file
                    continueUpdateProfileImage(file, completion)
                } else {
                    completion(false, null)
                }
            }
        })
    }

    /**
     * Second step of updateProfileImage. It expects a ParseFile that has already been saved, which
     * is why it is called only from the save callback.
     */
    private fun continueUpdateProfileImage(file: ParseFile, completion: (Boolean, Error?) -> Unit) {
        // The ParseFile itself is put in params, so the cloud function receives a reference to the
        // stored file, not its bytes.
        val params = mutableMapOf<String, Any>("file" to file)
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("updateProfileImage", params, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, e: ParseException?) {
                if (response != null) {
                    val success = response["success"] as? Boolean
                    if (success == null) {
                        completion(false, null)
                    } else {
                        // Passes the server's success flag straight through. No errorCode is read
                        // here, so a false result carries no reason.
                        completion(success, null)
                    }
                } else {
                    completion(false, null)
                }
            }
        })

    }
}
