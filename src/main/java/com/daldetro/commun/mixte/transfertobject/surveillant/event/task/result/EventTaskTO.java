/*
 * Flattens a task result into a text array for its superclass, in a fixed order: the throwable
 * trace or a placeholder, the result, the timer, then any caller texts. The getters read these
 * positions back, so subclasses that append texts find them from index 3.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithTextArray;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventTaskTO extends EventTOWithTextArray {

	private static final long serialVersionUID = 1L;

	public EventTaskTO() {
		super();
	}

	public EventTaskTO(int eventType, int domain, EventTaskResult event, String ...objects) {
		super(eventType, domain, 15, event, getTextList(event, objects));
	}

	public String getThrowableText() {
		return getText(0);
	}

	public EventTaskResult.Result getTaskResult() {
		// Relies on index 1 holding the enum's text; valueOf throws if it matches no constant.
		return EventTaskResult.Result.valueOf(getText(1));
	}

	public long getTimer() {
		return Long.valueOf(parseInt(2, 0));
	}

	/**
	 * The cast means only task results are accepted. With no throwable, a timer of 120 and no
	 * extras, the array is {"no throwable", result, "120"}.
	 */
	private static String[] getTextList(
			SesEventObject event, String... objects) {
		List<String> textList = new ArrayList<String>();

		EventTaskResult eventTask = (EventTaskResult) event;
		if (null == eventTask.getThrowable()){
			textList.add("no throwable");
		} else {
			textList.add(ThrowableExplorer.getTrace(eventTask.getThrowable()));
		}

		textList.add(eventTask.getResult().toString());

		textList.add(Long.toString(eventTask.getTimer()));

		textList.addAll(Arrays.asList(objects));

		return textList.toArray(new String[textList.size()]);
	}
}
