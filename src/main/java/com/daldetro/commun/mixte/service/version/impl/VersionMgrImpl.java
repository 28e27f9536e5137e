package com.daldetro.commun.mixte.service.version.impl;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.commun.mixte.service.ISesMgr;
import com.daldetro.commun.mixte.service.version.IClientVersionMgr;
import com.daldetro.commun.mixte.service.version.IVersionMgr;
import com.daldetro.commun.mixte.transfertobject.version.ProgramVersion;
import com.daldetro.commun.technical.io.FileUtil;
import com.thoughtworks.xstream.XStream;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * The getters never cache the version data. Each one rereads pathToJeegyVersion, so every call
 * reflects the file's current contents.
 */
public class VersionMgrImpl implements IVersionMgr, IClientVersionMgr, ISesMgr, InitializingBean
{
    // Logger de la classe.
    protected final Logger logger = Logger.getLogger(this.getClass());

    // Le chemin d'acces physique au fichier XML de la version du programme.
    public String pathToJeegyVersion;

    // Objet qui stock toutes les informations relative à la version.
    private ProgramVersion version = new ProgramVersion();


    /**
     * Méthode qui va initialiser l'objet ProgramVersion version avec les informations contenu dans le fichier XML de version
     * du programme.
     * 
     * Si celui-ci n'est pas trouvé une erreur sera logée dans le fichier de log et l'objet sera initalisé avec des informations
     * par défaut.
     */
    private void initProgramVersion()
    {
        InputStream input = null;
        try
        {
            input = FileUtil.getInputStream(pathToJeegyVersion);
            XStream xstream = XStreamCommunHelper.buildXStream();
            // Only FileNotFoundException is handled. A parse error raised by XStream, which is
            // unchecked, propagates to the caller of the getter.
            version = (ProgramVersion) xstream.fromXML(input);
        }
        catch (FileNotFoundException e)
        {
            // The fallback sets values on the current object in place, so values read earlier are
            // overwritten with the placeholders.
            logger.warn(pathToJeegyVersion + " not found", e);
            version.setComment("hard coded version, no version file found. Avoid to use this version");
            version.setTag("Unknown");
            version.setHumanVersion("Unknown");
            // Date(0) is the Unix epoch and, like version number -1, marks an unknown value.
            version.setCompilationDate(new Date(0));
            version.setVersionDate(new Date(0));
            version.setVersionNumber("-1");
            version.setCompilationComputer("Unknown");
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    logger.warn(pathToJeegyVersion + " could not be closed", e);
                }
            }
        }
    }


    public ProgramVersion getVersion()
    {
        initProgramVersion();
        return version;
    }


    public String getPathToJeegyVersion()
    {
        return pathToJeegyVersion;
    }


    /**
     * @return une chaine humainement orientee de la version courte.
     */
    public String getHumanVersion()
    {
        initProgramVersion();
        return version.getHumanVersion();
    }


    /**
     * @return retourne la tag du programme
     */
    public String getTag()
    {
        initProgramVersion();
        return version.getTag();
    }


    /**
     * @return retourne la date de compilation du programme
     */
    public Date getCompilationDate()
    {
        initProgramVersion();
        return version.getCompilationDate();
    }


    public void setPathToJeegyVersion(String pathToJeegyVersion)
    {
        this.pathToJeegyVersion = pathToJeegyVersion;
    }


    public void afterPropertiesSet() throws Exception
    {
        // Spring calls this after injection, so a missing path fails bean creation instead of
        // every later read.
        Assert.notNull(pathToJeegyVersion, "pathToJeegyVersion is required");
    }
}
