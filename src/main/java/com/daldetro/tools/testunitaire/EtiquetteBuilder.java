package com.daldetro.tools.testunitaire;

public class EtiquetteBuilder {
}
