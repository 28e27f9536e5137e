/*
 * Reads one pending operation from the handheld and turns it into a label operation. It then sends
 * back to the handheld an address and message that the session's listener chooses for it. The
 * store code is read first, then the handheld's information block goes to the listener, whose
 * boolean answer decides whether reading goes on. Problems with the read data are reported to the
 * listener rather than thrown. Protocol failures, including one from the final send, become
 * DPCommandException.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.transfertobject.dp.EnumHandheldInitializationMode;
import com.daldetro.commun.mixte.transfertobject.dp.EnumHandheldOperationType;
import com.daldetro.commun.mixte.transfertobject.dp.HandheldOperationTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.EtiquetteTO;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2Data;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2LectureDonneesInformations;
import com.daldetro.peripherique.dp.service.DPCommandException;
import com.daldetro.peripherique.dp.service.IDPEnvoieMessagePourEtiquetteListener;

import java.util.List;

public class DP2EnvoyerMessagePourEtiquette extends AbstractLireDonneeV2
{
    @Override
    protected void executeImpl() throws DPCommandException, ConnexionException
    {
        IDPEnvoieMessagePourEtiquetteListener listener = sessionDpMgr.getEnvoieMessagePourEtiquetteListener();

        try
        {
            DP2ConfigurationDeBase configurationDeBase = protocolDP2API.lectureDonneesGetConfiguration();
            // The store code is kept in a field inherited from AbstractLireDonneeV2 rather than in
            // a local, so it stays available after this method moves on to the data read.
            codeMagasin = configurationDeBase.getCodeMagasin();

            DP2LectureDonneesInformations informations = protocolDP2API.lectureDonneesGetInformations();
            // A false answer ends the command without reading the operation or sending anything.
            if( listener.informations(informations))
            {
                continuerLecture(listener);
            }
        }
        catch(ProtocolAPIException exception)
        {
            throw new DPCommandException(exception);
        }
    }

    private void continuerLecture(IDPEnvoieMessagePourEtiquetteListener listener) throws ProtocolAPIException, ConnexionException, DPCommandException
    {
        List<DP2Data> dataList = protocolDP2API.lectureDonneesGetListDonnees();
        // Exactly one data record is accepted. A null list, an empty list and several records all
        // go to the listener as the same single error.
        if((dataList != null) && (dataList.size()==1))
        {
                DP2Data data = dataList.iterator().next();

                // The operation type and the initialisation mode are each checked for null in
                // turn. Each failure reports its own error, which includes the record's text, and
                // stops processing.
                EnumHandheldOperationType dpTypeOperation = calculTypeOperation(data);
                if(dpTypeOperation == null)
                {
                    listener.erreurLectureDonnees(new ProtocolAPIException("unknow operation type '" + data+ "'"));
                }
                else
                {
                    EnumHandheldInitializationMode initializationMode = computeInitializationMode(data);
                    if(initializationMode == null)
                    {
                        listener.erreurLectureDonnees(new ProtocolAPIException("unknow initialization mode '" + data+ "'"));
                    }
                    else
                    {
                        EtiquetteTO etiquette=null;

                        // Any exception from building the label goes to the listener and leaves
                        // etiquette null, so no message is sent for this record.
                        try
                        {
                            etiquette = calculEtiquette(data);
                        }
                        catch(Exception exception)
                        {
                            listener.erreurLectureDonnees(exception);
                        }
                        // dpTypeOperation cannot be null on this branch, so only a failed label
                        // computation skips the send.
                        if(dpTypeOperation != null && etiquette!=null)
                        {
                            boolean operationIncorrecte = false;

                            {
                                HandheldOperationTO operation = new HandheldOperationTO(initializationMode,dpTypeOperation, etiquette, false);
                                // The listener must return an array of at least two entries,
                                // address first and message second. A shorter array throws
                                // ArrayIndexOutOfBoundsException and a null one throws
                                // NullPointerException.
                                String[] adresseEtMessage = listener.operationLue(operation);

                                String adresse = adresseEtMessage[0];
                                String message = adresseEtMessage[1];
                                protocolDP2API.envoyerMessagePourEtiquette(adresse,message);
                            }
                        }
                    }
                }
        }
        else
        {
           listener.erreurLectureDonnees(new ProtocolAPIException("one and only one operation expected"));
        }

    }
}
