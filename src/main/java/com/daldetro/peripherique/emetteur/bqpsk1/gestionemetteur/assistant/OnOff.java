/*
 * Turns a boolean into the text ON or OFF; a static-only utility.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.assistant;

public final class OnOff {
    private OnOff() {
    }

    public static String valueOf(boolean pBool) {
        return pBool ? "ON" : "OFF";
    }
}
