package com.daldetro.template_screen_model.test.entite.scenario;

public class TemplateScreenBuilderForJunit {
}
