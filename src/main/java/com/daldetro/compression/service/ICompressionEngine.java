package com.daldetro.compression.service;

import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.ImageBinary;

/**
 * Used as a layer between compression and uncompression buffer.
 * It's manage the compression process.
 *
 */
public interface ICompressionEngine {
	/**
	 * Make compresion of the data.
	 * 
	 * @param imageBinary.
	 * 
	 * @return Compressed Binary stream.
	 */
	Binary compress( final ImageBinary imageBinary ) ;
	
	/**
	 * Make uncompresion of the data.
	 * 
	 * @param imageBinary.
	 * 
	 * @return Uncompressed Binary stream.
	 */
	Binary uncompress( final ImageBinary imageBinary ) ;
}
