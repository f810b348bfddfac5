/*
 * Binds a list status row to a NetworkState: a spinner while Idle, and a retry button with an
 * error message after a failed Result. The Factory inflates the row without attaching it to the
 * parent, because RecyclerView attaches holders itself.
 */
package com.ixlalor.mobile.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.data.common.NetworkState
import com.ixlalor.mobile.util.isNetworkConnected

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.network_state_item.*

class NetworkStateViewHolder(
    itemView: View,
    private val retryAction: () -> Unit
) : RecyclerView.ViewHolder(itemView), LayoutContainer {

    override val containerView: View
        get() = itemView

    companion object Factory {
        fun create(group: ViewGroup, retryAction: () -> Unit) =
            NetworkStateViewHolder(
                LayoutInflater.from(group.context).inflate(
                    R.layout.network_state_item,
                    group,
                    false
                ), retryAction
            )
    }

    fun bind(state: NetworkState) {
        with(containerView) {
            // The spinner is visible only for Idle, and any other state hides it.
            progress.visibility = (state as? NetworkState.Idle)?.run { View.VISIBLE } ?: View.GONE
            // Retry appears only for a Result whose success is false; a successful Result or any
            // other state hides it.
            retryButton.visibility =
                if ((state as? NetworkState.Result)?.success == false) View.VISIBLE else View.GONE
            // The listener is set again on every bind and calls the action passed in when the
            // holder was built.
            retryButton.setOnClickListener { retryAction() }
            retryTextView.visibility =
                    if (retryButton.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            // The message follows connectivity at bind time, server-unreached when connected and
            // no-internet otherwise, and is set even while hidden.
            retryTextView.setText(
                if (isNetworkConnected(context)) R.string.err_server_unreached else R.string.err_no_internet
            )
        }
    }
}
