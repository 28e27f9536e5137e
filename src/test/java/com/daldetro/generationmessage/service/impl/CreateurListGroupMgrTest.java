package com.daldetro.generationmessage.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.generationmessage.service.ICreateurMsg;
import com.daldetro.generationmessage.v2.service.impl.CreateurMsgV2Impl;
import com.daldetro.generationmessage.v2.service.protocole.impl.ProtocoleV2FactoryImpl;
import com.daldetro.generationmessage.v4.service.impl.CreateurMsgX4Impl;

import java.util.Arrays;

import org.junit.Test;

/**
 * The routing of the messages to the creator of the label's firmware family.
 */
public class CreateurListGroupMgrTest {

	@Test
	public void eachFamilyGoesToItsCreator() throws Exception {
		ProtocoleV2FactoryImpl protocoleV2 = new ProtocoleV2FactoryImpl();
		CreateurMsgV2Impl createurV2 = new CreateurMsgV2Impl();
		createurV2.setProtocole(protocoleV2);
		CreateurListGroupMgr group = new CreateurListGroupMgr();
		group.setCreateurMsgListMgr(Arrays.<ICreateurMsg> asList(createurV2, new CreateurMsgX4Impl()));

		// a V2 label gets the store characterisation of the V2 protocol
		assertArrayEquals(protocoleV2.makeCommandCaracterisation("123"),
				group.creerMessageCaracterisation(EnumFamilleFirmwareEtiquette.V2, "123").getValeur());
		// an X4 label has none: its creator answers an empty message
		assertEquals(0, group.creerMessageCaracterisation(EnumFamilleFirmwareEtiquette.V4, "123").getValeur().length);
	}
}
