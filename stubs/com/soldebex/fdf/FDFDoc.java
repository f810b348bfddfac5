// Stand-in for the PDF SDK's FDF document (com.soldebex.fdf.FDFDoc): a root dictionary whose
// "Annots" array holds annotation dictionaries (each with its 0-based "Page"), read from and
// written to XFDF.
package com.soldebex.fdf;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Annot;
import com.soldebex.sdf.Obj;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

public class FDFDoc {

    private static final String XFDF_NS = "http://ns.adobe.com/xfdf/";
    private static final String[] FLAGS = {"invisible", "hidden", "print", "nozoom", "norotate", "noview", "readonly", "locked", "togglenoview"};

    private final Obj root = Obj.dict();

    public FDFDoc() {
        root.put("Annots", Obj.array());
    }

    /** Reads the annotations of an XFDF string. */
    public static FDFDoc createFromXFDF(String xfdf) throws PDFNetException {
        FDFDoc fdf = new FDFDoc();
        Obj annots = fdf.root.b("Annots");
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xfdf)));
            NodeList containers = document.getElementsByTagNameNS("*", "annots");
            for (int c = 0; c < containers.getLength(); c++) {
                NodeList children = containers.item(c).getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i) instanceof Element) {
                        Obj annot = readAnnot((Element) children.item(i));
                        if (annot != null) {
                            annots.pushBack(annot);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new PDFNetException("Invalid XFDF: " + e.getMessage(), e);
        }
        return fdf;
    }

    private static Obj readAnnot(Element element) {
        String tag = element.getLocalName() != null ? element.getLocalName() : element.getTagName();
        String subtype = Annot.subtypeOf(Annot.typeOf(tag));
        if (subtype == null) {
            return null;
        }
        Obj annot = Obj.dict();
        annot.a("Type", "Annot");
        annot.a("Subtype", subtype);
        annot.put("Page", Obj.number(parseInt(element.getAttribute("page"), 0)));
        String[] rect = element.getAttribute("rect").split(",");
        if (rect.length == 4) {
            annot.a("Rect", parseDouble(rect[0]), parseDouble(rect[1]), parseDouble(rect[2]), parseDouble(rect[3]));
        }
        putString(annot, "NM", element.getAttribute("name"));
        putString(annot, "T", element.getAttribute("title"));
        putString(annot, "M", element.getAttribute("date"));
        putString(annot, "CreationDate", element.getAttribute("creationdate"));
        putString(annot, "Subj", element.getAttribute("subject"));
        if (!element.getAttribute("icon").isEmpty()) {
            annot.a("Name", element.getAttribute("icon"));
        }
        if (!element.getAttribute("opacity").isEmpty()) {
            annot.put("CA", Obj.number(parseDouble(element.getAttribute("opacity"))));
        }
        String color = element.getAttribute("color");
        if (color.startsWith("#") && color.length() == 7) {
            Obj c = Obj.array();
            for (int i = 0; i < 3; i++) {
                c.pushBack(Obj.number(Integer.parseInt(color.substring(1 + 2 * i, 3 + 2 * i), 16) / 255.0));
            }
            annot.put("C", c);
        }
        int flags = 0;
        for (String flag : element.getAttribute("flags").split(",")) {
            for (int i = 0; i < FLAGS.length; i++) {
                if (FLAGS[i].equalsIgnoreCase(flag.trim())) {
                    flags |= 1 << i;
                }
            }
        }
        if (flags != 0) {
            annot.put("F", Obj.number(flags));
        }
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getLocalName() != null ? child.getLocalName() : child.getNodeName();
            if ("contents".equals(name)) {
                annot.put("Contents", Obj.string(child.getTextContent()));
            } else if ("contents-richtext".equals(name)) {
                annot.put("RC", Obj.string(innerXml(child)));
            }
        }
        return annot;
    }

    private static void putString(Obj annot, String key, String value) {
        if (value != null && !value.isEmpty()) {
            annot.put(key, Obj.string(value));
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String innerXml(Node node) {
        StringBuilder out = new StringBuilder();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            out.append(toXml(children.item(i)));
        }
        return out.toString();
    }

    private static String toXml(Node node) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            return node.getTextContent();
        }
    }

    /** Closes the document. */
    public void b() {
    }

    /** The root dictionary. */
    public Obj c() {
        return root;
    }

    /** Writes the annotations as XFDF. */
    public String d() throws PDFNetException {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element xfdf = document.createElementNS(XFDF_NS, "xfdf");
            xfdf.setAttribute("xml:space", "preserve");
            document.appendChild(xfdf);
            Element container = document.createElementNS(XFDF_NS, "annots");
            xfdf.appendChild(container);
            Obj annots = root.b("Annots");
            for (int i = 0; annots != null && i < annots.n(); i++) {
                container.appendChild(writeAnnot(document, annots.b(i)));
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            throw new PDFNetException("Unable to write XFDF: " + e.getMessage(), e);
        }
    }

    private static Element writeAnnot(Document document, Obj annot) {
        String subtype = annot.getString("Subtype");
        Element element = document.createElementNS(XFDF_NS, subtype == null ? "annot" : subtype.toLowerCase(Locale.ROOT));
        element.setAttribute("page", String.valueOf((int) annot.getNumber("Page", 0)));
        Obj rect = annot.b("Rect");
        if (rect != null && rect.n() == 4) {
            element.setAttribute("rect", rect.b(0).getNumber() + "," + rect.b(1).getNumber() + ","
                    + rect.b(2).getNumber() + "," + rect.b(3).getNumber());
        }
        setAttribute(element, "name", annot.getString("NM"));
        setAttribute(element, "title", annot.getString("T"));
        setAttribute(element, "date", annot.getString("M"));
        setAttribute(element, "creationdate", annot.getString("CreationDate"));
        setAttribute(element, "subject", annot.getString("Subj"));
        setAttribute(element, "icon", annot.getString("Name"));
        if (annot.b("CA") != null) {
            element.setAttribute("opacity", String.valueOf(annot.getNumber("CA", 1)));
        }
        Obj color = annot.b("C");
        if (color != null && color.n() == 3) {
            element.setAttribute("color", String.format(Locale.US, "#%02X%02X%02X", Math.round(color.b(0).getNumber() * 255),
                    Math.round(color.b(1).getNumber() * 255), Math.round(color.b(2).getNumber() * 255)));
        }
        int flags = (int) annot.getNumber("F", 0);
        StringBuilder flagNames = new StringBuilder();
        for (int i = 0; i < FLAGS.length; i++) {
            if ((flags & (1 << i)) != 0) {
                flagNames.append(flagNames.length() > 0 ? "," : "").append(FLAGS[i]);
            }
        }
        setAttribute(element, "flags", flagNames.toString());
        String contents = annot.getString("Contents");
        if (contents != null) {
            Element node = document.createElementNS(XFDF_NS, "contents");
            node.setTextContent(contents);
            element.appendChild(node);
        }
        String richText = annot.getString("RC");
        if (richText != null) {
            Element node = document.createElementNS(XFDF_NS, "contents-richtext");
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Node body = factory.newDocumentBuilder().parse(new InputSource(new StringReader(richText))).getDocumentElement();
                node.appendChild(document.importNode(body, true));
            } catch (Exception e) {
                node.setTextContent(richText);
            }
            element.appendChild(node);
        }
        return element;
    }

    private static void setAttribute(Element element, String name, String value) {
        if (value != null && !value.isEmpty()) {
            element.setAttribute(name, value);
        }
    }
}
