/*
 * Serves the requests that are allowed without authentication by passing each one to an injected
 * manager bean and returning that bean's result, mostly unchanged. Spring fills the manager fields
 * through the setters and then calls afterPropertiesSet, which stops startup if a required manager
 * is missing. Several methods reach their manager through the public getters instead of the field,
 * so a subclass that overrides a getter changes what those methods call. Only a few methods add
 * logic of their own: a null check, zipping of returned bytes, an unconditional refusal, and
 * wrapping of checked manager exceptions into SesTechnicalException.
 */
package com.daldetro.serveur.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;
import com.daldetro.commun.mixte.referenciel.imprimante.EnumPrinterLanguage;
import com.daldetro.commun.mixte.service.INonAuthentifieBusinessDelegate;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.article.NoReferencedArticleException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.lotarticle.LotArticleException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.service.version.IVersionMgr;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.ArticleHistorise;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.authentification.IAddressInformation;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistorise;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistoriseDescription;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.AutoCleanConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat.DayRepeatConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.AbstractConfigurationLCDTO;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerMultiFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationInputManager;
import com.daldetro.commun.mixte.transfertobject.configuration.option.OptionConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.security.LicenseTo;
import com.daldetro.commun.mixte.transfertobject.configuration.template.ListTemplateChampTauxChangeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueListConfiguration;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;
import com.daldetro.commun.mixte.transfertobject.emission.MessageDescriptionTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemStateInformationTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.ArticleList;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleBatch;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatch;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatchDescriptionList;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.mixte.transfertobject.version.ProgramVersion;
import com.daldetro.commun.serveur.service.configuration.IServeurConfigurationMgr;
import com.daldetro.commun.serveur.service.security.EnumLicenseStatus;
import com.daldetro.commun.serveur.service.security.ILicenseMgr;
import com.daldetro.commun.technical.io.ZipUtil;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.emissionfacade.service.IEmissionManagementFacade;
import com.daldetro.generationmessage.service.ICreateurListGroupMsg;
import com.daldetro.lot.service.lotarticle.ILotArticleMgr;
import com.daldetro.lot.service.lotetiquette.ILotEtiquetteMgr;
import com.daldetro.serveur.service.importdata.IImportData;
import com.daldetro.serveur.service.security.ICertificatMgr;
import com.daldetro.utilisateur.service.utilisateur.IUtilisateurMgr;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * This class is the generic implementation of the use cases available
 * without authentication, delegating to the injected managers.
 */
public abstract class AbstractNonAuthentifieBusinessDelegate implements INonAuthentifieBusinessDelegate, InitializingBean {

   /**
    * Collaborators injected by setter and shared by every method; they are null until Spring
    * injects them, and transient keeps them out of Java serialization of the delegate.
    */
   protected transient IArticleMgr articleManager;
   protected transient IUtilisateurMgr utilisateurManager;
   protected transient IConfigurationMgr configurationManager;
   protected transient IEtiquetteMgr etiquetteManager;
   protected transient IEmissionManagementFacade emissionManagementFacade;
   protected transient ITemplateMgr templateManager;
   protected transient ILotEtiquetteMgr lotEtiquetteManager;
   protected transient ILotArticleMgr lotArticleManager;
   protected transient ICreateurListGroupMsg createurMsgDefini;
   protected transient ICertificatMgr certificatManager;
   protected transient IVersionMgr versionMgr;
   /**
    * Supplies the GUI, printer and handheld default values and the device resources;
    * afterPropertiesSet does not check it.
    */
   protected transient IServeurConfigurationMgr serveurConfigMgr;
   protected transient IImportData importData;
   /**
    * Answers the license check and returns the license description for checkLicense and
    * gimeLicenseTo; afterPropertiesSet does not check it.
    */
   protected transient ILicenseMgr licenseMgr;
   /**
    * Required at startup under the message about the security context, but in this class it is
    * only read and written through its getter and setter.
    */
   protected transient IAddressInformation addressInformation;

   /**
    * Protected so that only subclasses can create an instance; every collaborator starts null and
    * must be set before use.
    */
   protected AbstractNonAuthentifieBusinessDelegate() {
   }

   /**
    * Spring calls this after all setters have run. Each Assert.notNull throws
    * IllegalArgumentException with its message, which aborts creation of the bean, so a missing
    * required manager fails at startup rather than on the first request.
    */
   @Override
   /* (non-Javadoc)
    * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
    */
   public void afterPropertiesSet() throws Exception {
      Assert.notNull(configurationManager, "configurationManager is required");
      Assert.notNull(articleManager, "articleManager is required");
      Assert.notNull(utilisateurManager, "utilisateurManager is required");
      Assert.notNull(templateManager, "templateManager is required");
      Assert.notNull(etiquetteManager, "etiquetteManager is required");
      Assert.notNull(lotEtiquetteManager, "lotEtiquetteManager is required");
      Assert.notNull(lotArticleManager, "lotArticleManager is required");
      Assert.notNull(certificatManager, "certificatManager is required");
      Assert.notNull(importData, "importData is required");
      Assert.notNull(emissionManagementFacade, "emissionManagementFacade is required");
      Assert.notNull(createurMsgDefini, "createurMsgDefini is required");
      // Two messages here do not repeat their field names: versionMgr reports "version manager",
      // and addressInformation reports "security context". Search logs for those texts.
      Assert.notNull(versionMgr, "version manager is required");
      Assert.notNull(addressInformation, "security context is required");
   }

   @Override
   public List<Article> gimeArticleListByProductCode(String codeProduit) throws SesTechnicalException {
      // Passes the product code on unchanged; any filtering or empty-result handling belongs to
      // the article manager.
      return articleManager.listerArticleParProduit(codeProduit);
   }

   /**
    * Unlike gimeArticleList, this method does not return a missing article as null. When the
    * manager finds nothing, it throws NoReferencedArticleException carrying the requested code,
    * and the message uses the code's string form.
    */
   @Override
   public Article gimeArticle(CodeArticle codeArticle) throws NoReferencedArticleException, SesTechnicalException {
      Article article = articleManager.donnerArticle(codeArticle);
      if (null == article) {
         throw new NoReferencedArticleException("no article for article code: " + codeArticle, codeArticle);
      }
      return article;
   }

   @Override
   public ConfigurationAccessInputManagerMultiFile gimeAccessFileInputmanager() throws ConfigurationException {
      // This and the following configuration getters pass ConfigurationException from the
      // configuration manager straight through to the caller.
      return configurationManager.gimeAccessFileInputmanager();
   }

   @Override
   public ListTemplateChampTauxChangeConfigurationTO gimeChampTauxChange() throws ConfigurationException {
      return configurationManager.gimeChampTauxChange();
   }

   @Override
   public DPConfigurationTO gimeDPConfiguration() throws ConfigurationException {
      return configurationManager.gimeDPConfiguration();
   }

   @Override
   public AutoCleanConfigurationTO gimeDataConfiguration() throws ConfigurationException {
      return configurationManager.gimeDataConfiguration();
   }

   @Override
   public DayRepeatConfigurationTO gimeDayRepeat() throws ConfigurationException {
      return configurationManager.gimeDayRepeat();
   }

   @Override
   public EtiquetteConfigurationTO gimeEtiquetteConfiguration() throws ConfigurationException {
      return configurationManager.gimeEtiquetteConfiguration();
   }

   @Override
   public FieldValueListConfiguration gimeFieldValueListConfiguration() throws ConfigurationException {
      return configurationManager.gimeFieldValueListConfiguration();
   }

   @Override
   public ConfigurationInputManager gimeInputManagerConfiguration() throws ConfigurationException {
      return configurationManager.gimeInputManagerConfiguration();
   }

   @Override
   public AbstractConfigurationLCDTO gimeLCDConfiguration() throws ConfigurationException {
      return configurationManager.gimeLCDConfiguration();
   }

   /**
    * Always throws, and never calls the configuration manager, so option configuration is never
    * returned to a caller that has not authenticated.
    */
   @Override
   public OptionConfiguration gimeOptionConfiguration() throws ConfigurationException {
      throw new ConfigurationException("We can't get option configuration with a non authentified communication");
   }

   @Override
   public TransmissionSystemConfigurationTO gimeTransmissionSystemConfiguration() throws ConfigurationException {
      return configurationManager.gimeTransmissionSystemConfiguration();
   }

   @Override
   public String getGUIDefaultValue(String key) {
      // This and the next two getters pass the key unchanged to serveurConfigMgr; a key it does
      // not know gets whatever that manager returns for it.
      return serveurConfigMgr.getGUIDefaultValue(key);
   }

   @Override
   public String getPrinterDefaultValue(String key) {
      return serveurConfigMgr.getPrinterDefaultValue(key);
   }

   @Override
   public String getHandheldDefaultValue(String key) {
      return serveurConfigMgr.getHandheldDefaultValue(key);
   }

   @Override
   public ConfigurationHistorise gimeConfigurationHistory(ConfigurationHistoriseDescription description) throws SesTechnicalException {
      // The description chooses which stored configuration snapshot is loaded; it comes from the
      // list returned by gimeConfigurationHistoryList.
      return configurationManager.getHistorique(description);
   }

   @Override
   public List<ConfigurationHistoriseDescription> gimeConfigurationHistoryList(AbstractConfiguration.ConfigurationType typeDeConfiguration) throws SesTechnicalException {
      // Lists the stored snapshots for one configuration type, which can then be loaded one by one
      // with gimeConfigurationHistory.
      return configurationManager.listerLesHistoriques(typeDeConfiguration);
   }

   @Override
   public byte[] getCertificatSSLDuServeur() throws IOException, SesTechnicalException {
      // Returns the server's SSL certificate as raw bytes; IOException from reading it reaches the
      // caller unwrapped.
      return certificatManager.getCertificatSSLDuServeur();
   }

   @Override
   public ShelfLabelBatchDescriptionList getListLotEtiquette(final int maxLot) throws SesTechnicalException {
      // maxLot goes unchanged to the label batch manager, which decides how the limit applies. The
      // manager is reached through its getter, as in the next several methods.
      return getLotEtiquetteManager().getListLotEtiquette(maxLot);
   }

   @Override
   public ShelfLabelBatch getLotEtiquette(final long identifier) throws SesTechnicalException {
      return getLotEtiquetteManager().getLotEtiquette(identifier);
   }

   @Override
   public List<Article> gimeArticleList(List<CodeArticle> listCodeArticle) throws SesTechnicalException {
      // Unlike gimeArticle, this raises no error for codes with no article; the result is whatever
      // the manager builds for the list.
      return getArticleManager().donnerListArticle(listCodeArticle);
   }

   @Override
   public ArticleList gimeArticleListByPartialFieldLabelValue(final String valeurPartiel) throws SesTechnicalException {
      return getArticleManager().donnerListArticleParChampLibellePartiel(valeurPartiel);
   }

   @Override
   public ArticleList gimeArticleListByPartialCodeValue(final String valeurPartiel) throws ArticleException {
      // Declares ArticleException rather than SesTechnicalException, matching the manager method
      // it calls.
      return getArticleManager().donnerListArticleParValeurArticlePartiel(valeurPartiel);
   }

   @Override
   public int getTotalLabelsCount() throws SesTechnicalException {
      // Despite the method name, this counts items through the article manager;
      // getTotalCountLabels below counts labels through the label manager.
      return getArticleManager().getTotalNumberItems();
   }

   @Override
   public ArticleHistorise gimeArticleHistory(CodeArticle codeArticle) throws SesTechnicalException {
      // Returns the stored history of one article; it does not check for a missing article as
      // gimeArticle does.
      return getArticleManager().donnerArticleHistorise(codeArticle);
   }

   @Override
   public ArticleList getItemListForLabelsWithPartialCode(final String valeurPartiel) throws SesTechnicalException {
      // These three label searches go to the label manager, whereas the gimeArticleListBy*
      // searches above go to the article manager.
      return getEtiquetteManager().donnerListArticleParValeurArticlePartiel(valeurPartiel);
   }

   @Override
   public ArticleList getItemListForLabelsWithPartialChampsValues(final Map<String, List<String>> clesTemplateChampsValeursPartielles) throws SesTechnicalException {
      // The map goes from template field key to the partial values for that field; matching
      // ignores case, as the called method's name says.
      return getEtiquetteManager().donnerListArticleAyantEtiquetteParListeChampsInsensitiveCase(clesTemplateChampsValeursPartielles);
   }

   @Override
   public ArticleList getItemListForLabelsWithPartialName(final String valeurPartiel) throws SesTechnicalException {
      return getEtiquetteManager().donnerListArticleParChampLibellePartiel(valeurPartiel);
   }

   @Override
   public int getTotalCountLabels() throws SesTechnicalException {
      // Counts labels through the label manager; see getTotalLabelsCount for the item count.
      return getEtiquetteManager().getTotalNumberLabels();
   }

   @Override
   public long genererUniqueKeyLot() throws SesTechnicalException {
      // Key generation is left entirely to the label batch manager, so any uniqueness across calls
      // depends on it.
      return getLotEtiquetteManager().genererUniqueKeyLot();
   }

   @Override
   public List<TemplateChamp> donnerListTemplateChampImprimable() throws SesTechnicalException {
      return getTemplateManager().donnerListTemplateChampImprimable();
   }

   @Override
   public List<TemplateChamp> gimeListTemplateTransmittedField() throws SesTechnicalException {
      return getTemplateManager().gimeListTemplateTransmittedField();
   }

   @Override
   public List<TemplateChamp> getTemplateChampListe() throws SesTechnicalException {
      return getTemplateManager().getTemplateChampListe();
   }

   @Override
   public SesDeviceResource gimeSesDeviceResource(final int identifier) {
      // The integer identifier chooses the device resource; an unknown identifier gets whatever
      // serveurConfigMgr returns for it.
      return serveurConfigMgr.gimeSesDeviceResource(identifier);
   }

   @Override
   public String[] gimeSystemResourceNameList(final SesDeviceResource sesDeviceResource) throws SesTechnicalException {
      // A ConnexionException from reaching the device resource is wrapped in
      // SesTechnicalException, so callers handle a single exception type.
      try {
         return serveurConfigMgr.gimeSystemResourceNameList(sesDeviceResource);
      } catch (final ConnexionException e) {
         throw new SesTechnicalException(e);
      }
   }

   @Override
   public Map<Integer, String> donnerListClefPageTraduction() throws SesTechnicalException {
      // Returns the translation page keys from the template manager, mapped from integer to
      // string.
      return getTemplateManager().donnerListClefPageTraduction();
   }

   @Override
   public ArticleBatch donneLotArticleEnImpression() throws LotArticleException {
      // Delegates to the deferred-print variant of the batch manager method, so the batch returned
      // is the one the deferred print flow has marked as printing.
      return getLotArticleManager().donneDeferredPrintLotArticleEnImpression();
   }

   @Override
   public Map<String, byte[]> getAllTraductions() throws IOException {
      // Returns every translation as raw bytes keyed by name; IOException is not wrapped here.
      return importData.getAllTraductions();
   }

   @Override
   public byte[] getDPConversionLanguage() throws SesTechnicalException, IOException {
      return importData.getDPConversionLanguage();
   }

   /**
    * clientMd5 is the client's checksum of its copy. A null from importData is passed back as
    * null, so the caller receives nothing to install; any other content is zipped before it is
    * returned. A NoSuchAlgorithmException from the import or zip step becomes
    * SesTechnicalException.
    */
   @Override
   public byte[] getDPLanguage(byte[] clientMd5) throws SesTechnicalException, IOException {
      try {
         byte[] dpLanguage = importData.getDPLanguage(clientMd5);
         if (null == dpLanguage) {
            return null;
         }
         return ZipUtil.getInstance().zippedContents(dpLanguage);
      } catch (final NoSuchAlgorithmException e) {
         throw new SesTechnicalException(e);
      }
   }

   @Override
   public String[] donnerListCleTemplateSticker() throws SesTechnicalException {
      try {
         // Only the keys of the sticker template map are returned. Array order follows that map's
         // key iteration, and an empty map gives an empty array. TemplateException is wrapped.
         return templateManager.getListTemplateSticker().keySet().toArray(new String[] {});
      } catch (final TemplateException e) {
         throw new SesTechnicalException(e);
      }
   }

   @Override
   public ProgramVersion getVersion() throws SesTechnicalException {
      // Returns the running program version from the version manager.
      return versionMgr.getVersion();
   }

   @Override
   public EmissionSystemOperationResultTO gimeTransmissionSystemState() {
      // Returns the transmission system state as an operation result from the emission facade.
      return emissionManagementFacade.gimeTransmissionSystemState();
   }

   @Override
   public boolean isTransmissionManagerStarted() {
      // Reads the current emission state through two chained getters and reports whether its
      // general state is marked as used for emission.
      EmissionSystemStateInformationTO stateInformation = emissionManagementFacade.gimeState().getEmissionSystemStateInformation();
      return stateInformation.getEmissionSystemGeneralState().isUsedForEmission();
   }

   @Override
   public Set<String> gimeMessageKeySet(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
      // The firmware family decides which set of predefined message keys is returned.
      return createurMsgDefini.donneListListeClefMessage(familleFirmwareEtiquette);
   }

   @Override
   public MessageDescriptionTO gimeMessageDescription(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, String clef) {
      // Looks up the description of one predefined message by firmware family and key, as listed
      // by gimeMessageKeySet.
      return createurMsgDefini.donneMessageDescription(familleFirmwareEtiquette, clef);
   }

   @Override
   public EmissionSystemStateInformationTO gimeTransmitterStateInfo() {
      // Same state lookup as isTransmissionManagerStarted, but returns the whole state information
      // instead of a single flag.
      return emissionManagementFacade.gimeState().getEmissionSystemStateInformation();
   }

   @Override
   public String gimePrinterCharsetName() throws ConfigurationException {
      // The printer charset is read from the access-file input manager configuration, so changing
      // the charset there changes the printer charset too.
      return configurationManager.gimeAccessFileInputmanager().getCharsetName();
   }

   /**
    * Catches every Exception, unchecked ones included, and wraps it in SesTechnicalException.
    */
   @Override
   public CustomizationDescription getServerCustomizationDescription() throws SesTechnicalException {
      try {
         return configurationManager.getServerCustomizationDescription();
      } catch (Exception e1) {
         throw new SesTechnicalException(e1);
      }
   }

   /**
    * Reads the label version from the server customization description. Only
    * ConfigurationException is wrapped; other exceptions from that lookup propagate unchanged.
    */
   @Override
   public EnumTypeVersion gimeTypeVersion() throws SesTechnicalException {
      try {
         return configurationManager.getServerCustomizationDescription().getVersionEtiquette();
      } catch (final ConfigurationException e) {
         throw new SesTechnicalException(e);
      }
   }

   @Override
   public EnumLicenseStatus checkLicense(String userKey, String licenseKey) {
      // Both keys go unchanged to licenseMgr, which returns the resulting license status.
      return licenseMgr.checkLicense(userKey, licenseKey);
   }

   @Override
   public LicenseTo gimeLicenseTo() {
      // Returns the license description held by the license manager.
      return licenseMgr.gimeLicenseTo();
   }

   /**
    * These setters are the injection points Spring uses before afterPropertiesSet; none of them
    * checks for null, so that check happens only at startup.
    */
   public void setEtiquetteManager(final IEtiquetteMgr etiquetteManager) {
      this.etiquetteManager = etiquetteManager;
   }

   public void setTemplateManager(final ITemplateMgr templateManager) {
      this.templateManager = templateManager;
   }

   public void setArticleManager(final IArticleMgr articleManager) {
      this.articleManager = articleManager;
   }

   public void setConfigurationManager(final IConfigurationMgr configurationManager) {
      this.configurationManager = configurationManager;
   }

   public void setUtilisateurManager(final IUtilisateurMgr utilisateurManager) {
      this.utilisateurManager = utilisateurManager;
   }

   public void setCertificatManager(final ICertificatMgr certificatManager) {
      this.certificatManager = certificatManager;
   }

   public void setLotEtiquetteManager(final ILotEtiquetteMgr lotEtiquetteManager) {
      this.lotEtiquetteManager = lotEtiquetteManager;
   }

   public void setLotArticleManager(final ILotArticleMgr lotArticleManager) {
      this.lotArticleManager = lotArticleManager;
   }

   public void setImportData(final IImportData importData) {
      this.importData = importData;
   }

   public void setCreateurMsgDefini(final ICreateurListGroupMsg createurMsgDefini) {
      this.createurMsgDefini = createurMsgDefini;
   }

   public void setVersionMgr(final IVersionMgr versionMgr) {
      this.versionMgr = versionMgr;
   }

   /**
    * Configure server configuration manager
    * @param serveurConfigMgr
    */
   public void setServeurConfigMgr(final IServeurConfigurationMgr serveurConfigMgr) {
      this.serveurConfigMgr = serveurConfigMgr;
   }

   /**
    * Configure the emission manager
    * @param emissionManagementFacade defined emission manager facade
    */
   public void setEmissionManagementFacade(final IEmissionManagementFacade emissionManagementFacade) {
      this.emissionManagementFacade = emissionManagementFacade;
   }

   /**
    * Configure the license manager
    * @param licenseMgr defined license manager
    */
   public void setLicenseMgr(final ILicenseMgr licenseMgr) {
      this.licenseMgr = licenseMgr;
   }

   /**
    * The getters return the injected collaborators. Several methods above call them instead of
    * reading the fields, so overriding one changes those methods as well.
    */
   public IEtiquetteMgr getEtiquetteManager() {
      return etiquetteManager;
   }

   public ITemplateMgr getTemplateManager() {
      return templateManager;
   }

   public IArticleMgr getArticleManager() {
      return articleManager;
   }

   public IConfigurationMgr getConfigurationManager() {
      return configurationManager;
   }

   public IUtilisateurMgr getUtilisateurManager() {
      return utilisateurManager;
   }

   public ICertificatMgr getCertificatManager() {
      return certificatManager;
   }

   public ILotEtiquetteMgr getLotEtiquetteManager() {
      return lotEtiquetteManager;
   }

   public ILotArticleMgr getLotArticleManager() {
      return lotArticleManager;
   }

   public IImportData getImportData() {
      return importData;
   }

   public ICreateurListGroupMsg getCreateurMsgDefini() {
      return createurMsgDefini;
   }

   public IVersionMgr getVersionMgr() {
      return versionMgr;
   }

   public IServeurConfigurationMgr getServeurConfigMgr() {
      return serveurConfigMgr;
   }

   public ILicenseMgr getLicenseMgr() {
      return licenseMgr;
   }
   
   @Override
   public Map<File, byte[]> getDPFirmwareInstructions(Map<File, String> mapFileClient) throws SesTechnicalException {
      // Maps each firmware file to the client's value for it; importData decides which instruction
      // bytes come back for each file.
      return importData.getDPFirmwareInstructions(mapFileClient);
   }

   @Override
   public List<String> giveDPListFirmwareVersion(final EnumTypePortable typeHandheld) {
      // Lists the handheld firmware versions known for the given handheld type.
      return importData.giveDPListFirmwareVersion(typeHandheld);
   }
   
   @Override
   public List<String> giveImprimanteListFirmwareVersion(final EnumPrinterLanguage typeImprimante) {
      // Returns the printer firmware versions for one printer language; the next method returns
      // the same kind of list as absolute paths.
      return importData.giveImprimanteListFirmwareVersion(typeImprimante);
   }

   @Override
   public List<String> giveImprimanteListFirmwareVersionAbsolutPath(final EnumPrinterLanguage typeImprimante) {
      return importData.giveImprimanteListFirmwareVersionAbsolutPath(typeImprimante);
   }
   
   @Override
   public String giveImprimanteFirmwareTransitionFileAbsolutPath(final EnumPrinterLanguage typeImprimante) {
      // Returns the absolute path of the firmware transition file for the given printer language.
      return importData.giveImprimanteFirmwareTransitionFileAbsolutPath(typeImprimante);
   }

   @Override
   public String giveImprimanteFirmwaresDirectory(EnumPrinterLanguage langage) {
      // Returns the directory where firmwares for the given printer language are stored.
      return importData.giveImprimanteFirmwaresDirectory(langage);
   }

   @Override
   public byte[] giveDPFileFirmware(EnumTypePortable typeHandheld, final String filename) throws SesTechnicalException {
      // Returns the contents of one handheld firmware file by type and file name, unzipped, unlike
      // getDPLanguage.
      return importData.giveDPFileFirmware(typeHandheld, filename);
   }

   @Override
   public Map<String, byte[]> gimeDPFont(final Map<String, String> mapMd5ByFile) throws SesTechnicalException, IOException {
      // mapMd5ByFile gives the client's checksum for each font file; importData decides which
      // fonts are returned as bytes.
      return importData.gimeDPFont(mapMd5ByFile);   
   }
   
   @Override
   public String giveConfigHandheldDirectory() {
      // Returns the handheld configuration directory from importData.
      return importData.giveConfigHandheldDirectory();
   }
   
   @Override
   public List<Article> donnerListArticleParListeChampsInsensitiveCase(Map<String, List<String>> clesTemplateChampsValeursPartielles) throws SesTechnicalException {
      // Same field map as getItemListForLabelsWithPartialChampsValues, but searches the article
      // manager, reading the field directly, and returns a plain List instead of an ArticleList.
      return articleManager.donnerListArticleParListeChampsInsensitiveCase(clesTemplateChampsValeursPartielles);
   }

   public IAddressInformation getAddressInformation() {
      // Only used here to satisfy the startup check; subclasses can read it through this getter.
      return addressInformation;
   }

   public void setAddressInformation(IAddressInformation addressInformation) {
      this.addressInformation = addressInformation;
   }
}
