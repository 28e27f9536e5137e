/*
 * Portable device models with display labels. For UNDEFINED, MC3000 and FALCON4410 the label
 * differs from the constant name, so valueOf on a label fails for them.
 */
package com.daldetro.peripherique.dp.entite;

public enum EnumModelPortable {

    UNDEFINED {
        @Override
        public String toString() {
            return "undefined";
        }
    },
    PDT3100 {
        @Override
        public String toString() {
            return "PDT3100";
        }
    },
    S512 {
        @Override
        public String toString() {
            return "S512";
        }
    },
    S2048 {
        @Override
        public String toString() {
            return "S2048";
        }
    },
    MC3000 {
        @Override
        public String toString() {
            // The label adds a maker prefix to the model.
            return "Symbol MC3000";
        }
    },
/*
 * Datalogic
 */  
    FALCON4410 {
        @Override
        public String toString() {
            return "Datalogic Falcon 4410";
        }

    };
}
