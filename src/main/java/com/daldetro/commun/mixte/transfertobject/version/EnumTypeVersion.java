/*
 * Fixed set of version types, including an unknown one.
 */
package com.daldetro.commun.mixte.transfertobject.version;

public enum EnumTypeVersion
{
	/**
	 * Reordering these constants changes their ordinal() values.
	 */
	TypeUnknown, TypeX4, TypeX3, TypeX3X4
};
