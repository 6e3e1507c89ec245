package com.vallenor.library.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLUtils {

    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos);");

    /**
     * A text or attribute value as read from the DOM, trimmed. Entity references that are still in
     * the text (escaped twice in the source, e.g. "&amp;#39;" arrives as "&#39;") are decoded once.
     * Null stays null.
     */
    public static String getFromXML(String value) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        if (value.indexOf('&') < 0) {
            return value;
        }
        Matcher m = ENTITY.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            String decoded;
            switch (name) {
                case "amp": decoded = "&"; break;
                case "lt": decoded = "<"; break;
                case "gt": decoded = ">"; break;
                case "quot": decoded = "\""; break;
                case "apos": decoded = "'"; break;
                default:
                    boolean hex = name.charAt(1) == 'x' || name.charAt(1) == 'X';
                    decoded = new String(Character.toChars(Integer.parseInt(name.substring(hex ? 2 : 1), hex ? 16 : 10)));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(decoded));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Text of the first direct child element of parent with the given tag, or null when there is
     * none.
     */
    public static String getFirstChildrenValue(Element parent, String tag) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && tag.equals(((Element) n).getTagName())) {
                return n.getTextContent();
            }
        }
        return null;
    }
}
