package com.daldetro.commun.mixte.referenciel.option;

/**
 * Defines S.E.S options.
 * 
 *
 */
public abstract class AbstractSesOption {

}
