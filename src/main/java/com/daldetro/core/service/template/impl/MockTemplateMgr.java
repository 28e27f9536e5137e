package com.daldetro.core.service.template.impl;

public class MockTemplateMgr {
}
