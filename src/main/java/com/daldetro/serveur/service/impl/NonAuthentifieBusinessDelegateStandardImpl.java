/*
 * Serves callers that are not authenticated by delegating each request to an injected
 * collaborator. Report queries go to the report manager, server state goes to the monitoring
 * manager, and shelf-label configuration lookups go to static helper methods. Exception reports
 * become events on the event bus. The five collaborators are set through setters and must all be
 * non-null once afterPropertiesSet has run, which checks them after the superclass's own checks.
 */
package com.daldetro.serveur.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.inputmanager.EnumReportType;
import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.service.rapport.RapportException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.service.version.IClientInformation;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelTypeInformationTO;
import com.daldetro.commun.mixte.transfertobject.event.EventWithExceptionDTO;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportLineTOList;
import com.daldetro.commun.mixte.transfertobject.surveillant.ServerState;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.globaldata.ClientInfoDto;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.service.impression.IImpressionMgr;
import com.daldetro.inputmanager.service.rapport.IRapportMgr;
import com.daldetro.serveur.service.AbstractNonAuthentifieBusinessDelegate;
import com.daldetro.surveillant.service.evenement.ISurveillantMgr;
import com.daldetro.taskmanager.service.task.ITaskManager;

import java.util.List;

import org.springframework.util.Assert;

public class NonAuthentifieBusinessDelegateStandardImpl extends AbstractNonAuthentifieBusinessDelegate
{

  /**
   * Transient, like the other injected managers, so Java serialization skips it; it is supplied by
   * setRapportMgr and checked in afterPropertiesSet.
   */
  protected transient IRapportMgr rapportMgr;

  protected transient ITaskManager taskManager;

  protected transient ISurveillantMgr surveillantMgr;

  protected transient IImpressionMgr impressionMgr;

  protected transient IBusEvent busEvent;

  /**
   * Passes straight through to the report manager through its getter, so a subclass overriding
   * getRapportMgr changes the source of every report query.
   */
  public List<ReportInputManagerTO> donneDernierRapportInputManager() throws RapportException
  {
    return getRapportMgr().donneDernierRapportInputManager();
  }

  public ReportInputManagerTO donneRapportInputManager(final int ident) throws RapportException
  {
    return getRapportMgr().donneRapportInputManager(ident);
  }

  /**
   * Asks for a page of report lines: nombreLigne lines starting at debutLigne, for the report
   * identified by ident and of the given type.
   */
  public ReportLineTOList donneLigneRapport(final int ident, final int debutLigne, final int nombreLigne, final EnumReportType typeRapport) throws RapportException
  {
    return getRapportMgr().donneLigneRapport(ident, debutLigne, nombreLigne, typeRapport);
  }

  /**
   * Searches report ident for the text chaine, starting at startLine, and returns whatever line
   * number the report manager gives back.
   */
  @Override
  public int donneNumeroLigneRapportContenantChaine(int ident, String chaine, int startLine, EnumReportType typeRapport) throws RapportException
  {
    return getRapportMgr().donneNumeroLigneRapportContenantChaine(ident, chaine, startLine, typeRapport);
  }

  /**
   * Reads the field directly rather than through getSurveillantMgr, so overriding that getter has
   * no effect here.
   */
  public ServerState getServerState(final EventRequest requestForEventWithCommit) throws SesTechnicalException
  {
    return surveillantMgr.getServerState(requestForEventWithCommit);
  }

  /**
   * The label-configuration methods below hold no state of their own and use no injected
   * collaborator; each one only forwards to a static ShelfLabelConfigurationHelper method.
   */
  @Override
  public List<ShelfLabelTypeInformationTO> gimeShelfLabelTypeInformationList(final CodeArticle codeArticle) throws SesTechnicalException
  {
    return ShelfLabelConfigurationHelper.gimeShelfLabelTypeInformationTOList(codeArticle);
  }

  @Override
  public List<EnumFamilleFirmwareEtiquette> gimeUsedInStoreFamilleFirmwareEtiquetteList() throws SesTechnicalException
  {
    return ShelfLabelConfigurationHelper.gimeUsedInStoreFamilleFirmwareEtiquetteList();
  }

  @Override
  public List<String> gimeUsedInStoreIdentifiantTypeEtiquetteList() throws TemplateException
  {
    return ShelfLabelConfigurationHelper.gimeUsedInStoreIdentifiantTypeEtiquetteList();
  }

  @Override
  public List<String> gimeUsedInStoreIdentifiantTypeEtiquetteListFromFamilleFirmwareEtiquetteList(final List<EnumFamilleFirmwareEtiquette> familleFirmwareEtiquetteList) throws SesTechnicalException
  {
    return ShelfLabelConfigurationHelper.gimeOnlyUsedInStoreIdentifiantTypeEtiquetteList(familleFirmwareEtiquetteList);
  }

  /**
   * Sends no mail itself: it fires an EventWithExceptionDTO with this delegate as the source.
   * Whether a mail goes out depends on whatever listens on the bus.
   */
  public void sendExceptionByMail(final ExceptionDto exceptionDto, ClientInfoDto clientInfoDto)
  {
    busEvent.fire(new EventWithExceptionDTO(this, exceptionDto, clientInfoDto));
  }

  /**
   * Runs the superclass validation first, then fails with IllegalArgumentException on the first
   * collaborator that is still null.
   */
  public void afterPropertiesSet() throws Exception
  {
    super.afterPropertiesSet();
    Assert.notNull(rapportMgr, "rapportMgr is required");
    Assert.notNull(taskManager, "taskManager is required");
    Assert.notNull(surveillantMgr, "surveillantMgr is required");
    Assert.notNull(impressionMgr, "impressionMgr is required");
    Assert.notNull(busEvent, "busEvent is required");
  }

  public void setRapportMgr(final IRapportMgr rapportMgr)
  {
    this.rapportMgr = rapportMgr;
  }

  public ITaskManager getTaskManager()
  {
    return taskManager;
  }

  public ISurveillantMgr getSurveillantMgr()
  {
    return surveillantMgr;
  }

  public IImpressionMgr getImpressionMgr()
  {
    return impressionMgr;
  }

  public IRapportMgr getRapportMgr()
  {
    return rapportMgr;
  }

  public void setTaskManager(final ITaskManager taskManager)
  {
    this.taskManager = taskManager;
  }

  public void setSurveillantMgr(final ISurveillantMgr surveillantMgr)
  {
    this.surveillantMgr = surveillantMgr;
  }

  public void setImpressionMgr(final IImpressionMgr impressionMgr)
  {
    this.impressionMgr = impressionMgr;
  }

  /**
   * Accepts every client: it returns true whatever clientInformation holds, including null.
   */
  public boolean identifyClient(final IClientInformation clientInformation) throws SesTechnicalException
  {
    return true;
  }

  public String getTextAddress()
  {
    // The address information comes from the superclass.
    return this.getAddressInformation().getTextAddress();
  }

  public IBusEvent getBusEvent()
  {
    return busEvent;
  }

  public void setBusEvent(IBusEvent busEvent)
  {
    this.busEvent = busEvent;
  }

  /**
   * The server options come from the inherited configurationManager and are cast to
   * SesOptionServer. When no options are configured, the result is false rather than an exception.
   */
  @Override
  public boolean isMailServiceActivated()
  {
    SesOptionServer configuration = (SesOptionServer) configurationManager.getOptionSesServer().gimeOptionSesServer();
    return configuration != null && configuration.isMailActivated();
  }
}
