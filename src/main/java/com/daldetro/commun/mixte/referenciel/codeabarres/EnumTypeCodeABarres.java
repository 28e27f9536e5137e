/*
 * Lists the bar code symbologies the reference data knows, as bare constants with no attached
 * values.
 */
package com.daldetro.commun.mixte.referenciel.codeabarres;

public enum EnumTypeCodeABarres {
	EAN13, 
	EAN8, 
	UPC_A, 
	UPC_E, 
	CODE_2OF5, 
	CODE_39, 
	CODE_128, 
	CODE_MSI;
}
