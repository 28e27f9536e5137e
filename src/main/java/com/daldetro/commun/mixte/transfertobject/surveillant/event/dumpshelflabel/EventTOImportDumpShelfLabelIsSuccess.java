/*
 * Acknowledgeable event reporting a successful import of a dump list: the source file path and the
 * number of imported shelf labels. The constructor stores both as a text array, the getters read
 * them back by index, and getArgs hands them in that order to the texts named by the two returned
 * bundle keys.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.dumpshelflabel;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.TextKeyForEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <code>EventTOImportDumpShelfLabelIsSuccess</code> présente le nom
 * du fichier contenant la liste du Dump et le nombre des étiquette importée.
 */
public class EventTOImportDumpShelfLabelIsSuccess
extends AbstractEventTOWithAcknowledge {

    private static final long serialVersionUID = 1L;

    public EventTOImportDumpShelfLabelIsSuccess() {
    }

    public EventTOImportDumpShelfLabelIsSuccess(Date debut, String path,
	    int countOfShelfs) {
	// The texts are stored positionally: index 0 holds the path and index 1 holds the count as a
	// decimal string, so 42 is stored as "42".
	super(	EventTOConstante.TYPE_ACQUITTEMENT_IMPORT_DUMP_LIST_IS_SUCCESS,
		debut,
		new String[]{path, Integer.toString(countOfShelfs)});
    }

    public String getFileName() {
	// Returns the full path passed to the constructor, not only a file name.
	return getText(0);
    }

    public int getCountOfShelfs() {
	// Reads the count text at index 1 back as an int with parseInt, called with 0 as its second
	// argument; for example, "42" gives 42.
	return parseInt(1, 0);
    }

    @Override
    public IEventTOWithAcknowledge.Gravity getGravity() {
	return IEventTOWithAcknowledge.Gravity.NORMAL;
    }

    @Override
    public List<Object> getArgs() {
	// The order file name then count is the order in which the values reach both message texts, so
	// reordering these lines changes which value each text shows.
	List<Object> args = new ArrayList<>();
	args.add(getFileName());
	args.add(Integer.valueOf(getCountOfShelfs()));
	return args;
    }

    @Override
    public String gimeShortMessageKey() {
	return TextKeyForEvent.SHORT_IMPORT_DUMP_LIST_IS_SUCCESS;
    }

    @Override
    public String gimeLongMessageKey() {
	return TextKeyForEvent.LONG_IMPORT_DUMP_LIST_IS_SUCCESS;
    }
}
