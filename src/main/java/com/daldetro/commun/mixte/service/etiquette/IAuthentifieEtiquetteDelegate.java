/*
 * Declares label operations that queue every label or only selected label types for emission, and
 * that update labels for one article code.
 */
package com.daldetro.commun.mixte.service.etiquette;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;

import java.util.List;

public interface IAuthentifieEtiquetteDelegate {

    /**
     * Both emission methods also declare RefreshLabelsIsAlreadyRunningException.
     */
    void mettreTouteEtiquetteEnEmission() throws SesTechnicalException, RefreshLabelsIsAlreadyRunningException;

    void mettreSelectedTypesEtiquettesEnEmission(List<String> selectedTypes) throws SesTechnicalException, RefreshLabelsIsAlreadyRunningException;

    void updateEtiquette(CodeArticle p_CodeArticles) throws SesTechnicalException;

}
