/*
 * Lists handheld terminal types, each constant overriding toString with a display label that code
 * can show or compare against.
 */
package com.daldetro.commun.mixte.referenciel.handheld;

public enum EnumTypePortable {
    /** type <b>UNKNOWN</b>.*/
    UNKNOWN {
        /** {@inheritDoc} */
        @Override
        public String toString() {
            // Each label except FALCON4410's is the constant's own name, so toString() and name()
            // agree for them.
            return "UNKNOWN";
        }
    },
    /** type <b>S512</b>.*/
    S512 {
        /** {@inheritDoc} */
        @Override
        public String toString() {
            return "S512";
        }
    },
    /** type <b>PDT3100</b>.*/
    PDT3100 {
        /** {@inheritDoc} */
        @Override
        public String toString() {
            return "PDT3100";
        }
    },
    /** type <b>MC3000</b>.*/
    MC3000 {
        /** {@inheritDoc} */
        @Override
        public String toString() {
            return "MC3000";
        }
    },
    FALCON4410 {
        /** {@inheritDoc} */
        @Override
        public String toString() {
            // valueOf("FALCON4410") still works because it uses the name, but matching on
            // toString() output needs this longer label.
            return "Datalogic Falcon 4410";
        }
    },
    S2048 {
        /** {@inheritDoc} */
        @Override
        public String toString() {
            return "S2048";
        }
    },
    
}
