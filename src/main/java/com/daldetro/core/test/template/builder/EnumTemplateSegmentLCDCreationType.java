package com.daldetro.core.test.template.builder;

public enum EnumTemplateSegmentLCDCreationType {
}
