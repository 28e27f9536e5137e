/*
 * Run-length codes the input as fixed-width symbols. compress reads nbBitsValue-bit values and
 * writes each run as its length minus one in nbBitsOccurency bits, followed by the value.
 * uncompress reverses this by repeating each value. Both widths can be changed through setters, so
 * data has to be uncompressed with the same widths it was compressed with.
 */
package com.daldetro.compression.service.impl;

import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.BitInputStream;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.commun.technical.tools.util.bitstream.ImageBinary;
import com.daldetro.compression.service.CompressionRuntimeException;
import com.daldetro.compression.service.ICompressionEngine;

/**
 * RLE compression (Run-Length Encoding)
 */
public class CompressionRLE implements ICompressionEngine {

	/** Bit count for occurency of same value */
	private int nbBitsOccurency = 4;

	/** Bit count for encode the value */
	private int nbBitsValue = 4;

	@Override
	public Binary compress(final ImageBinary binary) {

		final BitOutputStream result = new BitOutputStream();

		if (binary.getBitCount() > 0) {
			BitInputStream bis = new BitInputStream(binary);

			int nbOccurency, currentValue, previousValue;

			// With the default 4 bits, a run can hold at most 16 symbols, stored as 15.
			final int nbOccurencyMax = 1 << nbBitsOccurency;

			if (bis.available() >= nbBitsValue) {
				nbOccurency = 1;
				currentValue = bis.read(nbBitsValue);
				previousValue = currentValue;
				while (bis.available() >= nbBitsValue) {
					currentValue = bis.read(nbBitsValue);
					// A run is flushed when the value changes or when it reaches the maximum. For
					// example, 17 equal symbols become a run of 16, written as 15, then a run of
					// 1, written as 0.
					if (currentValue != previousValue || nbOccurency >= nbOccurencyMax) {
						result.write(nbOccurency - 1, nbBitsOccurency);
						result.write(previousValue, nbBitsValue);
						nbOccurency = 0;
					}
					previousValue = currentValue;
					nbOccurency++;
				}
				result.write(nbOccurency - 1, nbBitsOccurency);
				result.write(currentValue, nbBitsValue);
			}
			
			// Tail bits too few to make a whole value are shifted left to fill nbBitsValue. With
			// width 4, a leftover "10" becomes 1000. It is written as a single occurrence, so
			// decoding yields those added zero bits.
			if (bis.hasBit()) {
				int nbBitsLast = bis.available();
				currentValue = bis.read(nbBitsLast);
				for (; nbBitsLast < nbBitsValue; nbBitsLast++) {
					currentValue = currentValue << 1;
				}
				result.write(0, nbBitsOccurency);
				result.write(currentValue, nbBitsValue);
			}
		}

		return result.getBinary();
	}

	@Override
	public Binary uncompress(final ImageBinary binary) {
		BitInputStream  bitInputStream = new BitInputStream(binary);
		BitOutputStream result = new BitOutputStream();

		int nbOccurency;
		int valeur;
		while (bitInputStream.hasBit()) {
			// Each record needs both fields in full, so a tail shorter than their combined width
			// throws.
			if (bitInputStream.available() < (nbBitsValue + nbBitsOccurency)) {
				throw new CompressionRuntimeException("Error on data format, only " + bitInputStream.available() + " available and needed " + (nbBitsValue + nbBitsOccurency));
			}
			nbOccurency = bitInputStream.read(nbBitsOccurency) + 1;
			valeur = bitInputStream.read(nbBitsValue);
			for (int i = 0; i < nbOccurency; i++) {
				result.write(valeur, nbBitsValue);
			}

		}

		return result.getBinary();
	}

	public int getNbBitsOccurency() {
		return nbBitsOccurency;
	}

	public void setNbBitsOccurency(final int nbBitsOccurency) {
		this.nbBitsOccurency = nbBitsOccurency;
	}

	public int getNbBitsValue() {
		return nbBitsValue;
	}

	public void setNbBitsValue(final int nbBitsValue) {
		this.nbBitsValue = nbBitsValue;
	}
}
