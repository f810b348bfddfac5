/*
 * Hosts a floating action button menu with a create-folder section and an upload-file section, and
 * forwards their clicks to the parent fragment through OnActionClickListener. The listener is
 * taken from the parent fragment in onAttach and dropped in onDetach, so clicks reach a parent
 * only while this fragment is attached. Click handlers are bound in onActivityCreated, after
 * onCreateView has inflated the layout that holds the menu. The open, close and collapse helpers
 * look the menu up in the current view on each call and do nothing when no view exists.
 */
package com.ixlalor.mobile.ui.fileexplorer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.ToolbarFragment
import com.ixlalor.mobile.ui.common.FloatingActionButtonMenu
import com.ixlalor.mobile.ui.common.FloatingActionButtonSection
import com.ixlalor.mobile.util.AnalyticsTracker
import com.ixlalor.mobile.util.required

class FabFragment: ToolbarFragment() {

    companion object Factory {

        fun newInstance() = FabFragment()

    }

    interface OnActionClickListener {

        fun onCreateDirectoryRequested()

        fun onUploadFileRequested()

    }

    private var listener: OnActionClickListener? = null

    fun openFabMenu() {
        val fabMenu: FloatingActionButtonMenu? = view?.findViewById(ViewIds.fabMenu)
        fabMenu?.showAddButton()
    }

    fun closeFabMenu() {
        val fabMenu: FloatingActionButtonMenu? = view?.findViewById(ViewIds.fabMenu)
        fabMenu?.hideAddButton()
    }

    /**
     * Returns true only when the menu was expanded and this call collapsed it, so callers can tell
     * whether the call consumed the action; with no view it returns false.
     */
    fun collapseFabMenuIfOpen(): Boolean {
        val fabMenu: FloatingActionButtonMenu? = view?.findViewById(ViewIds.fabMenu)
        return if (fabMenu?.isExpanded() == true) {
            fabMenu?.collapse()
            true
        } else {
            false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Assumes the view exists. Each section handler collapses the menu first, then notifies
        // the listener, then records the named action with the analytics tracker.
        view!!.findViewById<FloatingActionButtonMenu>(ViewIds.fabMenu).bindClickListeners()

        view!!.findViewById<FloatingActionButtonSection>(ViewIds.fabAddFolder).setOnClickListener(
                FunctionClickListener {
                    view!!.findViewById<FloatingActionButtonMenu>(ViewIds.fabMenu).collapse()
                    listener?.onCreateDirectoryRequested()

                    AnalyticsTracker.trackAction((context.required().applicationContext as PostFilesApplication),
                            "createDirectoryAction")
                }
        )

        view!!.findViewById<FloatingActionButtonSection>(ViewIds.fabUploadFile).setOnClickListener(
                FunctionClickListener {
                    view!!.findViewById<FloatingActionButtonMenu>(ViewIds.fabMenu).collapse()
                    listener?.onUploadFileRequested()

                    AnalyticsTracker.trackAction((context.required().applicationContext as PostFilesApplication),
                            "uploadFileAction")
                }
        )
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Precondition: the parent fragment must implement OnActionClickListener; otherwise, or
        // when there is no parent fragment, this cast throws.
        listener = parentFragment as OnActionClickListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fab_fragment, container, false)
    }

}
