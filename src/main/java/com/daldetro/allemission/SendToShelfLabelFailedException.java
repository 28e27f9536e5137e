/*
 * Technical exception for a failed send to a shelf label. It keeps the article code, reports
 * ESL_SEND_FAILED at VERY_HIGH meaning level, and passes the article text as the single message
 * argument.
 */
package com.daldetro.allemission;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

public class SendToShelfLabelFailedException extends SesTechnicalException {
    private static final long serialVersionUID = -8089390713454106420L;

    private final CodeArticle codeArticle;

    /**
     * A null article becomes "undefined (null)", so building the message never dereferences null.
     */
    private static String codeArticleToString(final CodeArticle codeArticle) {
        String result;
        if (codeArticle == null) {
            result = "undefined (null)";
        } else {
            result = codeArticle.toString();
        }
        return result;
    }

    public SendToShelfLabelFailedException(final Throwable cause, final CodeArticle codeArticle) {
        // The article text is built twice: once inside the message string and once as the only
        // entry of the argument array.
        super("send to shel label failed for article " + codeArticleToString(codeArticle), cause, EnumError.ESL_SEND_FAILED, EnumMeaningLevel.VERY_HIGH, true, new Object[] { codeArticleToString(codeArticle) });
        this.codeArticle = codeArticle;
    }

    public CodeArticle getCodeArticle() {
        return codeArticle;
    }

}
