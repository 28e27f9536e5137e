package com.daldetro.commun.mixte.service.rapport;

/**
 * The Interface IAuthentifieRapportDelegate.
 */
public interface IAuthentifieRapportDelegate {

    // Put here the functions that need to be enabled with security modules ...
}
