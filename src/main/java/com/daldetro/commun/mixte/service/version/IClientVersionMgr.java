package com.daldetro.commun.mixte.service.version;

import java.util.Date;

/**
 * The subset of version data given to clients: tag, compilation date and short readable version.
 */
public interface IClientVersionMgr
{

    /**
     * @return la tag du programme
     */
    public String getTag();


    /**
     * @return la date de compilation
     */
    public Date getCompilationDate();


    /**
     * @return une chaine humainement orientee de la version courte.
     */
    public String getHumanVersion();

}
