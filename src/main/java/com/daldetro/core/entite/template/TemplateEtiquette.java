/*
 * Builds a displayable Etiquette from an Article by walking a tree of templates. For each page it
 * takes the first TemplateLCD whose state and field condition accept the article, then builds that
 * LCD's alternances and their nested segment templates as runtime objects, with values computed
 * from the article. Label-wide segments are built first and attached directly to the label. Field
 * conditions are ExtendedPattern matches; when the server option enables logical expressions and a
 * match fails, the pattern text is run as a script expression against the article's fields, which
 * are bound as variables. The template also supports deep copying, visiting, equality and
 * firmware-family lookup.
 */
package com.daldetro.core.entite.template;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.configuration.template.ListTemplateChampTauxChangeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.framework.pattern.template.ITemplate;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.Alternance;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.LCD;
import com.daldetro.core.entite.etiquette.Page;
import com.daldetro.core.entite.etiquette.SegmentLCD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.script.Bindings;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.log4j.Logger;

/**
 * 
 * Cette classe se comporte comme une factory permettant de produire un objet Etiquette à partir d'un objet Article.
 * Elle contient notamment la liste des associations entre chaque champ d'un article et la manière dont ce champ
 * sera affiché sur l'étiquette.
 * Elle contient éventuellement une liste de TemplateSegmentLCD uniques dont l'affichage peut être global à l'ensemble des pages de l'écran.
 * 
 * Les classes SegmentLCD, LCD, Page et Etiquette ont leur équivalent Template dans le schéma ci dessous.
 * 
 *                            +----------------------------------------------------------------------+
 *              +------------ | <Etiquette>                                          ? <Etiquette>|
 *              |             | +------------------------------------------------------------------+ |
 *              |             | | <Page> ?                                                         | |
 *              |             | | +--------------------------------------------------------------+ | |
 *              |             | | |      <LCD>                                                   | | |
 *              |             | | |   +-----------------------------------------------------+    | | |
 *              |             | | |   | <Alternance> ?                                      |    | | |  
 *              |             | | |   | +-------------------------------------------------+ |    | | |
 *              |             | | |   | | +---------------+ +---------------+ [+]         | |    | | |    
 *              |             | | |   | | |<SegmentLCD>   | |<SegmentLCD>   |             | |    | | |
 *              |             | | |   | | +---------------+ +---------------+             | |    | | |
 *              |             | | |   | +-------------------------------------------------+ |    | | |
 *              |             | | |   | +-------------------------------------------------+ |    | | |
 *    <TemplateEtiquette>     | | |   | |<SegmentLCD> ?                                   | |    | | | 
 *   +------------------+     | | |   | | +---------------+ ?[+]                        | |    | | |   
 *   |<TemplatePage>    | ---------------------> |<SegmentLCD>   |                             | |    | | | 
 *   |  +-------------+ |     | <Page>  | | | | +---------------+                             | |    | | |
 *   |  |<TemplateLCD>| |     | +-------|-|-|-----------------------------------------------+ |    | | |
 *   |  |<champ clé>  | | --------------->| | +-------------------------------------------------+ | |  | | |
 *   |  +-------------+ | <LCD>| | | +-----| +-------------------------------------------------+ | |  | | |
 *   |  +-------------+ |    | | | |     |   <Alternance>                                      |    | | |
 *   |  |<TemplateLCD>| |    | | | |     +-----------------------------------------------------+    | | |
 *   |  |<ALL><NONE>  | |    | | | +----------------------------------------------------------------+ | |
 *   |  +-------------+ |    | | +----------------------------------------------------------------+   | |
 *   | 0..N             |    | |          <LCD> 0..N                                                   | |
 *   +------------------+    | +------------------------------------------------------------------------+ |
 *                           |                   <Page> 0..N                                              |
 *                           +--------------------------------------------------------------------------+
 *                                               <Etiquette> 
 *                                             
 *              
 */
public class TemplateEtiquette extends SesPersistentObject implements ITemplate<Etiquette>, IDeepCopyAble, IVisitable{
    /**
     * Shared by all instances; the build path logs a debug trace, a warning when no LCD matches at
     * all, and an info line for every computed segment value.
     */
    private static final Logger LOGGER = Logger.getLogger(TemplateEtiquette.class.getName());
    private static final long serialVersionUID = 1746435571046565482L;
    /**
     * Engine name passed to ScriptEngineManager.getEngineByName when logical expressions are
     * enabled; the logical-expression evaluation in lcdConditionsOK runs on the engine obtained
     * under this name.
     */
    private static final String EVAL_ENGINE_SCRIPT_NAME = "rhino";
    static int count=0;
    
    /**
     * Liste des pages de cette étiquette
     */
    private List<TemplatePage> listeTemplatePage;
    
    /**
     * Liste des segments communs à toutes les pages de cette etiquette
     */
    private Set<TemplateSegmentLCD> listeTemplateSegmentLCD;
    
    /**
     * Champ TO spécifique permettant d'associer les informations liées au taux de change
     */
    private ListTemplateChampTauxChangeConfigurationTO champTauxChangeConfigurationTO;

    /**
     * Identifiant de type d'étiquette
     */
    private String identifiantTypeEtiquette;
    
    /**
     * The three durations are carried with the template and take part in deepCopy, equals,
     * hashCode and toString, but the label-building methods here never read them.
     */
    private long dureeClignotement;
    
    private long dureeScrolling;
    
    private long dureeAffichageInformationRecente;

     /**
         * Booleen déterminant s'il s'agit d'un changement de page ou d'un changement
         * des informations affichées dans la page.
         */
    private boolean isChangementDepage;

    /**
     * All three containers start empty rather than null, so a freshly created template can be
     * filled through the getters and deepCopy can add to the copy's collections directly.
     */
    public TemplateEtiquette(){
        listeTemplatePage = new ArrayList<TemplatePage>();
        listeTemplateSegmentLCD = new LinkedHashSet<TemplateSegmentLCD>();
        champTauxChangeConfigurationTO = new ListTemplateChampTauxChangeConfigurationTO();
    }
    
    /**
     * The mode number is the persistent id under another name: both accessors read and write the
     * same id field of the superclass.
     */
    public Integer getNumeroModeEtiquette(){
        return this.getId();
    }
    
	public void setNumeroModeEtiquette( Integer numeroModeEtiquette ){
		this.setId(numeroModeEtiquette);
	}    
    
   
    /**
     * 
     * @param modeEtiquette
     * @param identifiantTypeEtiquette
     */
    public TemplateEtiquette(Integer modeEtiquette,String identifiantTypeEtiquette){
        // The mode is handed to the superclass constructor; toString and getNumeroModeEtiquette
        // both report getId() as the mode.
        super(modeEtiquette);
        this.identifiantTypeEtiquette = identifiantTypeEtiquette;
        listeTemplatePage = new ArrayList<TemplatePage>();
        listeTemplateSegmentLCD = new LinkedHashSet<TemplateSegmentLCD>();
        champTauxChangeConfigurationTO = new ListTemplateChampTauxChangeConfigurationTO();
    }
    

    public String getIdentifiantTypeEtiquette(){
        return identifiantTypeEtiquette;
    }
    /**
     * Returns the list held by the template itself, so changes made by the caller alter the pages
     * used by later builds, equals and hashCode.
     */
    public List<TemplatePage> getListeTemplatePage(){
        return listeTemplatePage; 
    }
    
    public ListTemplateChampTauxChangeConfigurationTO getChampTauxChangeConfigurationTO(){
        return champTauxChangeConfigurationTO;
    }
    
	/**
	 * Returned as the live set; elements keep insertion order because the constructors use a
	 * LinkedHashSet, and that order is the order of the label-wide segments produced in
	 * instancierEtiquette.
	 */
	public Set<TemplateSegmentLCD> getListeTemplateSegmentLCD(){
		return listeTemplateSegmentLCD;
	}
	
	public long getDureeClignotement()
    {
        return dureeClignotement;
    }

    public long getDureeScrolling()
    {
        return dureeScrolling;
    }

    public long getDureeAffichageInformationRecente()
    {
        return dureeAffichageInformationRecente;
    }    
	
    /**
     * Cette méthode fixe l'identifiant de type associé à cette étiquette.
     * @param identifiantTypeEtiquette
     */
    public void setIdentifiantTypeEtiquette(String identifiantTypeEtiquette){
        this.identifiantTypeEtiquette = identifiantTypeEtiquette;
        
    }
    
    /**
     * Fixe la liste de TemplatePage associée à cette étiquette.
     * @param listeTemplatePage
     */
    public void setListeTemplatePage(List<TemplatePage> listeTemplatePage){
        this.listeTemplatePage = listeTemplatePage;
    }
    
    /**
     * Fixe le champ TO permettant de gérer le champ additionnel dédié au taux de change
     * @param champTauxChangeConfigurationTO
     */
    public void setChampTauxChangeConfigurationTO(ListTemplateChampTauxChangeConfigurationTO champTauxChangeConfigurationTO){
        this.champTauxChangeConfigurationTO = champTauxChangeConfigurationTO;
    }
    
	public void setListeTemplateSegmentLCD( Set<TemplateSegmentLCD> listeTemplateSegmentLCD ){
		this.listeTemplateSegmentLCD = listeTemplateSegmentLCD;
	}

	public void setDureeClignotement( long dureeCadenceAffichageClignotement )
    {
        this.dureeClignotement = dureeCadenceAffichageClignotement;
    }

    public void setDureeScrolling( long dureeCadenceAffichageScrolling )
    {
        this.dureeScrolling = dureeCadenceAffichageScrolling;
    }

    public void setDureeAffichageInformationRecente( long dureeCadenceAffichageTemporisationPictogrammeInformationRecente )
    {
        this.dureeAffichageInformationRecente = dureeCadenceAffichageTemporisationPictogrammeInformationRecente;
    }	
	
    /**
     * Créé une nouvelle instance d'Etiquette.
     * L'etiquette est associée à un article puis instanciée à partir de celui-ci.<br>
     * @param article
     * @return
     */
    public Etiquette newInstance(final Article article) {
        // Builds the empty label first so its template and default state are in place before
        // instancierEtiquette compares TemplateLCD activation states against the label's state.
        final Etiquette etiquette = newInstance();
        etiquette.setArticle(article);
        this.instancierEtiquette(article, etiquette);

        return etiquette;
    }
    
    /**
     * Créé une nouvelle instance d'Etiquette à partir d'un article et dit si c'est un changement de page ou non.<br>
     * L'etiquette est associée à un article puis instanciée à partir de celui-ci.<br>
     * @param article
     * @param isChangementDePage
     * @return
     */
    public Etiquette newInstance(final Article article, boolean isChangementDePage) {
    	
    	// This flag is set on the template for this call only and is cleared once the label
    	// is built.
    	isChangementDepage = isChangementDePage;
    	
        // The flag was set just above, and the finally block resets it even if building throws. A
        // failed build therefore cannot leave later calls skipping their field conditions.
        final Etiquette etiquette = newInstance();
        etiquette.setArticle(article);
        try {
            this.instancierEtiquette(article, etiquette);
        } finally {
            isChangementDepage = false;
        }

        return etiquette;
    }    

    /** {@inheritDoc} */
    @Override
    public Etiquette newInstance() {
        // The label starts in STANDARD state. With a freshly built label, only TemplateLCDs whose
        // activation state is null or STANDARD can be selected.
        final Etiquette etiquette = new Etiquette();
        etiquette.setState(EnumEtiquetteState.STANDARD);
        etiquette.setTemplateEtiquette(this);
        etiquette.metPageActive("TODO");
        return etiquette;
    }
    
    
    /**
     * Instancie un objet {@link Etiquette} à partir de l'{@link Article} associé et possédant la {@link TemplateEtiquette} courante.<br>
     * <br>
     * Les TemplateSegmentLCD communs attachés à la template Etiquette sont ajoutés à l'étiquette, puis chaque page est construite.<br>
     * <br>
     * A la fin de cette méthode l'instance créée contient tous les éléments nécessaires à son affichage.<br>
     * @param article
     * @param etiquette
     */
    public void instancierEtiquette(final Article article, final Etiquette etiquette){
        LOGGER.debug("InstancierEtiquette");
        
        // clear runs before the article, template and any segment or page are attached, so
        // whatever it resets happens before this rebuild adds content.
        etiquette.clear();
        
        etiquette.setArticle(article);
        etiquette.setTemplateEtiquette(this);
        
        //TemplateSegment commun à toutes les pages
        if(null != listeTemplateSegmentLCD ){
            // Label-wide segments are computed from the same article values as page segments,
            // using the recursive getSegmentLcd; a null set simply skips this step.
            etiquette.ajouterSegmentLCD(getSegmentLcd(article, listeTemplateSegmentLCD));
        }
        
        ScriptEngineManager scriptManager = null;
        ScriptEngine scriptEngine = null;
        Bindings bindings = null;
        
		// The script engine and its bindings are created once per build and only when the option
		// is on; otherwise scriptEngine stays null. lcdConditionsOK checks the same option again
		// before touching the engine.
		if ( isLogicalExpressionUsed() ) {
			// Initialisations nécessaires pour l'évaluation des expressions logiques
			scriptManager = new ScriptEngineManager();
			scriptEngine = scriptManager.getEngineByName( EVAL_ENGINE_SCRIPT_NAME );
			bindings = gimeBindings( article, scriptEngine );
			// ENGINE_SCOPE bindings expose every article field as a top-level variable, which is
			// how a logical expression can refer to fields by their key.
			scriptEngine.setBindings( bindings, ScriptContext.ENGINE_SCOPE );
		}

        
        // Tracks whether any page of the whole label got an LCD, while
        // aTemplateLCDMatchForCurrentPage tracks the current page only.
        boolean atLeastOneTemplateLCDMatch = false;
        //Ajout des pages et des TemplateSegmentLCD des pages.
        for(TemplatePage templatePage : listeTemplatePage){
            Page page = new Page();
            page.setTemplatePage(templatePage);
            // The page is created and later added to the label even if no TemplateLCD matches;
            // such a page simply has no LCD set.
            page.setEstActive(templatePage.getEstPageParDefaut());
            
            boolean aTemplateLCDMatchForCurrentPage = false;
            //recherche du TemplateLCD correspondant
            for (TemplateLCD templateLCD : templatePage.getListeTemplateLCD()){
                // A TemplateLCD with no activation state accepts any label state; otherwise the
                // state must equal the label's current state exactly.
                boolean stateConditionIsOk =    null==templateLCD.getActivationState() ||
                                                templateLCD.getActivationState().equals(etiquette.getState());
                if (stateConditionIsOk){
                    TemplateChamp tchamp = templateLCD.getTemplateChamp();
                    
                    // Evaluation des conditions simples ou logiques attachées au champ pour l'affichage du template
                    boolean champConditionIsOk = true;
                    
                    if(null == tchamp){
                        champConditionIsOk = true;
                    }else {
                        
                        String cleDuChamp = tchamp.getCle();
                        
                        // En cas de changement de page, l'évaluation des conditions est ignorée
                        if ( !isChangementDepage ) {
                            // A null or empty field key also counts as a match. Otherwise the
                            // article's value for that key is tested against the LCD's pattern.
                            // Example: key "PROMO" with article value "1" and a pattern that
                            // accepts "1" selects this LCD.
                            champConditionIsOk = null == cleDuChamp || "".equals(cleDuChamp)|| lcdConditionsOK(  templateLCD.getExtendedPattern(), 
                                                                                                                          obtenirValeurChampArticle(article, cleDuChamp),
                                                                                                                          article, scriptEngine); 
                        }else{
                            champConditionIsOk = true;
                        }
                        
                    }
                    
                    // Order in getListeTemplateLCD decides priority: the first accepted
                    // TemplateLCD is used and the break stops the search, so later entries act as
                    // fallbacks.
                    if(champConditionIsOk){
                        aTemplateLCDMatchForCurrentPage = true;
                        LCD lcd = new LCD();
                        lcd.setTemplateLCD(templateLCD);
                        this.ajouteAlternance(article, lcd, templateLCD.getListeTemplateAlternance());
                        page.setLcd(lcd);
                        break;
                    }
                }
                // Reached for each TemplateLCD examined before a match (never after one, because
                // of the break). Each rejected candidate is therefore logged individually at debug
                // level.
                if (!aTemplateLCDMatchForCurrentPage){
                    LOGGER.debug("No templateLCD matches, so no display will be available for this page.\nCurrent templateLCD is:\n" + templateLCD);
                }
            }
            // OR-accumulates per page. For example, three pages where only the second matches
            // still leave the flag true, and no warning is logged.
            atLeastOneTemplateLCDMatch |= aTemplateLCDMatchForCurrentPage;
            etiquette.ajouterPage(page);
        }
        if (!atLeastOneTemplateLCDMatch){
            LOGGER.warn("No templateLCD matches for ESL, so no display will be available. \nESL is: " + etiquette);
        }
        LOGGER.debug("fin InstancierEtiquette");
    }
    
    
    /**
     * Initialisation pour l'évaluation des expressions logiques du template
     * @param article
     * @param scriptEngine
     * @return
     */
	private Bindings gimeBindings(final Article article, final ScriptEngine scriptEngine ) {

		// Bindings come from the engine itself so their type suits that engine. With a null
		// article they stay empty, and any expression naming a field then fails and is logged in
		// lcdConditionsOK.
		final Bindings bindings = scriptEngine.createBindings();

		if ( null != article ) {
			for ( final AbstractChamp champ : article.getChampListe() ) {

				if ( null == champ.getValeur() ) {
					bindings.put( champ.donnerCle(), null );
				}
				else {
					// Values are typed for script use: "true" in any case becomes Boolean true,
					// "false" in any case Boolean false, and anything else stays a string. For
					// example, "TRUE" binds true, "False" binds false and "12.5" binds the string
					// "12.5".
					if ( Boolean.parseBoolean( champ.getValeur() ) ) {
						bindings.put( champ.donnerCle(), true );
					}
					else {
						// TODO : extirper la chaine "false" vers une constantes
						if ( "false".equalsIgnoreCase( champ.getValeur() ) ) {
							bindings.put( champ.donnerCle(), false );
						}
						else {
							bindings.put( champ.donnerCle(), champ.getValeur() );
						}
					}
				}
			}
		}
		return bindings;
	}
    

	/**
	 * Détermine si les expressions logiques avancées sont utilisées ou non.
	 * 
	 * @return true si utilisées, false sinon
	 */
	private boolean isLogicalExpressionUsed() {

		// Read fresh on every call, so it is consulted once per build and again for each failed
		// pattern match. Without a configuration manager or server option, logical expressions are
		// treated as disabled.
		final IConfigurationMgr configurationMgr = ConfigurationServiceLocator.gimeConfigurationMgr();
		if ( configurationMgr != null ) {
			final SesOptionServer configuration = (SesOptionServer) configurationMgr.getOptionSesServer().gimeOptionSesServer();
			return ( null != configuration && configuration.isLogicalExpressionUsed() );
		}
		else {
			return false;
		}
	}
    
    
    /**
     * @param patternChamp
     * @param articlePaternValue
     * @param article
     * @param scriptEngine
     * @return
     */
    private boolean lcdConditionsOK(final ExtendedPattern patternChamp, String articlePaternValue, Article article, ScriptEngine scriptEngine){

        // With no pattern, the condition always fails, so a TemplateLCD carrying a non-empty field
        // key but no pattern is never selected.
        boolean result = false;
        
        // Si l'expression rationnelle existe, tenter une évaluation basique
        if(null != patternChamp){
            
            // A null article value never matches the basic pattern test, but it can still reach
            // the logical-expression evaluation below.
            result = articlePaternValue != null && patternChamp.matches(articlePaternValue);

            // Si pas de match et évaluation avancée
            if ( !result && isLogicalExpressionUsed() ) {

                String logicalExpression = patternChamp.getPattern();
                
                try {
                    // The pattern text is wrapped as the return expression of a function and
                    // defined in the shared engine. Each evaluation redefines evalExpression, so
                    // only the latest definition exists at call time.
                    scriptEngine.eval("function evalExpression(){ return (" + logicalExpression + ");}");
                    if(scriptEngine instanceof Invocable){
                        Invocable invoc = (Invocable) scriptEngine;
                        Object resultEval = invoc.invokeFunction("evalExpression", (Object[]) null);
                        // Only a real Boolean true counts. A non-boolean result, or an engine that
                        // is not Invocable, leaves the condition false.
                        result = Boolean.TRUE.equals(resultEval);
                    }
                } catch ( NoSuchMethodException e ) {
                    // Script and lookup failures are logged at debug level only and leave result
                    // false, so a bad expression just rejects this TemplateLCD.
                    LOGGER.debug("No such Method : \n" + e.getMessage());
                } catch ( ScriptException e ) {
                    LOGGER.debug("Script Exception : \n" + e.getMessage());
                }
                
            }
            
        }    
        
        return result;
    }
    
    /**
     * Each alternance keeps the template order and gets its own segments built from the article;
     * the list must not be null because it is iterated directly.
     */
    private void ajouteAlternance(final Article article, final LCD lcd, final List<TemplateAlternance> listeTemplateAlternance){
        for (TemplateAlternance templateAlternance : listeTemplateAlternance){
            Alternance alternance = new Alternance();
            alternance.setTemplateAlternance(templateAlternance);
            ajouteSegmentLcd(article, alternance, templateAlternance.getListeTemplateSegmentLCD());
            lcd.ajouterAlternance(alternance);
        }
    }
    
    /**
     * Applies the same per-segment value rules as getSegmentLcd, but adds each segment to the
     * alternance instead of collecting them into a list.
     */
    private void ajouteSegmentLcd(final Article article, final Alternance alternance, final Set<TemplateSegmentLCD> listTemplateSegmentLCD){

        for (TemplateSegmentLCD templateSegmentLCD : listTemplateSegmentLCD){
            SegmentLCD segmentLCD = new SegmentLCD();
            segmentLCD.setTemplateSegmentLCD(templateSegmentLCD);
            
            switch (templateSegmentLCD.getTypeAssociationChamp())
            {
                case TAUX_CHANGE:
                    // Exchange-rate segments take their value from the template's own
                    // champTauxChangeConfigurationTO, keyed by the segment key, and not from the
                    // article.
                    String valueTauxDeChange = champTauxChangeConfigurationTO.getValueChamp(templateSegmentLCD.getCleTemplateChamp());
                    segmentLCD.setValeurChamp(calculerValeurChamp(valueTauxDeChange, templateSegmentLCD));
                    break;
                case CHAMP:
                    String cleTemplateChamp = templateSegmentLCD.getCleTemplateChamp();
                    String valeurChampArticle = obtenirValeurChampArticle(article, cleTemplateChamp);
                    String valeurChamp = calculerValeurChamp(valeurChampArticle, templateSegmentLCD);
                    segmentLCD.setValeurChamp(valeurChamp);
                    break;
                case DAY_CUSTOMER:
                	// Obtenir le nombre de jours donnés par le backoffice
                	String cleTemplateDayCustomer = templateSegmentLCD.getCleTemplateChamp();
                	String valeurChampArticleDayCustomer = obtenirValeurChampArticle(article, cleTemplateDayCustomer);
                    // Modifier la façon dont la valeur du champ est calculée
                    String valeurChampDayCustomer = calculerValeurChampDayCustomer(valeurChampArticleDayCustomer, templateSegmentLCD);
                    segmentLCD.setValeurChamp(valeurChampDayCustomer);
                    break;
                // Other association types get no value, but their nested child segments are still
                // built below.
                default:
                    break;
            }
            
            // Recurses into child templates depth-first, so a segment's children are filled before
            // the segment is added to the alternance.
            ajouteSegmentLcd(article, segmentLCD, templateSegmentLCD.getListeTemplateSegmentLCD());
            alternance.ajouterSegmentLcd(segmentLCD);
        }
    }
    
    /**
     * Returns null for a missing article, which calculerValeurChamp passes through unchanged.
     */
    private String obtenirValeurChampArticle(final Article article, final String clef){
        if (null==article)
            return null;
        return article.getValueChamp(clef);
    }
    
    private String calculerValeurChamp(String valueChamp, final TemplateSegmentLCD templateSegmentLCD){
        ExtendedPattern extendedPattern = templateSegmentLCD.getExtendedPattern();
        
        if (LOGGER.isInfoEnabled()){
            // Runs for every computed segment, exchange-rate and article fields alike, whenever
            // info logging is on.
            LOGGER.info("calculerValeurChamp:" + templateSegmentLCD.getCleTemplateChamp() + " - " + valueChamp);
        }
        
        // A null value is returned as null before any pattern check, so a missing field leaves the
        // segment value null rather than "0".
        if (null==valueChamp)
            return valueChamp;
        
        // A segment without a pattern never matches, so its value always ends up "0".
        boolean matches = (null==extendedPattern ? false : extendedPattern.matches(valueChamp));

        if (null==templateSegmentLCD.getTypeSegment()) {
             // Without a segment type, the value passes only if it matches; for example, "12" with
             // a pattern accepting it stays "12", while "abc" gives "0".
             return (matches ? valueChamp : "0");
        } else{
            if (matches){
                // Pictogram segments are reduced to an on/off flag. A matching non-"0" value such
                // as "3" becomes "1", and a matching "0" stays "0".
                if ((EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT.equals(templateSegmentLCD.getTypeSegment()) ||
                     EnumTypeSegmentEtiquette.ETAT_PICTO.equals(templateSegmentLCD.getTypeSegment())) && !"0".equals(valueChamp))
                    return "1";
            } else {
                // For typed segments, any non-matching value is forced to "0" whatever its
                // content.
                return "0";
            }
        }    
        
        return valueChamp;
    }
    
    
    private String calculerValeurChampDayCustomer(String valueChamp, final TemplateSegmentLCD templateSegmentLCD){
        ExtendedPattern extendedPattern = templateSegmentLCD.getExtendedPattern();
       
        // The match result decides everything that follows: with no pattern, or a value the
        // pattern rejects, the method falls through to the final "0".
        boolean matches = (null==extendedPattern ? false : extendedPattern.matches(valueChamp));
              
        if (matches)
        	if (valueChamp != null && !valueChamp.equals("0") && !"UNDEFINED_FIELD".equals(valueChamp))
        	{
        		long valueChampLong; 
        		try {
        			// The value is a day offset; text that is not a whole number is logged as a
        			// warning and displayed as "0".
        			valueChampLong = Long.parseLong(valueChamp);
        		} catch (NumberFormatException e) {
        			LOGGER.warn("Value " + valueChamp + " from field " + templateSegmentLCD.getCleTemplateChamp() + " is not a valid number. ", e);
        			return "0";
        		}              	
	        	// Obtenir la date d'aujourd'hui et y ajouter le nombre de jour reçus dans le champ
	        	long dateCurrente = System.currentTimeMillis() + valueChampLong*3600*24*1000;
        		// The offset is added to the current time in milliseconds: "10" adds 10 × 3600 ×
        		// 24 × 1000 = 864,000,000 ms. The long multiplication avoids int overflow for
        		// large offsets.
        		SimpleDateFormat ft;
	        	String dateformat;
	        	// Offsets up to 335, including negative ones, are shown as day and month only
	        	// ("dd-MM"); larger offsets add a two-digit year with no separators ("ddMMyy").
	        	if (Integer.parseInt(valueChamp) <= 335)
	        		{
	        		ft = new SimpleDateFormat ("dd-MM");
	        		dateformat = ft.format(dateCurrente);
	        		}
	        	else
	        		{
	        		ft = new SimpleDateFormat ("ddMMyy");
	        		dateformat = ft.format(dateCurrente);
	        		}
	        	// Si la date commence par 0, les 0 sont remplacés par le caractère "o"
	        	if(dateformat.startsWith("0"))
        		{
        		// Every zero in the string is replaced once the first character is zero, not just
        		// the leading one; for example, "05-10" becomes "o5-1o", while "15-10" is left
        		// unchanged.
        		dateformat = dateformat.replaceAll("0", "o");
        		}
	        	
	        	return dateformat;
        	}
        	else
        	{
        		// Valeur absente, nulle ou indéfinie : "0" est renvoyé tel quel
        		return "0";
        	}
        // Reached only when the pattern is missing or rejects the value.
        return "0";
    }    

    
    /**
     * Adds the recursively built children of a segment to that segment; used for children of
     * alternance segments.
     */
    private void ajouteSegmentLcd(final Article article, final SegmentLCD lcd, final Set<TemplateSegmentLCD> listTemplateSegmentLCD){
        lcd.ajouterSegmentLcd(getSegmentLcd(article, listTemplateSegmentLCD));
    }
    
    /**
     * Builds runtime segments for a template set in iteration order, recursing into each
     * template's children. This version is used for label-wide segments and for all levels below
     * the first.
     */
    private List<SegmentLCD> getSegmentLcd(final Article article, final Set<TemplateSegmentLCD> listTemplateSegmentLCD){
        List<SegmentLCD> result = new ArrayList<SegmentLCD>();
        
        for (TemplateSegmentLCD templateSegmentLCD : listTemplateSegmentLCD){
            SegmentLCD segmentLCD = new SegmentLCD();
            segmentLCD.setTemplateSegmentLCD(templateSegmentLCD);
            
            switch (templateSegmentLCD.getTypeAssociationChamp())
            {
                case TAUX_CHANGE:
                    String valueTauxDeChange = champTauxChangeConfigurationTO.getValueChamp(templateSegmentLCD.getCleTemplateChamp());
                    segmentLCD.setValeurChamp(calculerValeurChamp(valueTauxDeChange, templateSegmentLCD));
                    break;
                case CHAMP:
                    String cleTemplateChamp = templateSegmentLCD.getCleTemplateChamp();
                    String valeurChampArticle = obtenirValeurChampArticle(article, cleTemplateChamp);
                    String valeurChamp = calculerValeurChamp(valeurChampArticle, templateSegmentLCD);
                    segmentLCD.setValeurChamp(valeurChamp);
                    break;
                case DAY_CUSTOMER:
                	// Obtenir le nombre de jours donnés par le backoffice
                	String cleTemplateDayCustomer = templateSegmentLCD.getCleTemplateChamp();
                	String valeurChampArticleDayCustomer = obtenirValeurChampArticle(article, cleTemplateDayCustomer);
                    // Modifier la façon dont la valeur du champ est calculée
                    String valeurChampDayCustomer = calculerValeurChampDayCustomer(valeurChampArticleDayCustomer, templateSegmentLCD);
                    segmentLCD.setValeurChamp(valeurChampDayCustomer);
                    break;
                default:
                    break;
            }            
            // Children are built before the parent is added to the result, so the returned list is
            // a complete subtree for each template.
            segmentLCD.ajouterSegmentLcd(getSegmentLcd(article, templateSegmentLCD.getListeTemplateSegmentLCD()));
            result.add(segmentLCD);
        }
        
        return result;
    }
    
    /**
     * (non-Javadoc)
     * @see com.daldetro.commun.technical.io.IDeepCopyAble#deepCopy()
     */
    @Override
    public TemplateEtiquette deepCopy(){
        // The constructor supplies empty collections, so copied pages and segments are appended to
        // fresh containers. A null collection in the source leaves an empty one in the copy.
        TemplateEtiquette ret = new TemplateEtiquette();
        ret.identifiantTypeEtiquette = this.identifiantTypeEtiquette;
        // The id is carried over, so the copy has the same mode number as the source; the per-call
        // page-change flag is not copied.
        ret.setId(getId());
        if (null!=this.listeTemplatePage){
            for (TemplatePage valeurElementTemplate:this.listeTemplatePage){
                TemplatePage deepCopy = valeurElementTemplate.deepCopy();
                ret.listeTemplatePage.add(deepCopy);
            }
        }
        if (null!=this.listeTemplateSegmentLCD){
        	for (TemplateSegmentLCD templateSegmentLCD:listeTemplateSegmentLCD){
        		TemplateSegmentLCD deepCopy = templateSegmentLCD.deepCopy();
        		ret.listeTemplateSegmentLCD.add(deepCopy);
        	}
        }
        if (null!=this.champTauxChangeConfigurationTO){
            // Left as the constructor's fresh TO when the source TO is null; otherwise its own
            // deepCopy is used, so the copy never shares it.
            ret.champTauxChangeConfigurationTO = this.champTauxChangeConfigurationTO.deepCopy();
        }
        ret.dureeClignotement = this.dureeClignotement;
        ret.dureeScrolling = this.dureeScrolling;
        ret.dureeAffichageInformationRecente = this.dureeAffichageInformationRecente;
        return ret;
    }

    /**
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("modeEtiquette=");
        stringBuilder.append(this.getId());
        stringBuilder.append("\nidentifiantTypeEtiquette=");
        stringBuilder.append(this.identifiantTypeEtiquette);
        stringBuilder.append("\nlisteTemplatePage=");
        if (null==this.listeTemplatePage){
            stringBuilder.append("null");
        } else{
            for (TemplatePage templatePage:this.listeTemplatePage){
                stringBuilder.append("\n\t[");
                stringBuilder.append(templatePage);
                stringBuilder.append("]");
            }
        }
        stringBuilder.append("\nlisteTemplateSegmentLCD=");
        if (null==this.listeTemplateSegmentLCD){
            stringBuilder.append("null");
        } else{
        	for (TemplateSegmentLCD templateSegmentLCD:this.listeTemplateSegmentLCD){
        		stringBuilder.append("\n\t[");
        		stringBuilder.append(templateSegmentLCD);
        		stringBuilder.append("]");
        	}
        }        
        stringBuilder.append("\nchampTauxChangeConfigurationTO=");
        stringBuilder.append(this.champTauxChangeConfigurationTO);
        stringBuilder.append("\ndureeCadenceAffichageClignotement=");
        stringBuilder.append(this.dureeClignotement);
        stringBuilder.append("\ndureeCadenceAffichageScrolling=");
        stringBuilder.append(this.dureeScrolling);
        stringBuilder.append("\ndureeCadenceAffichageTemporisationPictogrammeInformationRecente=");
        stringBuilder.append(this.dureeAffichageInformationRecente);
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      // Combines the superclass hash with every field compared in equals, so equal templates
      // produce equal hashes.
      int result = super.hashCode();
      result = prime * result
              + ((champTauxChangeConfigurationTO == null) ? 0 : champTauxChangeConfigurationTO.hashCode());
      // Folds a long into an int by XOR-ing its high and low 32 bits. For example, 5000 has zero
      // high bits and contributes 5000.
      result = prime * result
              + (int) (this.dureeClignotement ^ (this.dureeClignotement >>> 32));
      result = prime * result
              + (int) (this.dureeScrolling ^ (this.dureeScrolling >>> 32));
      result = prime * result
              + (int) (this.dureeAffichageInformationRecente ^ (this.dureeAffichageInformationRecente >>> 32));
      result = prime * result
              + ((identifiantTypeEtiquette == null) ? 0
                                                  : identifiantTypeEtiquette.hashCode());
      result = prime * result
              + ((listeTemplatePage == null) ? 0
                                             : listeTemplatePage.hashCode());
      result = prime * result
              + ((listeTemplateSegmentLCD == null) ? 0
                                             : listeTemplateSegmentLCD.hashCode());    
      return result;
    }

    @Override
    public void accept( IVisitor visitor ) throws VisitorException{
        // Visits pages first, then the label-wide segments, all between startVisit and endVisit;
        // the page list is iterated without a null check.
        visitor.startVisit(this);
        for (TemplatePage templatePage:this.listeTemplatePage){
            templatePage.accept(visitor);
        }
	      if ( null != listeTemplateSegmentLCD ){
	          for( TemplateSegmentLCD templateSegmentLCD : listeTemplateSegmentLCD ){
	              templateSegmentLCD.accept( visitor );
	          }
	      }        

        visitor.endVisit(this);
    }
	
	/**
     * Instancie un objet {@link Etiquette} à partir de l'{@link Article} qui lui est associé et possédant la {@link TemplateEtiquette} courante.<br>
     * <br>
     * A la fin de cette méthode l'instance créée contient tous les éléments nécessaires à son affichage.<br>
     * @param etiquette
     */
    public void instancierEtiquette(final Etiquette etiquette){
    	// Rebuilds from the article already held by the label; a label without an article is built
    	// with null field values.
    	this.instancierEtiquette(etiquette.getArticle(), etiquette);
    }
    
    @Override
    public boolean equals( Object obj ){
      if ( this == obj )
        return true;
      // The superclass comparison runs first, so templates that differ at that level are unequal
      // before any field here is checked.
      if ( !super.equals( obj ) )
        return false;
      // An exact class comparison means a subclass instance is never equal to a plain
      // TemplateEtiquette, even with identical fields.
      if ( getClass() != obj.getClass() )
        return false;
      TemplateEtiquette other = (TemplateEtiquette) obj;
      if ( champTauxChangeConfigurationTO == null ){
        if ( other.champTauxChangeConfigurationTO != null )
          return false;
      }
      else if ( !champTauxChangeConfigurationTO.equals( other.champTauxChangeConfigurationTO ) )
        return false;
      if ( dureeClignotement != other.dureeClignotement )
        return false;
      if ( dureeScrolling != other.dureeScrolling )
        return false;
      if ( dureeAffichageInformationRecente != other.dureeAffichageInformationRecente )
        return false;
      if ( identifiantTypeEtiquette == null ){
        if ( other.identifiantTypeEtiquette != null )
          return false;
      }
      else if ( !identifiantTypeEtiquette.equals( other.identifiantTypeEtiquette ) )
        return false;
      if ( listeTemplatePage == null ){
        if ( other.listeTemplatePage != null )
          return false;
      }
      else if ( !listeTemplatePage.equals( other.listeTemplatePage ) )
        return false;
      if ( listeTemplateSegmentLCD == null ){
        if ( other.listeTemplateSegmentLCD != null )
          return false;
      }
      else if ( !listeTemplateSegmentLCD.equals( other.listeTemplateSegmentLCD ) )
        return false;
      
      return true;
    }
    
    
    /**
     * Retrouve la famille firmware d'étiquette associée au type d'étiquette liée à ce modèle d'étiquette
     * @return
     * @throws ConfigurationException
     */
    public EnumFamilleFirmwareEtiquette gimeFamilleFirmwareEtiquette() throws ConfigurationException{
    	// The firmware family is resolved from the label type identifier alone, through the
    	// shelf-label configuration helper. Configuration failures reach the caller as
    	// ConfigurationException.
    	return ShelfLabelConfigurationHelper.gimeFamilleFirmwareEtiquette(this.getIdentifiantTypeEtiquette());
    }
    
}
