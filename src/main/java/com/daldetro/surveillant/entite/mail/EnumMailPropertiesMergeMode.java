package com.daldetro.surveillant.entite.mail;

/**
 * Merge mode between properties for XML parameterization and those coming from the .properties file<br>
 * <br>
 */
public enum EnumMailPropertiesMergeMode {
	REPLACE_XML_PARAMETRIZATION, MERGE_WITH_XML_PARAMETRIZATION;
}
