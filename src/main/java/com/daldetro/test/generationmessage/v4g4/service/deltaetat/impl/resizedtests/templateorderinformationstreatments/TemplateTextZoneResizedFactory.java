/*
 * Builds an in-memory template screen set for resizing tests using the assembler. It adds a
 * screen-family set, one screen and three text zones to the assembler, then returns the screen set
 * from the assembler's context. The factory, font, size constants and the three resizing
 * strategies are inherited from TemplateScreenResizedFactory. The three zones share the same
 * numeric argument 30, DEFAULT_FONT and BIG_MAX_SIZE, and differ only in name and resizing
 * strategy, so output differences between them come from the strategy alone.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;
import com.daldetro.template_screen_model.test.builder.TemplateScreenModelAssembler;

import java.util.HashMap;

public class TemplateTextZoneResizedFactory extends TemplateScreenResizedFactory {


    @Override
    public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {
    	
    	// This static switch is set before any component is created so that it is in force when
    	// the factory builds the set, family, screen and zones below.
    	TemplateComponentFactoryImpl.setUseNameAsId(true);
    	
        TemplateScreenModelAssembler assembler = new TemplateScreenModelAssembler();

        assembler . addTemplateScreenSet( factory . createTemplateScreenSet() );

        assembler .  addTemplateScreenFamilySet( factory . createTemplateScreenFamilySet( "G4_Family_Medium_RGBW_V1" , new HashMap<>()) );

        // The screen is added before the zones, and the screen set and family set before the
        // screen, so each element is added after the one it belongs under.
        assembler . addTemplateScreen( factory . createTemplateScreen( "Modele de test d'auto-resize" , false, MAX_SIZE) );

        TemplateTextZone text1 = factory . createTemplateTextZone( "TEXT_WITHOUT_G4_RESIZING_STRATEGY", 30, DEFAULT_FONT, BIG_MAX_SIZE , noneG4ResizingStrategy );
        TemplateTextZone text2 = factory . createTemplateTextZone( "TEXT_WITH_DEFAULT_G4_RESIZING_STRATEGY", 30, DEFAULT_FONT, BIG_MAX_SIZE,	 defaultG4ResizingStrategy );
        TemplateTextZone text3 = factory . createTemplateTextZone( "TEXT_WITH_AUTHORIZED_FONTS_G4_RESIZING_STRATEGY", 30, DEFAULT_FONT, BIG_MAX_SIZE , authorizedFontsG4ResizingStrategy );

        // Each zone is added with its own new free-position constraints object rather than a
        // shared instance.
        assembler . addTemplateDisplayZone( text1 , new G4FreePositionLayoutConstraints());
        assembler . addTemplateDisplayZone( text2 , new G4FreePositionLayoutConstraints());
        assembler . addTemplateDisplayZone( text3 , new G4FreePositionLayoutConstraints());

        return assembler . getContext() . getTemplateScreenSet();
    }

}
