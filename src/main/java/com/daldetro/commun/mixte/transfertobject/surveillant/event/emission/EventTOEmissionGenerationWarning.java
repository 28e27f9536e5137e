/*
 * Collects the warnings raised while emission messages are generated, grouped by warning type.
 * addWarning keeps two maps in step: warningList stores at most maxWarningToStore detail records
 * per type, while warningStats counts every warning reported, whether stored or not. The count
 * methods read one type or sum over all types, so warningStatsCount exceeds warningCount once a
 * type passes the cap. maxWarningToStore starts at 0, so setMaxWarningToStore has to be called
 * before adding, or no detail is kept.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.emission;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evenement des message de warning pendant la génénration du message.
 * 
 *
 */
public class EventTOEmissionGenerationWarning extends EventTO {

    /**
     * Structure pour stocker les donnes de des warning produite pendent la
     * generation de messages;
     * 
     *
     */
    public static class EmissionGenerationWarningTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String warningType;
	private String technicalElementString;
	private List<String> warningElements;

	/**
	 * The list is kept by reference, so later changes the caller makes to it show in this record
	 * and in its equality and hash.
	 */
	public EmissionGenerationWarningTO(String warningType, String technicalElementString, List<String> warningElements) {
	    this.warningType = warningType;
	    this.technicalElementString = technicalElementString;
	    this.warningElements = warningElements;
	}

	public String getTechnicalElementString() {
	    return technicalElementString;
	}

	public List<String> getWarningElements() {
	    return warningElements;
	}

	public String getWarningType() {
	    return warningType;
	}

	public void setWarningType(String warningType) {
	    this.warningType = warningType;
	}

	public void setTechnicalElementString(String technicalElementString) {
	    this.technicalElementString = technicalElementString;
	}

	public void setWarningElements(List<String> warningElements) {
	    this.warningElements = warningElements;
	}

	/**
	 * Each field goes into the hash, with null counted as 0, matching the fields compared in
	 * equals so that equal records hash alike.
	 */
	@Override
	public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + ((technicalElementString == null) ? 0 : technicalElementString.hashCode());
	    result = prime * result + ((warningElements == null) ? 0 : warningElements.hashCode());
	    result = prime * result + ((warningType == null) ? 0 : warningType.hashCode());
	    return result;
	}

	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
		return true;
	    if (obj == null)
		return false;
	    // Comparing classes rather than using instanceof means an instance of a subclass never
	    // equals a plain record.
	    if (getClass() != obj.getClass())
		return false;
	    EmissionGenerationWarningTO other = (EmissionGenerationWarningTO) obj;
	    if (technicalElementString == null) {
		if (other.technicalElementString != null)
		    return false;
	    } else if (!technicalElementString.equals(other.technicalElementString))
		return false;
	    if (warningElements == null) {
		if (other.warningElements != null)
		    return false;
	    } else if (!warningElements.equals(other.warningElements))
		return false;
	    if (warningType == null) {
		if (other.warningType != null)
		    return false;
	    } else if (!warningType.equals(other.warningType))
		return false;
	    return true;
	}
    }

    private static final long serialVersionUID = 1L;
    /**
     * Maps a warning type to its stored records; each list grows to at most maxWarningToStore
     * entries.
     */
    private Map<String, List<EmissionGenerationWarningTO>> warningList = new HashMap<>();
    /**
     * Maps a warning type to the number of warnings reported, including those dropped once the cap
     * was reached.
     */
    private Map<String, Long> warningStats = new HashMap<>();
    /**
     * Per-type cap on stored records; left at its default of 0, addWarning keeps counts but stores
     * no records.
     */
    private int maxWarningToStore;

    public EventTOEmissionGenerationWarning() {
	super(EventTOConstante.TYPE_EMISSION_WARNING_DURANT_GENERATION_MESSAGE, EventTOConstante.DOMAIN_EMISSION_VERS_UNE_ETIQUETTE,
		EventTOConstante.ACTION_PROBLEME_FONCTIONNEMENT);
    }

    public long warningStatsCount(String warningType) {
	if (warningStats.containsKey(warningType)) {
	    // The stored Long is unboxed; a type never added gives 0 through the branch below.
	    return warningStats.get(warningType);
	}
	return 0;
    }

    public long warningStatsCount() {
	long count = 0;
	for (Long e : warningStats.values()) {
	    count += e;
	}
	return count;
    }

    /**
     * Counts stored records only, so the result for a type is at most maxWarningToStore.
     */
    public long warningCount(String warningType) {
	if (warningList.containsKey(warningType)) {
	    return warningList.get(warningType).size();
	}
	return 0;
    }

    public long warningCount() {
	long count = 0;
	for (List<EmissionGenerationWarningTO> e : warningList.values()) {
	    count += e.size();
	}
	return count;
    }

    public void addWarning(String warningType, String technicalElementString, List<String> warningElements) {
	// The first warning of a type creates both map entries, so the get calls below find a list and
	// a counter.
	if (!warningList.containsKey(warningType)) {
	    warningList.put(warningType, new ArrayList<EmissionGenerationWarningTO>());
	    warningStats.put(warningType, 0L);
	}
	// Example: with a cap of 2 and three warnings of type X, the list holds the first two and the
	// third is dropped.
	if (warningList.get(warningType).size() < maxWarningToStore) {
	    warningList.get(warningType).add(new EmissionGenerationWarningTO(warningType, technicalElementString, warningElements));
	}
	// The counter is incremented whatever the cap decided, so in the example above warningStats
	// holds 3 for X.
	warningStats.put(warningType, warningStats.get(warningType) + 1);
    }

    @Override
    public int hashCode() {
	final int prime = 31;
	// The superclass hash is combined with the cap and both maps, matching the fields compared in
	// equals.
	int result = super.hashCode();
	result = prime * result + maxWarningToStore;
	result = prime * result + ((warningList == null) ? 0 : warningList.hashCode());
	result = prime * result + ((warningStats == null) ? 0 : warningStats.hashCode());
	return result;
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	// super.equals runs before the class check and also returns false for null, so the cast below
	// only sees an object of the same class.
	if (!super.equals(obj))
	    return false;
	if (getClass() != obj.getClass())
	    return false;
	EventTOEmissionGenerationWarning other = (EventTOEmissionGenerationWarning) obj;
	if (maxWarningToStore != other.maxWarningToStore)
	    return false;
	if (warningList == null) {
	    if (other.warningList != null)
		return false;
	} else if (!warningList.equals(other.warningList))
	    return false;
	if (warningStats == null) {
	    if (other.warningStats != null)
		return false;
	} else if (!warningStats.equals(other.warningStats))
	    return false;
	return true;
    }

    public Map<String, List<EmissionGenerationWarningTO>> getWarningList() {
	return warningList;
    }

    public Map<String, Long> getWarningStats() {
	return warningStats;
    }

    public int getMaxWarningToStore() {
	return maxWarningToStore;
    }

    /**
     * Any replacement map must have the same keys as warningStats: addWarning creates a counter
     * only for a type missing from warningList, so a type present only here makes the counter
     * update unbox null and throw.
     */
    public void setWarningList(Map<String, List<EmissionGenerationWarningTO>> warningList) {
	this.warningList = warningList;
    }

    /**
     * The replacement must contain a counter for every type in warningList, for the reason given
     * on setWarningList.
     */
    public void setWarningStats(Map<String, Long> warningStats) {
	this.warningStats = warningStats;
    }

    public void setMaxWarningToStore(int maxWarningToStore) {
	this.maxWarningToStore = maxWarningToStore;
    }

}
