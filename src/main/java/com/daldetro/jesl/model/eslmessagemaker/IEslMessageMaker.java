/*
 * Contract for turning a shelf label's chosen attributes into message strings and for telling
 * which attributes map to labels.
 */
package com.daldetro.jesl.model.eslmessagemaker;

import java.util.List;

public interface IEslMessageMaker {

	List<String> getMessagesForShelfLabel(final ShelfLabel shelfLabel, final List<String> attributeNameList);

	String caracterizationMessage(String message) throws EslMessageMakerException;

	boolean isMappedToShelfLabel(final String attributeName);

}
