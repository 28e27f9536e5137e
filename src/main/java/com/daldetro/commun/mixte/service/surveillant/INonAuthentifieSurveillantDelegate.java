package com.daldetro.commun.mixte.service.surveillant;

import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.globaldata.ClientInfoDto;

/**
 * Surveillant's functions that are available without authentication.
 *
 */
public interface INonAuthentifieSurveillantDelegate {

    /**
     * Send an exception by mail.
     * 
     * @param aDto
     *            The exception bean expose contained all data in need.
     * @param aClientInfoDto
     *            The client info bean exposedcontained all data in need.
     */
    void sendExceptionByMail(ExceptionDto aDto, ClientInfoDto aClientInfoDto);
}
