/*
 * Adds register codes "6", "7", "8", "E", "F" and "0" to the base set; each is still a V3.Reg and
 * is usable wherever one is accepted.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

public class V3M extends V3 {

    public static final class Reg extends V3.Reg {

        private Reg(String reg) {
            super(reg);
        }

        public static final Reg N6 = new Reg("6");
        public static final Reg N7 = new Reg("7");
        public static final Reg N8 = new Reg("8");
        public static final Reg E = new Reg("E");
        public static final Reg F = new Reg("F");
        public static final Reg REG16 = new Reg("0");
    }
}
