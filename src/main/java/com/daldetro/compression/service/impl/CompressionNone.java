/*
 * Both directions copy the input's bit count and data into a new Binary unchanged, so compress and
 * uncompress give the same output for the same input.
 */
package com.daldetro.compression.service.impl;

import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.ImageBinary;
import com.daldetro.compression.service.ICompressionEngine;

/**
 * Class handling no compression method
 */
public class CompressionNone implements ICompressionEngine {

	@Override
	public Binary compress(final ImageBinary binary) {
		return new Binary(binary.getBitCount(), binary.getData());
	}

	@Override
	public Binary uncompress(final ImageBinary binary) {
		return new Binary(binary.getBitCount(), binary.getData());
	}
	
}
