/*
 * Models a node of an XML tree: its tag, attributes, optional text and ordered children. The
 * constructor, addChild and setText are package-private, so a builder in this package assembles
 * the tree. toString serialises the node and, recursively, all its children back to markup.
 */
package com.velnodex.android.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XmlElement {
    private String tag;
    /**
     * Holds a shallow copy of the map passed to the constructor, so later changes to the caller's
     * map do not reach this element.
     */
    private HashMap attributes;
    private String text;
    private ArrayList children = new ArrayList();

    XmlElement(String tag, HashMap attributes) {
        this.tag = tag;
        this.attributes = new HashMap(attributes);
    }

    private String formatAttribute(String key, String value) {
        return " " + key + "=\"" + value + "\"";
    }

    void addChild(XmlElement child) {
        this.children.add(child);
    }

    public String getTag() {
        return this.tag;
    }

    void setText(String text) {
        this.text = text;
    }

    public String toString() {
        StringBuilder toString = new StringBuilder();
        toString.append("<");
        toString.append(this.tag);
        // Attribute order follows HashMap iteration and can differ from the order in the source.
        Iterator attributeItr = this.attributes.entrySet().iterator();

        while(attributeItr.hasNext()) {
            Map.Entry attribute = (Map.Entry)attributeItr.next();
            toString.append(this.formatAttribute((String)attribute.getKey(), (String)attribute.getValue()));
        }

        // An element with no children and null text is written self-closing, as <br/>.
        // Empty-string text still gives an open and close pair, because the check is only against
        // null.
        if (this.children.size() == 0 && this.text == null) {
            toString.append("/>");
        } else {
            toString.append(">");
            // Text is written before every child; for example, tag a with text x and a childless
            // child b gives <a>x<b/></a>.
            if (null != this.text) {
                toString.append(this.text);
            }

            Iterator childItr = this.children.iterator();

            while(childItr.hasNext()) {
                XmlElement child = (XmlElement)childItr.next();
                toString.append(child.toString());
            }
            toString.append("</");
            toString.append(this.tag);
            toString.append('>');
        }
        return toString.toString();
    }
}
