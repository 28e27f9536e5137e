package com.daldetro.symbologymanager.service.generator;

/**
 * Class contains module in a symbology
 *
 */
public enum EnumTypeModule {
    /** White module */
    WHITE,
    /** Black module */
    BLACK;
}
