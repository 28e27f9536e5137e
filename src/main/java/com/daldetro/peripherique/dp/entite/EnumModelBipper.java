/*
 * Bipper models, each with a display label from toString.
 */
package com.daldetro.peripherique.dp.entite;

public enum EnumModelBipper {

    /**
     * The name() here differs from toString(), which gives "undefined".
     */
    UNDEFINDED {
        @Override
        public String toString() {
            return "undefined";
        }
    },
    V0 {
        @Override
        public String toString() {
            return "V0";
        }
    },
    X4 {
        @Override
        public String toString() {
            return "X4";
        }
    };
}
