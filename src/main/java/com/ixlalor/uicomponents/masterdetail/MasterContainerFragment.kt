package com.ixlalor.uicomponents.masterdetail

import a.f.h.a_2
import a.i.a.d_2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class MasterContainerFragment : d_2() {

    companion object MasterContainerFactory {
        private const val KEY_POSITION = "KEY_POSITION"

        /**
         * Each pager page gets its own instance, tagged with its position.
         */
        fun create(position: Int) = MasterContainerFragment().apply {
            m(a_2.a(KEY_POSITION to position))
        }
    }

    /**
     * attachToRoot is false, so the view comes back unattached to group.
     */
    override fun a(inflater: LayoutInflater,
                   group: ViewGroup?,
                   bundle: Bundle?): View? = inflater.inflate(LayoutIds.ui_view_master_container, group, false)
}
