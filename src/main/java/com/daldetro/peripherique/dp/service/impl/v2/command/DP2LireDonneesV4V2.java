/*
 * Reads handheld operations through the V4 variant of the DP2 data-reading commands, with the same
 * thread and session lifecycle as the V2 reader. It also resolves each record into a label on its
 * own. executeImpl chooses a request mode from the device version, loads the configuration and
 * informations, and asks the listener whether to continue. If so, it captures the session's DP,
 * label and article-code configurations and starts a daemon reader thread. The thread polls for
 * record lists and turns each record into a label, using the matching label mode, the label type
 * family and its firmware. It sends each complete operation to the listener, then closes the
 * session and signals the end.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.dp.EnumHandheldInitializationMode;
import com.daldetro.commun.mixte.transfertobject.dp.EnumHandheldOperationType;
import com.daldetro.commun.mixte.transfertobject.dp.HandheldOperationTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.EtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.GroupeTechniqueV4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteG4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV2TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV4TO;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.framework.pattern.protocole.UnknownShelfLabelModeProtocoleAPIException;
import com.daldetro.commun.technical.tools.helper.HelperCodeBarres;
import com.daldetro.commun.technical.tools.helper.HelperIdentificationEtiquetteV2;
import com.daldetro.commun.technical.tools.helper.HelperIdentificationEtiquetteV4;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.entite.DPIdentification;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2Data;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2LectureDonneesInformations;
import com.daldetro.peripherique.dp.service.DPCommandException;

import java.util.List;

public class DP2LireDonneesV4V2 extends AbstractLireDonnees implements Runnable {
  /**
   * Prefix of the message reported when no configured label mode matches a record.
   */
  private static final String MODE_IS_UNDEFINED = "A eeg mode is undefined: ";

  private transient volatile boolean stopLecture;
  /**
   * These three configurations are set in executeImpl before the thread starts and are only read
   * by the reader thread afterwards.
   */
  private transient ConfigCodeArticleTO configCodeArticle;
  private transient IEtiquetteConfigurationTO etiquetteConfiguration;
  private transient DPConfigurationTO dpConfiguration;

  @Override
  protected void executeImpl() throws DPCommandException, ConnexionException {
    this.lectureDonneesListener = this.sessionDpMgr.getLectureDonneesListener();

    try {
      DPIdentification identification = this.sessionDpMgr.getIdentification();
      String version = identification.getVersion();
      // Le mode de requête des données dépend de la version du DP
      int dataRequestMode;
      // The comparison is on strings, not numbers. Version "240" gives mode 0 and "236" gives -1,
      // and "1000" also gives -1 because "1" sorts before "2".
      if ("237".compareTo(version)<=0){
        dataRequestMode = 0;
      } else {
        dataRequestMode = -1;
      }
      this.protocolDP2API.lectureDonneesGetConfigurationV4(dataRequestMode);
      DP2LectureDonneesInformations informations = this.protocolDP2API.lectureDonneesGetInformationsV4(dataRequestMode);

      final boolean continuer = this.lectureDonneesListener.informations(informations);
      if(continuer) {
        // Configurations are captured only when reading goes ahead, because they are needed only
        // by the reader thread.
        this.dpConfiguration=sessionDpMgr.getDpConfiguration();
        this.etiquetteConfiguration=sessionDpMgr.getEtiquetteConfiguration();
        this.configCodeArticle = this.dpConfiguration.getConfigurationCodeArticle();

        this.stopLecture = false;

        // On lance le thread qui récupère les données du handheld
        Thread thread = new Thread(this, "Handheld data reader V4");
        // As a daemon, the reader thread does not keep the JVM alive if the application exits
        // mid-read.
        thread.setDaemon(true);
        thread.start();
      } else {
        // Unlike run(), a close failure here is not caught locally. It is wrapped into
        // DPCommandException, and finLectureDesDonnees is then not called.
        this.protocolDP2API.closeSession();
        this.lectureDonneesListener.finLectureDesDonnees();
      }

    } catch (ProtocolAPIException exception) {
      throw new DPCommandException(exception);
    }
  }

  @Override
  protected void closeSession() throws ProtocolAPIException, ConnexionException {
    // Rien ne se passe durant cette phase...
    // La fermeture de la session se fait à la fin de la lecture des données (voir run)
    if (this.logger.isDebugEnabled()) this.logger.debug("do not close session");
  }

  @Override
  public void stop() {
    this.stopLecture = true;
  }

  @Override
  public void run() {
    // Each iteration polls one batch. Any exception is reported and stops the loop.
    while(!this.stopLecture) {
      try {
        this.lectureDonnees();
      } catch(Exception exception) {
        this.lectureDonneesListener.erreurLectureDonnees(exception);
        this.stopLecture = true;
      }
    }

    try {
      this.protocolDP2API.closeSession();
    } catch(Exception exception) {
      this.lectureDonneesListener.erreurLectureDonnees(exception);
    }

    this.lectureDonneesListener.finLectureDesDonnees();
  }

  private void lectureDonnees() throws ProtocolAPIException,ConnexionException {
    List<DP2Data> dataList = this.protocolDP2API.lectureDonneesGetListDonneesV4();
    // A null list ends reading, while an empty list leads to another poll.
    if(dataList == null)
      this.stopLecture = true;
    else {
      for(DP2Data data : dataList) {
        HandheldOperationTO operation = null;
        EnumHandheldOperationType dpTypeOperation = this.calculTypeOperation(data);
        EnumHandheldInitializationMode initializationMode = this.computeInitializationMode(data);
        // For DELETED operations, modeEtiquetteKnown is false, so the label's own mode number is
        // ignored and the first configured mode is used.
        EtiquetteTO etiquette = this.calculEtiquette(initializationMode, data, EnumHandheldOperationType.DELETED != dpTypeOperation);
        // Records missing any of the three parts are dropped here without a further report.
        // calculEtiquette has already reported its own failures.
        if((initializationMode != null) && (dpTypeOperation != null) && (etiquette != null)) {
          boolean operationIncorrecte = false;
          operation = new HandheldOperationTO(initializationMode, dpTypeOperation, etiquette, false);

          this.lectureDonneesListener.donneesLue(operation);
        }
      }
    }
  }

  /**
   * Never throws. Every failure, including runtime ones such as a too-short string or a null enum
   * in a switch, is reported to the listener, and null is returned.
   */
  private EtiquetteTO calculEtiquette(EnumHandheldInitializationMode initializationMode, DP2Data data, boolean modeEtiquetteKnown) {
    EtiquetteTO etiquette = null;
    String adresse = data.getAddress();
    int idModeEtiquette = 0;
    try {
      // The mode is sent as a digit character, so '3' - '0' gives mode number 3.
      idModeEtiquette = data.getModeEtiquette() - '0';
      ModeEtiquetteTO modeEtiquette = null;
      for (ModeEtiquetteTO itModEtiq: this.dpConfiguration.getListeModeEtiquette()) {
        // When modeEtiquetteKnown is false, the condition holds on the first iteration, so the
        // first configured mode wins.
        if ((itModEtiq.getNumeroModeEtiquette() == idModeEtiquette) || (!modeEtiquetteKnown)) {
          modeEtiquette = itModEtiq;
          break;
        }
      }
      if (null==modeEtiquette) {
        this.logger.error(DP2LireDonneesV4V2.MODE_IS_UNDEFINED+idModeEtiquette);
        this.lectureDonneesListener.erreurLectureDonnees(new UnknownShelfLabelModeProtocoleAPIException(DP2LireDonneesV4V2.MODE_IS_UNDEFINED+idModeEtiquette));
      } else {
        String serialNumber = "";
        CodeArticle codeArticle;
        IIdentiteEtiquetteTO identiteEtiquette;
        String identifiantTypeEtiquette = modeEtiquette.getIdentifiantTypeEtiquette();
        // The label type family, and through it the firmware, comes from the mode's type
        // identifier, not from the record itself.
        IFamilleTypeEtiquetteTO typeEtiquette = this.etiquetteConfiguration.obtenirFamilleTypeEtiquetteParIdentifiant(identifiantTypeEtiquette);
        if(typeEtiquette == null) {
          this.logger.error("unknow esl id " + identifiantTypeEtiquette);
          this.lectureDonneesListener.erreurLectureDonnees(new ProtocolAPIException("unknow esl id " + identifiantTypeEtiquette));
          return etiquette;
        }
        final int page = -1;

        if(this.logger.isDebugEnabled()) this.logger.debug("address=" + adresse);

        EnumFamilleFirmwareEtiquette firmware  = typeEtiquette.getFamilleFirmware();
        String codeMagasin = data.getcodeMagasin();
        // A null initializationMode or firmware makes the switch throw NullPointerException, which
        // is caught below and reported.
        switch (initializationMode) {
        case RADIO:
          switch (firmware) {
            case V4 :
              identiteEtiquette = new IdentiteEtiquetteV4TO(adresse, codeMagasin, null, new GroupeTechniqueV4TO(modeEtiquette.getVariante(), modeEtiquette.getComportementV4OffsetInitV2()), typeEtiquette);
              codeArticle = HelperIdentificationEtiquetteV4.retrouverCodeArticleParAdresseV4(adresse, this.configCodeArticle);
              break;
            case V2 :
              // The V2 identity drops the address's first character, but the article-code lookup
              // uses the full address and takes only the first match. An empty match list throws
              // and is reported.
              String adresseV2 = adresse.substring(1);
              identiteEtiquette = new IdentiteEtiquetteV2TO(adresseV2, codeMagasin, typeEtiquette);
              codeArticle = HelperIdentificationEtiquetteV2.retrouverCodeArticleParAdresseV2(adresse, this.configCodeArticle).get(0);
              break;
            case G4 :
              identiteEtiquette = new IdentiteEtiquetteG4TO(adresse, codeMagasin, new GroupeTechniqueV4TO(modeEtiquette.getVariante(), modeEtiquette.getComportementV4OffsetInitV2()), typeEtiquette);
              codeArticle = HelperIdentificationEtiquetteV4.retrouverCodeArticleParAdresseV4(adresse, this.configCodeArticle);
              break;
            default :
              // This exception is caught by the method's own catch and reported like any other
              // failure.
              throw new DPCommandException("Firmware unknown:"+firmware);
          }
          break;
        case UNIVERSAL :
          String codeArticleOfData = data.getCodeArticle();
          // The first character of the article code gives its type and the rest is the value. For
          // "X12345", the type comes from "X" and the value is "12345".
          EnumTypeCodeArticle typeCodeArticle = EnumTypeCodeArticle.valueForIdentity(codeArticleOfData.substring(0, (1/*typeCodeArticle*/)));
          String valueOfArticleCodeFromHandheld = codeArticleOfData.substring(1/*typeCodeArticle*/);
          int modePoidsVariable = this.configCodeArticle.getModePoidsVariable();
          List<PoidsVariableTO> listePoidsVariable = this.configCodeArticle.getListePoidsVariable();
          String valueOfArticleCodeModified = HelperCodeBarres.correctPoidsVariableAndFormatArticleCode(typeCodeArticle, valueOfArticleCodeFromHandheld, modePoidsVariable, listePoidsVariable, this.configCodeArticle);
          codeArticle = new CodeArticle(typeCodeArticle, valueOfArticleCodeModified);
          HelperCodeBarres.formatCodeArticleValue(codeArticle);

          // Le numéro de série contient le type d'étiquette (2 premiers caractères) et l'adresse MAC (caractères 7 à 19)
          serialNumber = data.getSerialNumber();

          // Assumes a serial of at least 19 characters. A shorter one throws
          // StringIndexOutOfBoundsException, which is caught and reported.
          String eslType = serialNumber.substring(0, 2);
          String mac = serialNumber.substring(7, 19);
          GroupeTechniqueV4TO groupeTechnique;
          switch (firmware) {
            case V4 :
              groupeTechnique = new GroupeTechniqueV4TO(modeEtiquette.getVariante(), 'F');
              // V4 and G4 identities use "B" before the 12-character MAC, and V2 uses "0". Both V4
              // and G4 use a technical group with the fixed behaviour 'F'.
              identiteEtiquette = new IdentiteEtiquetteV4TO("B"+mac , codeMagasin, groupeTechnique, typeEtiquette);
              break;
            case V2 :
              identiteEtiquette = new IdentiteEtiquetteV2TO("0"+mac, codeMagasin, typeEtiquette);
              break;
            case G4 :
              groupeTechnique = new GroupeTechniqueV4TO(modeEtiquette.getVariante(), 'F');
              identiteEtiquette = new IdentiteEtiquetteG4TO("B"+mac , codeMagasin, groupeTechnique, typeEtiquette);
              break;
            default :
              // An unsupported firmware leaves the identity null, so no label is built for this
              // record.
              this.lectureDonneesListener.erreurLectureDonnees(new ProtocolAPIException("not managed serial number esl type" + eslType));
              identiteEtiquette = null;
              break;
          }
          break;
        default :
          this.logger.error("unknow initialization mode " + initializationMode);
          this.lectureDonneesListener.erreurLectureDonnees(new ProtocolAPIException("unknow initialization mode " + initializationMode));
          codeArticle = null;
          identiteEtiquette = null;
          break;
      }

      // The serial number stays empty for RADIO records, since only the UNIVERSAL branch sets it.
      if((codeArticle != null) && (identiteEtiquette != null))
        etiquette = new EtiquetteTO(idModeEtiquette, codeArticle, identiteEtiquette, -1, serialNumber);
    }
    } catch(Exception exception) {
      this.lectureDonneesListener.erreurLectureDonnees(exception);
    }
    return etiquette;
  }
}
