package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.commun.client.assistant.dp.DimensionHandheldFont;
import com.daldetro.commun.client.assistant.dp.ILangageFile;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2CaracteristiqueEcran;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2EtatMessageTelecharges;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2Identification;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2MessageTelecharge;
import com.daldetro.peripherique.dp.service.DPCommandException;

import java.util.Map;

public class DP2EnvoyerLangue extends AbstractDP2MgrCommand
{
    /**
     * null si modecaractereisole == false
     * map de <numero caract vers isole,  pattern en utf>
     */
    private Map<Integer, DPFontPattern> mapPatternNumberByPattern = null;

    @Override
    protected void executeImpl() throws DPCommandException, ConnexionException
    {
        try
        {
            ILangageFile modeleLangue = sessionDpMgr.getModeleLangue();

            DP2CaracteristiqueEcran ecran = protocolDP2API.caracteristiqueEcran();
            DP2Identification identification = protocolDP2API.identifie();
            String versionPortable = identification.getVersion();

            logger.info(ecran);
            logger.info(identification);

            DP2EtatMessageTelecharges etatMessageTelecharge = protocolDP2API.langueDemandeEtat();

            String langueSouhaite = modeleLangue.convertirLocaleEnPortableLangage(sessionDpMgr.getLangue());


            String langueTelecharge = etatMessageTelecharge.getLangueTelecharge();
            Boolean messageActive = etatMessageTelecharge.getEtatMessageTelecharge();

            Integer nombreColonneEtat = modeleLangue.getSettingFontSize(String.valueOf(identification.getModele()),langueSouhaite).getFontSize();

            Integer nombreColonneReel = ecran.getNombreColonne();
            String modelePortableEtat = etatMessageTelecharge.getTypeDeClavier();
            char typePortableReel = identification.getType();
            String typeDeClavier = modeleLangue.getSettingKeyboard(String.valueOf(identification.getModele()));

            boolean envoyer = false;
            if(!messageActive)
            {
                envoyer = true;
            }
            else if(!langueTelecharge.equals(langueSouhaite))
            {
                envoyer = true;
            }
            else if(!nombreColonneEtat.equals(nombreColonneReel))
            {
                envoyer = true;
            }
            else if(typePortableReel != 'A')
            {
                envoyer = true;
            }
            else if(!modelePortableEtat.equals(typeDeClavier))
            {
                envoyer = true;
            }

            if(envoyer)
            {
                Map<Integer, String> messageAEnvoyer = modeleLangue.getLangageMessage(typeDeClavier, sessionDpMgr.getLangue(), String.valueOf(nombreColonneEtat), versionPortable);
                DimensionHandheldFont fontSize=modeleLangue.getSettingFontSize(String.valueOf(identification.getModele()),langueSouhaite);

                mapPatternNumberByPattern = sessionDpMgr.getMapFontPattern();


                protocolDP2API.langueActivationMessage();
                DP2EtatMessageTelecharges etatMessageAEnvoyer = new DP2EtatMessageTelecharges(true, langueSouhaite,typeDeClavier, nombreColonneEtat);
                protocolDP2API.langueEnvoyerIdentifiant(etatMessageAEnvoyer);
                Boolean modeFont;
                if(null == mapPatternNumberByPattern)
                {// mode caracteres legacy
                    String jeuxCaracteres = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[]_^\u0000";

                    protocolDP2API.langueEnvoyerJeuxCaracteres(jeuxCaracteres.substring(0,32));
                    protocolDP2API.langueEnvoyerJeuxCaracteres(jeuxCaracteres.substring(32,63));

                    modeFont = false;
                }
                else
                {// mode caracteres isoles
                    modeFont = true;
                    protocolDP2API.langueEnvoyerJeuxCaracteres("");
                    protocolDP2API.langueEnvoyerJeuxCaracteres("");
                }

                for (Integer numeroMessage : messageAEnvoyer.keySet())
                {
                    protocolDP2API.langueEnvoyerMessage(new DP2MessageTelecharge(numeroMessage,messageAEnvoyer.get(numeroMessage),modeFont));
                }
                protocolDP2API.langueEnvoyerFin();

                // envoi de la police
                if(null != mapPatternNumberByPattern)
                {
                    protocolDP2API.sendFontSize(fontSize);
                    // envoi des patterns par segments
                    for(int i = 0 ; i < mapPatternNumberByPattern.size() ; i+=protocolDP2API.sendFontPattern(mapPatternNumberByPattern,i));
                    protocolDP2API.sendFontEmpty();
                }

            }
        }
        catch (ProtocolAPIException exception)
        {
            throw new DPCommandException(exception);
        } catch (SesTechnicalException e) {
            throw new DPCommandException(e);
        }
    }

    private String transformMessageToPatternMessage(String message) throws SesTechnicalException {
        StringBuilder sb = new StringBuilder();
        int charPointAt;
        for(int i = 0; i < message.length() ; i += Character.charCount(charPointAt))
        {
            charPointAt = message.codePointAt(i);
            Integer patternNumber = getPatternNumber(charPointAt);

            if(null == patternNumber)
            {
                throw new SesTechnicalException("char : " + charPointAt + " is unknow.");
            }

            // au-dela de 254, chaque tranche de 255 est prefixee par FF
            if(patternNumber.intValue() < 255)
            {
                sb.append(String.format("%02X",patternNumber));
            }
            else
            {
                sb.append("FF");
                if(patternNumber.intValue() - 255 < 255)
                {
                    sb.append(String.format("%02X",patternNumber.intValue() - 255));
                }
                else
                {
                    sb.append("FF");
                    sb.append(String.format("%02X",patternNumber.intValue() - 510));
                }

            }
        }

        return sb.toString();
    }

    private Integer getPatternNumber(int charPointAt) throws SesTechnicalException {
        if(null == mapPatternNumberByPattern)
        {
            throw new SesTechnicalException("map pattern is not initialized");
        }
        Integer returnValue = 0;
        boolean find = false;
        for(Integer key : mapPatternNumberByPattern.keySet())
        {
            DPFontPattern fontPattern = mapPatternNumberByPattern.get(key);

            if(charPointAt == fontPattern.getCharUtf().intValue())
            {
                find = true;
                returnValue = key;
                break;
            }
        }

        if(! find)
        {
            throw new SesTechnicalException("char : " + charPointAt + " is unknow.");
        }


        return returnValue;
    }
}
