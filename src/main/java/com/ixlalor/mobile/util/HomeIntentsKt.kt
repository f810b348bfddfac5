package com.ixlalor.mobile.util

import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixlalor.mobile.ui.home.HomeActivity

/**
 * Intent opening the home screen from this fragment's context. Callers add the task flags they need.
 */
fun Fragment.createHomeIntent(): Intent = Intent(requireContext(), HomeActivity::class.java)
