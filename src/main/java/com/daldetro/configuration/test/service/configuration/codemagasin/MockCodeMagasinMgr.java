package com.daldetro.configuration.test.service.configuration.codemagasin;

public class MockCodeMagasinMgr {
}
