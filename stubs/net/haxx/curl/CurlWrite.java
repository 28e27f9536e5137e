/*
 * Stand-in for the Java binding of libcurl (net.haxx.curl), which no registry serves: the
 * callback interface that this project implements.
 */
package net.haxx.curl;

/**
 * Receives the body of a transfer, chunk by chunk.
 */
public interface CurlWrite {

	/**
	 * @param data the next chunk of the body
	 * @return 0 when the chunk is handled; any other value stops the transfer (CURLE_WRITE_ERROR)
	 */
	int handleString(byte[] data);
}
