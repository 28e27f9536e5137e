package com.daldetro.core.entite.etiquette.event;

import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.core.entite.etiquette.Etiquette;

import org.apache.log4j.Logger;

/**
 * Evennement déclenché à la création d'une étiquette.
 */
public class EventEtiquetteCree extends SesEventObject {

  /**
   * Event raised when a tag is created. It carries the tag, the action to apply, print information
   * and the emission source.
   */
  private static final Logger LOGGER = Logger.getLogger(EventEtiquetteCree.class);
  
  private static final long serialVersionUID = 1L;

  // information d'impression à propager à l'envoi au C&C.
  private PrintInformation printInfo;


  // etiquette
  private Etiquette etiquette;

  // le type de traitement à faire sur cette étiquette.  
  private EnumShelfLabelAction typeTraitement;
  
/**
 * Information about the source of the event.
 */
private EnumSourceEmission sourceEmission;

  
  	/**
	 * @return the SourceEmission
	 */
	public EnumSourceEmission getSourceEmission() {
		return sourceEmission;
	}

	/**
	 * @param sourceEmission the sourceEmission to set
	 */
	public void setSourceEmission(EnumSourceEmission sourceEmission) {
		this.sourceEmission = sourceEmission;
	}

	/**
   * Constructeur
   * @param source source de l'event
   */
  protected EventEtiquetteCree(Object source) {
    // Every constructor runs this one, so each instance of this event passes the same three values
    // to the superclass.
    super(source, 14, 4, 3);
	// The default is STANDARD. The source is null only if the five-argument constructor or the
	// setter is given null.
	sourceEmission = EnumSourceEmission.STANDARD;
	
  }

  /**
   * Constructeur
   * @param source source de l'event
   * @param etiquette etiquette
   * @param typeTraitement le type
   * @param printInfo informations d'impression.
   */
  public EventEtiquetteCree(Object source, Etiquette etiquette, EnumShelfLabelAction typeTraitement,
      PrintInformation printInfo) {
    // This chains through this(source) so the STANDARD default is set before the other fields.
    this(source);
    // The message is concatenated before the call, so the tag's toString runs at every log level.
    LOGGER.debug("etiquette:"+etiquette+ "TypeTraitement:"+typeTraitement);
    this.etiquette = etiquette;
    this.typeTraitement = typeTraitement;
    this.printInfo = printInfo;
  }
  
  /**
   * Constructeur
   * @param source source de l'event
   * @param etiquette etiquette
   * @param typeTraitement le type
   * @param printInfo informations d'impression.
   * @param sourceEmission : the source of emission.
   */
  public EventEtiquetteCree(Object source, Etiquette etiquette, EnumShelfLabelAction typeTraitement,
	      PrintInformation printInfo, EnumSourceEmission sourceEmission) {
	    // The delegated constructor first sets STANDARD, and this assignment then replaces it,
	    // including with null.
	    this(source, etiquette, typeTraitement, printInfo);
	    this.sourceEmission = sourceEmission;	    
  }

  /**
   * @return the etiquette
   */
  public Etiquette getEtiquette() {
    return etiquette;
  }

  /**
   * @return the typeTraitement
   */
  public EnumShelfLabelAction getTypeTraitement() {
    return typeTraitement;
  }

  /**
   * @return the printInfo
   */
  public PrintInformation getPrintInfo() {
    // printInfo has no setter. It is fixed at construction and stays null through the protected
    // constructor.
    return printInfo;
  }

  /**
   * @param etiquette the etiquette to set
   */
  public void setEtiquette(Etiquette etiquette) {
    this.etiquette = etiquette;
  }
  

  /**
   * @param typeTraitement the typeTraitement to set
   */
  public void setTypeTraitement(EnumShelfLabelAction typeTraitement) {
    this.typeTraitement = typeTraitement;
  }

}
