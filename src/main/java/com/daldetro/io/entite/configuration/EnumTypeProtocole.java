/*
 * Names each transfer's endpoint kinds and, for remote kinds, its direction.
 */
package com.daldetro.io.entite.configuration;

/**
 *
 * vertical line protocol
 *
 */
public enum EnumTypeProtocole {
	LOCAL,
	SAMBA_TO_LOCAL,
	LOCAL_TO_SAMBA,
	FTP_TO_LOCAL,
	LOCAL_TO_FTP
}
