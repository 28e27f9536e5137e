package com.daldetro.commun.technical.transport;

/**
 * <b>Interface commune aux configurations de connexion technique</b>
 */
public interface IConnexionConfiguration {

}
