package com.daldetro.core.assistant;

import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Cette classe permet d'exporter des informations sur des étiquettes (codes
 * magasin, adresse long, adresse courte, groupe tech) ou de les ré-importer.<br>
 * Il s'agit d'un singleton.
 * 
 */
public class ShelfLabelDumper {
	/**
	 * Logger de la classe.
	 */
	private static final Logger LOGGER = Logger
			.getLogger(ShelfLabelDumper.class);

	/**
	 * Séparateur utilisé dans le fichier.
	 */
	public static final String TAB_SEPARATOR = "|";
	/**
	 * La valeur lue dans le fichier qui permet d'identifier qu'il n'y a pas de
	 * valeur (chaîne nulle).
	 */
	private static final String NULL_STR = "DUMPER_NULL_VALUE";
	/**
	 * Instance (singleton) du ShelfLabelDumper.
	 */
	private static ShelfLabelDumper instance = new ShelfLabelDumper();

	/**
	 * Retourne une instance de ShelfLabelDumper.
	 * 
	 * @return Une instance de ShelfLabelDumper.
	 */
	public static ShelfLabelDumper getInstance() {
		return instance;
	}

	/**
	 * Cette méthode permet d'écrire dans le filePath un fichier CSV contenant
	 * toutes les informations sur les identitésEtiquettes données.
	 * 
	 * @param path
	 *            chemin dans lequel est généré le fichier.
	 * @param listIdentiteEtiquette
	 *            Liste des identités d'étiquette servant à décrire le fichier.
	 * @throws java.io.IOException
	 */
	public void write(String path, List<IdentiteEtiquette> listIdentiteEtiquette)
			throws IOException {
		PrintWriter writer = null;
		try {
			final File file = new File(path);
			LOGGER.info("dump shelf labels to " + file.getAbsolutePath());
			writer = new PrintWriter(new BufferedOutputStream(
					new FileOutputStream(file, false)));
			// The header starts with '#', which read skips, so a written file reads back with no
			// extra entry.
			writer.println("#Store code" +
					ShelfLabelDumper.TAB_SEPARATOR + "Technical group" +
					ShelfLabelDumper.TAB_SEPARATOR + "short address" +
					ShelfLabelDumper.TAB_SEPARATOR + "long address");
			for (final IdentiteEtiquette identite : listIdentiteEtiquette) {
				writer.println(getStringForIdentiteEtiquette(identite));
			}
			// PrintWriter never throws on write failures. checkError flushes and reports them, so
			// without it a failed dump would return normally.
			if (writer.checkError()) {
				throw new IOException("check on " + file.getAbsolutePath() +
						" returns an error status");
			}
		} finally {
			if (null != writer) {
				try {
					writer.close();
				} catch (RuntimeException e) {
					LOGGER.warn("close of writer causes an error", e);
				}
			}
		}
	}

	/**
	 * Cette méthode permet de lire un fichier CSV et d'en déduire une collection
	 * d'IdentiteEtiquette.
	 * 
	 * @param path
	 *            chemin complet à partir de la racine
	 * @return une collection d'IdentiteEtiquette correspondant au fichier CSV
	 *         donné.
	 * @throws java.io.IOException
	 */
	public List<IdentiteEtiquette> read(String path) throws IOException {
		LOGGER.info("read shelf labels from " + path);
		final List<IdentiteEtiquette> listIdentiteEtiquette = new ArrayList<IdentiteEtiquette>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(path)));
			String ligneDuFichier = reader.readLine();
			while (null != ligneDuFichier) {
				// Only empty lines and lines whose very first character is '#' are skipped.
				// Trimming comes after this test, so a blank line of spaces or an indented '#'
				// line is parsed as data.
				if ((ligneDuFichier.length() > 0) &&
						(ligneDuFichier.charAt(0) != '#')) {
					ligneDuFichier = ligneDuFichier.trim();
					listIdentiteEtiquette.add(getIdentiteEtiquette(ligneDuFichier));
				}
				ligneDuFichier = reader.readLine();
			}
		} finally {
			if (null != reader) {
				reader.close();
			}
		}
		return listIdentiteEtiquette;
	}

	/**
	 * Permet de récupérer un objet IdentiteEtiquette à partir d'un ligne des
	 * fichier.
	 * 
	 * @param line
	 *            ligne du fichier contenant des informations sur une
	 *            IdentiteEtiquette
	 * @return un objet IdentiteEtiquette
	 */
	private IdentiteEtiquette getIdentiteEtiquette(String line) {
		// Empty fields are kept, so "a||b|c" gives four tokens with an empty second one that stays
		// an empty string, not null. A line with fewer than three separators throws
		// ArrayIndexOutOfBoundsException; extra fields are ignored.
		final String[] codes = StringUtils.splitPreserveAllTokens(line,
				ShelfLabelDumper.TAB_SEPARATOR);
		final IdentiteEtiquette identite = new IdentiteEtiquette();
		identite.setCodeMagasin(getNullIFN(codes[0]));
		identite.setGroupeTechnique(getNullIFN(codes[1]));
		identite.setAdresseCourte(getNullIFN(codes[2]));
		identite.setAdresseLongue(getNullIFN(codes[3]));
		return identite;
	}

	/**
	 * Renvoie la chaîne donnée en remplaçant les valeurs nulles par la valeur
	 * NULL_STR, ou inversement.
	 * 
	 * @param str
	 *            chaîne de caractères à traitée
	 * @return la chaîne de resultat (null correspond à NULL_STR).
	 */
	private String getNullIFN(String str) {
		// Used both ways: null becomes the marker when writing, and the marker becomes null when
		// reading. A real value equal to the marker therefore reads back as null, and a value
		// containing the separator shifts the following fields.
		return (null == str) ? ShelfLabelDumper.NULL_STR : ShelfLabelDumper.NULL_STR.equals(str) ? null
				: str;
	}

	/**
	 * Renvoie une chaîne de caractères décrivant l'IdentiteEtiquette donné. En
	 * l'occurence, se sont les codes magasin, groupe technique, adresse courte
	 * et adresse longue séparés par le séparateur TAB_SEPARATOR.
	 * 
	 * @param identite
	 *            identité d'étiquette à traiter.
	 * @return La chaîne de caractères correspondant à l'identité donnée.
	 */
	private String getStringForIdentiteEtiquette(IdentiteEtiquette identite) {
		// Field order must match the indexes 0 to 3 read back in getIdentiteEtiquette.
		final StringBuilder buffer = new StringBuilder(100);
		buffer.append(getNullIFN(identite.getCodeMagasin()));
		buffer.append(ShelfLabelDumper.TAB_SEPARATOR);
		buffer.append(getNullIFN(identite.getGroupeTechnique()));
		buffer.append(ShelfLabelDumper.TAB_SEPARATOR);
		buffer.append(getNullIFN(identite.getAdresseCourte()));
		buffer.append(ShelfLabelDumper.TAB_SEPARATOR);
		buffer.append(getNullIFN(identite.getAdresseLongue()));
		return buffer.toString();
	}
}
