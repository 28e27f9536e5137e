package com.daldetro.commun.technical.transport.common;

/**
 * type du logiciel de connexion
 * 
 * N.B: peut-on vraiment parler de type ? n'est-ce pas à enlever ?
 * 
 * 
 *
 */
public enum EnumConnectionType
{
	 /**
	  * DELEGATE below is the type DelegateConnexionHandler registers and compares against.
	  */
	 RS232,
 PARALLEL,
 FILE,
 TCP_CONNECTED,
 TCP_CLIENT,
 TCP_SERVER,
	 /** délégation vers une autre connexion */
	 DELEGATE,
	 MOCK,
	 /** aucune connexion possible */
	 NONE
}
