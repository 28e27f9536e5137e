/*
 * Maps the supported UTF charsets to their Java charset names, with UNKNOWN as the result for any
 * unmatched name.
 */
package com.daldetro.commun.technical.io.bom;

public enum EnumUtfCharSet {

	UTF_8		("UTF-8"),
	UTF_16BE	("UTF-16BE"),
	UTF_16LE	("UTF-16LE"),
	UTF_32BE	("UTF-32BE"),
	UTF_32LE	("UTF-32LE"),
	UNKNOWN		("unknown");
	
	private final String name;
	
	private EnumUtfCharSet(final String name) {
		this.name = name;
	}
	/**
	 * Matches on the charset string, not the constant name: "UTF-8" gives UTF_8, but "UTF_8" gives
	 * UNKNOWN.
	 */
	public static EnumUtfCharSet gimeEnum(final String enumName) {
		for (final EnumUtfCharSet e : values())
			if (e.getName().equals(enumName))
				return e;
		return UNKNOWN;
	}
	public static boolean isUtfCharSet(final String charSet) {
		final EnumUtfCharSet enumUtfCharSet = gimeEnum(charSet);
		return !UNKNOWN.equals(enumUtfCharSet);
	}
	public String getName() {
		return name;
	}
}
