/*
 * A pager page for one position. The factory stores the position in the fragment's arguments. The
 * view comes from a fixed container layout, inflated without attaching it to the parent, because
 * the fragment system attaches it.
 */
package com.ixlalor.uicomponents.masterdetail

import androidx.core.os.bundleOf
import app.R
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class MasterContainerFragment : Fragment() {

    companion object MasterContainerFactory {
        private const val KEY_POSITION = "KEY_POSITION"

        fun create(position: Int) = MasterContainerFragment().apply {
            setArguments(bundleOf(KEY_POSITION to position))
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                   group: ViewGroup?,
                   bundle: Bundle?): View? = inflater.inflate(R.layout.ui_view_master_container, group, false)
}
