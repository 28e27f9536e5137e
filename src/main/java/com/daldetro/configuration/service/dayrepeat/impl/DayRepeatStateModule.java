package com.daldetro.configuration.service.dayrepeat.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat.DayRepeatConfigurationTO;
import com.daldetro.configuration.assistant.DayRepeatHelper;
import com.daldetro.configuration.entite.dayrepeat.EventActiverEmissionDayRepeat;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.configuration.service.dayrepeat.IDayRepeatState;
import com.daldetro.modules.entite.module.impl.AbstractEventModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;

/**
 * Module portant l'etat du dayRepeat.
 */
public class DayRepeatStateModule extends AbstractEventModule implements IDayRepeatState {

	
	
	/*-------------------------------------------------------------------------*/
	/*                                ATTRIBUT                                 */
	/*-------------------------------------------------------------------------*/
	/**
	 * configuration du dayRepeat
	 */
	private transient DayRepeatConfigurationTO dayRepeatConfiguration;



	
/*-------------------------------------------------------------------------*/
/*                       methode 	IDayRepeatState                        */
/*-------------------------------------------------------------------------*/

	/* (non-Javadoc)
	 * @see com.daldetro.configuration.service.dayrepeat.IDayRepeatState#isEnPeriodeEmissionFiable()
	 */
	@Override
	public boolean isEnPeriodeEmissionFiable() {
		// If the start is not strictly before the end (equal dates included), the reliable period
		// is treated as crossing midnight. The result is then the negation of isDateBetween on the
		// same bounds. Throws NullPointerException if the configuration has not yet been loaded by
		// synchronisationConfigurationDayRepeat.
		if( dayRepeatConfiguration.getDateDebutEmissionFiable().before( dayRepeatConfiguration.getDateFinEmissionFiable() )){
			return DayRepeatHelper.isDateBetween( dayRepeatConfiguration.getDateDebutEmissionFiable(),
					dayRepeatConfiguration.getDateFinEmissionFiable() );
		}else{
			// periode a cheval sur deux jours
			return !DayRepeatHelper.isDateBetween( dayRepeatConfiguration.getDateDebutEmissionFiable(),
					dayRepeatConfiguration.getDateFinEmissionFiable() );
		}
	}




/* (non-Javadoc)
	 * @see com.daldetro.configuration.service.dayrepeat.IDayRepeatState#isInEmissionDayRepeat()
	 */
	@Override
	public boolean isInEmissionDayRepeat() {
		// When dayRepeat is inactive this returns false without reading the emission dates, so
		// they may be unset in that case.
		if( dayRepeatConfiguration.getDayRepeatActive() == true ){
			// This debug line dereferences both emission dates whenever dayRepeat is active, so an
			// active configuration must carry both dates.
			logger.debug( "dayRepeat activ\u00e9. Date d\u00e9marrer emission:" + dayRepeatConfiguration.getDateDemarrerEmission().getTime() +
					" date arr\u00eater \u00e9mission:" + dayRepeatConfiguration.getDateArreterEmission().getTime() );//mise d'un log pour connaître les valeurs chargées
			// The same midnight-crossing rule as isEnPeriodeEmissionFiable applies: if start is
			// not before stop, the result is the negated isDateBetween.
			if( dayRepeatConfiguration.getDateDemarrerEmission().before( dayRepeatConfiguration.getDateArreterEmission() )){
				return DayRepeatHelper.isDateBetween( dayRepeatConfiguration.getDateDemarrerEmission(),
						dayRepeatConfiguration.getDateArreterEmission() );
			}else{
				return !DayRepeatHelper.isDateBetween( dayRepeatConfiguration.getDateDemarrerEmission(),
						dayRepeatConfiguration.getDateArreterEmission() );
			}
	}
		//le dayRepeat n'est pas activé
		return false;
}



	/* (non-Javadoc)
	 * @see com.daldetro.configuration.service.dayrepeat.IDayRepeatState#isDayRepeatActive()
	 */
	@Override
	public boolean isDayRepeatActive() {
		return dayRepeatConfiguration.getDayRepeatActive();
	}
	
	
	/**
	 * retourne la configuration du dayTepeat
	 * @return DayRepeatConfigurationTO
	 */
	public DayRepeatConfigurationTO getDayRepeatConfiguration(){
		// Returns the held instance itself, so a caller's changes alter this module's state until
		// the next reload.
		return this.dayRepeatConfiguration;
	}





/*-------------------------------------------------------------------------*/
/*                               OVERRIDE 		AbstractEventModule                    */
/*-------------------------------------------------------------------------*/





	/* (non-Javadoc)
	 * @see com.daldetro.modules.entite.module.impl.AbstractEventModule#getSubEstimatedTimeForTranslation()
	 */
	@Override
	protected long getSubEstimatedTimeForTranslation() {
		return 0;
	}





/*-------------------------------------------------------------------------*/
/*                       methode  AbstractEventModule                     */
/*-------------------------------------------------------------------------*/
	/**
	 * <p>
	 * Lance le dayrepeat s'il est déjà dans la plage horaire. Cela permet d'éviter une attente pour ce module.
	 * si dayrepeat n'est pas activé on ne fait rien.<br/>
	 * @see com.daldetro.modules.entite.module.impl.AbstractEventModule#duringStandbyToStart(boolean)
	 */
	@Override
	protected ModuleActionResult duringStandbyToStart(boolean forced) {
		// The event fires only when dayRepeat is active and the current time is inside the
		// emission window. The result is SUCCESS whether or not the event was fired.
		if(dayRepeatConfiguration.getDayRepeatActive() == true //dayRepeat activé
				//dans la plage horaire
				&& isInEmissionDayRepeat()){
					fireEvent( new EventActiverEmissionDayRepeat(forced) );
		}
		return new ModuleActionResult(this, ModuleActionResult.ActionResult.SUCCESS);
	}


/**
 * <p>
 * Charge la configuration du DayRepeat.<br/>
 * @param forced
 * @return
 */
	@Override
	protected ModuleActionResult duringStopToStandby(boolean forced) {
		// The parent transition runs first. A failed parent result stops here unless the
		// transition is forced.
		ModuleActionResult result = super.duringStopToStandby(forced);
		
		if (!forced && !result.isSuccess()){//en echec on ne continue que si le passage est force
			return result;
		}
		
		// The configuration is reloaded on first start or when forced. Otherwise the already
		// loaded configuration is kept. A load error becomes a FAILED result carrying the
		// exception.
		if(!isInitialized() || forced){
			//charger au demarrage ou au forcage
		try {
			synchronisationConfigurationDayRepeat();
		} catch (SesTechnicalException e) {
				return new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, e);
			}
		}
		return new ModuleActionResult(this, ModuleActionResult.ActionResult.SUCCESS);
	}



	



	






	/* (non-Javadoc)
	 * @see com.daldetro.configuration.service.dayrepeat.IDayRepeatState#synchronisationConfigurationDayRepeat()
	 */
	@Override
	public void synchronisationConfigurationDayRepeat() throws SesTechnicalException {
		logger.info( "synchronisationConfigurationDayRepeat" );
		synchronized (this) {
			IConfigurationMgr configurationMgr = ConfigurationServiceLocator.gimeConfigurationMgr();
			// The new configuration replaces the old one before it is checked. An invalid
			// configuration therefore stays in place, but with its active flag forced to false.
			this.dayRepeatConfiguration = configurationMgr.gimeDayRepeat() ;
			
			//verifier si la config est correcte ou pas
			if( this.dayRepeatConfiguration.isDayRepeatGoodConfiguration() == false ){
				// This is set before throwing so that later state queries see dayRepeat as
				// inactive rather than using invalid dates.
				this.dayRepeatConfiguration.setDayRepeatActive(false);//désactiver le dayRepeat
				
				
				throw new SesTechnicalException( "The configuration of dayRepeat is not good" );
			}
		}
	}
	
}
