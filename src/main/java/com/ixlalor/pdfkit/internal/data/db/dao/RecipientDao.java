package com.ixlalor.pdfkit.internal.data.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.ixlalor.pdfkit.internal.data.db.entities.RecipientDb;

import io.reactivex.Single;

import java.util.List;

/**
 * Recipient rows point at an annotation through its remote id; the lookups by item or local id go
 * through the annotation table.
 */
@Dao
public interface RecipientDao extends BaseDao<RecipientDb> {
    @Query("SELECT recipient.* FROM recipient INNER JOIN annotation ON recipient.annotation_remote_id = annotation.remote_id WHERE annotation.item_id = :itemId")
    Single<List<RecipientDb>> findRecipientsByItemId(String itemId);

    @Query("SELECT recipient.* FROM recipient INNER JOIN annotation ON recipient.annotation_remote_id = annotation.remote_id WHERE annotation.local_id = :localId")
    Single<List<RecipientDb>> findRecipientsByLocalId(String localId);

    @Query("SELECT recipient.contact_id FROM recipient INNER JOIN annotation ON recipient.annotation_remote_id = annotation.remote_id WHERE annotation.local_id = :localId")
    Single<List<String>> findContactIdsByLocalId(String localId);
}
