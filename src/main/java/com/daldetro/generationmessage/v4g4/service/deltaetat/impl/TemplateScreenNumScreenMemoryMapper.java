package com.daldetro.generationmessage.v4g4.service.deltaetat.impl;

import com.daldetro.commun.technical.tools.util.collection.CollectionUtil;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe qui permet de mapper la liste des ScreenIdForTransition (numéro position ecran) attribué entre l'outil de génération de message
 * et le produit G4.
 */
public class TemplateScreenNumScreenMemoryMapper
{
    /**
     * Mapping entre chaque template screen (indexé dans le XML screen model) et le(s) ecran(s) associé(s) dans la mémoire du container
     */
    private final Map<TemplateScreen, List<ScreenMemoryIdentifier>> mappingTemplateScreenToNumScreenMemoryG4 = new HashMap<>();

    /**
     * Mapping entre chaque screen ID position et le template screen du XML screen model
     */
    private final Map<ScreenMemoryIdentifier, TemplateScreen> mappingNumScreenMemoryG4ToTemplateScreen = new HashMap<>();

    /**
     * Starts empty and is filled only through add, which writes both directions for each pair. A
     * template screen may map to several identifiers, while each identifier maps back to one
     * screen. Adding an identifier already known under another screen repoints the reverse map,
     * but leaves the identifier in the first screen's list as well.
     */
    public TemplateScreenNumScreenMemoryMapper()
    {
    }

    /**
     * Ajoute un template screen avec son screen ID position associé
     * @param templateScreen template screen du XML screen model
     * @param screenIdForTransition id de l'ecran position associé dans la mémoire du container
     */
    public void add(TemplateScreen templateScreen, ScreenMemoryIdentifier screenIdForTransition)
    {
        // Associe le template screen avec le screen ID position
        CollectionUtil.addToListMap(mappingTemplateScreenToNumScreenMemoryG4, templateScreen, screenIdForTransition);

        // Associe le screen ID position avec le template screen
        mappingNumScreenMemoryG4ToTemplateScreen.put(screenIdForTransition, templateScreen);
    }

    /**
     * Retourne la liste des screen ID position associés au template screen donné, ou null s'il n'en a aucun.
     * @param templateScreen template screen dont on souhaite connaître son screen ID position dans la mémoire du container
     * @return liste des screen ID position du template screen
     */
    public List<ScreenMemoryIdentifier> get(TemplateScreen templateScreen)
    {
        // Relies on the equals and hashCode of TemplateScreen. Returns null, not an empty list,
        // for a screen that was never added.
        return mappingTemplateScreenToNumScreenMemoryG4.get(templateScreen);
    }

    /**
     * Retourne le template screen associé au screen ID position donné, ou null s'il n'y en a aucun.
     * @param screenIdForTransition id de l'ecran position associé dans la mémoire du container
     * @return template screen associé
     */
    public TemplateScreen get(ScreenMemoryIdentifier screenIdForTransition)
    {
        // Keyed on ScreenMemoryIdentifier equality. Returns null when the identifier was never
        // added.
        return mappingNumScreenMemoryG4ToTemplateScreen.get(screenIdForTransition);
    }

    @Override
    public String toString()
    {
        // HashMap iteration order is unspecified, so lines do not follow insertion order. A null
        // template screen stored by add makes this throw NullPointerException when its id is read.
        StringBuilder text = new StringBuilder("Mapping TemplateScreen --> List<ScreenIdForTransition> \n");
        for (Map.Entry<TemplateScreen, List<ScreenMemoryIdentifier>> entry : mappingTemplateScreenToNumScreenMemoryG4.entrySet())
        {
            text.append("\t TemplateScreen: " + entry.getKey().getId() + " " +entry.getKey().getName()  + " --> " + entry.getValue() + "\n");
        }

        text.append("\nMapping ScreenIdForTransition --> TemplateScreen \n");
        for (Map.Entry<ScreenMemoryIdentifier, TemplateScreen> entry : mappingNumScreenMemoryG4ToTemplateScreen.entrySet())
        {
            text.append("\t ScreenIdForTransition: " + entry.getKey() + " --> " + entry.getValue().getId() + " " +entry.getValue().getName() + "\n");
        }


        return text.toString();

    }
}
