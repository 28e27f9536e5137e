package com.daldetro.compression.service;

import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.ImageBinary;
import com.daldetro.compression.entite.BestCompressionResult;
import com.daldetro.compression.entite.EnumCompressionType;

/**
 * Interface for compression use.
 *
 */
public interface ICompressionMgr {
	/**
	 * Make compresion of the data.
	 * 
	 * @param eCompressionType, type of compression to apply.
	 * 
	 * @param binary.
	 * 
	 * @return Compressed Binary stream.
	 */
	Binary compress( EnumCompressionType eCompressionType, final ImageBinary binary ) ;
	
	/**
	 * Make compresion of the data.
	 * Apply all types of compression
	 * and return the best compression type/binary stream.
	 * 
	 * @param eCompressionTypeArray, type of compression to apply.
	 * 
	 * @param binary.
	 * 
	 * @return Compressed Binary stream.
	 */
	BestCompressionResult compressWithBestType( EnumCompressionType[] eCompressionTypeArray, final ImageBinary binary ) ;
	
	/**
	 * Make uncompresion of the data.
	 * 
	 * @param eCompressionType, type of compression used.
	 * 
	 * @param imageBinary.
	 * 
	 * @return Uncompressed Binary stream.
	 */
	Binary uncompress( EnumCompressionType eCompressionType, final ImageBinary imageBinary ) ;
}
