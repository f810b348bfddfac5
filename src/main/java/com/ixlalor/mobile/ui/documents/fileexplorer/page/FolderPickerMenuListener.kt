/*
 * Handles the picker toolbar: home goes back through the activity, Create folder opens a
 * CreateDirectoryDialog for the current directory when one exists, and any other item returns
 * false.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.page

import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.createfolder.CreateDirectoryDialog
import com.ixlalor.mobile.util.createDialog
import com.ixlalor.pelteto.entities.Item

class FolderPickerMenuListener(private val item: Item?, private val fragment: FileExplorerPageFragment) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem) = when (menuItem.itemId) {
        android.R.id.home -> {
            fragment.activity?.onBackPressed()
            true
        }
        // Consumes the click even when item is null and no dialog opens.
        R.id.create_folder -> true.also {
            item?.let { fragment.activity?.supportFragmentManager?.createDialog(CreateDirectoryDialog.newInstance(it)) }
        }
        else -> false
    }
}
