/*
 * Overrides every int and long write so that nothing is stored and only a running bit total grows,
 * letting an encoder run against it just to measure its output size.
 */
package com.daldetro.commun.technical.tools.util.bitstream;

/**
 * Output stream which only counts the written bits.
 */
public class BitOutputStreamToNull extends BitOutputStream {

    private int numberOfBit = 0;

    /**
     * Instancie un {@link BitOutputStreamToNull}
     */
    public BitOutputStreamToNull() {
    }

    @Override
    public void write(final int value) {
        numberOfBit++;
    }


    @Override
    public void write(final int value, final int valueNumberOfBit) {
        numberOfBit += valueNumberOfBit;
    }

    @Override
    public void write(final long value) {
        numberOfBit++;
    }

    @Override
    public void write(final long value, final int valueNumberOfBit) {
        numberOfBit += valueNumberOfBit;
    }

    /**
     * The parent's own count never moves here, so the total comes from this field instead.
     */
    @Override
    public int getBitCount() {
        return numberOfBit;
    }

    public void clear() {
        numberOfBit = 0;
    }

}
