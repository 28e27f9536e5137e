package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

/**
 * Each constant names one RF transmission mode.
 */
public enum EnumTransmissionRFMode {
    /** La transmission est effectuee en QPSK */
    X4_QPSK,
    /** La transmission est effectuee en FSK */
    X4_FSK,
    /** La transmission est effectuee avec champ faible, mode lent */
    X3_LOW_FIELD_SLOW_MODE,
    /** La transmission est effectuee avec champ fort, mode rapide */
    X3_HIGHT_FIELD_SPEEDY_MODE
}
