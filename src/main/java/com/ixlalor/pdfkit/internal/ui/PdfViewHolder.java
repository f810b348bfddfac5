package com.ixlalor.pdfkit.internal.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only wraps the item view for RecyclerView; it keeps no state of its own.
 */
public final class PdfViewHolder extends RecyclerView.ViewHolder {

    /**
     * @param itemView
     *            The {@link View view} that displays information related to the holder
     */
    public PdfViewHolder(final View itemView) {
        super(itemView);

    }

}
