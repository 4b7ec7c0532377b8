// Stand-in for the yeritools helper library, which no registry serves: XML helpers.
package com.yerihyo.yeritools.xml;

import org.w3c.dom.Element;

public class XMLToolkit {
	public static StringBuilder getTextContent(Element element) {
		return new StringBuilder(element.getTextContent());
	}

	public static String wrapCdata(CharSequence text) {
		return "<![CDATA[" + text + "]]>";
	}
}
