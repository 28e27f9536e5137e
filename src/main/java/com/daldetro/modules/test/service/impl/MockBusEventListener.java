package com.daldetro.modules.test.service.impl;

public class MockBusEventListener {
}
