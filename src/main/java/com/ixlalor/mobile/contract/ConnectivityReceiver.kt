/*
 * Passes network connectivity changes to registered listeners, and is registered for the
 * connectivity broadcast only while it has listeners. Each broadcast is read once through
 * isNetworkConnected, and the result is handed to every listener on the UI thread.
 */
package com.ixlalor.mobile.contract

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.ixlalor.mobile.util.isNetworkConnected
import org.jetbrains.anko.runOnUiThread

class ConnectivityReceiver(private val context: Context) : BroadcastReceiver() {
    private val listeners = ArrayList<ConnectivityListener>()
    private var registered = false

    override fun onReceive(context: Context, intent: Intent) {
        val connected = isNetworkConnected(context)
        synchronized(listeners) {
            context.runOnUiThread {
                // A sticky broadcast is redelivered as soon as the receiver registers, so skipping
                // it means listeners hear only about real changes.
                listeners.forEach { listener: ConnectivityListener ->
                    if (!isInitialStickyBroadcast)
                        listener.onConnectivityChanged(connected)
                }
            }
        }
    }

    fun addListener(listener: ConnectivityListener) {
        synchronized(listeners) {
            // The receiver registers lazily when the first listener is added, and the flag stops a
            // second registration on later adds.
            if (!registered) {
                context.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                registered = true
            }
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ConnectivityListener) {
        synchronized(listeners) {
            listeners.remove(listener)
            // The receiver unregisters when the last listener leaves, and the flag guards
            // unregisterReceiver, which throws if the receiver is not registered.
            if (listeners.isEmpty() && registered) {
                context.unregisterReceiver(this)
                registered = false
            }
        }
    }

    interface ConnectivityListener {
        fun onConnectivityChanged(connected: Boolean)
    }
}
