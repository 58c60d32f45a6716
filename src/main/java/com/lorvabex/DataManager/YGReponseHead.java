/*
 * Walks an XmlPullParser forward from its current event and stores the rspt and rspc texts. It
 * stops right after rspc, at the svcc start tag, or at the end of the document, whichever comes
 * first.
 */
package com.lorvabex.DataManager;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The reply head (rspt, rspc) shared by every reply parser. It reads up to the start of the body
 * (svcc) and leaves the parser there.
 */
public class YGReponseHead {
	protected String reponseType = "";
	protected String reponseCode = "";

	public YGReponseHead() {
	}

	// 解析报头：读到svcc或文档结束为止
	protected void parseReponseHead(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Both values are reset first, so a reply lacking either tag leaves an empty string rather
		// than a value from an earlier parse.
		reponseType = "";
		reponseCode = "";
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String nodeName = parser.getName();
				// Tag names are matched ignoring case.
				if (nodeName.equalsIgnoreCase("svcc")) {
					return;
				} else if (nodeName.equalsIgnoreCase("rspt")) {
					reponseType = parser.nextText();
				} else if (nodeName.equalsIgnoreCase("rspc")) {
					reponseCode = parser.nextText();
					// Returning here means rspt is only read when it comes before rspc.
					return;
				}
			}
			eventType = parser.next();
		}
	}

	public String getReponseType() {
		return reponseType;
	}

	public String getReponseCode() {
		return reponseCode;
	}
}
