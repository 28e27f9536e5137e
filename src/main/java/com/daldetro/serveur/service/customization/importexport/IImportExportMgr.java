/*
 * Declares the customization import/export service. Export writes the current customization as a
 * zip under a given directory and returns the archive path. Import restores one from a zip path,
 * delete removes the current one, and an archive's description can be read without importing it.
 */
package com.daldetro.serveur.service.customization.importexport;

import com.daldetro.commun.mixte.service.ISesMgr;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public interface IImportExportMgr extends ISesMgr {

    String exportCustomization(String toPath) throws ImportExportException, UnsupportedEncodingException, FileNotFoundException, IOException;

    void importCustomization(String pathToZip)throws FileNotFoundException, ImportExportException, IOException;

    void deleteCustomization() throws ImportExportException;

    CustomizationDescription getCustomizationDescription(String pathToZip)
            throws ImportExportException, FileNotFoundException;


}
