package com.daldetro.configuration.test.service.configuration.dayrepeat;

public class MockDayRepeatState {
}
