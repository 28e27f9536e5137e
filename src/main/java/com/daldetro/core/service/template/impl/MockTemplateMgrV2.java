package com.daldetro.core.service.template.impl;

/**
 * MockTemplateMgr preset with mode 1 and the identifier V3STDb of the V2 labels.
 */
public class MockTemplateMgrV2 extends MockTemplateMgr {

	public MockTemplateMgrV2() {
		templateEtiquette.setNumeroModeEtiquette(1);
		templateEtiquette.setIdentifiantTypeEtiquette("V3STDb");
	}
}
