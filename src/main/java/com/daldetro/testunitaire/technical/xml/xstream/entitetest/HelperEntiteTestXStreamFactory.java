package com.daldetro.testunitaire.technical.xml.xstream.entitetest;

public class HelperEntiteTestXStreamFactory {
}
