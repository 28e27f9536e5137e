package com.daldetro.commun.mixte.service.serveur.configuration;

/**
 * Interface for serveur delegate about configuration.
 *
 */
public interface IServeurConfigurationDelegate extends IAuthentifieServeurConfigurationDelegate,
        INonAuthentifieServeurConfigurationDelegate {

}
