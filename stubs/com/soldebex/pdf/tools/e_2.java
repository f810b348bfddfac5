// Stand-in for the PDF SDK's note dialog contract (com.soldebex.pdf.tools.e_2): the dialog the
// tool manager opens for a sticky note, its button listener and its factory.
package com.soldebex.pdf.tools;

import com.soldebex.pdf.Annot;

public interface e_2 {

    /** The note text. */
    String a();

    void a(b_2 listener);

    interface b_2 {
        void onDeleteClicked();

        void onSaveClicked();
    }

    interface a_2 {
        e_2 a(Annot annot, boolean readOnly);
    }
}
