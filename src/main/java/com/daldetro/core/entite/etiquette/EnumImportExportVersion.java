/*
 * Import and export format versions, with V1 as the only constant.
 */
package com.daldetro.core.entite.etiquette;

public enum EnumImportExportVersion
{
	V1
}
