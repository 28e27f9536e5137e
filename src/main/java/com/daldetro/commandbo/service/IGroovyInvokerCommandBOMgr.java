package com.daldetro.commandbo.service;

import com.daldetro.commandbo.entite.CommandBOGenerationException;
import com.daldetro.commandbo.entite.CommandBOParameters;
import com.daldetro.commandbo.entite.IActionSystem;

import groovy.lang.GroovyObject;

import java.io.IOException;
import java.io.Reader;

/**
 * Interface for all integration groovy manager
 */
public interface IGroovyInvokerCommandBOMgr {

    /**
     * method to set groovy integration script
     * @param integrationGroovyScript groovy integration script to set
     */
    void setIntegrationGroovyScript(GroovyObject integrationGroovyScript);

    /**
     * Method to transform a file to CommandBO object
     * @param reader reader to turn
     * @return CommandBO generated object
     * @throws CommandBOGenerationException Exception CommandBo Generation
     */
    IActionSystem gimeActionSystems(Reader reader) throws CommandBOGenerationException;

    /**
     * Method to create return file
     * @param parameters parameters
     * @throws IOException exception
     */
    void createResultFile(CommandBOParameters parameters) throws IOException;
}
