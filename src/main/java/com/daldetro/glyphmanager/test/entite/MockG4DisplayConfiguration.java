package com.daldetro.glyphmanager.test.entite;

public class MockG4DisplayConfiguration {
}
