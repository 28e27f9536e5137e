package com.daldetro.commun.technical.tools.util.bitstream;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Writes a binary flow bit by bit.
 */
public class BitOutputStream {

    /**
     * Completed bytes in write order. The byte being filled stays in byteValue until its 8 bits
     * are written.
     */
    private final Deque<Byte> list = new LinkedList<Byte>();
    /**
     * Next bit to fill in byteValue, with 7 being the most significant bit. A value of 7 also
     * means no partial byte is pending.
     */
    private int bitIndex = 7;
    private byte byteValue = 0;
    /**
     * Total bits written, including those still in byteValue.
     */
    private int bitCount = 0;

    /**
     * Instancie un {@link BitOutputStream}
     */
    public BitOutputStream() {
        super();
    }

    /**
     * Instancie un {@link BitOutputStream}
     *
     * @param bitCount number of valid bits in the content
     * @param content  initial content
     */
    public BitOutputStream(final int bitCount, final byte[] content) {
        this();
        // on prend comme tableau de recreation du tableau le nombre de bit qui ne
        // commense pas à 0
        final int contentFullByteLength = content.length - (bitCount % 8 == 0 ? 0 : 1);
        for (int i = 0; i < contentFullByteLength; i++) {
            list.add(content[i]);
        }
        this.bitCount = bitCount;
        if (bitCount % 8 == 0) {
            bitIndex = 7;
            byteValue = 0;
        } else {
            bitIndex = (7 - bitCount % 8);
            // toujours à la position 7 et dans l'index restant
            byteValue = (byte) (content[content.length - 1] & (0xFF << (bitIndex + 1)));
        }
    }

    /**
     * Instancie un {@link BitOutputStream}
     *
     * @param binaryValue initial content
     */
    public BitOutputStream(final Binary binaryValue) {
        this(binaryValue.getBitCount(), binaryValue.getData());
    }

    /**
     * write .
     *
     * @param value bit value, 0 or 1
     */
    public void write(final int value) {
        // Only 1 sets a bit. A 0 leaves the bit as it is in byteValue.
        if (value == 1) {
            byteValue |= 1 << bitIndex;

        } else if (value != 0) {
            throw new IllegalArgumentException("value must be 0 or 1");
        }
        // Once the least significant bit is filled, the byte is queued and a fresh zero byte
        // starts.
        if (--bitIndex < 0) {
            list.addLast(byteValue);
            bitIndex = 7;
            byteValue = 0;
        }
        bitCount++;
    }

    /**
     * write .
     *
     * @param value bit value, 0 or 1
     */
    public void write(final long value) {
        // Same logic as the int version, so write(long, int) can pass each bit without narrowing.
        if (value == 1) {
            byteValue |= 1 << bitIndex;
        } else if (value != 0) {
            throw new IllegalArgumentException("value must be 0 or 1");
        }
        if (--bitIndex < 0) {
            list.addLast(byteValue);
            bitIndex = 7;
            byteValue = 0;
        }
        bitCount++;
    }

    /**
     * write .
     *
     * @param value     value to write
     * @param pBitCount number of low bits of the value to write
     */
    public void write(final int value, final int pBitCount) {
        // on part du nombre du bit dans la byte puis on decremente
        for (int inValueBitIndex = pBitCount - 1; inValueBitIndex >= 0; inValueBitIndex--) {
            // test le bit courant et l'ecrit
            // shift afin de tester le bit a 1
            final int bitValue = value >> inValueBitIndex & 1;
            // Example: write(5, 4) writes 0, 1, 0, 1. Bits of value above pBitCount are ignored
            // without a check.
            write(bitValue);
        }
    }

    /**
     * write .
     *
     * @param value     value to write
     * @param pBitCount number of low bits of the value to write
     */
    public void write(final long value, final int pBitCount) {
        // on part du nombre du bit dans la byte puis on decremente
        for (int inValueBitIndex = pBitCount - 1; inValueBitIndex >= 0; inValueBitIndex--) {
            // test le bit courant et l'ecrit
            // shift afin de tester le bit a 1
            final long bitValue = value >> inValueBitIndex & 1;
            write(bitValue);
        }
    }

    /**
     * write .
     *
     * @param binary binary to append
     */
    public void write(final Binary binary) {
        final BitInputStream input = new BitInputStream(binary);
        int value;
        // read() returns -1 after the binary's valid bits, so its unused trailing bits are not
        // appended.
        while ((value = input.read()) != -1) {
            write(value);
        }

    }

    /**
     * readValueAt lit la valeur du bit à la position donnée.
     *
     * @param bitPosition position du bit à tester
     * @return la valeur du bit au format bit 0 ou 1
     */
    public int readValueAt(final int bitPosition) {
        if (bitPosition >= bitCount) {
            throw new IllegalArgumentException("Out of range position : " + bitPosition
                    + " bitCount : "
                    + bitCount);
        }
        // position of the byte in the big array
        final int byteIndex = bitPosition / 8;
        // bit position in the byte
        final int aBitIndex = 7 - bitPosition % 8;

        // the last, not yet complete byte is not in the list
        final Byte currentByte = byteIndex == list.size() ? byteValue : ((LinkedList<Byte>) list).get(byteIndex);

        // The list is created as a LinkedList, so the cast holds. get walks the list, so each
        // lookup takes time linear in byteIndex.
        final int valueBit = currentByte >> aBitIndex & 1;

        return valueBit;
    }


    /**
     * toArray .
     *
     * @return the binary flow in a array
     */
    public byte[] toArray() {
        // Example: 12 bits written give 1 queued byte plus the pending one, so 2 bytes. Exactly 16
        // bits give 2 bytes with no extra byte.
        final int size = list.size() + (bitIndex == 7 ? 0 : 1);
        final byte[] array = new byte[size];

        int index = 0;
        for (final byte element : list) {
            array[index++] = element;
        }
        if (bitIndex != 7) {

            array[index] = byteValue;
        }
        return array;
    }

    /**
     * getBitCount .
     *
     * @return the current bit count
     */
    public int getBitCount() {
        return bitCount;
    }

    /**
     * getBinary .
     *
     * @return the binary flow
     */
    public Binary getBinary() {
        // toArray builds a new array each call, so later writes do not change the returned Binary.
        return new Binary(bitCount, toArray());
    }
}
