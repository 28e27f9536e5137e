package com.daldetro.commun.mixte.service.surveillant;

/**
 * Surveillant's interface composed with both with and without authentication
 * function.
 *
 */
public interface ISurveillantDelegate extends INonAuthentifieSurveillantDelegate, IAuthentifieSurveillantDelegate {
}
