package com.daldetro.commun.mixte.transfertobject.inputmanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe permettant de stocker une liste de ReportLineTO.
 * 
 */
public class ReportLineTOList implements Serializable {

    private static final long serialVersionUID = 2557235197555550481L;

    /**
     * No data
     */
    public static final int NO_DATA_FOUND = -1;

    public static final int FILE_NOT_FOUND = -2;

    protected boolean fileNotFound = false;

    /** Liste des ReportLineTO. */
    protected List<ReportLineTO> reportLineTOList = new ArrayList<ReportLineTO>();

    /**
     * Removes the last object from the list, if any.
     */
    public void removeLastOne() {
        // The null check covers a list that was set to null. An empty list is left unchanged.
        if ((null != this.reportLineTOList) && (this.reportLineTOList.size() >= 1)) {
            this.reportLineTOList.remove(this.reportLineTOList.size() - 1);
        }
    }

    /**
     * Add a ReportLineTO into the list.
     * @param pReportLineTO ReportLineTO
     */
    public void add(ReportLineTO pReportLineTO) {
        // Requires a non-null list; after setReportLineTOList(null) this throws
        // NullPointerException.
        this.reportLineTOList.add(pReportLineTO);
    }

    /**
     * @return the fileNotFound
     */
    public boolean isFileNotFound() {
        return this.fileNotFound;
    }

    /**
     * @return the reportLineTOList
     */
    public List<ReportLineTO> getReportLineTOList() {
        // Returns the live list, not a copy, so changes made by the caller alter this object.
        return this.reportLineTOList;
    }

    /**
     * @param pEntityList the reportLineTOList to set
     */
    public void setReportLineTOList(List<ReportLineTO> pEntityList) {
        // Keeps the given list itself, so later changes to it show here.
        this.reportLineTOList = pEntityList;
    }

    /**
     * @param pFileNotFound the fileNotFound to set
     */
    public void setFileNotFound(boolean pFileNotFound) {
        this.fileNotFound = pFileNotFound;
    }

}
