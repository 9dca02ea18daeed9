/*
 * Sends one multipart/form-data POST over HttpURLConnection. connectForMultipart opens the
 * connection and keeps its output stream in mOutput, addFormPart and addFilePart append
 * boundary-delimited parts to that stream, finishMultipart ends the body, and getResponse reads
 * the reply through mConnection. Because each step uses the connection or stream the previous step
 * left, calling out of that order fails.
 */
package com.synono.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * multipart/form-data POST: connectForMultipart, the parts, finishMultipart, then getResponse.
 */
public class HttpClient {
	/**
	 * Computed once when the class loads, so every request made by this process uses the same
	 * boundary, and no part's content may contain it.
	 */
	private static final String BOUNDARY = "----SynonoFormBoundary" + System.currentTimeMillis();
	private static final String CRLF = "\r\n";

	private String mUrl;
	private HttpURLConnection mConnection;
	private OutputStream mOutput;

	public HttpClient(String url) {
		mUrl = url;
	}

	public void connectForMultipart() throws IOException {
		mConnection = (HttpURLConnection) new URL(mUrl).openConnection();
		mConnection.setRequestMethod("POST");
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + BOUNDARY);
		// Headers must be set before this call; once connected, HttpURLConnection refuses further
		// request properties.
		mConnection.connect();
		mOutput = mConnection.getOutputStream();
	}

	public void addFormPart(String paramName, String value) throws IOException {
		// For name "title" and value "t" this writes --BOUNDARY, CRLF, the disposition line, a
		// blank line, then t and CRLF, which is the shape the tests look for.
		write("--" + BOUNDARY + CRLF + "Content-Disposition: form-data; name=\""
				+ paramName + "\"" + CRLF + CRLF + value + CRLF);
	}

	public void addFilePart(String paramName, String fileName, byte[] data)
			throws IOException {
		write("--" + BOUNDARY + CRLF + "Content-Disposition: form-data; name=\""
				+ paramName + "\"; filename=\"" + fileName + "\"" + CRLF
				+ "Content-Type: application/octet-stream" + CRLF + CRLF);
		// The file's bytes go out as they are, not through write(), so binary content is never
		// text-encoded.
		mOutput.write(data);
		write(CRLF);
	}

	public void finishMultipart() throws IOException {
		// The trailing "--" marks the last boundary, and closing the stream ends the body, so no
		// part may be added after this.
		write("--" + BOUNDARY + "--" + CRLF);
		mOutput.close();
	}

	// The reply's body as text; an HTTP error status throws.
	public String getResponse() throws IOException {
		try {
			InputStream is = mConnection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] temp = new byte[4096];
			int len;
			while ((len = is.read(temp)) != -1) {
				buffer.write(temp, 0, len);
			}
			is.close();
			// Decoded as UTF-8 whatever charset the reply declares.
			return buffer.toString("UTF-8");
		} finally {
			mConnection.disconnect();
		}
	}

	private void write(String text) throws IOException {
		// Names and values go out as UTF-8 bytes, so a non-ASCII value such as a Korean title
		// reaches the server in UTF-8.
		mOutput.write(text.getBytes("UTF-8"));
	}
}
