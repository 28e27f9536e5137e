package com.daldetro.inputmanager.service.process.parser;

import com.daldetro.inputmanager.entite.process.InputStreamReaderSes;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript;

import groovy.lang.GroovyObject;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

/**
 * Facilitate the invocation of groovy methods.
 *
 */
public interface IGroovyInvoker
{
    /** 
     * Method invoked after the file integration through the postTraitement() method of a groovy script.
     * 
     * @param entree the parameters list.
     * @return the value returned by the groovy script.
     */
    public String postTraitement(InputStreamReaderSes entree);

    /** 
     * Method invoked before the file integration through the preTraitement() method of a groovy script.
     * 
     * @param entree the parameters list
     * @return the value returned by the groovy script.
     */
    public String preTraitementFichier(InputStreamReaderSes entree);

    /**
     * Construct a Map containing all of the fields, through the getChamps() method of the groovy script.
     * 
     * @param actions list of action of the document.
     * @return the map of the fields of the document.
     */
    public Map<String, String> getFieldMap(List<ConstanteGroovyScript.EnumAction> actions);

    /**
     * Getter of the groovy script object.
     * 
     * @return the groovy script object
     */
    public GroovyObject getIntegrationGroovyScript();

    /**
     * Setter of the groovy script object.
     * @param integrationGroovyScript the groovy script object.
     */
    public void setIntegrationGroovyScript(GroovyObject integrationGroovyScript);

    /**
     * Retrieve the list of action types of the document.
     * 
     * @return the list of action types contained in the document.
     */
    public List<ConstanteGroovyScript.EnumAction> getTypeActionList();
    
    /**
     * Retrieve the configurable action of the groovy script.
     *
     * @return the configurable action
     */
    public ConstanteGroovyScript.ConfigurableAction getConfigurableAction();

    /**
     * Retrieve the linked EAN codes of the given line.
     * 
     * @param line file line actually being processed.
     * @return the list of linked EAN codes of the line
     */
    public List<String> getLinkedEANList(String line);
    
    /**
     * Give the line being integrated to the groovy script.
     * 
     * @param line file line which is being integrated
     * @return the value returned by the groovy script
     */
    public String setLine(String line);
    
    /**
     * Retrieve the type of the current article.
     * 
     * @return the type of the current article or null if not supported by the module
     */
    public String getArticleType();
    
    /**
     * Retrieve the article code produit through the getCODE_PRODUIT() method of the groovy script.
     * 
     * @return the code produit or null if the script does not define it
     */
    public String getCodeProduit();
    
    /**
     * Retrieve field value inside the groovy script file.
     * 
     * @param fieldKey field name taken as parameter and returned the value of field key in the groovy script file
     * @return the field value
     */
    public String getFieldValue(String fieldKey);
    
    /**
     * Compile the groovy script.
     * 
     * @throws InstantiationException if the instantiation fails
     * @throws IllegalAccessException if access to the script is not allowed
     * @throws FileNotFoundException  if the script is not found
     */
    public void compileGroovyScript()
        throws InstantiationException, IllegalAccessException, FileNotFoundException;
    
    /**
     * Getter of the groovy script file name.
     * 
     * @return the groovy script file name
     */
    public String getGroovyScript();
    
    /**
     * Setter of the groovy script file name.
     * 
     * @param groovyScript the groovy script file name
     */
    public void setGroovyScript(String groovyScript);
    
    /**
     * Check if the groovy script is initialized.
     *
     * @return true or false
     */
    public boolean hasIntegrationGroovyScript();
    
    /**
     * Retrieve the file name defined by the groovy script.
     * 
     * @return the filename associated to the current integration groovy script or null if not defined
     */
    public String getFileName();
}
