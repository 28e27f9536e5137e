/*
 * Holds the arrow choice as a bit mask, UP adding 2 and DOWN adding 1, and renders it in decimal,
 * so setBoth gives "3" and setNo gives "0".
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

public class EslArrow extends EslObjectCommand {
	private int value = 0;
	private static final byte UP = 2;
	private static final byte DOWN = 1;

	public void setUp() {
		value |= UP;
	}
	
	public void setDown() {
		value |= DOWN;
	}
	
	public void setNo() {
		value = 0;
	}
	
	public void setBoth() {
		setUp();
		setDown();
	}
	
	@Override
	public String toString() {
		return Integer.toString(value);
	}

	@Override
	public String getName() {
		return "Arrows";
	}
}
