/*
 * Wraps FragmentManager transactions so callers choose an animation preset by Transition value,
 * then remove or replace a fragment and, by default, flush the commit at once with
 * executePendingTransactions. Also gives fragments a counterpart to handlePermissionResult that
 * shows its snackbars on the fragment's own view and opens the app settings screen from the
 * snackbar action.
 */
package com.ixlalor.mobile.util

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.AppFactory
import com.ixlalor.mobile.PostFilesApplication

/**
 * requireContext throws when the fragment is not attached.
 */
fun Fragment.createFragmentIntent() = Intent(requireContext(), AppFactory.getLoginActivityClass())
/**
 * Transitions with no branch here, such as SLIDE_UP, remove the fragment without animation.
 */
fun FragmentManager.removeFragment(fragment: Fragment, transition: Transition = Transition.NONE,
                      executePending: Boolean = true) {
    val transaction = beginTransaction()
    when (transition) {
        Transition.FADE_IN_FADE_OUT -> transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        Transition.SLIDE_ONLY_WHEN_POP -> {
        } // Already managed at creation time.
        Transition.SLIDE_FROM_RIGHT -> transaction.setCustomAnimations(R.anim.fragment_appear, R.anim.slide_fade_out, R.anim.slide_fade_in, R.anim.fragment_disappear)
        else -> {
        }
    }

    transaction.remove(fragment)

    // Commit only while the hosting activity is still alive.
    if (fragment.activity?.isDestroyed == false) {
        transaction.commit()
        // Only reached after a commit; without an activity that is still alive, the removal is
        // dropped and nothing is flushed.
        if (executePending) {
            executePendingTransactions()
        }
    }
}

/**
 * The tag defaults to the fragment's class name, so findFragmentByTag can find it by class.
 * SLIDE_ONLY_WHEN_POP and SLIDE_UP pass 0 as the exit animation, which leaves the outgoing
 * fragment unanimated.
 */
fun FragmentManager.replaceFragment(@IdRes containerViewId: Int, fragment: Fragment, transition: Transition = Transition.NONE,
                               addToBackStack: Boolean = false, tag: String = fragment.javaClass.name,
                               executePending: Boolean = true) {
    val transaction = beginTransaction()
    when (transition) {
        Transition.FADE_IN_FADE_OUT -> transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        Transition.SLIDE_ONLY_WHEN_POP -> transaction.setCustomAnimations(R.anim.fade_in, 0, R.anim.slide_fade_in, R.anim.fragment_disappear)
        Transition.SLIDE_UP -> transaction.setCustomAnimations(R.anim.slide_up, 0)
        Transition.SLIDE_UP_SLIDE_DOWN -> transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down)
        Transition.SLIDE_FROM_RIGHT -> transaction.setCustomAnimations(R.anim.fragment_appear, R.anim.slide_fade_out, R.anim.slide_fade_in, R.anim.fragment_disappear)
        else -> {
        }
    }

    transaction.replace(containerViewId, fragment, tag)
    if (addToBackStack) {
        // The back-stack entry has no name; popping it undoes the replace and plays the pop
        // animations set above.
        transaction.addToBackStack(null)
    }

    transaction.commit()
    // With executePending true, the new fragment is attached by the time this function returns.
    if (executePending) {
        executePendingTransactions()
    }
}

/**
 * Gives the same three outcomes as handlePermissionResult but uses the fragment's own rationale
 * check and view; while the view is null, a denial shows nothing.
 */
fun Fragment.handleFragmentPermissionResult(grantResults: IntArray, permission: String,
                                            @StringRes messageRes: Int, @StringRes actionRes: Int,
                                            onGranted: () -> Unit) {
    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        onGranted()
    } else if (shouldShowRequestPermissionRationale(permission)) {
        view?.let { nnContentView ->
            nnContentView.showSnackbarRes(messageRes)
        }
    } else {
        view?.let { nnContentView ->
            nnContentView.showSnackbarRes(messageRes, 4500,
                    onSnackbarBuilt = { snackbar ->
                        setSnackbarAction(snackbar, actionRes, snackbar.context.getColorCompat(R.color.snackbar_error)) {
                            // Opens this package's app-details settings from the fragment, then
                            // calls unregisterSecurityCodeDetector if the application context is a
                            // PostFilesApplication.
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.parse("package:com.ixlalor.malakoff.mytransfert")
                            startActivity(intent)
                            (snackbar.context.applicationContext as? PostFilesApplication)?.unregisterSecurityCodeDetector()
                        }
                    })
        }
    }
}
