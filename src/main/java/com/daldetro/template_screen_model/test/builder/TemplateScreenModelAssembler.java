package com.daldetro.template_screen_model.test.builder;

public class TemplateScreenModelAssembler {
}
