/*
 * Writes an error trace into a file under a temporary directory created once per run and shared by
 * every export, opens that file with the desktop's default application, and returns the file name.
 */
package com.daldetro.commun.technical.exception.export;

import com.daldetro.commun.technical.io.FileUtil;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public final class ErrorFileExporter {

    private static File temporaryDir = null;

    public static String export(String trace) throws IOException {
        String prefix = "Jeegy-error";

        File errorFile = FileUtil.toTemporaryFile(gimeTemporaryFileDirectory().getAbsolutePath(),
                prefix, trace);

        Desktop.getDesktop().open(errorFile);

        return errorFile.getName();
    }

    private ErrorFileExporter() {
        // Pour empêcher l'instanciation.
    }

    /**
     * Synchronized so that concurrent first calls create only one directory; later calls reuse the
     * cached one.
     */
    public synchronized static File gimeTemporaryFileDirectory() throws IOException {
        if (temporaryDir == null) {
            temporaryDir = FileUtil.createTemporaryDirectory();
        }
        return temporaryDir;
    }

}
