/*
 * The kind of a portable device. toString gives a lowercase label, so PORTABLE prints as "handheld
 * terminal".
 */
package com.daldetro.peripherique.dp.entite;

public enum EnumTypeDispositifPortable {

    UNDEFINED {
        @Override
        public String toString() {
            return "undefined";
        }
    },
    PORTABLE {

        @Override
        public String toString() {
            return "handheld terminal";
        }
    },
    BIPPER {

        @Override
        public String toString() {
            return "bipper";
        }
    };
}
