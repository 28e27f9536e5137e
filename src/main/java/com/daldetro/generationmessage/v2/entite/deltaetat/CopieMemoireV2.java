/*
 * Value object for a copy from one V2 memory to another: equality and hash use the source and
 * destination pair, so copies can be compared or kept in hash-based collections.
 */
package com.daldetro.generationmessage.v2.entite.deltaetat;

import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;

/**
 * Copy of the content of one memory of a V2 label into another.
 */
public class CopieMemoireV2 {

	private final EnumMemoireV2 source;
	private final EnumMemoireV2 destination;

	public CopieMemoireV2(EnumMemoireV2 source, EnumMemoireV2 destination) {
		this.source = source;
		this.destination = destination;
	}

	public EnumMemoireV2 getSource() { return source; }

	public EnumMemoireV2 getDestination() { return destination; }

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		result = prime * result + ((destination == null) ? 0 : destination.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		CopieMemoireV2 other = (CopieMemoireV2) obj;
		// Enum constants are single instances, so reference comparison is enough; the order of the
		// pair counts, so a copy from A to B differs from B to A.
		return source == other.source && destination == other.destination;
	}

	@Override
	public String toString()
	{
		return source + " -> " + destination;
	}
}
