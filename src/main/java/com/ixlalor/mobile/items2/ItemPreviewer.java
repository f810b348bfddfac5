/*
 * Declares a blocking preview of an item that signals cancellation, REST failures and I/O failures
 * by throwing checked exceptions.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

import java.io.IOException;

import app.net.call.CanceledException;
import app.pdf.rest.error.RestException;

public interface ItemPreviewer {

    void previewItem(Item item, Preview originalPreview, boolean needValidation) throws CanceledException, RestException, IOException;
}
