package com.daldetro.configuration.test.service.configuration.impl;

public class MockConfigurationMgr {
}
