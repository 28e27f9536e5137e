/*
 * Groups the value objects used to fill command parameters: field codes, register codes, picture
 * bit masks held in a byte, and command number strings. Each kind wraps a single string or byte
 * and hands it out unchanged through getValue, toString or get. Field and Reg have protected
 * constructors, so only these constants and subclasses, such as a set that adds more register
 * codes, can create values.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

public class V3 {

    public static class Field {

        private final String field;

        protected Field(String pField) {
            field = pField;
        }

        public String getValue() {
            return field;
        }

        public static final Field MAIN = new Field("1");
        public static final Field PRXP2 = new Field("3");
        public static final Field PRX2_PICTO = new Field("B");
        public static final Field KGL = new Field("2");

    }

    /**
     * Unlike Field, Reg extends EslObjectCommand, so its code is exposed through toString and its
     * kind through getName.
     */
    public static class Reg extends EslObjectCommand {

        private final String register;

        protected Reg(String pRegister) {
            register = pRegister;
        }

        public static final Reg PP = new Reg("1");
        public static final Reg PS0 = new Reg("2");
        public static final Reg PS1 = new Reg("3");
        public static final Reg PS2 = new Reg("4");
        public static final Reg PS3 = new Reg("5");
        public static final Reg CF0 = new Reg("A");
        public static final Reg CF1 = new Reg("B");
        public static final Reg CF2 = new Reg("C");
        public static final Reg CF3 = new Reg("D");

        @Override
        public String toString() {
            return register;
        }

        @Override
        public String getName() {
            return "Esl Register";
        }
    }

    public static class Picto {
    	
        byte picto;

        /**
         * Leaves picto at 0, meaning no bit is set.
         */
        protected Picto() {
        }

        public Picto(byte pPicto) {
            picto = pPicto;
        }

        /**
         * Masks meant to be combined with OR; for example, UNIT | KG gives 0x05.
         */
        public static class Values {
            public static final byte UNIT = (0x01 << 0);
            public static final byte LITRE = (0x01 << 1);
            public static final byte KG = (0x04);
            public static final byte LINE = (0x08);
            public static final byte PTS = (0x04);
            public static final byte SQUARE = (0x08);
        }

        public byte get() {
            return picto;
        }

        /**
         * Copies only the byte, so later changes to the argument do not affect this object.
         */
        public void set(Picto pPicto) {
            picto = pPicto.get();
        }

        /**
         * Gives the decimal text of the signed byte, so the mask 0x05 prints as "5".
         */
        @Override
        public String toString() {
            return Byte.toString(picto);
        }

    }

	public static class Cmd {

		public static class Values {
			public static final String N1 = "1";
			public static final String N2 = "2";
			public static final String N3 = "3";
			public static final String N4 = "4";
			public static final String N5 = "5";
			public static final String N6 = "6";
			public static final String N7 = "7";
			public static final String N8 = "8";
			public static final String N9 = "9";
			public static final String NA = "A";
			public static final String NB = "B";
			public static final String NC = "C";
			public static final String ND = "D";
		}

	}

}
