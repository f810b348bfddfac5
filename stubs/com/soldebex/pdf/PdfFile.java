// Part of the PDF SDK stand-in: reads what the stand-in keeps from a PDF file (pages, their
// boxes and literal text, outline entries, encryption permissions) and writes an in-memory
// document out as a plain PDF.
package com.soldebex.pdf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

final class PdfFile {

    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+(\\d+)\\s+obj\\b");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern TEXT_OP = Pattern.compile("\\((?:[^()\\\\]|\\\\.)*\\)\\s*(?:Tj|'|\")|\\[(?:[^\\]\\\\]|\\\\.)*\\]\\s*TJ");
    private static final Pattern LITERAL = Pattern.compile("\\(((?:[^()\\\\]|\\\\.)*)\\)");

    /** Object number to object body (text between "obj" and "endobj"), in file order. */
    final Map<Integer, String> objects = new LinkedHashMap<>();
    final List<Integer> pageObjects = new ArrayList<>();
    final String text;

    PdfFile(byte[] bytes) {
        text = new String(bytes, StandardCharsets.ISO_8859_1);
        Matcher matcher = OBJ.matcher(text);
        while (matcher.find()) {
            int end = text.indexOf("endobj", matcher.end());
            if (end < 0) {
                break;
            }
            objects.put(Integer.parseInt(matcher.group(1)), text.substring(matcher.end(), end));
        }
        // Objects packed in object streams
        for (String body : new ArrayList<>(objects.values())) {
            if (body.contains("/ObjStm")) {
                readObjectStream(body);
            }
        }
        for (Map.Entry<Integer, String> entry : objects.entrySet()) {
            if (PAGE.matcher(entry.getValue()).find()) {
                pageObjects.add(entry.getKey());
            }
        }
    }

    private void readObjectStream(String body) {
        String data = streamData(body);
        int first = (int) number(body, "/First", -1);
        int count = (int) number(body, "/N", -1);
        if (data == null || first < 0 || count <= 0 || first > data.length()) {
            return;
        }
        String[] header = data.substring(0, first).trim().split("\\s+");
        for (int i = 0; i + 1 < header.length && i / 2 < count; i += 2) {
            try {
                int start = first + Integer.parseInt(header[i + 1]);
                int end = i + 3 < header.length ? first + Integer.parseInt(header[i + 3]) : data.length();
                if (start <= end && end <= data.length()) {
                    objects.put(Integer.parseInt(header[i]), data.substring(start, end));
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private static double number(String body, String key, double fallback) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+(-?\\d+)").matcher(body);
        return m.find() ? Double.parseDouble(m.group(1)) : fallback;
    }

    /** The stream of an object body, inflated when it is Flate-encoded; null when it has none. */
    static String streamData(String body) {
        int start = body.indexOf("stream");
        int end = body.lastIndexOf("endstream");
        if (start < 0 || end < start) {
            return null;
        }
        start += 6;
        if (start < body.length() && body.charAt(start) == '\r') start++;
        if (start < body.length() && body.charAt(start) == '\n') start++;
        byte[] raw = body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        if (!body.substring(0, start).contains("/FlateDecode")) {
            return new String(raw, StandardCharsets.ISO_8859_1);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    double[] mediaBox(int pageObject) {
        String body = objects.get(pageObject);
        for (int hops = 0; body != null && hops < 16; hops++) {
            Matcher m = MEDIA_BOX.matcher(body);
            if (m.find()) {
                String[] parts = m.group(1).trim().split("\\s+");
                if (parts.length == 4) {
                    try {
                        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                                Double.parseDouble(parts[2]), Double.parseDouble(parts[3])};
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            Matcher parent = Pattern.compile("/Parent\\s+(\\d+)\\s+\\d+\\s+R").matcher(body);
            body = parent.find() ? objects.get(Integer.parseInt(parent.group(1))) : null;
        }
        return new double[]{0, 0, 612, 792};
    }

    /** Literal strings shown by the page's content streams. */
    List<String> pageText(int pageObject) {
        List<String> lines = new ArrayList<>();
        String body = objects.get(pageObject);
        if (body == null) {
            return lines;
        }
        Matcher contents = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)").matcher(body);
        if (!contents.find()) {
            return lines;
        }
        Matcher refs = REF.matcher(contents.group(1));
        while (refs.find()) {
            String stream = objects.containsKey(Integer.parseInt(refs.group(1)))
                    ? streamData(objects.get(Integer.parseInt(refs.group(1)))) : null;
            if (stream == null) {
                continue;
            }
            Matcher op = TEXT_OP.matcher(stream);
            while (op.find()) {
                StringBuilder line = new StringBuilder();
                Matcher literal = LITERAL.matcher(op.group());
                while (literal.find()) {
                    line.append(unescape(literal.group(1)));
                }
                if (line.length() > 0) {
                    lines.add(line.toString());
                }
            }
        }
        return lines;
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                out.append(c);
                continue;
            }
            char next = s.charAt(++i);
            switch (next) {
                case 'n': out.append('\n'); break;
                case 'r': out.append('\r'); break;
                case 't': out.append('\t'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                default:
                    if (next >= '0' && next <= '7') {
                        int end = i;
                        while (end < s.length() && end < i + 3 && s.charAt(end) >= '0' && s.charAt(end) <= '7') end++;
                        out.append((char) Integer.parseInt(s.substring(i, end), 8));
                        i = end - 1;
                    } else {
                        out.append(next);
                    }
            }
        }
        return out.toString();
    }

    boolean isEncrypted() {
        return Pattern.compile("/Encrypt\\s+\\d+\\s+\\d+\\s+R|/Encrypt\\s*<<").matcher(text).find();
    }

    /** The /P permission bits of the standard security handler, or -1 (all allowed). */
    int permissions() {
        for (String body : objects.values()) {
            if (body.contains("/Standard")) {
                Matcher m = Pattern.compile("/P\\s+(-?\\d+)").matcher(body);
                if (m.find()) {
                    return (int) Long.parseLong(m.group(1));
                }
            }
        }
        return -1;
    }

    /** Whether {@code password} is the user password of the standard security handler (/U check, revisions 2 and 3). */
    boolean opensWith(String password) {
        for (String body : objects.values()) {
            if (body.contains("/Standard")) {
                byte[] o = hex(body, "/O");
                byte[] u = hex(body, "/U");
                Matcher id = Pattern.compile("/ID\\s*\\[\\s*<([0-9A-Fa-f]*)>").matcher(text);
                if (o == null || u == null || !id.find()) {
                    return true;
                }
                int revision = (int) number(body, "/R", 2);
                int length = revision >= 3 ? (int) number(body, "/Length", 40) / 8 : 5;
                try {
                    java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
                    byte[] padded = new byte[32];
                    byte[] pw = password.getBytes(StandardCharsets.ISO_8859_1);
                    for (int i = 0; i < 32; i++) {
                        padded[i] = i < pw.length ? pw[i] : PAD[i - Math.min(pw.length, 32)];
                    }
                    int p = permissions();
                    md5.update(padded);
                    md5.update(o);
                    md5.update(new byte[]{(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
                    md5.update(new java.math.BigInteger("1" + id.group(1), 16).toByteArray(), 1, id.group(1).length() / 2);
                    byte[] key = java.util.Arrays.copyOf(md5.digest(), length);
                    for (int i = 0; revision >= 3 && i < 50; i++) {
                        key = java.util.Arrays.copyOf(md5.digest(key), length);
                    }
                    byte[] check = rc4(key, PAD);
                    if (revision >= 3) {
                        md5.update(PAD);
                        md5.update(new java.math.BigInteger("1" + id.group(1), 16).toByteArray(), 1, id.group(1).length() / 2);
                        check = rc4(key, md5.digest());
                        for (int round = 1; round <= 19; round++) {
                            byte[] roundKey = new byte[key.length];
                            for (int i = 0; i < key.length; i++) {
                                roundKey[i] = (byte) (key[i] ^ round);
                            }
                            check = rc4(roundKey, check);
                        }
                        return java.util.Arrays.equals(check, java.util.Arrays.copyOf(u, 16));
                    }
                    return java.util.Arrays.equals(check, java.util.Arrays.copyOf(u, 32));
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return true;
    }

    private static final byte[] PAD = {
            (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
            (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
            (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
            (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A};

    /** A hex string value such as {@code /U <...>}, or null. */
    private static byte[] hex(String body, String key) {
        Matcher m = Pattern.compile(key + "\\s*<([0-9A-Fa-f]*)>").matcher(body);
        if (!m.find()) {
            return null;
        }
        byte[] out = new byte[m.group(1).length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(m.group(1).substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }

    /** Top-level outline entries with their children, as bookmarks. */
    Bookmark outlines(PDFDoc doc) {
        Map<Integer, Integer> pageNumbers = new HashMap<>();
        for (int i = 0; i < pageObjects.size(); i++) {
            pageNumbers.put(pageObjects.get(i), i + 1);
        }
        for (String body : objects.values()) {
            if (Pattern.compile("/Type\\s*/Outlines").matcher(body).find()) {
                Integer first = ref(body, "/First");
                return first == null ? null : outlineItem(first, null, pageNumbers, 0);
            }
        }
        return null;
    }

    private Bookmark outlineItem(int objectNumber, Bookmark parent, Map<Integer, Integer> pageNumbers, int depth) {
        Bookmark first = null, previous = null;
        Integer current = objectNumber;
        for (int guard = 0; current != null && guard < 10000 && depth < 32; guard++) {
            String body = objects.get(current);
            if (body == null) {
                break;
            }
            Matcher title = LITERAL.matcher(body.substring(Math.max(0, body.indexOf("/Title"))));
            Matcher dest = Pattern.compile("/D(?:est)?\\s*\\[\\s*(\\d+)\\s+\\d+\\s+R").matcher(body);
            Integer page = dest.find() ? pageNumbers.get(Integer.parseInt(dest.group(1))) : null;
            Bookmark item = new Bookmark(body.contains("/Title") && title.find() ? unescape(title.group(1)) : "",
                    page == null ? 0 : page, parent, depth + 1);
            Integer child = ref(body, "/First");
            if (child != null) {
                item.firstChild = outlineItem(child, item, pageNumbers, depth + 1);
            }
            if (first == null) {
                first = item;
            } else {
                previous.next = item;
            }
            previous = item;
            current = ref(body, "/Next");
        }
        return first;
    }

    private static Integer ref(String body, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(body);
        return m.find() ? Integer.parseInt(m.group(1)) : null;
    }

    /** Writes pages as a plain PDF: text runs, paths and annotation contents. */
    static byte[] write(List<Page> pages) {
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        int pageCount = pages.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pageCount; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        object(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(out, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pageCount + " >>");
        object(out, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pageCount; i++) {
            Page page = pages.get(i);
            double[] box = page.box() != null ? page.box() : new double[]{0, 0, 612, 792};
            object(out, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [" + box[0] + " " + box[1] + " " + box[2] + " " + box[3]
                    + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            String content = content(page);
            object(out, offsets, "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(java.util.Locale.US, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void object(StringBuilder out, List<Integer> offsets, String body) {
        offsets.add(out.length());
        out.append(offsets.size()).append(" 0 obj\n").append(body).append("\nendobj\n");
    }

    private static String content(Page page) {
        StringBuilder c = new StringBuilder();
        // the page's own text (the runs read from its file) before the written elements
        List<Element> elements = new ArrayList<>(page.textRuns().subList(0, page.fileText.size()));
        elements.addAll(page.content());
        for (Element e : elements) {
            if (e.type == Element.TEXT && e.text != null) {
                c.append("BT /F1 ").append(e.fontSize).append(" Tf ").append(e.getX()).append(' ').append(e.getY())
                        .append(" Td (").append(escape(e.text)).append(") Tj ET\n");
            } else if (e.type == Element.PATH && !e.points.isEmpty()) {
                for (int i = 0; i < e.points.size(); i++) {
                    double[] p = e.points.get(i);
                    c.append(p[0]).append(' ').append(p[1]).append(i == 0 ? " m\n" : " l\n");
                }
                c.append(e.fill ? "f\n" : "S\n");
            }
        }
        for (Annot annot : page.getAnnots()) {
            String contents = annot.g();
            if (!contents.isEmpty() && !annot.isHidden()) {
                try {
                    Rect r = annot.j();
                    c.append("BT /F1 10 Tf ").append(r.e()).append(' ').append(r.g())
                            .append(" Td (").append(escape(contents)).append(") Tj ET\n");
                } catch (Exception ignored) {
                }
            }
        }
        return c.toString();
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replace("\n", " ");
    }
}
