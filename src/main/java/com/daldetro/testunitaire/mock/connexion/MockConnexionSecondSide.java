package com.daldetro.testunitaire.mock.connexion;

public class MockConnexionSecondSide {
}
