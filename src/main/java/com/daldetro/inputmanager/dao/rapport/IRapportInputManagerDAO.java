/*
 * Persistence contract for input manager reports: save one, fetch one by numeric id, and list the
 * most recent ones, with failures reported as DAOException.
 */
package com.daldetro.inputmanager.dao.rapport;

import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.util.List;

public interface IRapportInputManagerDAO
{
    void sauvegarde(ReportInputManagerTO rapport) throws DAOException;
    ReportInputManagerTO donneRapportInputManager( int reportId ) throws DAOException;
    List<ReportInputManagerTO> donneDernierRapportInputManager() throws DAOException;

}
