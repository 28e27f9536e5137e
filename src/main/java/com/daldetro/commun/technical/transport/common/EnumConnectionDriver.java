package com.daldetro.commun.technical.transport.common;

/**
 * type de cable de connexion
 * 
 * 
 *
 */
public enum EnumConnectionDriver
{
	/** ordinateur, driver de port series de la carte mere */
	SYSTEM_PORT,
	/** ordinateur, pilote pour connexion série RS232 (via un port usb) */
	MOXA,
	/** périphérique, pilote de communication entre deux noeuds TCP connectés */
	TCP_CONNECTED,
	/** périphérique, pilote de communication entre un serveur TCP et un client TCP */
	TCP_CLIENT,
	/** ordilateur, pilote de serveur TCP en attente d'un client */
	TCP_SERVER,
	/** ordinateur, pilote fichier */
	FILE,
	/** pilote permettant de rescupérer le flux d'un autre connection */
	DELEGATE,
	/** pilote de simulation d'un périphérique dans le même processus */
	MOCK,
	/** aucune connexion possible */
	NONE
}
