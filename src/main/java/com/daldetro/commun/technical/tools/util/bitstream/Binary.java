package com.daldetro.commun.technical.tools.util.bitstream;

import com.daldetro.commun.technical.tools.util.MathUtil;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Binary flow of bits.
 */
public class Binary implements Serializable {

    /**
     * Bits are packed most significant first: bit position p lives in byte p / 8 at shift 7 - p %
     * 8. bitCount may be less than data.length * 8, leaving unused bits at the end of the last
     * byte.
     */
    private byte[] data; // data
    private int bitCount; // number of valid bits in the data

    /**
     * Instancie un {@link Binary}
     *
     * @param numberOfBits number of valid bits
     * @param data         the buffer
     */
    public Binary(final int numberOfBits, final byte[] data) {
        // The array is kept as given, not copied, so writes through this object appear in the
        // caller's array and the other way round.
        bitCount = (numberOfBits);
        this.data = data;
    }

    /**
     * Instancie un {@link Binary}
     *
     * @param buffer the buffer, all of its bits are valid
     */
    public Binary(final byte[] buffer) {
        // Example: a 3-byte buffer gives 24 valid bits.
        this(buffer.length * 8, buffer);
    }

    /**
     * getData .
     *
     * @return the data
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * setData .
     *
     * @param data the data to set
     */
    protected void setData(final byte[] data) {
        this.data = data;
    }

    /**
     * getBitCount .
     *
     * @return the number of valid bits in the internal buffer
     */
    public int getBitCount() {
        return bitCount;
    }

    /**
     * setBitCount .
     *
     * @param bitCount the bit count to set
     */
    protected void setBitCount(final int bitCount) {
        this.bitCount = bitCount;
    }

    /**
     * writes the given number of low bits of the value, most significant first, from the specified bit position
     *
     * @param bitPosition first bit position
     * @param value       value to write
     * @param pBitCount   number of bits to write
     * @throws IllegalArgumentException if the value does not fit in the given number of bits
     */
    public void writeAt(final int bitPosition, final int value, final int pBitCount) throws IllegalArgumentException {
        // The check runs before any bit is written, so a rejected value leaves the buffer
        // unchanged.
        if (MathUtil.bitCount(value) > pBitCount) {
            throw new IllegalArgumentException("value needed more than " + pBitCount
                    + " to be writen");
        }
        for (int i = 0; i < pBitCount; i++) {
            // Example: value 5 with pBitCount 4 writes 0, 1, 0, 1 at bitPosition to bitPosition +
            // 3.
            writeAt(bitPosition + i, (value & 1 << pBitCount - i - 1) >> pBitCount - i - 1);
        }

    }

    /**
     * writes the specified value at the specified bit position in this binary
     *
     * @param bitPosition bit position
     * @param value       bit value
     * @throws IllegalArgumentException if the position is out of range
     */
    public void writeAt(final int bitPosition, final int value) throws IllegalArgumentException {
        if (value < 0 || value > 1) {
            throw new IllegalArgumentException("value must be 0 or 1");
        }
        if (bitPosition >= bitCount) {
            throw new IllegalArgumentException("Out of range position : " + bitPosition
                    + " bitCount : "
                    + bitCount);
        }
        // position of the byte in the big array
        final int byteIndex = bitPosition / 8;
        // bit position in the byte
        final int bitIndex = 7 - bitPosition % 8;

        // Read, change one bit, store back, so the other seven bits of the byte keep their values.
        byte newValue = data[byteIndex];

        // bit at actual position
        final int valueBit = newValue >> bitIndex & 1;

        if (valueBit == 1 && value == 0) {
            // we have to put the value 0
            // ^ means xor, with a shift and bit at bit 1 regarding the value
            newValue ^= 1 << bitIndex;
        } else if (valueBit == 0 && value == 1) {
            // we have to put the value 1
            // | means or, with a shift and bit at bit 1 regarding the value
            newValue |= 1 << bitIndex;
        }
        data[byteIndex] = newValue;
    }

    /**
     * readAt .
     *
     * @param bitPosition bit position
     * @return the bit value, 0 or 1
     */
    public int readAt(final int bitPosition) {
        // position of the byte in the array
        final int byteIndex = bitPosition / 8;
        // bit position in the shifted value
        final int bitIndex = 7 - bitPosition % 8;

        // No check against bitCount: any position inside the array can be read, including the
        // unused bits of the last byte. The byte sign-extends when shifted, but & 1 keeps only the
        // wanted bit.
        byte newValue = data[byteIndex];

        // on place le bit active a une valeur 1 en virant le reste
        return newValue >> bitIndex & 1;
    }

    /**
     * hashCode .
     *
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash covers the whole array, so two binaries with the same valid bits but different
        // unused bits hash and compare differently.
        result = prime * result + Arrays.hashCode(this.data);
        result = prime * result + this.bitCount;
        return result;
    }


    /**
     * equals .
     *
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Binary other = (Binary) obj;
        if (!Arrays.equals(this.data, other.data)) {
            return false;
        }
        if (this.bitCount != other.bitCount) {
            return false;
        }
        return true;
    }

    /**
     * toString .
     *
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return new String(data);
    }

}
