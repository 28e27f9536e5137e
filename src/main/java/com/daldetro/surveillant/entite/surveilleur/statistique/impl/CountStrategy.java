/*
 * Declares CountStrategy, an interface that has no members.
 */
package com.daldetro.surveillant.entite.surveilleur.statistique.impl;

public interface CountStrategy {
}
