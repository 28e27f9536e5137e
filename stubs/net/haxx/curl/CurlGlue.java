/*
 * Stand-in for the Java binding of libcurl (net.haxx.curl), which no registry serves: a transfer
 * handle doing the transfer with java.net for the options this project sets, and answering with
 * libcurl's return codes.
 */
package net.haxx.curl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLException;

/**
 * One transfer handle: options are set with setopt, then perform runs the transfer and hands the
 * body to the write callback. perform returns 0 on success, else the libcurl error code.
 */
public class CurlGlue {

	/* option numbers of libcurl */
	private static final int CURLOPT_URL = 10002;
	private static final int CURLOPT_WRITEFUNCTION = 20011;
	private static final int CURLOPT_SSL_VERIFYPEER = 64;
	private static final int CURLOPT_FAILONERROR = 45;
	private static final int CURLOPT_FOLLOWLOCATION = 52;
	private static final int CURLOPT_POST = 47;
	private static final int CURLOPT_POSTFIELDS = 10015;

	/* return codes of libcurl */
	private static final int CURLE_OK = 0;
	private static final int CURLE_UNSUPPORTED_PROTOCOL = 1;
	private static final int CURLE_FAILED_INIT = 2;
	private static final int CURLE_URL_MALFORMAT = 3;
	private static final int CURLE_COULDNT_RESOLVE_HOST = 6;
	private static final int CURLE_COULDNT_CONNECT = 7;
	private static final int CURLE_HTTP_RETURNED_ERROR = 22;
	private static final int CURLE_WRITE_ERROR = 23;
	private static final int CURLE_OPERATION_TIMEDOUT = 28;
	private static final int CURLE_FILE_COULDNT_READ_FILE = 37;
	private static final int CURLE_BAD_FUNCTION_ARGUMENT = 43;
	private static final int CURLE_UNKNOWN_OPTION = 48;
	private static final int CURLE_SSL_CONNECT_ERROR = 35;
	private static final int CURLE_RECV_ERROR = 56;

	private String url;
	private CurlWrite write;
	private boolean failOnError;
	private boolean followLocation;
	private boolean post;
	private String postFields;
	private boolean closed;

	public int setopt(int option, String value) {
		switch (option) {
			case CURLOPT_URL:
				url = value;
				return CURLE_OK;
			case CURLOPT_POSTFIELDS:
				postFields = value;
				post = true;
				return CURLE_OK;
			default:
				return CURLE_UNKNOWN_OPTION;
		}
	}

	public int setopt(int option, CurlWrite value) {
		if (option != CURLOPT_WRITEFUNCTION) {
			return CURLE_UNKNOWN_OPTION;
		}
		write = value;
		return CURLE_OK;
	}

	public int setopt(int option, int value) {
		switch (option) {
			case CURLOPT_FAILONERROR:
				failOnError = value != 0;
				return CURLE_OK;
			case CURLOPT_FOLLOWLOCATION:
				followLocation = value != 0;
				return CURLE_OK;
			case CURLOPT_POST:
				post = value != 0;
				return CURLE_OK;
			case CURLOPT_SSL_VERIFYPEER:
				// java.net always verifies the peer, which is what this project asks for
				return value != 0 ? CURLE_OK : CURLE_BAD_FUNCTION_ARGUMENT;
			default:
				return CURLE_UNKNOWN_OPTION;
		}
	}

	/**
	 * Runs the transfer.
	 * 
	 * @return 0 on success, else the libcurl error code
	 */
	public int perform() {
		if (closed || url == null || url.isEmpty()) {
			return closed ? CURLE_FAILED_INIT : CURLE_URL_MALFORMAT;
		}
		URLConnection connection;
		try {
			connection = new URL(url).openConnection();
		} catch (MalformedURLException e) {
			return url.contains("://") ? CURLE_UNSUPPORTED_PROTOCOL : CURLE_URL_MALFORMAT;
		} catch (IOException e) {
			return CURLE_COULDNT_CONNECT;
		}
		try {
			if (connection instanceof HttpURLConnection) {
				HttpURLConnection http = (HttpURLConnection) connection;
				http.setInstanceFollowRedirects(followLocation);
				if (post) {
					http.setRequestMethod("POST");
					http.setDoOutput(true);
					byte[] body = postFields == null ? new byte[0] : postFields.getBytes(StandardCharsets.UTF_8);
					http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					http.setFixedLengthStreamingMode(body.length);
					OutputStream out = http.getOutputStream();
					out.write(body);
					out.close();
				}
				int status = http.getResponseCode();
				if (failOnError && status >= 400) {
					http.disconnect();
					return CURLE_HTTP_RETURNED_ERROR;
				}
				InputStream in = status >= 400 ? http.getErrorStream() : http.getInputStream();
				return transfer(in);
			}
			return transfer(connection.getInputStream());
		} catch (UnknownHostException e) {
			return CURLE_COULDNT_RESOLVE_HOST;
		} catch (SocketTimeoutException e) {
			return CURLE_OPERATION_TIMEDOUT;
		} catch (SSLException e) {
			return CURLE_SSL_CONNECT_ERROR;
		} catch (FileNotFoundException e) {
			return CURLE_FILE_COULDNT_READ_FILE;
		} catch (java.net.ConnectException e) {
			return CURLE_COULDNT_CONNECT;
		} catch (IOException e) {
			return CURLE_RECV_ERROR;
		}
	}

	private int transfer(InputStream in) throws IOException {
		if (in == null) {
			return CURLE_OK;
		}
		try {
			byte[] buffer = new byte[16384];
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (write != null && read > 0) {
					byte[] chunk = new byte[read];
					System.arraycopy(buffer, 0, chunk, 0, read);
					if (write.handleString(chunk) != 0) {
						return CURLE_WRITE_ERROR;
					}
				}
			}
		} finally {
			in.close();
		}
		return CURLE_OK;
	}

	/**
	 * Releases the handle; a closed handle performs no more transfers.
	 */
	public void close() {
		closed = true;
	}
}
