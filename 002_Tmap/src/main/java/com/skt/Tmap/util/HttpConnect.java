/*
 * Builds HttpURLConnections for the map data calls and reads their XML replies: open sets the
 * method, timeouts and the app-key header, the two public openers build a GET or a POST on it, and
 * getDocument and getContentFromNode turn a reply into a DOM and pull element text from it.
 * Failures come back as null rather than as exceptions, so callers must check every step.
 */
package com.skt.Tmap.util;

import com.skt.Tmap.MapUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * HTTP for TMapData: opens GET and POST connections that carry the app key in the "appKey"
 * header, reads XML replies and the text of their elements.
 */
public class HttpConnect {
	/**
	 * Timeouts are in milliseconds. A timeout is an IOException, so it ends as null either here or
	 * in getDocument.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	/** Opens a GET; the request goes out when the caller reads the reply. Null on an I/O error. */
	public static URLConnection getDownloadFromUrl(String url) {
		try {
			return open(url, "GET");
		} catch (IOException e) {
			return null;
		}
	}

	/** POSTs contents as UTF-8, as JSON when conTypeJson, else as a form. Null on an I/O error. */
	public static URLConnection getDownloadFromPostUrl(String url, String contents, boolean conTypeJson) {
		try {
			HttpURLConnection con = open(url, "POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", conTypeJson ? "application/json; charset=UTF-8"
					: "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(contents.getBytes("UTF-8"));
			// The body is written and its stream closed here, so the caller only has to read the
			// reply from the returned connection.
			out.close();
			return con;
		} catch (IOException e) {
			return null;
		}
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod(method);
		con.setConnectTimeout(CONNECT_TIMEOUT);
		con.setReadTimeout(READ_TIMEOUT);
		// With no key set, the request carries no appKey header at all.
		if (MapUtils.mApiKey != null) {
			con.setRequestProperty("appKey", MapUtils.mApiKey);
		}
		return con;
	}

	/**
	 * Parses the reply as XML. Null when the status is not 2xx or the body is not XML. Elements are
	 * found by their qualified names ("tmap:nodeType").
	 */
	public static Document getDocument(URLConnection con) {
		InputStream in = null;
		try {
			in = con.getInputStream();
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path. in is still null when getInputStream threw.
			MapUtils.closeStream(in);
		}
	}

	/** Text of the first element named tagName below e, or null (also when e is null). */
	public static String getContentFromNode(Element e, String tagName) {
		if (e == null) {
			return null;
		}
		// getElementsByTagName searches every descendant in document order, so item(0) is the
		// first match at any depth, or null when there is none.
		Node node = e.getElementsByTagName(tagName).item(0);
		return node == null ? null : node.getTextContent();
	}
}
