/*
 * Forwards the activity lifecycle to a BaseActivityDelegate created in onCreate. Results and
 * destruction pass straight through, while onStart and onStop register and unregister the delegate
 * so it only hears connectivity changes while the activity is visible.
 */
package com.ixlalor.mobile.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    private lateinit var baseActivityDelegate: BaseActivityDelegate

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        baseActivityDelegate.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate must exist before any other override runs, since each of them dereferences
        // this lateinit field.
        baseActivityDelegate = BaseActivityDelegate(this)
        baseActivityDelegate.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        baseActivityDelegate.onDestroy()
    }


    override fun onStart() {
        super.onStart()
        baseActivityDelegate.register()
    }

    override fun onStop() {
        super.onStop()
        baseActivityDelegate.unregister()
    }
}
