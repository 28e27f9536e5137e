/*
 * Builds a new DP configuration from what the handheld reports and stores it in the session in
 * place of the previous one. It reads the base configuration first and derives the
 * label-initialisation settings and a default article-code setup of PLU and EAN. It then pulls
 * user codes one at a time until the handheld returns null, and finally reads the configuration
 * identifier. The session is only updated after every read has succeeded, so a protocol failure
 * part way through leaves the previous configuration in place.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleVersAdresse;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteInitialisationConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.IEtiquetteInitialisationConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.service.DPCommandException;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DP2LireConfigBase extends AbstractDP2MgrCommand
{
    @Override
    protected void executeImpl() throws DPCommandException, ConnexionException
    {
        try
        {
            DPConfigurationTO dpConfiguration = new DPConfigurationTO();

            // configuration envoyée par le DP2
            DP2ConfigurationDeBase configurationDeBase = protocolDP2API.lectureConfigurationDeBase();
            boolean correctionAppelPrix = configurationDeBase.getCorrectionAppelPrix();
            String codeMagasin = configurationDeBase.getCodeMagasin();
            char flagGeneraux = configurationDeBase.getFlagGeneraux();

            IEtiquetteInitialisationConfigurationTO etiquetteInitialisationConfiguration;
            // When the session's Jeegy version is TypeX4, the handheld's general flags are ignored
            // and '0' is passed instead. Every other version, null included, keeps the flags read
            // from the handheld.
            if(EnumTypeVersion.TypeX4.equals(sessionDpMgr.getJeegyVersion()))
            {
                etiquetteInitialisationConfiguration = new EtiquetteInitialisationConfigurationTO(codeMagasin, '0', sessionDpMgr.getJeegyVersion());
            }
            else
            {
                etiquetteInitialisationConfiguration = new EtiquetteInitialisationConfigurationTO(codeMagasin, flagGeneraux, sessionDpMgr.getJeegyVersion());
            }

            // The constructor has already received the store code; this call sets the same value
            // again.
            etiquetteInitialisationConfiguration.setCodeMagasin(codeMagasin);
            dpConfiguration.setEtiquetteInitialisationConfiguration(etiquetteInitialisationConfiguration);

            int modePoidsVariable = configurationDeBase.getModePoidsVariable();

            // configuration par defaut : codes PLU et EAN
            CodeArticleVersAdresse codeArticleVersAdresse = new CodeArticleVersAdresse(correctionAppelPrix, "", 0);
            // Apart from the price-call correction flag and the variable-weight mode passed on the
            // next lines, this article-code setup is fixed and does not depend on the handheld.
            CodeArticleUtilisablePluTO pluDescription = new CodeArticleUtilisablePluTO(Boolean.TRUE, EnumTypeCodeArticle.PLU, codeArticleVersAdresse, 1, 7,null);
            CodeArticleUtilisableTO eanConfig = new CodeArticleUtilisableTO(Boolean.TRUE, EnumTypeCodeArticle.EAN, null);

            ConfigCodeArticleTO configCodeArticle = new ConfigCodeArticleTO(Arrays.asList(pluDescription, eanConfig),null, modePoidsVariable);
            dpConfiguration.setConfigurationCodeArticle(configCodeArticle);

            // lecture des codes utilisateur jusqu'à obtenir null
            String codeUser;
            List<String> userList = new LinkedList<>();

            // Each call returns the next user code, and null marks the end. An immediate null
            // yields an empty user array, and the loop has no limit of its own, so it relies on
            // the handheld eventually returning null.
            do
            {
                codeUser = protocolDP2API.lectureConfigurationCodeUser();
                if(codeUser != null)
                {
                    userList.add(codeUser);
                }
            }
            while(codeUser != null);


            // The array is sized exactly to the list, so toArray fills it in place and keeps the
            // reading order.
            String[] userArray = new String[userList.size()];
            dpConfiguration.setUsers(userList.toArray(userArray));

            String idConfig = protocolDP2API.lireIdentificateurDeConfiguration();
            dpConfiguration.setIdentificateurDeConfiguration(idConfig);

            sessionDpMgr.setDpConfiguration(dpConfiguration);
        }
        catch(ProtocolAPIException exception)
        {
            throw new DPCommandException(exception);
        }
    }
}
