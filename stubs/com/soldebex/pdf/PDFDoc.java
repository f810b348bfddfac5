// Stand-in for the PDF SDK's document (com.soldebex.pdf.PDFDoc): keeps the pages and their
// annotations in memory, reads the page list (boxes, literal text, outlines) from PDF bytes,
// exports/merges annotations through FDF documents, and gives the bytes back for printing.
package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;
import com.soldebex.fdf.FDFDoc;
import com.soldebex.sdf.Obj;
import com.soldebex.sdf.a_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PDFDoc extends a_2 {

    private final List<Page> pages = new ArrayList<>();
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /** The bytes the document was read from; null for a document built in memory. */
    private byte[] source;
    /** Whether the page list still matches the source bytes. */
    private boolean sourcePages;
    private boolean encrypted;
    private int permissions = -1;
    private boolean unlocked = true;
    private PdfFile file;
    private Bookmark outlines;

    public PDFDoc() {
    }

    public PDFDoc(InputStream stream) throws PDFNetException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            source = out.toByteArray();
        } catch (IOException e) {
            throw new PDFNetException("Unable to read the document", e);
        }
        sourcePages = true;
        String head = new String(source, 0, Math.min(source.length, 1024), java.nio.charset.StandardCharsets.ISO_8859_1);
        if (head.contains("%PDF-")) {
            PdfFile file = new PdfFile(source);
            for (int pageObject : file.pageObjects) {
                Page page = new Page(this, file.mediaBox(pageObject));
                page.fileText.addAll(file.pageText(pageObject));
                pages.add(page);
            }
            encrypted = file.isEncrypted();
            permissions = encrypted ? file.permissions() : -1;
            this.file = encrypted ? file : null;
            unlocked = !encrypted || file.opensWith("");
            outlines = file.outlines(this);
        }
        if (pages.isEmpty()) {
            pages.add(new Page(this, new double[]{0, 0, 612, 792}));
        }
    }

    List<Page> pageList() {
        return pages;
    }

    /** Page count. */
    public int g() {
        return pages.size();
    }

    /** Page by 1-based number; an invalid page when out of range. */
    public Page b(int pageNumber) {
        return pageNumber >= 1 && pageNumber <= pages.size() ? pages.get(pageNumber - 1) : new Page(this, null);
    }

    /** Read lock. */
    public void o() {
        lock.readLock().lock();
    }

    /** Read unlock. */
    public void q() {
        lock.readLock().unlock();
    }

    public void lockWrite() {
        lock.writeLock().lock();
    }

    public void unlockWrite() {
        if (lock.isWriteLockedByCurrentThread()) {
            lock.writeLock().unlock();
        }
    }

    /** Whether the file is encrypted. */
    public boolean m() {
        return encrypted;
    }

    /** The security handler of an encrypted document, or null; a locked document reveals no permissions. */
    public SecurityHandler j() {
        return encrypted ? new SecurityHandler(unlocked ? permissions : 0) : null;
    }

    /** Initializes security without a password: false while the document's user password is not given. */
    public boolean l() {
        return unlocked;
    }

    /** Initializes security with a password; true when it is the document's password. */
    public boolean a(String password) {
        unlocked = password != null && (file == null || file.opensWith(password));
        return unlocked;
    }

    /** Exports the annotations of every page into a new FDF document. */
    public FDFDoc a(int flag) {
        FDFDoc fdf = new FDFDoc();
        Obj annots = fdf.c().b("Annots");
        for (int i = 0; i < pages.size(); i++) {
            Obj pageAnnots = pages.get(i).annotArray();
            for (int j = 0; j < pageAnnots.n(); j++) {
                Obj copy = pageAnnots.b(j).copy();
                copy.put("Page", Obj.number(i));
                annots.pushBack(copy);
            }
        }
        return fdf;
    }

    /** Merges the annotations of an FDF document; an annotation with the same name is replaced. */
    public void a(FDFDoc fdf) {
        Obj annots = fdf.c().b("Annots");
        for (int i = 0; annots != null && i < annots.n(); i++) {
            Obj copy = annots.b(i).copy();
            int pageIndex = (int) copy.getNumber("Page", 0);
            copy.a("Page");
            if (pageIndex < 0 || pageIndex >= pages.size()) {
                continue;
            }
            Page page = pages.get(pageIndex);
            String name = copy.getString("NM");
            if (name != null) {
                for (Annot existing : page.getAnnots()) {
                    if (existing.m() != null && name.equals(existing.m().c())) {
                        page.b(existing);
                    }
                }
            }
            page.a(new Annot(copy));
        }
    }

    /** The first top-level bookmark (invalid when the document has none). */
    public Bookmark e() {
        return outlines != null ? outlines : new Bookmark(null, 0, null, 0);
    }

    public List<Page> getPages() {
        return new ArrayList<>(pages);
    }

    /** Imports pages of another document (copies, not yet added to this one). */
    public Page[] a(Page[] imported, boolean bookmarks) {
        Page[] copies = new Page[imported.length];
        for (int i = 0; i < imported.length; i++) {
            copies[i] = imported[i] == null ? null : imported[i].copyFor(this);
        }
        return copies;
    }

    /** Appends a page. */
    public void a(Page page) {
        if (page.doc != this) {
            page = page.copyFor(this);
        }
        pages.add(page);
        sourcePages = false;
    }

    /** Creates a new page with the given media box (not yet added). */
    public Page a(Rect box) throws PDFNetException {
        return new Page(this, new double[]{box.e(), box.g(), box.f(), box.h()});
    }

    /** Closes the document (its pages stay in memory until it is dropped). */
    public void b() {
    }

    /** The document as PDF bytes: the source bytes when the pages are unchanged, else a new file. */
    public byte[] save() {
        return source != null && sourcePages ? source.clone() : PdfFile.write(pages);
    }
}
