package com.ixlalor.mobile.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows [instance] in this manager, tagged with the dialog's class name, and returns it so the
 * caller can keep a reference (for example to dismiss it later).
 */
inline fun <reified T : DialogFragment> FragmentManager.createDialog(instance: T = T::class.java.newInstance()): T {
    instance.show(this, T::class.java.name)
    return instance
}
