/*
 * Holds the section header row of the share list. create inflates the header layout without
 * attaching it to the parent, and setHeaderText writes the given text into its header view with
 * surrounding whitespace trimmed.
 */
package com.ixlalor.mobile.share.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import kotlinx.android.extensions.LayoutContainer

class HeaderViewHolder(override  val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    companion object {
        fun create(parent: ViewGroup): HeaderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.share_list_header, parent, false)
            return HeaderViewHolder(view)
        }
    }

    fun setHeaderText(text: CharSequence?) {
        // Fails at once if the layout has no header view.
        val header = containerView.findViewById<TextView>(ViewIds.header)!!
        header.text = text.toString().trim()
    }


}
