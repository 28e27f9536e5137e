/*
 * Holds the three sets of ESL identities produced by a migration run (matched in Jeegy, migrated
 * as unknown from their address, and in error) and turns them into text reports, along with the
 * file paths where those reports go. The three sets and the SCO unknown count are filled through
 * setters. The report getters then read them and throw NullPointerException if a set is still
 * null. The rich summary and the error listing are built on first call and cached in fields. The
 * technical report is rebuilt on each call and ends with the cached error listing.
 */
package com.daldetro.migration.entite;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Set;

/**
 * The structure containing the whole extracted refactored set of ESL retrieved from sco.
 * It also builds the migration reports from the refactored ESL.
 *
 */
public class MigrationESLSet {

	/**
	 * ESL known by both Jeegy and SCO
	 */
	private Set<ShortESLIdentity> eslRetrievedInJeegy = null;
	/**
	 * ESL retrieved by address and not known, migrated as unknown
	 */
	private Set<ShortESLIdentity> eslRetrievedByAddress = null;
	/**
	 * ESL from SCO file that contains error
	 */
	private Set<ShortESLIdentity> eslInError = null;
	/**
	 * Bare file names: the no-argument constructor keeps them as they are, and the single-argument
	 * constructor prefixes them with an output directory.
	 */
	private String richReportPath = "MigrationRichReport";
	private String technicalReportPath = "MigrationTechnicalReport";
	private String failureReportPath = "MigrationFailureReport";
	/**
	 * An empty string marks a report as not built yet; once built it always holds at least its
	 * header text, so it is never rebuilt and later changes to the sets do not show in it.
	 */
	private String richReport = "";
	private String eslInErrorReport = "";
	/**
	 * Count of ESL that SCO itself reports as unknown; it is only printed and compared, never
	 * derived from the sets.
	 */
	private int nbEslUnkownInSco;
	private static final int HUNDRED = 100;
	private static final String SEPARATING_LINE = "#----------------------------------------------\n";
	/**
	 * Percent limits above which the summary adds an alert line; the comparison is strict, so
	 * exactly 25% unknown or exactly 1% in error raises nothing.
	 */
	private static final double UNKNOWN_ESL_PERCENT_ALERT_THRESHOLD = 25;
	private static final double ERROR_ESL_PERCENT_ALERT_THRESHOLD = 1;

	public MigrationESLSet(String techReportPath, String richeReportPath, String eslInErrorReportPath) {
		super();
		this.richReportPath = richeReportPath;
		this.technicalReportPath = techReportPath;
		this.failureReportPath = eslInErrorReportPath;
	}

	/**
	 * Plain concatenation, so the directory must end with its separator: "out/" gives
	 * "out/MigrationRichReport", while "out" gives "outMigrationRichReport".
	 */
	public MigrationESLSet(String outDirectoryPath) {
		super();
		this.richReportPath = outDirectoryPath + this.richReportPath;
		this.technicalReportPath = outDirectoryPath + this.technicalReportPath;
		this.failureReportPath = outDirectoryPath + this.failureReportPath;
	}

	public MigrationESLSet() {
	}

	public String getRichReport() {
		if ("".equals(richReport)) {
			// The total is the sum of the three set sizes, so the SCO unknown count is not part of
			// it.
			int nbKnownESL = eslRetrievedInJeegy.size();
			int nbUnknownESL = eslRetrievedByAddress.size();
			int nbErrorESL = eslInError.size();
			// Held as a double so the divisions below are floating point; with all sets empty the
			// total is 0 and each percent is NaN, so none of the threshold alerts fires.
			double nbTotalESL = nbKnownESL + nbUnknownESL + nbErrorESL;
			double knownESLPercent = (HUNDRED * nbKnownESL) / nbTotalESL;
			double unknownESLPercent = (HUNDRED * nbUnknownESL) / nbTotalESL;
			double errorESLPercent = (HUNDRED * nbErrorESL) / nbTotalESL;
			// Up to two decimals with no forced zeros: 1 of 3 known gives "33.33", 1 of 4 gives
			// "25".
			NumberFormat numFromat = new DecimalFormat("##.##");

			StringBuffer report = new StringBuffer();
			report.append("Rapport de migration \n");
			report.append("Etiquettes totales dans SCO                                 : ");
			report.append((int) nbTotalESL);
			report.append("\ndont inconnues                                              : ");
			report.append(nbEslUnkownInSco);
			report.append("\n______________________________________________________________\n");
			report.append("Etiquettes communes à Jeegy et SCO                          : ");
			report.append(nbKnownESL);
			report.append(" (");
			report.append(numFromat.format(knownESLPercent));
			report.append("%)\nEtiquettes récupérées à partir de SCO et mises en inconnues : ");
			report.append(nbUnknownESL);
			report.append(" (");
			report.append(numFromat.format(unknownESLPercent));
			report.append("%)\nEtiquettes en erreur                                        : ");
			report.append(nbErrorESL);
			report.append(" (");
			report.append(numFromat.format(errorESLPercent));
			report.append("%)\n\n");
			// Example: 80 known, 15 unknown and 5 in error give 80%, 15% and 5%. 5 exceeds the 1%
			// error limit and 15 stays under 25, so only the error line is added, unless the SCO
			// unknown count is below 15.
			boolean problem = false;
			String problemSource = "\tIl y a ";
			if (errorESLPercent > ERROR_ESL_PERCENT_ALERT_THRESHOLD) {
				problemSource += "\n\t\t- beaucoup d'étiquettes en erreur ";
				problem = true;
			}
			if (unknownESLPercent > UNKNOWN_ESL_PERCENT_ALERT_THRESHOLD) {
				problemSource += "\n\t\t- beaucoup d'étiquettes inconnues ";
				problem = true;
			}
			// Raises an alert when more ESL were migrated as unknown than SCO itself reported
			// unknown, e.g. 3 in SCO against 5 migrated by address.
			if (nbEslUnkownInSco < eslRetrievedByAddress.size()) {
				problemSource += "\n\t\t- plus d'étiquettes inconnues sous jeegy que sous SCO ";
				problem = true;
			}
			// The explanatory advice is appended once, after all matching alert lines, and only if
			// at least one check fired.
			if (problem) {
				final String commonString = "\n\tCela peut être du à l'intégration d'un fichier back office incomplet ou d'une longue utilisation de SCO.\n\tPour corriger, intégrez un BO complet.\n";
				report.append(problemSource + commonString);
			}
			richReport = report.toString();
		}
		return richReport;
	}

	/**
	 * Numbering restarts at 1 for each section; the order of lines follows set iteration, which
	 * depends on the Set implementation supplied through the setters.
	 */
	public String getTechnicalReport() {
		StringBuffer report = new StringBuffer();
		int lineCounter = 1;
		report.append(SEPARATING_LINE);
		report.append("#----- Shelf labels successfully migrated -----\n");
		report.append(SEPARATING_LINE);
		for (ShortESLIdentity currentESLIdentity : eslRetrievedInJeegy) {
			report.append(lineCounter++ + " : ");
			report.append(currentESLIdentity.toString());
			report.append("\n");
		}
		lineCounter = 1;
		report.append(SEPARATING_LINE);
		report.append("#------ Shelf labels migrated as unknown ------\n");
		report.append(SEPARATING_LINE);
		for (ShortESLIdentity currentESLIdentity : eslRetrievedByAddress) {
			report.append(lineCounter++ + " : ");
			report.append(currentESLIdentity.toString());
			report.append("\n");
		}
		// The error section comes from the cache, so it reflects the error set as it stood at the
		// first call of either method.
		report.append(getESLInErrorReport());
		return report.toString();
	}

	public String getESLInErrorReport() {
		// Same caching rule as the rich summary: the header lines make the result non-empty, so it
		// is built only once.
		if ("".equals(eslInErrorReport)) {
			StringBuffer report = new StringBuffer();
			report.append(SEPARATING_LINE);
			report.append("#--------- Shelf labels not migrated ----------\n");
			report.append(SEPARATING_LINE);
			int lineCounter = 1;
			for (ShortESLIdentity currentESL : eslInError) {
				report.append(lineCounter++ + " : ");
				report.append(currentESL.toString());
				report.append("\n");
			}
			eslInErrorReport = report.toString();
		}
		return eslInErrorReport;
	}

	/**
	 * Returns the stored set itself, so changes made through it show in reports not yet cached.
	 */
	public Set<ShortESLIdentity> getEslKnownByJeegyAndSCO() {
		return eslRetrievedInJeegy;
	}

	public Set<ShortESLIdentity> getEslRetrievedByAddress() {
		return eslRetrievedByAddress;
	}

	public Set<ShortESLIdentity> getEslInError() {
		return eslInError;
	}

	/**
	 * Replaces the reference only; an already cached summary or error listing is not reset.
	 */
	public void setEslInError(Set<ShortESLIdentity> eslNotMatchingSingleCodeType) {
		this.eslInError = eslNotMatchingSingleCodeType;
	}

	public void setEslKnownByJeegyAndSCO(Set<ShortESLIdentity> eslKnownByJeegyAndSCO) {
		this.eslRetrievedInJeegy = eslKnownByJeegyAndSCO;
	}

	public void setUnknownESL(Set<ShortESLIdentity> articleCodeListRetrievedByAddress) {
		this.eslRetrievedByAddress = articleCodeListRetrievedByAddress;
	}

	public String getRichReportPath() {
		return richReportPath;
	}

	public void setRichReportPath(String richReportPath) {
		this.richReportPath = richReportPath;
	}

	public String getTechnicalReportPath() {
		return technicalReportPath;
	}

	public void setTechnicalReportPath(String technicalReportPath) {
		this.technicalReportPath = technicalReportPath;
	}

	/**
	 * @return the eslInErrorReportPath
	 */
	public String getEslInErrorReportPath() {
		return failureReportPath;
	}

	/**
	 * @param eslInErrorReportPath
	 *            the eslInErrorReportPath to set
	 */
	public void setEslInErrorReportPath(String eslInErrorReportPath) {
		this.failureReportPath = eslInErrorReportPath;
	}

	/**
	 * @return the nbEslUnkownInSco
	 */
	public int getNbEslUnkownInSco() {
		return nbEslUnkownInSco;
	}

	/**
	 * @param nbEslUnkownInSco
	 *            the nbEslUnkownInSco to set
	 */
	public void setNbEslUnkownInSco(int nbEslUnkownInSco) {
		this.nbEslUnkownInSco = nbEslUnkownInSco;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Mixes in the cached report strings and the paths but not the SCO unknown count, so the
		// hash changes after the first call to getRichReport or getESLInErrorReport.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((eslInError == null) ? 0 : eslInError.hashCode());
		result = prime
				* result
				+ ((eslInErrorReport == null) ? 0 : eslInErrorReport.hashCode());
		result = prime
				* result
				+ ((failureReportPath == null) ? 0 : failureReportPath
						.hashCode());
		result = prime
				* result
				+ ((eslRetrievedInJeegy == null) ? 0 : eslRetrievedInJeegy
						.hashCode());
		result = prime
				* result
				+ ((eslRetrievedByAddress == null) ? 0 : eslRetrievedByAddress
						.hashCode());
		result = prime * result
				+ ((richReport == null) ? 0 : richReport.hashCode());
		result = prime * result
				+ ((richReportPath == null) ? 0 : richReportPath.hashCode());
		result = prime
				* result
				+ ((technicalReportPath == null) ? 0 : technicalReportPath
						.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Compares the same fields as hashCode, so two instances with equal sets and paths differ
		// if only one has built its cached reports.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MigrationESLSet other = (MigrationESLSet) obj;
		if (eslInError == null) {
			if (other.eslInError != null)
				return false;
		} else if (!eslInError.equals(other.eslInError))
			return false;
		if (eslInErrorReport == null) {
			if (other.eslInErrorReport != null)
				return false;
		} else if (!eslInErrorReport.equals(other.eslInErrorReport))
			return false;
		if (failureReportPath == null) {
			if (other.failureReportPath != null)
				return false;
		} else if (!failureReportPath.equals(other.failureReportPath))
			return false;
		if (eslRetrievedInJeegy == null) {
			if (other.eslRetrievedInJeegy != null)
				return false;
		} else if (!eslRetrievedInJeegy.equals(other.eslRetrievedInJeegy))
			return false;
		if (eslRetrievedByAddress == null) {
			if (other.eslRetrievedByAddress != null)
				return false;
		} else if (!eslRetrievedByAddress.equals(other.eslRetrievedByAddress))
			return false;
		if (richReport == null) {
			if (other.richReport != null)
				return false;
		} else if (!richReport.equals(other.richReport))
			return false;
		if (richReportPath == null) {
			if (other.richReportPath != null)
				return false;
		} else if (!richReportPath.equals(other.richReportPath))
			return false;
		if (technicalReportPath == null) {
			if (other.technicalReportPath != null)
				return false;
		} else if (!technicalReportPath.equals(other.technicalReportPath))
			return false;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Lists only the three sets, relying on their own toString and on that of ShortESLIdentity
		// for each element.
		final StringBuilder buider = new StringBuilder();
		buider.append("MigrationEslSet :\n");
		buider.append("\t esl Retrieved in jeegy : " + eslRetrievedInJeegy +"\n"); //$NON-NLS-1$
		buider.append("\t esl Retrieved by address : " + eslRetrievedByAddress +"\n"); //$NON-NLS-1$
		buider.append("\t esl in error : " + eslInError +"\n"); //$NON-NLS-1$
		return buider.toString();
	}

}
