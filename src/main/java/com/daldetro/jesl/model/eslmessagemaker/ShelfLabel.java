/*
 * Pairs an Item with the address its messages are sent to. Both references are fixed at
 * construction.
 */
package com.daldetro.jesl.model.eslmessagemaker;

/**
 * Electronic shelf label item
 */
public class ShelfLabel {
	private final Item item;
	private final String sendAddress;

	public ShelfLabel(final Item item, final String sendAddress) {
		this.item = item;
		this.sendAddress = sendAddress;
	}

	public Item getItem() {
		return item;
	}

	public String getSendAddress() {
		return sendAddress;
	}
}
