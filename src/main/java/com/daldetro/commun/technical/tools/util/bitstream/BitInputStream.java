package com.daldetro.commun.technical.tools.util.bitstream;

/**
 * Reads a buffer bit by bit.
 */
public class BitInputStream {

    /**
     * The array is shared, not copied.
     */
    private final byte[] data; // the buffer
    private int byteIndex; // byte index in the buffer
    private int bitIndex; // actual bit index in byte
    private final int bitCount; // internal bit count
    private int bitReadedCount; // count of bit readed

    /**
     * Instancie un {@link BitInputStream}
     *
     * @param data the buffer to read
     */
    public BitInputStream(final byte[] data) {
        this.data = data;
        bitCount = data.length * 8;
        byteIndex = 0;
        // Reading starts at the most significant bit of byte 0, the same layout as Binary.
        bitIndex = 7;
        bitReadedCount = 0;
    }

    /**
     * Instancie un {@link BitInputStream}
     *
     * @param binary the binary to read
     */
    public BitInputStream(final Binary binary) {
        data = binary.getData();
        // The Binary's bit count can be smaller than its array, so reading stops before the unused
        // bits.
        bitCount = binary.getBitCount();
        byteIndex = 0;
        bitIndex = 7;
        bitReadedCount = 0;
    }

    /**
     * Reads the next bit from this input stream. The value bit is returned as
     * an int in the range 0 to 1. If no bit is available because the end of the stream has been
     * reached, the value -1 is returned.
     * <p/>
     * This read method cannot block.
     *
     * @return the next bit of data, or -1 if the end of the stream is reached.
     */
    public int read() {
        final int value;
        // Either limit ends the stream: the valid bit count, or the end of the array if bitCount
        // goes past it.
        if ((bitReadedCount == bitCount) || byteIndex == data.length) {
            value = -1;
        } else {

            // bit courant en shifant le bit dans a la position 1 et un & 1 pour sortir ce
            // avec seulement le bit de poid faible
            value = data[byteIndex] >> bitIndex & 1;
            // decremente et on passe a l'index de byte suivant
            if (--bitIndex < 0) {
                // After the least significant bit, move to the most significant bit of the next
                // byte.
                bitIndex = 7;
                byteIndex++;
            }
            // on augmente le nombre de bit lus
            bitReadedCount++;
        }
        return value;
    }

    /**
     * Reads the given number of bits, most significant first.
     *
     * @param bitToReadCount number of bits to read
     * @return the value read
     */
    public int read(final int bitToReadCount) {
        // Example: bits 1, 0, 1 with read(3) give 5. A count of 0 or less returns 0 and consumes
        // nothing.
        int result = 0;
        // on place l'indice au maximum puis on decrement
        for (int count = bitToReadCount - 1; count >= 0; count--) {
            // plus de bit disponible, on est à la fin
            if (bitReadedCount == bitCount || byteIndex == data.length) {
                // Checked before each read() so that -1 is never ORed into the result. Bits
                // already consumed stay consumed when this throws.
                throw new IllegalArgumentException("no more bit available");
            }
            final int value = read();
            // shift de la valeur trouvée jusqu'a ce qu'ele arreive à l'emplacement voulu
            // puis
            // on ajoute cette valeur dans le resultat basiquement
            result |= value << count;
        }
        return result;
    }

    /**
     * Reset the internal index and bit count of read.
     */
    public void reset() {
        // The buffer is unchanged; reading restarts at bit 0.
        byteIndex = 0;
        bitIndex = 7;
        bitReadedCount = 0;
    }

    /**
     * getBitCount .
     *
     * @return the bits number
     */
    public int getBitCount() {
        return bitCount;
    }

    /**
     * getBitReadedCount .
     *
     * @return the number of already read bits
     */
    public int getBitReadedCount() {
        return bitReadedCount;
    }

    /**
     * available .
     *
     * @return the number of readable bit
     */
    public int available() {
        return bitCount - bitReadedCount;
    }

    /**
     * hasBit return true, if there is at least one bit available.
     *
     * @return true if there is another bit
     */
    public boolean hasBit() {
        return bitReadedCount != bitCount && byteIndex != data.length;
    }
}
