/*
 * Progress event for integrating data from an input-manager file, holding each value as text in a
 * five-slot array: the file URI, the current line, the total line count, the error line count and
 * the warning line count. Setters convert ints with Integer.toString and the URI with toString.
 * Getters parse the slots back, passing 0 as the fallback value. gimeCurrentOkLineCount derives
 * the number of lines without problems from the other counts.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.inputmanager;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithTextArray;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * EventTO portant l'intégration de données à partir  d'un fichier présent dans InputManager
 */
public class EventTOInputManagerIntegration extends EventTOWithTextArray {

	private static final int DEFAULT_VALUE = 0;

	private static final long serialVersionUID = 1L;

	private static final int FILE_NAME_INDEX = 0;

	private static final int CURRENT_LINE_INDEX = 1;

	private static final int TOTAL_LINE_COUNT_INDEX = 2;

	private static final int CURRENT_ERROR_LINE_COUNT_INDEX = 3;

	private static final int CURRENT_WARNING_LINE_COUNT_INDEX = 4;

	public EventTOInputManagerIntegration() {
		// The array size of 5 must stay in step with the highest index,
		// CURRENT_WARNING_LINE_COUNT_INDEX = 4.
		super(EventTOConstante.TYPE_INPUT_MANAGER_INTEGRATION_FICHIER, EventTOConstante.DOMAIN_INPUT_MANAGER, EventTOConstante.ACTION_VALUE, new String[5]);
	}

	public int gimeCurrentOkLineCount() {
		// Works from the total, not the current line: with a total of 100, 3 errors and 5
		// warnings, it returns 92.
		return this.getTotalLineCount() - (this.getCurrentErrorLineCount() + this.getCurrentWarningLineCount());
	}

	public int getTotalLineCount() {
		return parseInt(TOTAL_LINE_COUNT_INDEX, DEFAULT_VALUE);
	}

	public int getCurrentLineCount() {
		return parseInt(CURRENT_LINE_INDEX, DEFAULT_VALUE);
	}

	public int getCurrentErrorLineCount() {
		return parseInt(CURRENT_ERROR_LINE_COUNT_INDEX, DEFAULT_VALUE);
	}

	public int getCurrentWarningLineCount() {
		return parseInt(CURRENT_WARNING_LINE_COUNT_INDEX, DEFAULT_VALUE);
	}

	public URI getFileURI() throws URISyntaxException {
		// Throws URISyntaxException when the slot 0 text is not a valid URI.
		return new URI(this.getText(FILE_NAME_INDEX));

	}

	public void setTotalLineCount(int totalLineCount) {
		super.setTexte(Integer.toString(totalLineCount), TOTAL_LINE_COUNT_INDEX);

	}

	public void setCurrentLineCount(int currentLineCount) {
		super.setTexte(Integer.toString(currentLineCount), CURRENT_LINE_INDEX);

	}

	public void setErrorLineCount(int errorLineCount) {
		super.setTexte(Integer.toString(errorLineCount), CURRENT_ERROR_LINE_COUNT_INDEX);

	}

	public void setWarningLineCount(int warningLineCount) {
		super.setTexte(Integer.toString(warningLineCount), CURRENT_WARNING_LINE_COUNT_INDEX);

	}

	public void setFileURI(URI fileURI) {
		// A null URI throws NullPointerException.
		super.setTexte(fileURI.toString(), FILE_NAME_INDEX);

	}

}
