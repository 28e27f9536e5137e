/*
 * Task event for switching the page shown by a shelf label, typed TYPE_SWITCH_SHELF_LABEL in
 * domain DOMAIN_TASK with action ACTION_CREE. It carries a page index, a change duration and an
 * execution type. It extends the inherited equality, hash code and text form with these three
 * fields, so two events are equal only when the inherited state and all three fields match.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;

public class EventSwitchLabelPage extends SesEventObject {
	private static final long serialVersionUID = 8725355008126862372L;

	private int indexNumPage;
	private long dureeChangement;
	private TaskTO.ExecutionType executionType;
	
	/**
	 * Leaves the index and duration at 0 and the execution type null; only the first two can be
	 * set later, since executionType has no setter.
	 */
	public EventSwitchLabelPage(Object source) {
		super(source, EventConstante.TYPE_SWITCH_SHELF_LABEL, EventConstante.DOMAIN_TASK, EventConstante.ACTION_CREE);
	}
	
	public EventSwitchLabelPage(Object source, int indexNumPage, long dureeChangement, TaskTO.ExecutionType executionType) {
		super(source, EventConstante.TYPE_SWITCH_SHELF_LABEL, EventConstante.DOMAIN_TASK, EventConstante.ACTION_CREE);
		this.indexNumPage = indexNumPage;
		this.dureeChangement = dureeChangement;
		this.executionType = executionType;
	}

	public int getIndexNumPage() {
		return indexNumPage;
	}
	
	public long getDureeChangement() {
		return dureeChangement;
	}
	
	public TaskTO.ExecutionType getExecutionType() {
		return executionType;
	}
	
	public void setIndexNumPage(int indexNumPage) {
		this.indexNumPage = indexNumPage;
	}
	
	public void setDureeChangement(long dureeChangement) {
		this.dureeChangement = dureeChangement;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Folds the 64-bit duration into an int by XORing its high and low halves. For example,
		// 0x100000001 XOR 1 gives 0x100000000, which casts to 0.
		result = prime * result + (int) (dureeChangement ^ (dureeChangement >>> 32));
		// A null execution type adds 0, matching equals, which treats two null types as equal.
		result = prime * result + ((executionType == null) ? 0 : executionType.hashCode());
		result = prime * result + indexNumPage;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The inherited comparison runs first and must succeed before the fields of this class are
		// compared; it also covers a null argument before getClass is called on it.
		if (!super.equals(obj))
			return false;
		// Exact class match keeps equality symmetric if a subclass adds fields of its own.
		if (getClass() != obj.getClass())
			return false;
		EventSwitchLabelPage other = (EventSwitchLabelPage) obj;
		if (dureeChangement != other.dureeChangement)
			return false;
		if (executionType != other.executionType)
			return false;
		if (indexNumPage != other.indexNumPage)
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(super.toString());
		// No separator is added after super.toString(), so the page index text follows the
		// inherited text directly.
		stringBuilder.append("Page index: "+indexNumPage);
		stringBuilder.append("\nExecution Type: "+executionType);
		stringBuilder.append("\nDuration: "+dureeChangement);
		return stringBuilder.toString();
	}
}
