/*
 * Forwards reader parsing and result-file creation to a Groovy object by calling its methods by
 * name through invokeMethod; setIntegrationGroovyScript must run before either call, because the
 * field starts null.
 */
package com.daldetro.commandbo.service.impl;

import com.daldetro.commandbo.entite.CommandBOGenerationException;
import com.daldetro.commandbo.entite.CommandBOParameters;
import com.daldetro.commandbo.entite.IActionSystem;
import com.daldetro.commandbo.service.IGroovyInvokerCommandBOMgr;

import groovy.lang.GroovyObject;

import java.io.IOException;
import java.io.Reader;

/**
 * invoker of the command BO Groovy script
 */
public class GroovyInvokerCommandBOMgrImpl implements IGroovyInvokerCommandBOMgr {

    /**the groovyIntegrationScript */
    private GroovyObject integrationGroovyScript;

    /**{@inheritDoc} */
    @Override
    public IActionSystem gimeActionSystems(Reader reader) throws CommandBOGenerationException {
        // The reader is passed as the sole argument, and a non-null result of another type fails
        // the cast with ClassCastException.
        return (IActionSystem) integrationGroovyScript.invokeMethod("gimeActionSystem", reader);
    }

    /**{@inheritDoc} */
    @Override
    public void setIntegrationGroovyScript(GroovyObject integrationGroovyScript) {
        // Replaces any earlier script, so later calls use this one.
        this.integrationGroovyScript = integrationGroovyScript;

    }

    /**{@inheritDoc}**/
    @Override
    public void createResultFile(CommandBOParameters parameters) throws IOException {

        // Any value the script returns is discarded.
        integrationGroovyScript.invokeMethod("createResultFile", parameters);
    }
}
