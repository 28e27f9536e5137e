package com.daldetro.compression.entite;

/**
 * Enum for compression type.
 *
 */
public enum EnumCompressionType {
	// No compression
	NO_COMPRESSION(0),
	// Run Length Encoder
	COMPRESSION_RLE(1),
	// Modified Run Length Encoder
	COMPRESSION_MRLE(2),
	// D&C2 compression
	COMPRESSION_DC2(3);
	/**
	 * Numeric code of the type. Here it equals the declaration order, from 0 to 3.
	 */
	private final int compressionNum;
	
	private EnumCompressionType( final int compressionNum ){
		this.compressionNum = compressionNum ;
	}
	
	public int getCompressionNum(){
		return compressionNum ;
	}
}
