/*
 * Holds the raw content read from an SCO file (store configuration, user list and ESL list) and,
 * once init is called, sorted copies of those lists with invalid entries dropped. Both list
 * setters must run before init, since init iterates both lists and a null list raises
 * NullPointerException. The extracted getters return null until then.
 */
package com.daldetro.migration.entite;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Here is the definition of a refactored sco file.
 *
 *
 */
public class MigrationFileImage {

    private static final Logger LOGGER = Logger.getLogger(MigrationFileImage.class);

	private DPConfigurationRAW dpConfigurationRAW ;
	private List<UserFromSco> usersSet;
	private List<EslFromSco> eslSet;



	private Set<UserFromSco> usersExtracted;
	private Set<EslFromSco> eslSetExtracted;

	public MigrationFileImage() {
		super();
	}

	public void init() throws MigrationException{
		eslSetExtracted = rebuildSet( eslSet );
		usersExtracted = rebuildSet( usersSet );
	}

	/**
	 * Elements go into a TreeSet, so they must be Comparable at run time, and any element
	 * comparing equal to one already kept is dropped silently; invalid ones are only logged.
	 */
	private <E extends Validable> Set<E> rebuildSet( List<E> toRebuild ){
		TreeSet<E> real = new TreeSet<E>();
		for ( E element : toRebuild) {
			if ( element.isValid() ) {real.add( element );
			} else {LOGGER.warn( "corrupted data : " + element );}
		}
		return real;
	}

	public String getCodeMagasin() {
		return dpConfigurationRAW.getCodeMagasin();
	}

	public DPConfigurationRAW getDPConfigurationRAW() {
		return dpConfigurationRAW ;
	}

	public void setDPConfigurationRAW( DPConfigurationRAW configurationRAW ) {
		dpConfigurationRAW = configurationRAW ;
	}


	public Set<UserFromSco> getUsersExtracted() {
		return usersExtracted;
	}

	public Set<EslFromSco> getEslSetExtracted() {
		return eslSetExtracted;
	}

	public void setUsers( List<UserFromSco> users ) {
		this.usersSet = users;
	}

	public void setEslSet(List<EslFromSco> eslSet){
		this.eslSet = eslSet;
	}
}
