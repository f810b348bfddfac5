/*
 * Ties a network callback to the fragment's resumed period: onResume asks ConnectivityManager for
 * a network with internet capability, onPause unregisters the same callback, and each availability
 * or loss event is forwarded to the subclass as a ConnectivityState.
 */
package app.connect.ui.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.fragment.app.Fragment

/**
 * Requests a network with internet capability when resumed, unregisters the callback
 * when paused and notifies when the network became available or lost.
 */
abstract class ConnectivityFragment : Fragment() {

    enum class ConnectivityState {
        CONNECTED,
        CONNECTION_LOST,
    }

    /**
     * Called from the NetworkCallback, so it runs on the thread ConnectivityManager uses for
     * callbacks, not necessarily the main thread; implementations must switch threads before
     * touching views.
     */
    abstract fun onConnectivityChanged(state: ConnectivityState)

    /**
     * A single instance is kept so that onPause unregisters exactly the callback that onResume
     * registered.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                onConnectivityChanged(ConnectivityState.CONNECTED)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                onConnectivityChanged(ConnectivityState.CONNECTION_LOST)
            }
        }

    override fun onResume() {
        super.onResume()
        val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
        val connectivityManager = context?.let { it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
        connectivityManager?.requestNetwork(networkRequest, networkCallback)
    }

    override fun onPause() {
        super.onPause()
        val connectivityManager = context?.let { it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
