/*
 * Declares the Room database holding PDF annotations, contacts and annotation recipients, and
 * exposes a DAO for each table.
 */
package com.ixlalor.pdfkit.internal.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.ixlalor.pdfkit.internal.data.db.dao.AnnotationDao;
import com.ixlalor.pdfkit.internal.data.db.dao.ContactDao;
import com.ixlalor.pdfkit.internal.data.db.dao.RecipientDao;
import com.ixlalor.pdfkit.internal.data.db.entities.AnnotationDb;
import com.ixlalor.pdfkit.internal.data.db.entities.ContactDb;
import com.ixlalor.pdfkit.internal.data.db.entities.RecipientDb;

/**
 * Version 1 must match the version given to the open helper; any later schema change needs a new
 * version and a migration.
 */
@Database(
    entities = {
        AnnotationDb.class,
        ContactDb.class,
        RecipientDb.class
    },
    version = 1,
    exportSchema = true
)
@TypeConverters({
    InstantConverter.class,
})
public abstract class PDFKitDatabase extends RoomDatabase {
  public abstract AnnotationDao annotationDao();

  public abstract ContactDao contactDao();

  public abstract RecipientDao recipientDao();
}
