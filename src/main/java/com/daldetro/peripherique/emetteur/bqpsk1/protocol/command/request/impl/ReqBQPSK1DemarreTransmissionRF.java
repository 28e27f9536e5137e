/*
 * Start-radio-transmission request with packet type 0x26. When the frame is built, it takes the RF
 * parameters from the session and writes the RF mode byte from modeRF, then the store-code length,
 * then the code bytes. An unsupported transmission type makes modeRF throw ProtocolAPIException
 * before any data byte is written.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.TransmissionRfRequeteDataBQPSK1;

public class ReqBQPSK1DemarreTransmissionRF extends AbstractRequeteBQPSK1 {

    private final static int TYPE_DEMARRE_TRANSMISSION_RF = 0X26 ;

    private TransmissionRfRequeteDataBQPSK1 transmissionRfRequeteParam ;

    public ReqBQPSK1DemarreTransmissionRF(ICommandManagerInternalBQPSK1 pManager, ICommandRequeteBQPSK1 pCommand) {
        super(pManager, pCommand);
    }

    @Override
    protected void fabriqueDataFrame() throws ProtocolAPIException {
        typeDePaquet = TYPE_DEMARRE_TRANSMISSION_RF ;
        transmissionRfRequeteParam = session.getTransmissionRfRequeteData();
        int paramRf = transmissionRfRequeteParam.modeRF() ;
        byte[] codeMagasin = transmissionRfRequeteParam.getCodeMagasin() ;
        int nbOctetCodeMagasin = codeMagasin.length ;

        writeIntIn1Byte(paramRf);
        // The length is at most 16 and is written with bit 6 set; for example, an 8-byte code
        // gives 0x48.
        writeByte((byte) (nbOctetCodeMagasin | 0X40)) ;
        // The ASCII code bytes are written exactly as stored, with no conversion.
        writeByte(codeMagasin) ;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("request start radio transmission\n") ;
        sb.append(super.toString()) ;
        sb.append('\n') ;
        // transmissionRfRequeteParam is null until fabriqueDataFrame has run.
        sb.append(transmissionRfRequeteParam.toString()) ;
        return sb.toString();
    }
}
