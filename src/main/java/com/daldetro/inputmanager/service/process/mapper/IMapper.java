package com.daldetro.inputmanager.service.process.mapper;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.serveur.service.inputmanager.InputManagerException;
import com.daldetro.inputmanager.entite.process.parser.ArticleActionParameters;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript;
import com.daldetro.inputmanager.entite.rapport.ResultItemMapperListe;

/**
 * Line-by-line entry point. Lines are buffered and mapped in batches, so a call's result may hold
 * lines from earlier calls and may leave its own line for a later call or for flush().
 */
public interface IMapper {

    /**
     * Mapper une ligne d'un article. 
     * Le mapping ne se fait pas imm√©diatement lors de l'appel de cette fonction : quelques lignes sont bufferis√©es et le mapping se fait sur un lot.
     * Cela permet de g√©rer chaque cas particuliers et de limiter les acc√®s √† la base.
     * 
     * @param parsedLine
     * 
     * @return the elements mapped during this call
     * 
     * @throws UnknownFieldException
     * @throws SesTechnicalException
     */
    public abstract ResultItemMapperListe mapper(ArticleActionParameters parsedLine)
                                               throws UnknownFieldException, SesTechnicalException;

    /**
     * Force l'ex√©cution de lots plus petit que le taille demand√©e 
     * 
     *  le buffer sera vide √† la fin de l'ex√©cution
     *  
     * @throws SesTechnicalException 
     * @throws UnknownFieldException 
     */
    public abstract void flush() throws UnknownFieldException, SesTechnicalException;

    /**
     * Clear the buffer
     */
    public abstract void clear();

    /**
     * In BufferedMapperImpl this is handed straight to the list mapper, which sends it with
     * article updates and printing requests.
     */
    public abstract void setBoFileId(String file_id);

    /**
     * Execute the configurable action according to the configurable action entity
     * @throws InputManagerException 
     */
    public void executeConfigurableAction(String fileNameForReport, int processedLineCount, ConstanteGroovyScript.ConfigurableAction configurableAction) throws InputManagerException;

}
