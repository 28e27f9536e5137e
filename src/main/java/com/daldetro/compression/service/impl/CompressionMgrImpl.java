/*
 * Sends each compress or uncompress request to an engine looked up by compression type in an
 * injected map, and can also run several engines on one image and keep the first result after
 * sorting. Both compress and uncompress reject a null binary, use the NO_COMPRESSION entry when
 * the type is null, and throw CompressionRuntimeException when the map has no engine for the type.
 * compressWithBestType compresses the same input once per requested type, wraps each output in a
 * BestCompressionResult and returns the first element of the sorted list. The map must be set
 * through setCompressionEngines before a call reaches a lookup.
 */
package com.daldetro.compression.service.impl;

import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.ImageBinary;
import com.daldetro.compression.entite.BestCompressionResult;
import com.daldetro.compression.entite.EnumCompressionType;
import com.daldetro.compression.service.CompressionRuntimeException;
import com.daldetro.compression.service.ICompressionEngine;
import com.daldetro.compression.service.ICompressionMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Class managing the compression datas
 */
public class CompressionMgrImpl implements ICompressionMgr {
	protected final transient Logger log = Logger.getLogger(getClass());
	/** Map between method of compression and the compression class */
	// injected object
	private Map<EnumCompressionType, ICompressionEngine> compressionEngines;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Binary compress(final EnumCompressionType compressionType, final ImageBinary binary) {
		this.log.debug("Calling compress() with " + compressionType);
		if (binary == null) {
			throw new CompressionRuntimeException("Binary flow is null");
		}
		ICompressionEngine compressionEngine = null;
		if (compressionType == null) {
			this.log.debug("Using default compression NO_COMPRESSION");
			compressionEngine = getCompressionEngines().get(EnumCompressionType.NO_COMPRESSION);
		} else {
			compressionEngine = getCompressionEngines().get(compressionType);
		}
		if (compressionEngine == null) {
			throw new CompressionRuntimeException("Unknown compression engine for " + compressionType);
		}
		// The check compares against the requested type, not the engine found, so a null type that
		// falls back to NO_COMPRESSION never trips it. Only an explicit DC2 request on a
		// one-pixel-wide image is refused, and only after the engine lookup has succeeded.
		if (EnumCompressionType.COMPRESSION_DC2 == compressionType && 1 == binary.getWidth()) {
			throw new CompressionRuntimeException("DC2 compression can't handle image with a width of 1");
		}
		return compressionEngine.compress(binary);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Binary uncompress(final EnumCompressionType compressionType, final ImageBinary binary) {
		this.log.debug("Calling uncompress() with " + compressionType);
		if (binary == null) {
			throw new CompressionRuntimeException("Binary flow is null");
		}
		ICompressionEngine compressionEngine = null;
		if (compressionType == null) {
			this.log.debug("Using default compression NO_COMPRESSION");
			compressionEngine = getCompressionEngines().get(EnumCompressionType.NO_COMPRESSION);
		} else {
			compressionEngine = getCompressionEngines().get(compressionType);
		}
		if (compressionEngine == null) {
			throw new CompressionRuntimeException("Unknown compression engine for " + compressionType);
		}
		// Unlike compress, there is no width check here, so DC2 data is passed to its engine
		// whatever the width.
		return compressionEngine.uncompress(binary);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BestCompressionResult compressWithBestType(final EnumCompressionType[] compressionTypes, final ImageBinary binary) {
		this.log.debug("Calling compressWithBestType() with " + Arrays.toString(compressionTypes));
		if (binary == null) {
			throw new CompressionRuntimeException("Binary flow is null");
		}
		
		if(compressionTypes == null) {
        	throw new CompressionRuntimeException("Compression types are null");
		}

        // On ne doit pas avoir de liste vide
        if(compressionTypes.length == 0) {
			throw new CompressionRuntimeException("No compression types are defined");
		}

		ICompressionEngine compressionEngine;
		final List<BestCompressionResult> results = new ArrayList<BestCompressionResult>();
		for (final EnumCompressionType compressionType : compressionTypes) {
            // On ne doit pas avoir un type de compression null
            if(null == compressionType) {
				throw new CompressionRuntimeException("A compression type is not defined");
			}

            // Here a DC2 request on a one-pixel-wide image is skipped instead of thrown. If every
            // requested type is skipped this way, the results list stays empty and the call ends
            // in the exception below.
            if(EnumCompressionType.COMPRESSION_DC2 == compressionType && 1 == binary.getWidth()) {
                // On ne compresse pas en DC2 une image faisant 1 pixel de large
            } else {
                compressionEngine = getCompressionEngines().get(compressionType);
                if(compressionEngine == null) {
                    throw new CompressionRuntimeException("Unknown compression engine for " + compressionType);
                }
                // Types are compressed in array order. A type listed twice is compressed twice and
                // yields two results.
                final Binary binaryResult = compressionEngine.compress(binary);
                results.add(new BestCompressionResult(compressionType, binaryResult));
            }
        }
		if(results.isEmpty()) {
			throw new CompressionRuntimeException("no results for compression list "+Arrays.toString(compressionTypes));
		} else {
			// The order comes from BestCompressionResult's own comparison, and the element that
			// sorts first is returned.
			Collections.sort(results);
			return results.get(0);
		}
	}

	public Map<EnumCompressionType, ICompressionEngine> getCompressionEngines() {
		return compressionEngines;
	}

	public void setCompressionEngines(final Map<EnumCompressionType, ICompressionEngine> compressionEngines) {
		this.compressionEngines = compressionEngines;
	}

}
