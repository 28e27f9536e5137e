package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config;

/**
 * Cette classe represente les donnes bipper sous forme bimode.
 */
public interface IBipperRawConfiguration extends IBipperConfiguration {

}
