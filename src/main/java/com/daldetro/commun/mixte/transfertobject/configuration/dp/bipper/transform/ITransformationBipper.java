/*
 * Contract for turning a bipper configuration into a memory configuration that can be rendered as
 * raw text.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.transform;

import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire.IBipperMemoryConfiguration;

import java.io.Serializable;

/**
 * Définie l'interface pour la transformation du menu
 * 
 *
 */
public interface ITransformationBipper extends Serializable {
	
	IBipperMemoryConfiguration convertToMemory();

}
