package com.daldetro.audit.service.impl;

import com.daldetro.audit.entite.AuditArticle;
import com.daldetro.audit.entite.AuditHeader;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventAuditGenerateFailed;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.io.ReaderInputStream;
import com.daldetro.commun.technical.thread.ProcessException;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.core.entite.article.event.EventCreateAudit;
import com.daldetro.core.service.article.IArticleMgr;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * Thread AuditGenerate.
 * Lance le calcul du fichier de l'audit.
 */
public class AuditGenerate extends AbstractRunnableEternal implements IBusEventListener{
	
	/** Encodage Groovy */
	private static final String GROOVY_ENCODING = "UTF-8";

	/** CharSet */
	public static final Charset GROOVY_CHARSET = Charset.forName(GROOVY_ENCODING);
	
	//Des erreurs pour le logger
	private static final String GROOVY_AUDIT_FILE_NOT_FOUND = "Groovy auditScript file for audit not found";
	/** Erreur d'accès aux méthodes */
	private static final String GROOVY_AUDIT_ACCESS_EXCEPTION =  "Groovy auditScript access exception during audit file creation";
	/** Erreur d'intanciation */
	private static final String GROOVY_AUDIT_SCRIPT_INSTANTION_ERROR  = "Groovy auditScript instantion problem for audit file creation";
	/** Nombre max d'élément dans une requete BDD */
	private static final int NUMBER_MAX_ELEMENT_BY_REQUEST = 1000;

	//le nom du fichier groovy pour créér l'audit
	private String groovyAuditScript;
	
	//Logger
	private static final Logger LOGGER = Logger.getLogger(AuditGenerate.class);
	//l'objet groovy à instancier
	private GroovyObject integrationGroovyScript;
	//boolean indiquant s'il faut lancer la génération de l'audit
	private final AtomicBoolean auditNeeded = new AtomicBoolean(false);
	//Gestionnaire d'article
	private IArticleMgr articleManager;
	//La liste de tous les articles de la base de données
	private List<Article> listAllArticles;
	
	//La liste des codes articles associés à une étiquette
	private List<String> listRefArticlesAvecEtiquettes;
	//le chemin du fichier d'audit
	private String pathGeneratedFile = null;
	// l'extension du fichier d'audit temporaire pendant l'ecriture
	private static final String FILE_EXTENSION_TEMP=".tmp";
	
	//False si l'audit ne doit être généré. True sinon
	private boolean auditActivate = true;
	
	@Override
	protected long currentEstimatedRemainigExecutionTime() {
		return 0;
	}
	
	/**
	 * 
	 * @return le script pour la génération de l'audit
	 */
	public String getGroovyAuditScript(){
		return groovyAuditScript;
	}

	
	/**
	 * 
	 * @return le gestionnaire d'article
	 */
	public IArticleMgr getArticleManager(){
		return articleManager;
	}
	
	/**
	 * 
	 * @param newScript le scrit pour la géneration de l'audit
	 */
	public void setGroovyAuditScript(String newScript){
		this.groovyAuditScript=newScript;
	}

	/**
	 * Affecte le gestionnaire d'article
	 * @param articleMgr le gestionnaire d'article
	 */
	public void setArticleManager(IArticleMgr articleMgr){
		this.articleManager=articleMgr;
	}
	
	
	/**
	 * Does work only after perform has both raised auditNeeded and set a path. Otherwise each
	 * wake-up returns at once.
	 */
	@Override
	protected void process() throws Exception {
		
		/** si aucun audit n'est demandé ou si le chemin est inconnu, arrete le traitement */
		if (auditNeeded.get() && pathGeneratedFile!=null)
		{
			// The script is parsed again on every run, so edits to the Groovy file apply to the
			// next audit.
			bindingGroovy();
			
			// Supression du fichier s'il existe
			File fileOutTemp=new File(pathGeneratedFile);
			// The path still carries ".tmp", so this only removes a temporary file left by an
			// earlier run.
			if (fileOutTemp.exists())
			{
				LOGGER.info(fileOutTemp.getName()+" exists. The system delete it.");
				fileOutTemp.delete();
			}
			// Creation du fichier de sortie
			File fileOut=new File(pathGeneratedFile);
			BufferedWriter writer=null;
			boolean termine=false;
			try
			{	
				// OutputStreamWriter without a charset uses the platform default, unlike the script,
				// which is read as UTF-8.
				writer=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileOut)));
				
				LOGGER.info("Execute AuditGenerateJob");
				AuditHeader auditHeader=new AuditHeader();
				// The total is taken before any batch is read and reaches the script only through the
				// header.
				auditHeader.setCountItem(articleManager.getTotalNumberItems());
				
				/** donne l'Id (ProductStruct) minimum pars les articles */
				int idMin=articleManager.donnerIdMinArticles();
				int idMax=articleManager.donnerIdMaxArticles();
				// Articles are read by id windows of 1000. For example, idMin 5 gives 5..1004,
				// then 1005..2004, up to the window that holds idMax, empty windows included.
				int borneMin=idMin;
				int borneMax=idMin+NUMBER_MAX_ELEMENT_BY_REQUEST-1;
				
				/**
				 * Récupération des codes articles associés à une étiquette ESL
				 */
				listRefArticlesAvecEtiquettes=articleManager.donnerListCodeArticlesAvecEtiquettes();
				
				LOGGER.info("Start writing audit file");					
				// Header line, written before any article. A null result is only logged, and
				// "IGNORED" writes nothing.
				String linePreTraitement=(String)integrationGroovyScript.invokeMethod("preTraitement", auditHeader);
				writeLineTraitement(writer, linePreTraitement, "linePreTraitement");
				
				while (borneMin<=idMax)
				{
					listAllArticles=articleManager.donnerListArticlesBornes(borneMin, borneMax);
					// Parcours la liste d'articles et traite ligne à ligne l'audit
					for (Iterator<Article> it=listAllArticles.iterator();it.hasNext();)
					{
						/* Transmet l'article au script groovy qui construit la ligne d'audit */
						Article articleTraite=it.next();
						// A matched code is removed from the shared list, so when two articles
						// have the same code only the first is flagged as linked.
						boolean etiquetteAssocie=estArticleAssocieEtiquette(articleTraite, listRefArticlesAvecEtiquettes);
						AuditArticle auditArticle= new AuditArticle(articleTraite,etiquetteAssocie);
						String lineToWrite=(String)integrationGroovyScript.invokeMethod("groovyWriteLine", auditArticle);
						// The code text serves only as the label in the null-line warning.
						writeLineTraitement(writer, lineToWrite, articleTraite.getCodeArticle().toString());
					}
					
					// On passe au lot d'articles suivant
					borneMin=borneMax+1;
					borneMax=borneMin+NUMBER_MAX_ELEMENT_BY_REQUEST-1;
				}
				
				// Footer line, written after the last window.
				String linePostTraitement=(String)integrationGroovyScript.invokeMethod("postTraitement", auditHeader);
				writeLineTraitement(writer, linePostTraitement, "linePostTraitement");
				termine=true;
			}
			finally
			{
				// Everything below also runs when the file cannot be opened or a script call throws.
				// A partial temp file is then deleted and the previous final file kept; the flag is
				// cleared, so a new request is accepted afterwards.
				if (null!=writer) {
					writer.close();
				}
				
				if (termine)
				{
					// Supression du fichier definitif s'il existe
					File finalFile=new File(removeExtensionTemp(pathGeneratedFile));
					// File.renameTo can fail on some platforms when the target exists, so the previous
					// final file is removed first.
					if(finalFile.exists()){
						finalFile.delete();
					}
					// Renomme le fichier d'audit
					fileOut.renameTo(finalFile);
					
					LOGGER.info("Audit file generated");
				}
				else
				{
					fileOut.delete();
				}
				
				// Clearing the path makes the next wake-up skip work until perform sets a new one.
				pathGeneratedFile=null;
				
				// Le traitement est terminé, aucun nouvel audit ne sera donc généré tant qu'une
				// nouvelle demande n'a pas été présentée
				auditNeeded.set(false);
			}
		}
	}
	
	//verifie si la ligne n'est pas null ou si elle n'est pas ignorée, l'ecrit la ligne dans le fichier
	private void writeLineTraitement(BufferedWriter writer, String lineTraitement, String str)
			throws IOException {
		// Only the exact, case-sensitive text "IGNORED" is skipped silently. Any other line gets
		// the platform line separator.
		if(null==lineTraitement) {
			LOGGER.warn("Audit article: "+str+" is not audited because audit script returns null");
		}
		else if (!lineTraitement.equals("IGNORED"))
		{
			writer.write(lineTraitement);
			writer.newLine();
		}
	}

	@Override
	public void perform(SesEventObject event)
	{
		// 79 : type de l'evenement de demande de creation d'audit
		if(event.getEventType()==79){
			
			/** Positionne le boolean à true et signale que le calcul de l'audit doit etre réalisé */
			if (auditNeeded.getAndSet(true))
			{
				LOGGER.info("audit file creation is already running");
				
				/** Enovie de l'evenement d'echec */
				getBusEvent().fireAsync(new EventAuditGenerateFailed(this, "audit file creation already asked"));
			}
			else
			{
				final EventCreateAudit eventCreation=(EventCreateAudit)event;
				try
				{	
					LOGGER.info("audit file creation is asked");
					/* Charge le script groovy et récupère le nom du fichier d'audit */
					bindingGroovy();
					// The script is loaded here as well, so a missing or broken script is reported
					// at request time and clears the flag.
					String fileName=(String)integrationGroovyScript.invokeMethod("getAuditFileName",null);
					// The script's file name is joined to the requested directory, and ".tmp" is
					// added until process renames the file.
					pathGeneratedFile=fileWithExtensionTemp(FileUtil.getAbsolutePathOfRelativePath(eventCreation.getPathToGeneratedFile()+File.separator+fileName));
					
					if(null==pathGeneratedFile) {
						LOGGER.warn("path for audit file is null");
						auditNeeded.set(false);
					}
				} 
				catch (FileNotFoundException e)
		        {
		            LOGGER.error(GROOVY_AUDIT_FILE_NOT_FOUND, e);
		            // Each failure branch clears the flag so that a later request can start a new
		            // audit.
		            auditNeeded.set(false);
		            getBusEvent().fire(new EventAsynchronousTechnicalProblem(this, new AuditFileCreationException(e)));
		        }
		        catch (InstantiationException e)
		        {
		            LOGGER.error(GROOVY_AUDIT_SCRIPT_INSTANTION_ERROR, e);
		            auditNeeded.set(false);
		            getBusEvent().fire(new EventAsynchronousTechnicalProblem(this, new AuditFileCreationException(e)));
		        }
		        catch (IllegalAccessException e)
		        {
		            LOGGER.error(GROOVY_AUDIT_ACCESS_EXCEPTION, e);
		            auditNeeded.set(false);
		            getBusEvent().fire(new EventAsynchronousTechnicalProblem(this, new AuditFileCreationException(e)));
		        }
		        catch (RuntimeException e)
		        {
		            LOGGER.error(GROOVY_AUDIT_SCRIPT_INSTANTION_ERROR, e);
		            auditNeeded.set(false);
		            getBusEvent().fire(new EventAsynchronousTechnicalProblem(this, new AuditFileCreationException(e)));
		        }
			}
			
			// The thread is woken in every case. process itself checks the flag and the path.
			notifyWaitBetweenTwoProcess();
		}
		else
		{
			LOGGER.warn("The event "+event.getEventType()+"is not treated");
		}
	}

	@Override
	public boolean supports(Class<? extends SesEventObject> clazz)
	{
		// Only the exact EventCreateAudit class is accepted; subclasses are not.
		return EventCreateAudit.class.equals(clazz);
	}
	
	@Override
    public void afterPropertiesSet() throws Exception
    {
    	super.afterPropertiesSet();
    	
    	// The overridden setter below always throws, so the super setter is called to park the
    	// thread until perform wakes it.
    	Assert.notNull(articleManager, "articleMgr is required");

		// On arrete le thread un peu après son lancement. C'est le bus d'event qui le réveillera 
    	// quand il sera necessaire
    	super.setSleepBetweenTwoProcess(Long.MAX_VALUE);
    }
	
	@Override
	public void setSleepBetweenTwoProcess(long sleepBetweenTwoProcess) throws UnsupportedOperationException{
		// The sleep is fixed by afterPropertiesSet, so outside configuration cannot change it.
		throw new UnsupportedOperationException("you can't set sleepBetweenTwoProcess because process always sleep");
	}

	/**
	 * Affecte la valeur du boolean auditActivate
	 * @param activate Si true alors le job est démarré sinon non, le job ne produira alors aucun traitement
	 */
	public void setAuditActivate(boolean activate){
		// Read only by start, so it must be set before the thread is started.
		this.auditActivate=activate;
	}
	
	// Bind le scriptfile pour la gestion de l'audit, depuis le gestionnaire de ressources
	// ou directement depuis le disque
    private void bindingGroovy() throws InstantiationException,
			IllegalAccessException, FileNotFoundException
    {
    	// Recherche la resoure du fichier groovy
        InputStream stream=getClass().getClassLoader().getResourceAsStream(groovyAuditScript);
        
        // si le streamn est null, tente de parcourir la resource directement sur le disque
        if(null==stream)
        {
        	// This falls back to a path on disk, resolved against the working directory. It throws
        	// FileNotFoundException when the file is found neither there nor on the classpath.
        	stream=new FileInputStream(groovyAuditScript);
        }
        
        // cree le reader en conséquence et parse la classe
        Reader reader=new InputStreamReader(stream, GROOVY_CHARSET);
        // A new loader is created for each call, so every load parses the script again.
        final GroovyClassLoader loader=new GroovyClassLoader();
        Class<?> groovyClass;
        try
        {
        	groovyClass=loader.parseClass(new ReaderInputStream(reader), groovyAuditScript);
        }
        finally
        {
        	try
        	{
        		reader.close();
        	}
        	catch (IOException e)
        	{
        		LOGGER.warn("Groovy auditScript stream could not be closed", e);
        	}
        }
        
        // instancie réellement la classe groovy
        integrationGroovyScript=(GroovyObject) groovyClass.newInstance();
        
    }
    
    //ajoute le ".tmp" au nom du fichier
    private String fileWithExtensionTemp(String fileName){
    	return fileName+FILE_EXTENSION_TEMP;
    }
    
    //enleve le ".tmp" au nom du fichier
    private String removeExtensionTemp(String fileNameWithTempExtension){
    	if(fileNameWithTempExtension.endsWith(FILE_EXTENSION_TEMP)) {
    		// For example, "audit.csv.tmp" becomes "audit.csv". A name without the suffix is
    		// returned unchanged.
    		int indexOfPoint=fileNameWithTempExtension.lastIndexOf(FILE_EXTENSION_TEMP);
    		return fileNameWithTempExtension.substring(0, indexOfPoint);
    	}
    	return fileNameWithTempExtension;
    }
    
    //verifie si l'article est associé à une étiquette ESL
    private boolean estArticleAssocieEtiquette(Article article,List<String> listArticlesAvecEtiquettes){
    	// Recherche dans la liste de code article passée en parametre, si la référence de l'article n'est pas pas présente alors retourne false
    	if (null!=listArticlesAvecEtiquettes && listArticlesAvecEtiquettes.size()>=1){
    		// Parcours de la liste et comparaison avec la référence
    		for (int i=0; i<listArticlesAvecEtiquettes.size(); i++){
    			// Si trouvé, la référence est retirée de la liste pour alléger les recherches suivantes
    			if(listArticlesAvecEtiquettes.get(i).equals(article.getCodeArticle().getValeur())){
    				// supprime l'élément de la liste
    				listArticlesAvecEtiquettes.remove(i);
    				// Only the first equal entry is removed, so a code listed twice still matches
    				// one more article.
    				return true;
    			}
    		}
    	}
    	// Retourne false par défaut
    	return false;
    }
    
    
    
    /**
	 * Le méthode pour la gestion du start du thread
     * @throws ProcessException exception
     */
    @Override
    public void start() throws ProcessException {

    	// Si l'option auditGenerate n'est pas activée, alors on n'initie pas le thread
    	if(auditActivate) {
	        // When auditActivate is false the thread is not started and process never runs.
	        super.start();
    	}
    	else{
    		LOGGER.warn("The option auditGenerate is not activated.");
    	}

    }
}
