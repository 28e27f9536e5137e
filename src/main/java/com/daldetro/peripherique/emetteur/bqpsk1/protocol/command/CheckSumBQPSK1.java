package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command;

/**
 * Static helper only, not instantiable.
 */
public final class CheckSumBQPSK1
	{
	private CheckSumBQPSK1()
		{
		}

	/**
	 * Sums the first longueur bytes as signed values and keeps the low 6 bits, giving 0..63. E.g.
	 * bytes 0x7F and 0x02 sum to 129, which gives 1. A single 0xFF gives -1 & 0x3F = 63.
	 */
	public static int calculCheckSum( final byte [] trame, final int longueur )
		{
		// On additionne puisque c'est un tableau de bytes.
		// CheckSum est un int sur 6 bits LSB
		int checkSum = 0;

		for ( int index = 0; index < longueur; index++ )
			checkSum += trame[ index ];

		checkSum &= 0x3F;
		return checkSum;
		}

	}
