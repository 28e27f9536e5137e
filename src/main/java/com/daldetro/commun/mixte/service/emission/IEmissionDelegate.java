/*
 * Merges the restricted and opened transmission delegate contracts into one emission type.
 */
package com.daldetro.commun.mixte.service.emission;

public interface IEmissionDelegate extends ITransmissionRestrictedDelegate, ITransmissionOpenedDelegate {

}
