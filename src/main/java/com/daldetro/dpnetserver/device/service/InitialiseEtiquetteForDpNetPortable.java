/*
 * Adapts the label batch manager to the label initialisation interface for requests from the
 * networked handheld. Each label is created in a batch under a fixed client name, and the print
 * information carries the session's printer client. The batch is then saved and may be given a
 * comment. Technical failures are rewrapped, with a dedicated error code when a printing action
 * has no printer client.
 */
package com.daldetro.dpnetserver.device.service;

import com.daldetro.commun.client.service.etiquette.IInitialiseEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.etiquette.ShelfLabelInitialization;
import com.daldetro.commun.mixte.service.lotetiquette.LotEtiquetteException;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.lot.service.lotetiquette.ILotEtiquetteMgr;
import com.daldetro.session.service.session.ISessionMgr;

import org.apache.log4j.Logger;

/**
 * The type Initialise etiquette for dp net portable.
 */
public class InitialiseEtiquetteForDpNetPortable implements IInitialiseEtiquette {


    private final transient Logger logger = Logger.getLogger(getClass());
    private ILotEtiquetteMgr lotEtiquetteManager;
    private ISessionMgr sessionMgr;
    /**
     * Client name passed for every label created here, whatever the caller.
     */
    public static final String NAME_DP_NET_SERVER = "DpNetServer";

    @Override
    public ShelfLabelInitialization initialiserEtiquette(final long idLot, final ShelfLabelInitialisationParameters shelfLabelInitialisationParameters,
            final PrintInformation printInfo) throws SesTechnicalException {

        // Read before the try so the catch block can test whether the failure came from a missing
        // printer client.
        String printerClientId = sessionMgr.getPrinterClientId();

		try {
		   final String nameClient = NAME_DP_NET_SERVER;

			// Overwrites any client id the caller put in printInfo, so the caller's object is
			// changed.
			printInfo.setClientId(printerClientId);
			lotEtiquetteManager.creerEtiquette(idLot, nameClient, shelfLabelInitialisationParameters, null, printInfo);
		} catch (SesTechnicalException e) {

			// permit to add CodeError to the message error in the status
			if (isPrinterClientNotFound(shelfLabelInitialisationParameters.getTypeTraitement(), printerClientId)) {
				// Example: a PRINT or PRINT_AND_TRANSMIT action with a null printer client gets
				// NO_VALID_PRINTING_CLIENT_DEFINED. The same failure with a printer client set, or
				// with any other action, is rewrapped without a code.
				throw new SesTechnicalException(e, EnumError.NO_VALID_PRINTING_CLIENT_DEFINED);
			} else {
				throw new SesTechnicalException(e);
			}
		}

		// Returns an empty result; nothing from the created label is passed back.
		return new ShelfLabelInitialization();
	}

    private boolean isPrinterClientNotFound(EnumShelfLabelAction typeTraitement, String printerClientId) {
        // True only when the printer client is null and the action prints, and it logs a warning
        // in that case.
        if( (null == printerClientId) && (isPrintingTypeTraitement(typeTraitement))) {
            logger.warn("no printer client is found.");
            return true;
        }
        return false;
    }

    private boolean isPrintingTypeTraitement(EnumShelfLabelAction typeTraitement)  {
        return (EnumShelfLabelAction.PRINT.equals(typeTraitement))
                || (EnumShelfLabelAction.PRINT_AND_TRANSMIT.equals(typeTraitement));
    }

    @Override
    public void finInitialiserEtiquette(final long idLot) throws SesTechnicalException{
		lotEtiquetteManager.enregistrerLotEtiquette(idLot);
	}

    @Override
    public long genererUniqueKeyNomLot() throws SesTechnicalException{
    	 return lotEtiquetteManager.genererUniqueKeyLot();
    }

    @Override
    public void setCommentaire(final long idLot, final String commentaire) throws SesTechnicalException{
        // Both checked exception types are rewrapped the same way, so callers see only
        // SesTechnicalException.
        try {
			lotEtiquetteManager.modifieCommentaireLot(idLot, commentaire);
		} catch (ContextException e) {
			throw new SesTechnicalException(e);
		} catch (LotEtiquetteException e) {
			throw new SesTechnicalException(e);
		}
    }

    /**
     * Sets lot etiquette manager.
     *
     * @param lotEtiquetteMgr the lot etiquette mgr
     */
    public void setLotEtiquetteManager(final ILotEtiquetteMgr lotEtiquetteMgr) {
        lotEtiquetteManager = lotEtiquetteMgr;
    }


    public void setSessionMgr(ISessionMgr sessionMgr) {
        this.sessionMgr = sessionMgr;
    }

}
