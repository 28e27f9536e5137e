/*
 * Builds the 'L' frame, which holds only its code byte.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqLDP2IdConfig extends AbstractRequeteDP2{

	private static byte requestCode = 'L';

	@Override
	protected void fabriqueDataFrame() {
		writeByte(requestCode);
	}

}
