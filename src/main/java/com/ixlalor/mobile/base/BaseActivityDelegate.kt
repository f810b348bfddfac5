/*
 * Gates an activity on a Google Play Services SafetyNet attestation and caches the verdict in the
 * application's sessionFlag, so one check serves every activity. onCreate, a returned Play
 * Services resolution and each connectivity change all call runSafetyNetCheck. It attests only
 * while the flag is null and the device is online; otherwise it shows a blocking dialog if the
 * cached verdict is false. register and unregister must bracket the visible period so connectivity
 * callbacks reach the delegate.
 */
package com.ixlalor.mobile.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.WindowManager
import app.dialog.builder.DialogBuilder
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.safetynet.SafetyNet
import com.google.gson.Gson
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.BuildConfig
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.contract.ConnectivityReceiver
import com.ixlalor.mobile.entities.SafetyNetResponse
import app.text.isNetworkConnected
import java.security.SecureRandom

class BaseActivityDelegate(private val activity: Activity) : ConnectivityReceiver.ConnectivityListener {

    /**
     * Holds the last verification dialog so it is not shown twice and can be dismissed when the
     * activity is destroyed.
     */
    private var dialog: Dialog? = null

    override fun onConnectivityChanged(connected: Boolean) {
        runSafetyNetCheck(activity)
    }

    fun onCreate(savedInstanceState: Bundle?) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        if (BuildConfig.ADD_SECURE_FLAG_TO_WINDOW) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // run safetyNet check
        runSafetyNetCheck(activity)

    }

    fun onDestroy() {
        dialog?.dismiss()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code passed to the Play Services error dialog retries the check; other
        // results are ignored here.
        if (requestCode == REQUEST_CODE_GMS) {
            runSafetyNetCheck(activity)
        }
    }

    fun register() {
        application.registerSecurityCodeDetector()
        application.connectivityActionReceiver.addListener(this)
    }

    fun unregister() {
        application.connectivityActionReceiver.removeListener(this)
    }

    private val application get() = activity.applicationContext as PostFilesApplication


    /**
     * Draws 32 bytes from SecureRandom.generateSeed so each attestation request carries a fresh
     * nonce.
     */
    private fun generateNonce() = SecureRandom().generateSeed(32)

    private fun showVerificationDialog(activity: Activity) {
        // Skips showing when the activity is finishing or a dialog from this delegate is already
        // on screen, so repeated connectivity events do not stack dialogs.
        if (activity.isFinishing.not() && (dialog == null || dialog!!.isShowing.not())) {
            val builder = DialogBuilder(activity)
            builder.title(R.string.warning)
            builder.message(R.string.err_device_verification)
            builder.positiveButton(R.string.quit) {
                // Quitting closes the whole task and resets sessionFlag to null, so the next
                // launch attests again instead of reusing the failed verdict.
                activity.finishAffinity()
                (activity.applicationContext as PostFilesApplication).sessionFlag = null
                it.dismiss()
            }
            builder.cancelable(false)
            dialog = builder.create()
            dialog?.show()
        }
    }

    /**
     * Parses the middle part of a three-part, dot-separated token as URL-safe Base64 and then as
     * JSON with Gson; a null token or one of any other shape yields null. For example, "a.b.c"
     * splits into three parts and only "b" is decoded.
     */
    private fun parseJwt(jwt: String?): SafetyNetResponse? {
        val jwtParts = jwt?.split(Regex("\\."))
        return if (jwtParts?.size == 3) {
            val payload = jwtParts[1]
            val json = Base64.decode(payload, Base64.URL_SAFE).toString(Charsets.UTF_8)
            Gson()
                .fromJson(json, SafetyNetResponse::class.java)
        } else {
            null
        }
    }

    private fun runSafetyNetCheck(activity: Activity) {
        if (BuildConfig.ENABLE_SAFETYNET_CHECK) {
            // quick check
            val app = activity.applicationContext as PostFilesApplication
            // A null flag means no verdict yet. Offline devices skip attestation and fall through
            // to the cached-verdict check below, which shows nothing while the flag is null.
            if (app.sessionFlag == null && (activity.isNetworkConnected())) {
                // firsttime check
                // Check the device for Google Play Services, Google Play Services must be installed
                // and up to date SafetyNet requires Google Play Services
                val googleApiAvailability = GoogleApiAvailability.getInstance()
                val status = googleApiAvailability.isGooglePlayServicesAvailable(activity)
                // Resolvable errors show a non-cancelable Play Services dialog whose result comes
                // back with REQUEST_CODE_GMS. Unresolvable ones just return and leave the flag
                // null.
                if (status != ConnectionResult.SUCCESS) {
                    if (googleApiAvailability.isUserResolvableError(status)) {
                        googleApiAvailability.getErrorDialog(activity, status, REQUEST_CODE_GMS).let {
                            it.setCancelable(false)
                            it.show()
                        }
                    }
                    return
                }
                // The nonce should be unique per request, generate a secure nonce
                val nonce = generateNonce()
                val task = SafetyNet.getClient(activity).attest(nonce, SAFETY_NET_API_KEY)
                // A true ctsProfileMatch or a true basicIntegrity passes. A null parse result, or
                // both false, records false and shows the warning unless the activity is already
                // destroyed. Only success is handled here, so if the task fails the flag stays
                // null and a later trigger attests again.
                task.addOnSuccessListener { response ->
                    parseJwt(response.jwsResult).let { parsedValue ->
                        if (parsedValue?.ctsProfileMatch == true || parsedValue?.basicIntegrity == true) {
                            (activity.applicationContext as PostFilesApplication).sessionFlag = true
                        } else {
                            (activity.applicationContext as PostFilesApplication).sessionFlag = false
                            if (!activity.isDestroyed) {
                                showVerificationDialog(activity)
                            }
                        }
                    }
                }
                return
            }

        }
        val app = activity.applicationContext as PostFilesApplication
        // Reached when the check is disabled, already decided, or skipped offline; only a cached
        // false verdict blocks the activity.
        if (app.sessionFlag == false) {
            showVerificationDialog(activity)
        }
    }

    companion object {
        private const val REQUEST_CODE_GMS = 9000
        private const val SAFETY_NET_API_KEY = "YOUR_SAFETY_NET_API_KEY"
    }
}
