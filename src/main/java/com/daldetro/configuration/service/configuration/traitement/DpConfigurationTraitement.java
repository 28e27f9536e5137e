/*
 * Fills a DP configuration with derived data after loading and strips that data again before it is
 * handed back. postTraitement sets the users from the handheld codes of users holding
 * ROLE_EXECUTANT. It also sets a store code, obtained from codeMagasinMgr, on each label mode and
 * on the label initialisation configuration; preTraitement clears the users and these store codes.
 * Both directions replace a null label mode list with an empty one and run checkModeEtiquetteTO.
 * The two managers are injected through setters and checked in afterPropertiesSet.
 */
package com.daldetro.configuration.service.configuration.traitement;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.utilisateur.UnknownAutorisationException;
import com.daldetro.commun.mixte.service.utilisateur.UtilisateurException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.configuration.service.configuration.ITraitementConfiguration;
import com.daldetro.utilisateur.service.utilisateur.IUtilisateurMgr;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Manage DP configuration: update users in POST treatment.
 *
 */
public class DpConfigurationTraitement implements ITraitementConfiguration, InitializingBean {

    protected final Logger logger = Logger.getLogger(getClass());

    /**
     * Source of the users whose handheld codes become the DP users; required by
     * afterPropertiesSet.
     */
    private IUtilisateurMgr utilisateurManager;

    /**
     * Gives the store code for each label mode's initialisation mode and the one for the label
     * initialisation configuration; required by afterPropertiesSet.
     */
    private ICodeMagasinMgr codeMagasinMgr;

    @Override
    public boolean supports(Class<? extends AbstractConfiguration> clazz) {
        return (DPConfigurationTO.class.isAssignableFrom(clazz));
    }

    @Override
    public AbstractConfiguration postTraitement(final AbstractConfiguration configurationATraiter)
            throws ConfigurationException {

        // The argument is modified in place and returned; the cast relies on supports having
        // accepted the type.
        DPConfigurationTO configuration = (DPConfigurationTO) configurationATraiter;

        try {
            List<UserTO> listeUtilisateur = utilisateurManager.getListeUtilisateurAvecRole("ROLE_EXECUTANT");
            List<String> listeNomUtilisateur = new ArrayList<String>();
            for (UserTO utilisateur : listeUtilisateur) {
                // Only the handheld code is kept: two users with codes A1 and B2 give users = [A1,
                // B2], and no user with the role gives an empty array, not null.
                listeNomUtilisateur.add(utilisateur.getHandheldCode());
            }

            configuration.setUsers(listeNomUtilisateur.toArray(new String[listeNomUtilisateur.size()]));
        } catch (UnknownAutorisationException e) {
            // An unknown authorisation becomes an unchecked IllegalStateException, while other
            // user lookup errors are wrapped in ConfigurationException below.
            throw new IllegalStateException("Configuration manager treatment uses an unknown autorisation", e);

        } catch (UtilisateurException e) {
            throw new ConfigurationException(e);
        }

        // Replacing null with an empty list lets the loop below and checkModeEtiquetteTO iterate
        // without a null check.
        if(null == configuration.getListeModeEtiquette()){
            configuration.setListeModeEtiquette(new ArrayList<ModeEtiquetteTO>());
        }
        for (ModeEtiquetteTO mode : configuration.getListeModeEtiquette()) {
            // Each mode gets the store code derived from its own initialisation mode.
            mode.setCodeMagasin(
                    this.codeMagasinMgr.getCodeMagasin(mode.getModeInitialisation()));
        }
        // A missing label initialisation configuration is only logged here; checkModeEtiquetteTO
        // then rejects it with a ConfigurationException, after the users and mode store codes have
        // already been set on the argument.
        if (null == configuration.getEtiquetteInitialisationConfiguration()) {
            logger.warn("getEtiquetteInitialisationConfiguration returns null for DPConfigurationTO");
        } else {
            configuration.getEtiquetteInitialisationConfiguration().setCodeMagasin(this.codeMagasinMgr.getCodeMagasin());
        }
        this.checkModeEtiquetteTO(configuration);

        return configuration;
    }


    @Override
    public AbstractConfiguration preTraitement(final AbstractConfiguration configurationATraiter)
            throws ConfigurationException {

        DPConfigurationTO configuration = (DPConfigurationTO) configurationATraiter;

        // Users are derived data, so they are dropped here and rebuilt by postTraitement.
        configuration.setUsers(null);

        if(null == configuration.getListeModeEtiquette()){
            configuration.setListeModeEtiquette(new ArrayList<ModeEtiquetteTO>());
        }

        // Running the check before clearing store codes ensures the label initialisation
        // configuration is not null when its store code is reset at the end of this method.
        this.checkModeEtiquetteTO(configuration);

        for (ModeEtiquetteTO mode : configuration.getListeModeEtiquette()) {
            mode.setCodeMagasin(null);
        }
        configuration.getEtiquetteInitialisationConfiguration().setCodeMagasin(null);
        return configuration;
    }

    /**
     * Throws ConfigurationException when the label initialisation configuration is null. With a
     * TypeX4 shelf label version it also throws when any mode has comportement '0', because that
     * value stands for the global comportement; other versions accept any comportement.
     */
    private void checkModeEtiquetteTO(final DPConfigurationTO configuration)
            throws ConfigurationException {
        if (null == configuration.getEtiquetteInitialisationConfiguration()) {
            throw new ConfigurationException("getEtiquetteInitialisationConfiguration is null");
        }
        if (EnumTypeVersion.TypeX4.equals(configuration.getEtiquetteInitialisationConfiguration().gimeShelfLabelVersion())) {
            for (ModeEtiquetteTO mode : configuration.getListeModeEtiquette()) {
                // Compares with the character '0', not the number zero.
                if (mode.getComportementV4OffsetInitV2() == '0') {
                    throw new ConfigurationException("Impossible to manage a ModeEtiquetteTO with its comportement equals to '0' because '0' is global comportement");
                }
            }
        }
    }

    /**
     * Fails bean initialisation when either manager was not injected, so the treatment methods can
     * call them without null checks.
     */
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(this.utilisateurManager, "utilisateurManager is required");
        Assert.notNull(this.codeMagasinMgr, "codeMagasinMgr is required");

    }

    public IUtilisateurMgr getUtilisateurManager() {
        return utilisateurManager;
    }

    public ICodeMagasinMgr getCodeMagasinMgr() {
        return codeMagasinMgr;
    }

    public void setUtilisateurManager(IUtilisateurMgr utilisateurManager) {
        this.utilisateurManager = utilisateurManager;
    }

    public void setCodeMagasinMgr(ICodeMagasinMgr codeMagasinMgr) {
        this.codeMagasinMgr = codeMagasinMgr;
    }
}
