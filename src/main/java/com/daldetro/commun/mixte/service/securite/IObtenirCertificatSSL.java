package com.daldetro.commun.mixte.service.securite;

/**
 * Interface utilisé pour récupèrer le certificat ssl du serveur.
 *
 */
public interface IObtenirCertificatSSL extends INonAuthentifieObtenirCertificatSSL {

}
