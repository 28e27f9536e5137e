package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config;

/**
 * Cette classe represente une etape programme au sein d'un automate.
 */
public class BipperStep implements IBipperStep {

	private static final long serialVersionUID = -1254807613014865531L;

	/**
	 * Stays -1 until a programmer numbers the step through takeEtapeNumber.
	 */
	private int stepNumber;

	/**
	 * Etape chainee.
	 */
	private IBipperStep gotoStep;

	/**
	 * Contenu du message : maxi 12 caracteres + au moins un 1 radio-message + <
	 * => radio-message long + = => radio-message moyen + > => radio-message
	 * court + ? => radio-message urgent + S ou s => SAT + Z ou z => Call + L ou
	 * l => Led + U ou u => SAT Urgent + W ou w => Call Urgent + T ou t =>
	 * Terminate + P ou p => temp1 + K ou k => temp2 + S ou s => scale + M ou m
	 * => Marge + & => continuation de l'automate.
	 */
	private String messageToSend;

	/**
	 * Indique si le rappel de la memoire 0 est a effectuer en debut de sequence
	 * automate.
	 */
	private Boolean memory0;

	/**
	 * automate haut et bas consequent.
	 */
	private Boolean enchainement;

	/**
	 * Copied from the owning programmer when the step is added; 0 by default.
	 */
	private int programmerNumber;

	/**
	 * constructeur avec definition des valeurs par defaut.
	 */
	public BipperStep() {
		super();
		// Both flags start false rather than null; the setters can still store null, which equals
		// and hashCode handle.
		enchainement = false;

		memory0 = Boolean.FALSE;
		gotoStep = null;
		messageToSend = null;
		stepNumber = -1;
		programmerNumber = 0;
	}

	@Override
	public String toString() {
		StringBuilder chaineToString = new StringBuilder();
		
		chaineToString.append("num : " + stepNumber + "\n");
		chaineToString.append("mem0 : " + memory0 + "\n");
		chaineToString.append("message : " + messageToSend + "\n");
		chaineToString.append("enchainement : " + enchainement + "\n");
		chaineToString.append("Next Step : " + gotoStep + "\n");
		
		return chaineToString.toString();
	}

	public int getStepNumber() {
		return stepNumber;
	}

	public IBipperStep getGotoStep() {
		return gotoStep;
	}

	public String getMessage() {
		return messageToSend;
	}

	/**
	 * Boolean wrapper, so callers must handle null if a setter stored one.
	 */
	public Boolean isMemory0() {
		return memory0;
	}

	public Boolean isEnchainement() {
		return enchainement;
	}

	public void setStepNumber(int number) {
		stepNumber = number;
	}

	public void setGotoStep(IBipperStep gotoStep) {
		this.gotoStep = gotoStep;
	}

	public void setMessage(String message) {
		this.messageToSend = message;
	}

	public void setMemory0(Boolean memory0) {
		this.memory0 = memory0;
	}

	public void setEnchainement(Boolean enchainement) {
		this.enchainement = enchainement;
	}

	@Override
	public int giveEtapeNumber() {
		return getStepNumber();
	}

	@Override
	public void takeEtapeNumber(int pStepNumber) {
		setStepNumber(pStepNumber);
	}

	public int getProgrammerNumber() {
		return programmerNumber;
	}

	public void setprogrammerNumber(int automateNumber) {
		this.programmerNumber = automateNumber;
	}
	
	@Override
	public void takeProgrammerNumber(int automateNumber) {
		setprogrammerNumber(automateNumber);
	}
	
	@Override
	public int giveProgrammerNumber() {
		return getProgrammerNumber();
	}
	
	@Override
	public int hashCode() {
		// gotoStep is left out so the hash does not walk the chain; steps differing only in
		// successor share a hash, which equals still tells apart.
		final int prime = 31;
		int result = 1;
		
		result = prime * result + ((messageToSend == null) ? 0 : messageToSend.hashCode());
		result = prime * result + ((enchainement == null) ? 0 : enchainement.hashCode());
		
		result = prime * result + ((memory0 == null) ? 0 : memory0.hashCode());
		result = prime * result + programmerNumber;
		result = prime * result + stepNumber;
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BipperStep other = (BipperStep) obj;
		
		// test la chaine
		if (messageToSend == null) {
			if (other.messageToSend != null)
				return false;
		} else if (!messageToSend.equals(other.messageToSend))
			return false;
		
		if (enchainement == null) {
			if (other.enchainement != null)
				return false;
		} else if (!enchainement.equals(other.enchainement))
			return false;
		// Successors are compared by their own equals, so equality covers every step reachable
		// from this one.
		if (gotoStep == null) {
			if (other.gotoStep != null)
				return false;
		} else if (!gotoStep.equals(other.gotoStep))
			return false;

		if (memory0 == null) {
			if (other.memory0 != null)
				return false;
		} else if (!memory0.equals(other.memory0))
			return false;
		if (programmerNumber != other.programmerNumber)
			return false;
		if (stepNumber != other.stepNumber)
			return false;
		return true;
	}

}
