package com.daldetro.data.entite.clean;

import com.daldetro.commun.mixte.service.data.CleanDataException;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.file.FileCleanProcessTO;
import com.daldetro.commun.technical.io.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe permettant de supprimer le contenu d'un répertoire.
 * <p>
 * Ceci en fonction du temps ou au bout d'un certain nombre de fichiers.
 */
public class FileAutoClean {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(FileAutoClean.class.getName());

	/**
	 * Together these allow up to 10 delete attempts with 1 s between them, so a file that never
	 * goes holds the thread about 10 s.
	 */
	private static final int TENTATIVE_SUPPRESSION = 10;
	private static final long TEMPS_DATTENTE = 1000L;


	/**
	 * Executeur de nettoyage des fichier.
	 * <p>
	 * Ne lève aucune exception si un élement n'est pas trouvable.
	 * <p>
	 * Les exceptions sont cumulées.
	 * 
	 * @param cleanProcess Données sur le nettoyage à faire.
	 * @throws CleanDataException Exception levé si un problème est arrivé lors de au moins un des éléments.
	 */
	public void executer(FileCleanProcessTO cleanProcess) throws CleanDataException {
		LOGGER.info("Execute file data clean " + cleanProcess);
		CleanDataException cleanException = new CleanDataException();
		try {

			for (String chemin : cleanProcess.getListeChemin()) {
				File rep = new File(chemin);

				// A missing folder is only logged and skipped, and it adds no error.
				if (!rep.exists() ){
					LOGGER.warn("The folder "+rep.getAbsolutePath()+" doesn't exist.");
					continue;
				}
				// Age cleaning runs before size cleaning. Each step reads the folder list again,
				// so the size rule sees what age cleaning left.
				try {
			
				// On ajoute les exception supprimant le fichier par age.
				suppressionParAge(rep, cleanProcess);
				
				// On ajoute les exceptions supprimant le fichier s'il y en a trop.
				suppressionSiTrop(rep, cleanProcess);
				} catch (CleanDataException clean) {
					// Errors already gathered by a step are merged. Any other exception is added
					// on its own.
					cleanException.add(clean);
				} catch (Exception exception) {
					cleanException.addException(exception);
				}	
			}

		} catch (Exception exception) {
			// Catches failures outside the per-folder work, such as reading the path list.
			cleanException.addException(exception);
		}

		// The finish message is logged only when no error was gathered.
		if(!cleanException.isEmpty()) {
			throw cleanException;
		}
		LOGGER.info("Finish to execute file data clean.");
	}


	/**
	 * Si le nombre de fichiers dépasse le seuil de déclenchement, on supprime les premiers fichiers
	 * de la liste de manière à n'en conserver que le nombre défini pour le déclenchement.
	 * <p>
	 * Les échecs de suppression sont cumulés.
	 * 
	 * @param repertoire
	 *            Répertoire dans le quel on va supprimer.
	 * @param cleanProcess Données sur le nettoyage à faire.
	 * @throws CleanDataException Exception levé si un problème est arrivé
	 */
	private void suppressionSiTrop(File repertoire, FileCleanProcessTO cleanProcess) throws CleanDataException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Launch clean file data is too many " + repertoire.getAbsolutePath());
		}
		CleanDataException cleanException = new CleanDataException();

		// Récupération de la liste des fichiers pour le répertoire en question.
		List<File> listeFichiers = Arrays.asList(FileUtil.getFileList(repertoire));

		if (listeFichiers.size() > cleanProcess.getDeclenchementEffacement()) {

			int indexFichier = 0;
			int nbFichierSupprime = 0;

			// Tant qu'on est supérieur à la limite et que l'index du fichier est inférieur à la
			// liste des élements.
			while (listeFichiers.size() - nbFichierSupprime > cleanProcess.getNombreEntiteRestanteSiDeclenchement() && indexFichier < listeFichiers.size()) {
				File fichier = listeFichiers.get(indexFichier);

				try {
					supprimerFichier(fichier);
				} catch (Exception e) {
					cleanException.addException(e);
				}

				// Counted even when deletion failed, so a failure does not pull in an extra file.
				nbFichierSupprime ++;
				indexFichier ++;
			}
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Finish clean file data is too many.");
		}
		if(!cleanException.isEmpty()) {
			throw cleanException;
		}
	}

	/**
	 * Tant que le nombre de fichiers dépasse le minimum à garder, on supprime les fichiers plus
	 * vieux que le temps maximum de conservation.
	 * <p>
	 * Les échecs de suppression sont cumulés.
	 * 
	 * @param repertoire
	 *            Répertoire dans le quel on va supprimer.
	 * @param cleanProcess Données sur le nettoyage à faire.
	 * @throws CleanDataException Exception levé si un problème est arrivé
	 */
	private void suppressionParAge(File repertoire, FileCleanProcessTO cleanProcess) throws CleanDataException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Launch clean file data if too old " + repertoire.getAbsolutePath());
		}

		CleanDataException cleanException = new CleanDataException();


		// Files last modified before now minus the retention time (ms) are old enough to delete.
		long ageMaximal = System.currentTimeMillis() - cleanProcess.getTempsMaximumPourConserver();

		
		// Récupération de la liste des fichiers pour le répertoire en question.
		List<File> listeFichiers = Arrays.asList(FileUtil.getFileList(repertoire));
		
		int nbFichierSupprime = 0;
		int indexFichier = 0;
		// Tant qu'on est supérieur à la limite et que les dates soient inférieures à la date de
		// suppression d'un fichier.
		while (listeFichiers.size() - nbFichierSupprime > cleanProcess.getMinimumAGarder() && indexFichier < listeFichiers.size()) {
			File fichier = listeFichiers.get(indexFichier);
			if (fichier.lastModified() < ageMaximal) {
				try {
					supprimerFichier(fichier);
				} catch (Exception e) {
					cleanException.addException(e);
				}

				// Failed deletions count too, keeping at least the minimum in the count.
				nbFichierSupprime++;
			}
			indexFichier ++;
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Finish clean file data if too old.");
		}

		if(!cleanException.isEmpty()) {
			throw cleanException;
		}
	}

	/**
	 * Supprimmer un fichier.
	 * 
	 * @param fichier Fichier à supprimer.
	 * @throws Exception Lévée si le fichier n'a pas été supprimé ou si une exception est arrivé.
	 */
	private void supprimerFichier(File fichier) throws Exception {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Delete file: " + fichier.getAbsolutePath());
		}
		boolean supprime;
		int indexTentative =0;
		do {
			supprime = fichier.delete();
			if(!supprime) {
				// Sleeps after every failed attempt, including the last.
				try {
					Thread.sleep(TEMPS_DATTENTE);
				} catch (InterruptedException e) {
					// An interrupt stops the retries at once and surfaces as an ordinary
					// Exception.
					Thread.currentThread().interrupt();
					throw new Exception("Exception during slepp",e);
				}
			}
			indexTentative++;
		} while(!supprime && indexTentative < TENTATIVE_SUPPRESSION );
		if(!supprime) {
			throw new Exception("Can not delete "+fichier.getAbsolutePath());
		}
	}

}
