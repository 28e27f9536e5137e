package com.daldetro.configuration.service.dayrepeat;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat.DayRepeatConfigurationTO;

/**
 * Etat du dayRepeat.
 */
public interface IDayRepeatState {
	/**
	 * </br>Verifie si la periode defini dans les fiables est activ&eacute;<br/>
	 * @return
	 */
	public boolean isEnPeriodeEmissionFiable();
	
	/**
	 * Permet de savoir si l'emission dayRepeat est arm&eacute;&#46;
	 * Pour determiner cela on verifie d'abord si le dayRepeat est activ&eacute;
	 * @return boolean
	 */
	public boolean isInEmissionDayRepeat();
	
	/**
	 * v&eacute;rifie si le dayRepeat est activer ou pas
	 * @return
	 */
	public boolean isDayRepeatActive();
	

	
	/**
	 * </br>Recharge la configuration du dayRepeat.<br/>
	 * @throws SesTechnicalException 
	 *
	 */
	public void synchronisationConfigurationDayRepeat() throws SesTechnicalException;
	
	/**
	 * retourne la configuration du dayTepeat
	 * @return DayRepeatConfigurationTO
	 */
	public DayRepeatConfigurationTO getDayRepeatConfiguration();
	
}
