// Stand-in for the app's backend server: one decoded request. The app posts a form body
// "Content-Length%3A=<n>&=<URL-encoded XML>"; the XML is the value of the pair with the empty
// name. Kept are the action code <ac> and the leaf fields of <svcc><info>.
package stubserver;

import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

final class Req {
    final String ac;
    private final Map<String, String> fields = new HashMap<>();

    private Req(String ac) {
        this.ac = ac;
    }

    /** Throws when the body holds no empty-named pair or no well-formed XML. */
    static Req parse(String form) throws Exception {
        String xml = null;
        for (String pair : form.split("&")) {
            if (pair.startsWith("=")) {
                xml = URLDecoder.decode(pair.substring(1), StandardCharsets.UTF_8);
            }
        }
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler()); // throw on errors without printing them
        Document doc = builder.parse(new InputSource(new StringReader(xml)));
        Node ac = doc.getElementsByTagName("ac").item(0);
        Req q = new Req(ac == null ? "" : ac.getTextContent());
        Node info = doc.getElementsByTagName("info").item(0);
        for (Node n = info == null ? null : info.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                q.fields.put(n.getNodeName(), n.getTextContent());
            }
        }
        return q;
    }

    /** The field's text; "" when it is absent. */
    String get(String name) {
        return fields.getOrDefault(name, "");
    }

    int num(String name, int otherwise) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The rows the request asks for: offset snum (0-based), at most mrow rows. */
    <T> List<T> page(List<T> all) {
        int from = Math.min(Math.max(num("snum", 0), 0), all.size());
        int to = Math.min(all.size(), from + Math.max(num("mrow", 10), 0));
        return all.subList(from, to);
    }
}
