package com.daldetro.commun.mixte.service.rapport;

/**
 * The Interface IRapportDelegate.
 */
public interface IRapportDelegate extends IAuthentifieRapportDelegate, INonAuthentifieRapportDelegate {

}
