package com.daldetro.core.test.template.builder;

/**
 * Where EtiquetteG4Builder puts a new segment.
 */
public enum EnumTemplateSegmentLCDCreationType {
	/** In the current alternance. */
	TEMPLATE_ALTERNANCE,
	/** Inside the current segment, the last one added to an alternance. */
	TEMPLATE_SEGMENT_LCD
}
