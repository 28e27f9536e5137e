/*
 * Static helpers for reading input files. One lists the current remote FTP directory, keeps names
 * matching a regular expression and sorts them oldest first by timestamp. The others open a local
 * file as a reader in a given charset. The overload taking a configuration manager looks up the
 * charset name and delegates to the String overload, which pairs the reader from
 * createStreamReader with that encoding in an InputStreamReaderSes.
 */
package com.daldetro.inputmanager.assitant;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.technical.io.bom.BomUtfInputStreamReader;
import com.daldetro.commun.technical.io.bom.EnumUtfCharSet;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.inputmanager.entite.process.InputStreamReaderSes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.apache.log4j.Logger;

public class HelperInputManager {

    private static Logger LOGGER = Logger.getLogger( HelperInputManager.class );

    public static FTPFile[] getListOfFileByFtp(FTPClient client,
        final String pattern) throws IOException {
        FTPFile[] listOfFile = client.listFiles(".", new FTPFileFilter() {

            public boolean accept(FTPFile ftpFile) {
                try {
                    // String.matches needs the whole name to match, so "data_.*\\.csv" accepts
                    // "data_01.csv" but not "old_data_01.csv"; a bad pattern throws here and is
                    // caught below.
                    return ftpFile.getName().matches(pattern);
                }
                catch (Exception e) {
                    // Any failure only skips this entry with a warning, so a broken pattern yields
                    // an empty listing rather than an exception.
                    LOGGER.warn( "Exception during filter of a remote ftp file : " + e );
                    return false;
                }
            }
        });
       return gimeSortedListOfFiles( listOfFile );
    }

    /**
     * La liste est triée par l'Ancienneté de fichier
     * @param listOfFile
     * @return FTPFile[]
     */
    private static FTPFile[] gimeSortedListOfFiles(FTPFile[] listOfFile) {
        // A null listing becomes an empty array so callers can loop without a null check.
        if ( null == listOfFile ) {
            return new FTPFile[0];
        }
        // Sorts in place, ascending by timestamp; entries without a timestamp count as older and
        // come first, and ties keep their listing order because the object sort is stable.
        Arrays.sort(listOfFile, 0, listOfFile.length, // les fichiers sont triés sur la date (les plus âncien d'abord)
            new FTPTimeStampComparator());
        return listOfFile;
    }
    /**
     * <pre>
     * Construit un reader avec le charset de la configuration.
     * Si ce charset est un charset UTF, un reader gérant le BOM est utilisé.
     * </pre>
     * @param file
     * @param configurationMgr
     * @return le reader construit
     * @throws IOException
     */
    public static InputStreamReaderSes createInputStreamReaderSes(File file, IConfigurationMgr configurationMgr) throws ConfigurationException,IOException {
        return  HelperInputManager.createInputStreamReaderSes(file, gimeConfigurationEncoding( configurationMgr) );
    }
    public static  InputStreamReaderSes createInputStreamReaderSes(File file, String encoding) throws IOException {
        InputStreamReaderSes sesReader = new InputStreamReaderSes();
        sesReader.setEncoding( encoding );
        Reader reader = createStreamReader(file, encoding);
        // The caller owns the opened reader and must close it through the returned object.
        sesReader.setReader( reader );
      return sesReader;
    }
    public static Reader createStreamReader(File file, String encoding) throws UnsupportedEncodingException,FileNotFoundException, IOException {
        Reader reader = null;
        boolean encodingCanUseBom = EnumUtfCharSet.isUtfCharSet( encoding );
        if ( encodingCanUseBom ) {
            // For UTF charsets the BOM-aware reader is built without the encoding name.
            reader = new BomUtfInputStreamReader( new FileInputStream( file ) );
        }
        else {
            // An unknown charset name makes this constructor throw UnsupportedEncodingException.
            reader = new InputStreamReader(new FileInputStream(file), encoding);
        }

        return reader;
    }

    private static String gimeConfigurationEncoding(IConfigurationMgr configurationMgr) throws ConfigurationException {
        // IMPACT DE LA CONFIGURATION
        return configurationMgr.gimeAccessFileInputmanager().getCharsetName();
    }


}
