/*
 * Unchecked exception for compression failures. Every constructor tags it with the
 * COMPRESSION_RUNTIME error code, alongside an optional message and cause.
 */
package com.daldetro.compression.service;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exception used on compression service.
 *
 */
public class CompressionRuntimeException extends SesRuntimeException
{
	public CompressionRuntimeException(){
		super( EnumError.COMPRESSION_RUNTIME );
	}

	/**
	 * Used when a lower-level failure, such as a malformed stream during decompression, must be
	 * rethrown with its cause kept.
	 */
	public CompressionRuntimeException( String message, Throwable cause ){
		super( message, cause, EnumError.COMPRESSION_RUNTIME );
	}

	public CompressionRuntimeException( String message ){
		super( message, EnumError.COMPRESSION_RUNTIME );
	}

	public CompressionRuntimeException( Throwable cause ){
		super( cause, EnumError.COMPRESSION_RUNTIME );
	}
}
