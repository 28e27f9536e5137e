package com.daldetro.core.entite.etiquette;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * Objet métier qui représente une étiquette
 * </p>
 *
 */
public class Etiquette extends SesPersistentObject implements IVisitable, Serializable{

	private static final long serialVersionUID = -9056113226636223643L;

	/** Identité de l'étiquette */
	private IdentiteEtiquette identiteEtiquette;

	/** Liste des pages de l'étiquette */
	private List<Page> listePage = new ArrayList<Page>();

	/** Liste des SegmentLCD de l'étiquette */
	private List<SegmentLCD> listeSegmentLCD = new ArrayList<SegmentLCD>();

	/** Fonctionnement de l'étiquette */
	private FonctionnementEtiquette fonctionnementEtiquette;

	/** CodeArticle associé si étiquette associée à un article */
	private CodeArticle codeArticle;

	/** Article associé si étiquette associée à un article */
	private transient Article article;
	
	/** The state. */
	private EnumEtiquetteState state;

	/** Template objet metier pour une etiquette */
	private TemplateEtiquette templateEtiquette;
	
	/** date de creation */
	private Date dateDeCreation;
	
	/** Date of the last emission */
	private Date dateDeDerniereEmission;
	
	/** Date of the last init */
	private Date dateDeDerniereInit;

	/**
	 * constructeur par défaut
	 */
	public Etiquette() {
	}

	/**
	 * Permet d'obtenir une instance de l'étiquette pour un template donné et un identifiant unique venant d'une étiquette réelle<br/>
	 * 
	 * @param identiteEtiquette identité de l'étiquette ; ne doit jamais être nulle.
	 * @param fonctionnementEtiquette fonctionnement de l'étiquette.
	 */
	public Etiquette(IdentiteEtiquette identiteEtiquette, FonctionnementEtiquette fonctionnementEtiquette) {
		// Unlike the no-argument constructor, this one sets state to STANDARD. The identity must
		// not be null, because equals, hashCode and donnerIdentifiant dereference it.
		this();
		this.fonctionnementEtiquette=fonctionnementEtiquette;
		this.identiteEtiquette = identiteEtiquette;
		this.state = EnumEtiquetteState.STANDARD;
	}

	/**
	 * Ajouter une page à la liste de page de l'étiquette.<br/>
	 * 
	 * @param page une page de l'étiquette à rajouter à la liste de page.
	 */
	public void ajouterPage(Page page) {
		// Appends to the current list, which may be one passed to setListePage.
		this.listePage.add(page);
	}

	/**
	 * Ajout de segments LCD à la liste des segment LCD de l'étiquette.<br/>
	 * 
	 * @param segmentsLCD les segments à rajouter à listeSegmentLCD.<br/>
	 */
	public void ajouterSegmentLCD(List<SegmentLCD> segmentsLCD) {
		// Segments are appended in the given order. A null argument throws NullPointerException.
		this.listeSegmentLCD.addAll(segmentsLCD);
	}

	/**
	 * permet de nettoyer l'etiquette en supprimant les pages et segments LCD encapsulés
	 */
	public void clear(){
		// Empties the lists in place, so any list obtained from a getter or passed to a setter
		// becomes empty too.
		this.listePage.clear();
		this.listeSegmentLCD.clear();
	}

	/**
	 * Accesseur en lecture du champ <code>identiteEtiquette</code>.
	 * 
	 * @return Identité de l'étiquette.<br/>
	 */
	public IdentiteEtiquette getIdentiteEtiquette() {
		return this.identiteEtiquette;
	}
	
	/**
	 * met à jour la page courante du fonctionnement étiquette avec l'id du template
	 * de la page active ; le paramètre n'est pas utilisé
	 */
	public void metPageActive(String templatePageActive){
		// If several pages are active, the last one in list order wins. With no active page the
		// current page is left unchanged. fonctionnementEtiquette must be set when a page is
		// active.
		for(Page page : this.listePage){
			if(page.getEstActive()){
				this.fonctionnementEtiquette.setPageCourante(page.getTemplatePage().getId());
			}
		}
	}

	/**
	 * Obtenir l'article associé
	 * 
	 * @return article associé
	 */
	public Article getArticle() {
		return this.article;
	}

	/**
	 * Obtenir le fonctionnement de l'étiquette
	 * 
	 * @return Fonctionnement.<br/>
	 */
	public FonctionnementEtiquette getFonctionnementEtiquette() {
		return this.fonctionnementEtiquette;
	}

	/**
	 * Accesseur en lecture du champ <code>listeSegmentLCD</code>.
	 * 
	 * @return Returns the listeSegmentLCD.<br/>
	 */
	public List<SegmentLCD> getListeSegmentLCD() {
		return this.listeSegmentLCD;
	}

	/**
	 * Accesseur en lecture du champ <code>listePage</code>.
	 * 
	 * @return liste des pages de l'étiquette
	 */
	public List<Page> getListePage() {
		// Returns the live list, not a copy.
		return this.listePage;
	}

	/**
	 * Accesseur en lecture du champ <code>templateEtiquette</code>.
	 * 
	 * @return le template de l'étiquette
	 */
	public TemplateEtiquette getTemplateEtiquette() {
		return this.templateEtiquette;
	}

	/**
	 * Accesseur en lecture du champ <code>state</code>.
	 * 
	 * @return the state
	 */
	public EnumEtiquetteState getState() {
		return this.state;
	}

	/**
	 * Gets the code article.
	 * 
	 * @return the code article
	 */
	public CodeArticle getCodeArticle() {
		return this.codeArticle;
	}
	
	public Date getDateDeCreation() {
		return dateDeCreation;
	}


	public Date getDateDeDerniereEmission() {
		return dateDeDerniereEmission;
	}
	/**
	 * Accesseur en lecture du champ <code>dateDeDerniereInit</code>.
	 * 
	 * @return la date de la derniere init
	 */
	public Date getDateDeDerniereInit() {
		return dateDeDerniereInit;
	}

	/**
	 * Accesseur en écriture du champ <code>identiteEtiquette</code>.
	 * 
	 * @param identiteEtiquette identité de l'étiquette.
	 */
	public void setIdentiteEtiquette(IdentiteEtiquette identiteEtiquette) {
		this.identiteEtiquette = identiteEtiquette;
	}

	/**
	 * Accesseur en écriture du champ <code>fonctionnementEtiquette</code>.
	 * 
	 * @param fonctionnementEtiquette fonctionnementEtiquette
	 */
	public void setFonctionnementEtiquette(FonctionnementEtiquette fonctionnementEtiquette)
	{
		this.fonctionnementEtiquette = fonctionnementEtiquette;
	}

	/**
	 * Met à jour l'attribut article
	 * 
	 * @param article article associé
	 */
	public void setArticle(Article article) {
		this.article = article;
	}
	
	/**
	 * Accesseur en écriture du champ <code>templateEtiquette</code>.
	 *
	 * @param templateEtiquette le nouveau templateEtiquette
	 */
	public void setTemplateEtiquette(TemplateEtiquette templateEtiquette) {
		this.templateEtiquette = templateEtiquette;
	}



	/**
	 * Sets the code article.
	 * 
	 * @param codeArticle the new code article
	 */
	public void setCodeArticle(CodeArticle codeArticle) {
		this.codeArticle = codeArticle;
	}

	/**
	 * Accesseur en écriture du champ <code>state</code>.
	 * 
	 * @param state the new state
	 */
	public void setState(EnumEtiquetteState state) {
		this.state = state;
	}

	/**
	 * Permet d'associer une liste de page à l'etiquette
	 * @param listePage la liste de page
	 */
	public void setListePage(List<Page> listePage) {
		// The list is kept by reference. It must not be null, because ajouterPage, clear, equals,
		// hashCode and accept use it directly.
		this.listePage = listePage;
	}

	/**
	 * Permet d'associer une liste de SegmentLCD à l'etiquette
	 * @param listeSegmentLCD la liste de SegmentLCD
	 */
	public void setListeSegmentLCD(List<SegmentLCD> listeSegmentLCD) {		
		this.listeSegmentLCD = listeSegmentLCD;
	}

	public void setDateDeCreation(Date dateDeCreation) {
		this.dateDeCreation = dateDeCreation;
	}

	public void setDateDeDerniereEmission(Date dateDeDerniereEmission) {
		this.dateDeDerniereEmission = dateDeDerniereEmission;
	}
	
	/**
	 * Accesseur en écriture du champ <code>dateDeDerniereInit</code>.
	 * 
	 * @param dateDeDerniereInit à positionner
	 */
	public void setDateDeDerniereInit(Date dateDeDerniereInit) {
		this.dateDeDerniereInit = dateDeDerniereInit;
	}

	/**
	 * Donner l'identifiant unique de l'étiquette, fourni par son identité
	 * @return identifiant
	 */
	public String donnerIdentifiant() {
		// Needs identiteEtiquette to be set, otherwise a NullPointerException is thrown.
		return identiteEtiquette.donnerIdentifiant();
	}


	/**
	 * Implémentation standard de l'égalité.<br/>
	 * Deux étiquettes sont égales si toutes ses propriétés 
	 * sont égales entre elles.<br/>
	 * Ceci est étendu aux propriété qui sont des collections. 
	 * 
	 * @param obj l'objet à comparer.
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		final boolean equals;
		if (obj == this) { // test d'identite
			equals = true;
		} else { // soit objet est nul soit ce n'est pas une etiquette soit ce n'a pas la meme valeur
			// Exact class match, so subclass instances never compare equal. Only identity,
			// operation, pages and segments are compared; article, code, state, template and dates
			// are ignored.
			if (obj != null && Etiquette.class.equals(obj.getClass())) {
				final Etiquette etiquette = (Etiquette) obj;
				// Needs identiteEtiquette and fonctionnementEtiquette non-null on this instance.
				// Page and segment lists compare in order.
				equals = this.identiteEtiquette.equals(etiquette.identiteEtiquette) && 
						this.fonctionnementEtiquette.equals(etiquette.fonctionnementEtiquette) && 
						this.listePage.equals(etiquette.listePage) &&
						this.listeSegmentLCD.equals(etiquette.listeSegmentLCD);
			} else {
				equals = false;
			}
		}
		return equals;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal labels hash alike. Example: parts hashing
		// to 1, 2, 3 and 4 give 1 + 2*3 + 3*5 + 4*8 = 54, and overflow wraps. Changing pages or
		// segments changes the hash, so do not mutate a label while it sits in a hash-based
		// collection.
		return identiteEtiquette.hashCode()
				+fonctionnementEtiquette.hashCode()*3
				+listePage.hashCode()*5
				+listeSegmentLCD.hashCode()*8;
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString()
	{
		final StringBuilder stringBuilder = new StringBuilder();	
		// Any failure while resolving the family is caught, including the ConfigurationException
		// thrown when fonctionnementEtiquette is null, so toString still returns.
		try {
			if(gimeFamilleFirmwareEtiquette() != null)stringBuilder.append("Type: "+gimeFamilleFirmwareEtiquette().name());
		} catch (Exception e) {
			stringBuilder.append("Type: not defined (error during type recovery)");
		}
		
		// Created on each call because SimpleDateFormat is not thread-safe. The pattern keeps
		// minutes and drops seconds.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		stringBuilder.append(" - Article code: ");stringBuilder.append((codeArticle==null?"-none-":codeArticle));
		// Each date part ends with a newline, whether or not the date is null.
		stringBuilder.append(" - Create date = "+(dateDeCreation==null?"Null\n":simpleDateFormat.format(dateDeCreation)+"\n"));
		stringBuilder.append(" - last init date = "+(dateDeDerniereInit==null?"Null\n":simpleDateFormat.format(dateDeDerniereInit)+"\n"));
		stringBuilder.append(" - last emission date = "+(dateDeDerniereEmission==null?"Null\n":simpleDateFormat.format(dateDeDerniereEmission)+"\n"));
		
		//identité de l'étiquette
		if (identiteEtiquette==null)
		{
			stringBuilder.append("	* Identite etiquette: null"+"\n");
		} else {
			stringBuilder.append("	* "+identiteEtiquette.toString()+"\n");
		}
		return stringBuilder.toString();
	}
	
    /**
     * 
     * @return information détaillé sur l'étiquette -> on ajoute à toString les couples id page + valeurs associé
     */
    public String toStringVerbose(){
    	StringBuilder stringBuilder = new StringBuilder(this.toString());
    	
	    // A null or empty page list prints a single No Page line.
	    if(this.listePage != null && !this.listePage.isEmpty()){
	    	for(Page page : this.listePage){
	    		stringBuilder.append("	* Page: "+page.getTemplatePage().getId()+"\n");
	    		// A failure while visiting one page adds an error line and moves on to the next
	    		// page. The page id line is written before this try, so getTemplatePage() must not
	    		// return null.
	    		try {
			        PageVisitorValueToString visitorValueToString = new PageVisitorValueToString();
			        page.accept(visitorValueToString);
			        for(String valueLine : visitorValueToString.getValueList()){
			        	stringBuilder.append("		-> "+valueLine+"\n");
			        }
				} catch (Exception e) {
					stringBuilder.append("		-> Error during information retriving"+"\n");
				}
    		}
    	}else{
    		stringBuilder.append("	* No Page"+"\n");
    	}
    	return stringBuilder.toString();
    }
	
	/**
	 * Indique si l'etiquette est à l'etat inconnu (UNKNOWN)
	 * 
	 * Utilise le pname etat article. 
	 * 
	 * @return true si l'etiquette est à l'etat inconnu
	 */
	public boolean isUnknown() {
		// Needs article to be set. Because the field is transient, it is null after
		// deserialization until setArticle is called again. The field value is compared exactly,
		// case-sensitive.
		return "UNKNOWN".equals(article.getValueChamp("ETAT_ARTICLE"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override 
	public void accept(IVisitor visitor) throws VisitorException{
		// When startVisit returns false, pages and segments are skipped but endVisit is still
		// called. Pages are always visited before segments.
		boolean continuerLaVisite = visitor.startVisit(this);

		if (continuerLaVisite) {
			for (Page page : this.listePage) {
				page.accept(visitor);
			}
			for (SegmentLCD segmentLCD : this.listeSegmentLCD) {
				segmentLCD.accept(visitor);
			}
		}

		visitor.endVisit(this);
	}
	
	/**
	 * Retourne la famille enum en fonction du type d'étiquette
	 * 
	 * @return l'enum de la famille
	 * @throws ConfigurationException si le fonctionnement de l'étiquette n'est pas initialisé
	 */
	public EnumFamilleFirmwareEtiquette gimeFamilleFirmwareEtiquette() throws ConfigurationException {
		// Throws instead of returning null when fonctionnementEtiquette is missing.
		if(getFonctionnementEtiquette() != null ){
			return ShelfLabelConfigurationHelper.gimeFamilleFirmwareEtiquette(getFonctionnementEtiquette().getIdentifiantTypeEtiquette());
		} else {
			throw new ConfigurationException("FonctionnementEtiquette not initialized");
		}
	}
	/**
	 * Résultat de la visite de la page
	 */
	private static class PageVisitorValueToString implements IVisitor{
		/**
		 * List value contenu dans les champs dynamique de l'étiquette
		 */
		final private List<String> valueList = new ArrayList<String>();
		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean endVisit(IVisitable visitable) throws VisitorException {
			// Only SegmentLCD visitables add a line; pages and anything else add nothing.
			if(visitable instanceof SegmentLCD){
				final SegmentLCD segmentLCD = (SegmentLCD) visitable;
				// The line lists the template class name, segment id, field key, constant value
				// and value type, then the segment class and its value. getTemplateSegmentLCD()
				// must not return null.
				valueList.add(segmentLCD.getTemplateSegmentLCD().getClass().getSimpleName()+
						": [id segment = "+segmentLCD.getTemplateSegmentLCD().getIdSegment()+" | field key = "+segmentLCD.getTemplateSegmentLCD().getCleTemplateChamp() +
						" | Constant value = "+segmentLCD.getTemplateSegmentLCD().getValeurFixe()+ " | Value type = "+segmentLCD.getTemplateSegmentLCD().getTypeValeur()+"] "+
						segmentLCD.getClass().getSimpleName()+": [Value = "+segmentLCD.getValeurChamp()+"]");
			}
			return false;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean startVisit(IVisitable visitable) throws VisitorException {
			// Always true, so every child of a visited page is walked.
			return true;
		}	
		public List<String> getValueList() {
			// Returns the live list, which holds one line per segment in visiting order.
			return valueList;
		}
	}
}
