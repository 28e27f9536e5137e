package com.daldetro.core.test.template.builder;

public class EtiquetteG4Builder {
}
