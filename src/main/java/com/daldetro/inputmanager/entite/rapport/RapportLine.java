/*
 * Holds one entry of an integration report (file line number, failure reason, failing key,
 * correction and failing field value) and converts it to and from a single text line whose five
 * fields are joined by "^;^". getLineFromFields writes the line, and setLineAndFields, also called
 * by the String constructor, reads it back into the fields.
 */
package com.daldetro.inputmanager.entite.rapport;

import com.daldetro.commun.mixte.referenciel.inputmanager.InputManagerFailureHelper;

public class RapportLine {
	private int numeroLigneDansLeFichier;
	private String cleEnEchec;
	private InputManagerFailureHelper.EnumFailureCase raisonEchec;
	private String correctionEchec;
	private String valeurChampEnEchec;

	public RapportLine() {
	}

	public RapportLine(String line) {
		setLineAndFields(line);
	}

	/**
	 * The number written first comes from the lineNumber argument, not from
	 * numeroLigneDansLeFichier, so the caller picks the number stored in the text.
	 */
	public String getLineFromFields(int lineNumber) {
		String rts = lineNumber + "^;^" +

		texte(getRaisonEchec()) + "^;^" +

		texte(getCleEnEchec()) + "^;^" +

		texte(getCorrectionEchec()) + "^;^" +

		texte(getValeurChampEnEchec());

		// Null fields are written as empty text so they
		// appear empty.
		return rts;
	}

	/**
	 * Turns any field, including the failure reason, into its String.valueOf text.
	 */
	private static String texte(Object champ) {
		return champ == null ? "" : String.valueOf(champ);
	}

	public void setLineAndFields(String reportLine) {
		int sepSize = "^;^".length();
		int index = reportLine.indexOf("^;^");
		int index2 = reportLine.indexOf("^;^", index + sepSize);
		int index3 = reportLine.indexOf("^;^", index2 + sepSize);
		int index4 = reportLine.indexOf("^;^", index3 + sepSize);

		// Fields are split only when at least four separators are found; a missing fourth makes
		// index4 -1, which fails index4 > index3.
		if (index3 > 0 && index4 > index3){
			int numeroLigne;
			try {
				// For "12^;^X^;^k^;^c^;^v" the first field "12" gives 12; text such as "abc" or "
				// 12" throws and is stored as -1.
				numeroLigne = Integer.valueOf(reportLine.substring(0, index));
			} catch (NumberFormatException e) {
				numeroLigne = -1;
			}
			setNumeroLigneDansLeFichier(numeroLigne);

			// The reason text between the first and second separators is turned into an enum value
			// by getValueOrUnknwon.
			setRaisonEchec(InputManagerFailureHelper.EnumFailureCase.getValueOrUnknwon(reportLine.substring(index + sepSize, index2)));

			setCleEnEchec(reportLine.substring(index2 + sepSize, index3));
			setCorrectionEchec(reportLine.substring(index3 + sepSize, index4));
			// The value takes everything after the fourth separator, so any further "^;^" stays
			// inside it.
			setValeurChampEnEchec(reportLine.substring(index4 + sepSize));
		} else {
			// A line that cannot be split is kept whole as the field value, with line number 0 and
			// empty key and correction.
			setRaisonEchec(InputManagerFailureHelper.EnumFailureCase.UNKNOWN_CASE);
			setValeurChampEnEchec(reportLine);
			setNumeroLigneDansLeFichier(0);
			setCleEnEchec("");
			setCorrectionEchec("");
		}
	}

	@Override
	public String toString() {
		return "numeroLigneDansLeFichier: " + numeroLigneDansLeFichier + "\n" +
		"cleEnEchec: " + cleEnEchec + "\n" +
		"raisonEchec: " + raisonEchec + "\n" +
		"correctionEchec: " + correctionEchec + "\n" +
		"valeurChampEnEchec: " + valeurChampEnEchec;
	}

	public String getCleEnEchec() {
		return cleEnEchec;
	}

	public String getCorrectionEchec() {
		return correctionEchec;
	}

	public int getNumeroLigneDansLeFichier() {
		return numeroLigneDansLeFichier;
	}

	public InputManagerFailureHelper.EnumFailureCase getRaisonEchec() {
		return raisonEchec;
	}

	public String getValeurChampEnEchec() {
		return valeurChampEnEchec;
	}

	public void setCleEnEchec(String cleEnEchec) {
		this.cleEnEchec = cleEnEchec;
	}

	public void setCorrectionEchec(String correctionEchec) {
		this.correctionEchec = correctionEchec;
	}

	public void setNumeroLigneDansLeFichier(int numeroLigneDansLeFichier) {
		this.numeroLigneDansLeFichier = numeroLigneDansLeFichier;
	}

	public void setRaisonEchec(InputManagerFailureHelper.EnumFailureCase raisonEchec) {
		this.raisonEchec = raisonEchec;
	}

	public void setValeurChampEnEchec(String valeurChampEnEchec) {
		this.valeurChampEnEchec = valeurChampEnEchec;
	}
}
