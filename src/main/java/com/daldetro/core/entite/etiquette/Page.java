/*
 * Models one page holding an active flag, a page template and at most one LCD. Visitors enter
 * through accept, which lets the visitor decide at startVisit whether to descend into the LCD and
 * always closes with endVisit. equals and hashCode cover the flag, the LCD and the template.
 */
package com.daldetro.core.entite.etiquette;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.core.entite.template.TemplatePage;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * <b>The page of the LCD</b>.
 * A page holds an LCD and a TemplatePage.
 */
public class Page implements IVisitable, Serializable {

	/**
	 * Globally unique identifier for this class
	 */
	private static final long serialVersionUID = 1305159786032718475L;

	/**
	 * LOG4J logger
	 */
	private final static Logger LOGGER = Logger.getLogger(Page.class);

	/**
	 * Indicates if this page is active
	 */
	private Boolean estActive = Boolean.FALSE;

	/**
	 * The LCD of this page
	 */
	private LCD lcd;

	/**
	 * The PageTemplate for this Page instance
	 */
	private TemplatePage templatePage;

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("estActive=").append(this.estActive);
		stringBuilder.append('\n').append("templatePage=\n{").append(this.templatePage);
		stringBuilder.append("\n}\n").append("lcd=\n{");
		if (null == this.lcd) {
			stringBuilder.append("null");
		} else {
			stringBuilder.append(this.lcd);
		}
		stringBuilder.append("\n}");
		return stringBuilder.toString();
	}

	public Boolean getEstActive() {
		return this.estActive;
	}

	public TemplatePage getTemplatePage() {
		return this.templatePage;
	}

	public LCD getLcd() {
		return this.lcd;
	}

	/**
	 * estActive starts as FALSE, but null can be set here, which is why equals and hashCode test
	 * it for null.
	 */
	public void setEstActive(Boolean estActive) {
		this.estActive = estActive;
	}

	public void setTemplatePage(TemplatePage templatePage) {
		this.templatePage = templatePage;
	}

	/**
	 * Set the LCD of the page.
	 */
	public void setLcd(LCD lcd) {
		this.lcd = lcd;
	}

	/**
	 * @see IVisitable#accept(IVisitor)
	 */
	@Override
	public void accept(IVisitor visitor) throws VisitorException {
		// A false result from startVisit skips the LCD and everything beneath it, yet endVisit
		// still runs, so start and end calls stay paired; a null LCD is skipped the same way.
		boolean continuerLaVisite = visitor.startVisit(this);
		if(continuerLaVisite){
			if (null != this.lcd) {
				this.lcd.accept(visitor);
			}
		}
		visitor.endVisit(this);
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Page other = (Page) obj;
		if (estActive == null) {
			if (other.estActive != null)
				return false;
		} else if (!estActive.equals(other.estActive))
			return false;
		// Comparison recurses into LCD.equals, so two pages are equal only when their LCDs hold
		// equal alternance lists in the same order.
		if (lcd == null) {
			if (other.lcd != null)
				return false;
		} else if (!lcd.equals(other.lcd))
			return false;
		if (templatePage == null) {
			if (other.templatePage != null)
				return false;
		} else if (!templatePage.equals(other.templatePage))
			return false;
		return true;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashing likewise recurses into the LCD, so changing the LCD's alternance list after a
		// page is stored in a hash-based collection changes the page's hash.
		result = prime * result + ((estActive == null) ? 0 : estActive.hashCode());
		result = prime * result + ((lcd == null) ? 0 : lcd.hashCode());
		result = prime * result + ((templatePage == null) ? 0 : templatePage.hashCode());
		return result;
	}

}
