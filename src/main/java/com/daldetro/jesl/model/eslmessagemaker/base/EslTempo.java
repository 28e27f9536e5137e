/*
 * Defines a closed set of timeout values for commands. Each shared instance wraps a one-character
 * code from Values and returns that code from toString, while getName gives one fixed label for
 * the parameter kind.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

public final class EslTempo extends EslObjectCommand {

	/**
	 * The codes run "0" to "9", then "A" to "D", then "F", and only the string reaches toString.
	 */
	public static class Values {
		public static final String SEC0 = "0";
		public static final String SEC9 = "1";
		public static final String SEC55 = "2";
		public static final String MIN5 = "3";
		public static final String MIN14 = "4";
		public static final String MIN29 = "5";
		public static final String MIN58 = "6";
		public static final String H0156 = "7";
		public static final String H0353 = "8";
		public static final String H0549 = "9";
		public static final String H0746 = "A";
		public static final String H0942 = "B";
		public static final String H2121 = "C";
		public static final String H3104 = "D";
		public static final String FOREVER = "F";
	}

	private final String timeout;

	/**
	 * Private, so the instances declared below are the only ones, and callers pick a constant
	 * instead of passing a code.
	 */
	private EslTempo(String pTimeout) {
		timeout = pTimeout;
	}

	@Override
	public String toString() {
		return timeout;
	}

	@Override
	public String getName() {
		return "Timeout(Temporisation)";
	}

	/**
	 * ESL_TEMPO carries the "0" code, the same as Values.SEC0.
	 */
	public static final EslTempo ESL_TEMPO = new EslTempo(EslTempo.Values.SEC0);
	public static final EslTempo SEC_9 = new EslTempo(EslTempo.Values.SEC9);
	public static final EslTempo SEC_55 = new EslTempo(EslTempo.Values.SEC55);
	public static final EslTempo MIN_5 = new EslTempo(EslTempo.Values.MIN5);
	public static final EslTempo MIN_14 = new EslTempo(EslTempo.Values.MIN14);
	public static final EslTempo MIN_29 = new EslTempo(EslTempo.Values.MIN29);
	public static final EslTempo MIN_58 = new EslTempo(EslTempo.Values.MIN58);
	public static final EslTempo H_0156 = new EslTempo(EslTempo.Values.H0156);
	public static final EslTempo H_0353 = new EslTempo(EslTempo.Values.H0353);
	public static final EslTempo H_0549 = new EslTempo(EslTempo.Values.H0549);
	public static final EslTempo H_0746 = new EslTempo(EslTempo.Values.H0746);
	public static final EslTempo H_0942 = new EslTempo(EslTempo.Values.H0942);
	public static final EslTempo H_2121 = new EslTempo(EslTempo.Values.H2121);
	public static final EslTempo H_3104 = new EslTempo(EslTempo.Values.H3104);
	public static final EslTempo ESL_FOREVER = new EslTempo(EslTempo.Values.FOREVER);

}
