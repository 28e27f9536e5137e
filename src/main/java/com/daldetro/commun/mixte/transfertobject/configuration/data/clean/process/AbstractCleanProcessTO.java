/*
 * Base for cleanup settings that holds four numeric values with plain getters and setters, shared
 * by the database and file variants below. No value is checked or clamped, and each one starts at
 * zero until a setter runs.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process;

import java.io.Serializable;

public abstract class AbstractCleanProcessTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The three int fields and the long field are independent: no method here reads one to derive
	 * or check another, so any consistency between them is up to the code that fills them.
	 */
	private int minimumAGarder;
	private int declenchementEffacement;
	private long tempsMaximumPourConserver;
	private int nombreEntiteRestanteSiDeclenchement;

	public int getDeclenchementEffacement() {
		return declenchementEffacement;
	}

	public void setDeclenchementEffacement(int declenchementEffacement) {
		this.declenchementEffacement = declenchementEffacement;
	}

	public int getMinimumAGarder() {
		return minimumAGarder;
	}

	public void setMinimumAGarder(int minimumAGarder) {
		this.minimumAGarder = minimumAGarder;
	}

	public long getTempsMaximumPourConserver() {
		return tempsMaximumPourConserver;
	}

	public void setTempsMaximumPourConserver(long tempsMaximumPourConserver) {
		this.tempsMaximumPourConserver = tempsMaximumPourConserver;
	}

	public int getNombreEntiteRestanteSiDeclenchement() {
		return nombreEntiteRestanteSiDeclenchement;
	}

	public void setNombreEntiteRestanteSiDeclenchement(int nombreRetourSiDeclenchement) {
		this.nombreEntiteRestanteSiDeclenchement = nombreRetourSiDeclenchement;
	}

}
