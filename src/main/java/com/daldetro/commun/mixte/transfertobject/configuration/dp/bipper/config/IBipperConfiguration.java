package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config;

import java.io.Serializable;

/**
 * Cette classe represente un configuration balise objet de transfert.
 *
 */
public interface IBipperConfiguration extends Serializable {

}
