/*
 * Copies the id, the read, error, warning and deferred line counts, the file name and the
 * integration start and end dates from a ReportInputManager entity into a new
 * ReportInputManagerTO.
 */
package com.daldetro.inputmanager.assitant.rapport;

import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.inputmanager.entite.rapport.ReportInputManager;

@Deprecated
public class HelperRapport {
    public static ReportInputManagerTO donneRapportInputManagerTO(ReportInputManager   rapportInputManager) {
        ReportInputManagerTO rapportInputManagerTO = new ReportInputManagerTO();
        // A null report still yields a new, unfilled transfer object, so callers never receive
        // null from this method.
        if ( rapportInputManager != null ) {
            rapportInputManagerTO.setId( rapportInputManager.getId() );
            rapportInputManagerTO.setErrorLineCount( rapportInputManager.getErrorLineCount() );
            rapportInputManagerTO.setWarningLineCount( rapportInputManager.getWarningLineCount() );
            rapportInputManagerTO.setReadLineCount( rapportInputManager.getReadLineCount() );
            rapportInputManagerTO.setDeferredLineCount( rapportInputManager.getDeferredLineCount() );
            rapportInputManagerTO.setFileName( rapportInputManager.getFileName() );
            rapportInputManagerTO.setIntegrationStartDate( rapportInputManager.getIntegrationStartDate() );
            rapportInputManagerTO.setIntegrationEndDate( rapportInputManager.getIntegrationEndDate() );
        }
        return rapportInputManagerTO;
    }
}
