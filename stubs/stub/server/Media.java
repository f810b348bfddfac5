// Stands in for the workspace's file-sharing server: the preview maker (scaled PNG images, PDF documents,
// avatars) and content digests the stand-in server computes from stored files.
package stub.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

final class Media {

    private Media() {
    }

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** A gradient picture with a circle, encoded as png or jpg. */
    static byte[] samplePicture(int width, int height, String format) {
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(255, 140, 0), 0, height, new Color(40, 40, 120)));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(255, 230, 120));
        final int r = Math.min(width, height) / 4;
        g.fillOval(width / 2 - r, height / 2 - r, 2 * r, 2 * r);
        g.dispose();
        return encode(image, format);
    }

    static byte[] encode(BufferedImage image, String format) {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decodes an image and scales it to fit a box of {@code max} pixels; null if the bytes are no image. */
    static byte[] scaledPng(byte[] bytes, int max) {
        final BufferedImage source;
        try {
            source = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
        if (source == null) return null;
        final double ratio = Math.min(1.0, Math.min((double) max / source.getWidth(), (double) max / source.getHeight()));
        final int w = Math.max(1, (int) Math.round(source.getWidth() * ratio));
        final int h = Math.max(1, (int) Math.round(source.getHeight() * ratio));
        final BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        return encode(scaled, "png");
    }

    static boolean isImage(String contentType) {
        return contentType != null && contentType.startsWith("image/");
    }

    static boolean isPdf(String contentType) {
        return "application/pdf".equals(contentType);
    }

    static boolean isDocument(String contentType) {
        return contentType != null && (isPdf(contentType) || contentType.startsWith("text/")
                || contentType.contains("officedocument") || contentType.contains("msword")
                || contentType.contains("opendocument") || contentType.contains("ms-excel") || contentType.contains("ms-powerpoint"));
    }

    /** Document preview: the PDF itself, or a one-page PDF showing the start of the file as text. */
    static byte[] documentPdf(String name, String contentType, byte[] bytes) {
        if (isPdf(contentType)) return bytes;
        final int n = Math.min(bytes.length, 2000);
        final String head = new String(bytes, 0, n, StandardCharsets.UTF_8).replaceAll("[^\\x20-\\x7E\\n]", "?");
        return textPdf(name + "\n\n" + head);
    }

    /** A minimal valid one-page PDF with the given lines in Helvetica. */
    static byte[] textPdf(String text) {
        final StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 780 Td 14 TL\n");
        int lines = 0;
        for (String line : text.split("\n", -1)) {
            if (lines++ > 50) break;
            final String escaped = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            content.append('(').append(escaped).append(") Tj T*\n");
        }
        content.append("ET");
        final List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        final byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        objects.add("<< /Length " + stream.length + " >>\nstream\n" + content + "\nendstream");
        final StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        final List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        final int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Avatar: a coloured square with the initials. */
    static byte[] avatar(String firstName, String lastName) {
        final String initials = (first(firstName) + first(lastName)).toUpperCase();
        final BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(new Color(Math.abs(initials.hashCode()) % 0xFFFFFF).darker());
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
        g.drawString(initials, 20, 60);
        g.dispose();
        return encode(image, "png");
    }

    private static String first(String s) {
        return s == null || s.isEmpty() ? "" : s.substring(0, 1);
    }

    static String digest(String algorithm, byte[] bytes) {
        try {
            final byte[] d = MessageDigest.getInstance(algorithm).digest(bytes);
            final StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String contentTypeOf(String name) {
        final String lower = name.toLowerCase();
        final int dot = lower.lastIndexOf('.');
        final String ext = dot < 0 ? "" : lower.substring(dot + 1);
        switch (ext) {
            case "txt": return "text/plain";
            case "csv": return "text/csv";
            case "html": return "text/html";
            case "pdf": return "application/pdf";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "bmp": return "image/bmp";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "doc": return "application/msword";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "pptx": return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "dwg": return "image/vnd.dwg";
            default: return "application/octet-stream";
        }
    }

    /** The search "type" category of a content type (document, spreadsheet, presentation, pdf, video, audio, image, blueprint). */
    static String category(String contentType) {
        if (contentType == null) return "";
        if (contentType.equals("image/vnd.dwg")) return "blueprint";
        if (contentType.startsWith("image/")) return "image";
        if (contentType.startsWith("video/")) return "video";
        if (contentType.startsWith("audio/")) return "audio";
        if (isPdf(contentType)) return "pdf";
        if (contentType.contains("spreadsheet") || contentType.contains("ms-excel") || contentType.equals("text/csv")) return "spreadsheet";
        if (contentType.contains("presentation") || contentType.contains("ms-powerpoint")) return "presentation";
        if (isDocument(contentType)) return "document";
        return "";
    }
}
