// Stand-in for the app's backend server: builds reply XML the way the app's parsers need it:
// <resp><rspt>..</rspt><rspc>..</rspc><svcc>..</svcc></resp>, leaf values unpadded and
// XML-escaped, no leading whitespace.
package stubserver;

final class Reply {
    private final StringBuilder body = new StringBuilder();

    /** A failure reply: rspt 01 and the given rspc, no body. */
    static String fail(String code) {
        return "<resp><rspt>01</rspt><rspc>" + code + "</rspc></resp>";
    }

    Reply el(String tag, Object value) {
        return open(tag).text(String.valueOf(value)).close(tag);
    }

    Reply open(String tag) {
        body.append('<').append(tag).append('>');
        return this;
    }

    Reply close(String tag) {
        body.append("</").append(tag).append('>');
        return this;
    }

    /** Appends markup unescaped (the article body inside <xx>, which the app cuts out raw). */
    Reply raw(String markup) {
        body.append(markup);
        return this;
    }

    private Reply text(String s) {
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&' -> body.append("&amp;");
                case '<' -> body.append("&lt;");
                case '>' -> body.append("&gt;");
                default -> body.append(c);
            }
        }
        return this;
    }

    /** The success reply: rspt 00, rspc 0000 and the body built so far inside <svcc>. */
    String ok() {
        return "<resp><rspt>00</rspt><rspc>0000</rspc><svcc>" + body + "</svcc></resp>";
    }
}
