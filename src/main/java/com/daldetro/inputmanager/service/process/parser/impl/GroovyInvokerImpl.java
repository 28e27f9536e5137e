/*
 * Loads a Groovy script, compiles it and keeps one instance of the compiled class, then lets
 * callers use that instance. The script source comes from a classpath resource if one matches the
 * name in groovyScript, and otherwise from a file at that path, and it is read as UTF-8. Every
 * other method forwards to a script method by name through invokeMethod and casts the result.
 * groovyScript must be set before compileGroovyScript, and an instance must be present before any
 * forwarding call, because those calls use the field without a null check.
 */
package com.daldetro.inputmanager.service.process.parser.impl;

import com.daldetro.commun.technical.io.ReaderInputStream;
import com.daldetro.inputmanager.entite.process.InputStreamReaderSes;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript;
import com.daldetro.inputmanager.service.process.parser.IGroovyInvoker;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyObject;
import groovy.lang.MissingMethodException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation of the groovy script invoker.
 */
public class GroovyInvokerImpl implements IGroovyInvoker
{
    /** Integration groovy script. */
    private GroovyObject integrationGroovyScript;
    
    /**
     * Used by the SuppressWarnings annotations on the casts from invokeMethod's Object result to
     * generic List and Map types.
     */
    private static final String UNCHECKED = "unchecked";
    
    private final static String GROOVY_ENCODING = "UTF-8";
    
    /**
     * Charset used in compileGroovyScript to decode the script source, whatever the platform
     * default is.
     */
    public static final Charset GROOVY_CHARSET = Charset.forName(GROOVY_ENCODING); 
    
    /** Groovy script file name. */
    private String groovyScript;

    /** Log4j logger. */
    private static final Logger LOGGER = Logger.getLogger(GroovyInvokerImpl.class);
    
    /**
     * {@inheritDoc}
     */
    public String postTraitement(InputStreamReaderSes entree)
    {
        return (String) this.integrationGroovyScript.invokeMethod("postTraitement", entree);
    }

    /**
     * {@inheritDoc}
     */
    public String preTraitementFichier(InputStreamReaderSes entree)
    {
        return (String) this.integrationGroovyScript.invokeMethod("preTraitement", entree);
    }
   
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings(UNCHECKED)
    public Map<String, String> getFieldMap(final List<ConstanteGroovyScript.EnumAction> actions)
    {
        return (Map<String, String>) this.integrationGroovyScript.invokeMethod("getChamps", actions);
    }
    
    /**
     * {@inheritDoc}
     */
    public GroovyObject getIntegrationGroovyScript()
    {
        return integrationGroovyScript;
    }

    /**
     * {@inheritDoc}
     */
    public void setIntegrationGroovyScript(final GroovyObject integrationGroovyScript)
    {
        this.integrationGroovyScript = integrationGroovyScript;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings(UNCHECKED)
    public List<ConstanteGroovyScript.EnumAction> getTypeActionList()
    {
        // A null argument makes Groovy call the script method with no arguments; the same holds
        // for every other null passed below.
        return (List<ConstanteGroovyScript.EnumAction>) this.integrationGroovyScript.invokeMethod("getTypeAction", null);
    }

    /**
     * {@inheritDoc}
     */
    public ConstanteGroovyScript.ConfigurableAction getConfigurableAction() 
    {
        return (ConstanteGroovyScript.ConfigurableAction) this.integrationGroovyScript.invokeMethod(
            "getConfigurableAction", null);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings(UNCHECKED)
    public List<String> getLinkedEANList(final String line)
    {
        return (List<String>) this.integrationGroovyScript.invokeMethod("getLinkedEANCodeList", line);
    }

    /**
     * {@inheritDoc}
     */
    public String setLine(final String line)
    {
        // The script's setLine receives a map with a single LIGNE entry rather than the raw line.
        final Map<ConstanteGroovyScript.EnumArguments, String> mapEnvoyes =
            new HashMap<ConstanteGroovyScript.EnumArguments, String>();
        mapEnvoyes.put(ConstanteGroovyScript.EnumArguments.LIGNE, line);
        return (String) this.integrationGroovyScript.invokeMethod("setLine", mapEnvoyes);
    }

    /**
     * {@inheritDoc}
     */
    public String getArticleType()
    {
        String articleType = null;        
        try
        {
            // Only a missing method is read as "type not supported" and yields null. Any other
            // exception thrown by the script reaches the caller.
            articleType = (String) this.integrationGroovyScript.invokeMethod("getArticleType", null);
        }
        catch (MissingMethodException e)
        {
            // Si vide, c'est que le processeur ne supporte pas le type
            articleType = null;
        }
        
        return articleType;
    }

    /**
     * {@inheritDoc}
     */
    public String getCodeProduit()
    {
        // Only a missing getCODE_PRODUIT yields null, with an info log; any other exception from
        // the script reaches the caller.
        String codeProduit;
        try
        {
            codeProduit = (String) this.integrationGroovyScript.invokeMethod("getCODE_PRODUIT", null);
        }
        catch (MissingMethodException mme)
        {
            LOGGER.info("no method for product code");
            codeProduit = null;
        }
        return codeProduit;
    }

    /**
     * {@inheritDoc}
     */
    public String getFieldValue(final String fieldKey)
    {
        // The script method name is "get" followed by the key, so the key "FILE_NAME" calls
        // getFILE_NAME; a key with no matching method throws MissingMethodException to the caller.
        return (String) this.integrationGroovyScript.invokeMethod("get" + fieldKey, null);
    }

        
    /**
     * {@inheritDoc}
     */
    public void compileGroovyScript() 
        throws InstantiationException, IllegalAccessException, FileNotFoundException
    {
        // The classpath is searched first through this class's loader, and the name is read as a
        // filesystem path only when no resource matches; a FileNotFoundException from that path
        // reaches the caller.
        InputStream fileGroovyInputStream =
            this.getClass().getClassLoader().getResourceAsStream(this.groovyScript);
        
        if (null==fileGroovyInputStream)
        {
           
            fileGroovyInputStream = new FileInputStream(this.groovyScript);
        }
        Reader reader = new InputStreamReader(fileGroovyInputStream, GROOVY_CHARSET);
        Class<?> gClass;
        try
        {
            // The script name is passed as the file name of the compiled class, and a new
            // GroovyClassLoader is created on each compilation.
            gClass = new GroovyClassLoader().parseClass(new ReaderInputStream(reader), this.groovyScript);
        }
        finally
        {
            // Closing in finally releases the file even when parsing throws; a failed close is
            // only logged, so the parse result or its exception wins.
            try
            {
                reader.close();
            }
            catch (IOException e)
            {
                LOGGER.warn("Groovy script stream could not be closed", e);
            }
        }
        // The new instance replaces any script already held; newInstance needs a public
        // no-argument constructor, and its exceptions reach the caller.
        integrationGroovyScript = (GroovyObject) gClass.newInstance();
        
    }

    /**
     * {@inheritDoc}
     */
    public String getGroovyScript()
    {
        return groovyScript;
    }

    /**
     * {@inheritDoc}
     */
    public void setGroovyScript(final String groovyScript)
    {
        this.groovyScript = groovyScript;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasIntegrationGroovyScript()
    {
        return integrationGroovyScript != null;
    }

    /**
     * {@inheritDoc}
     */
    public String getFileName()
    {
        String fileName;
        try
        {
            // A script without getFILE_NAME yields null instead of throwing, the same way
            // getCodeProduit handles a missing method.
            fileName = (String) this.integrationGroovyScript.invokeMethod("getFILE_NAME", null);
        }
        catch (MissingMethodException mme)
        {
            LOGGER.info("no method for product code");
            fileName = null;
        }
        return fileName;
    }

}
