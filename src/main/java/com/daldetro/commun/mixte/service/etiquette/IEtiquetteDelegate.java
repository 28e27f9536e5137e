/*
 * Single delegate type combining the unauthenticated and authenticated label contracts.
 */
package com.daldetro.commun.mixte.service.etiquette;

public interface IEtiquetteDelegate extends INonAuthentifieEtiquetteDelegate, IAuthentifieEtiquetteDelegate {

}
