/*
 * Pairs a compression type with the binary it produced, and orders results by bit count so that
 * sorting puts the smallest output first.
 */
package com.daldetro.compression.entite;

import com.daldetro.commun.technical.tools.util.bitstream.Binary;

/**
 * Compression result with implementatino of comparaison for sort to an array.
 *
 */
public class BestCompressionResult implements Comparable<BestCompressionResult> {
	// Datas.
	private final EnumCompressionType compressionType;
	private final Binary binary;
	
	public BestCompressionResult(final EnumCompressionType compressionType, final Binary binary){
		this.compressionType = compressionType;
		this.binary = binary;
	}
	
	public EnumCompressionType getCompressionType(){
		return compressionType ;
	}
	
	public Binary getBinary(){
		return binary ;
	}
	
	@Override
	public int compareTo( final BestCompressionResult otherBestCompressionResult ){
		// Subtracting the bit counts gives ascending order: 120 bits against 200 gives -80, so the
		// 120-bit result sorts first.
		return getBinary().getBitCount() - otherBestCompressionResult.getBinary().getBitCount() ;
	}
}
