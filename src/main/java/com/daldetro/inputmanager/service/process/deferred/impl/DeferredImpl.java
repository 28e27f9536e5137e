package com.daldetro.inputmanager.service.process.deferred.impl;

import com.daldetro.commun.serveur.service.inputmanager.InputManagerException;
import com.daldetro.commun.technical.io.FileReadingUtil;
import com.daldetro.inputmanager.service.process.deferred.IDeferred;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Manage deferred operations (integration in tFit of some bOLines).
 * <p>
 * Deferred bOLines are written in a temporary file. The temporary file is then read and each line is put in the
 * deferred integration file of its date.
 * <p>
 *
 */
public class DeferredImpl implements IDeferred, InitializingBean {

	/**
     * logger.
     */
    private static final Logger LOGGER = Logger
                                               .getLogger(DeferredImpl.class);
    
    /** path of root of deferred files */
    private String deferredIntegrationDirectoryPath;

    /** path and name of temporary file of integration(deferred and differed) */
    private String deferredIntegrationTemporaryFilePath;
    
    /** outputstream on the file of deferred integration */
    private transient OutputStreamWriter deferredIntegrationFileOutputStream = null;

    /** encoding of the temporary file of integration, the platform's until one is given */
    private transient String deferredIntegrationFileEncoding = Charset.defaultCharset().name();
    
	/** true if the stream on deferredIntegrationFile is currently open */
    private transient boolean streamOnDeferredIntegrationFileIsOpen = false;

    /**
     * line separator.
     */
    private static final String LINE_SEPARATOR = "\n";
    
	@Override
	public  OutputStreamWriter createAndGetDeferredIntegrationFileOutputStream(String encoding) throws InputManagerException {
        //efface le fichier de traitement différé s'il existe.;
        deleteDeferredIntegrationTemporaryFile();
        
        try{
			//ouvre un flux sur le fichier de traitement différé qui sera créé dynamiquement
            final File deferredIntegrationTemporaryFile = new File(deferredIntegrationTemporaryFilePath);
            deferredIntegrationTemporaryFile.createNewFile();
            this.streamOnDeferredIntegrationFileIsOpen = true;
            this.deferredIntegrationFileOutputStream = new OutputStreamWriter(new FileOutputStream(deferredIntegrationTemporaryFile), encoding);
            this.deferredIntegrationFileEncoding = encoding;
            return this.deferredIntegrationFileOutputStream;        	
        }catch(UnsupportedEncodingException e){
        	throw new InputManagerException("the encoding to create the deferred integration temporary file is not supported", e);
        }catch(IOException e){
        	throw new InputManagerException("can't open an output stream on the deferred integration temporary file. can't create or find the file.", e);
        }
	}

	@Override
	public boolean createDeferredIntegrationFilesAndDirectoriesFromTemporaryFile()
                    throws InputManagerException {
		// Holds the instance lock while the temporary file is read and possibly deleted, so
		// close() and clean() on the same instance wait for it.
		// createAndGetDeferredIntegrationFileOutputStream does not take this lock.
		synchronized (this) {
            boolean returnValue = true;
    		final File deferredIntegrationTemporaryFile = new File(deferredIntegrationTemporaryFilePath);
            if(deferredIntegrationTemporaryFile.exists()){
            	BufferedReader deferredIntegrationTemporaryFileBufferedReader = null;
	    		try{
	    			deferredIntegrationTemporaryFileBufferedReader = new BufferedReader(new InputStreamReader(
	    					new FileInputStream(deferredIntegrationTemporaryFile), deferredIntegrationFileEncoding));
	    			String line = "";
	    			while(null != (line = deferredIntegrationTemporaryFileBufferedReader.readLine())){
	    				// The helper only returns true or throws. So the result stays true, and a
	    				// bad line stops the loop through its exception.
	    				returnValue = returnValue && createOrUpdateDeferredFileAndDirectoryForOneLine(line);
	    			}        			
	    			deferredIntegrationTemporaryFileBufferedReader.close();   
	    		}catch (final IOException e) {
	                throw new InputManagerException("error while reading lines from the integration temporary file: " + deferredIntegrationTemporaryFile.getAbsolutePath(), e);
	            }finally{
	            	// ferme le lecteur et efface le fichier de traitement retardé s'il est vide
	            	try {
						// Closing an already closed BufferedReader has no effect, so the second
						// close after the one in the try is harmless.
						deferredIntegrationTemporaryFileBufferedReader.close();
						// The temporary file is deleted only when it has no lines. A file that
						// still holds lines stays on disk after its lines have been copied.
						if(0 == FileReadingUtil.countOfLine(deferredIntegrationTemporaryFile)){
							deleteDeferredIntegrationTemporaryFile();
						}
					} catch (final IOException e) {
						throw new InputManagerException("error while closing and deleting the integration temporary file after the creation of deferred integration directories and files", e);
					}
	            }
            }
    		return returnValue;
        }
	}
	

	/**
	 * create or update the deferred file for the bO line indicated in the argument. the deferred file is the one of the integration date indicated in the line<br><br>
	 * the deferred integration line format: date;boLine<br>
	 * 
	 * <br><br>format de la date: yyyyMMdd-HHmm
	 * 
	 * @param line
	 * @return <code>true</code> if the line has been added.
	 * @throws InputManagerException
	 */
	private boolean createOrUpdateDeferredFileAndDirectoryForOneLine(String line) throws InputManagerException {
		int splitIndex = line.indexOf(';');
		// The date prefix is 13 characters, so the ';' must be at index 13 and the bO line starts
		// at index 14.
		int dateFormatLength = ("yyyyMMdd-HHmm").length();
		// Only the position of the first ';' is checked, not the digits of the date. An empty line
		// or a line without ';' gives -1 and is rejected.
		if(splitIndex != dateFormatLength){
			throw new InputManagerException("Can't transform a deferred integration line to a normal line. the deferred integration line: " + line + " has a wrong format. it must be:" + ("yyyyMMdd-HHmm") + ';' + "boLine");
		}
		String deferredIntegrationDate = line.substring(0, dateFormatLength);
		// The bO line may be empty and may contain further ';' characters. Everything after the
		// first one is kept as is.
		String boLine =  line.substring(dateFormatLength + 1);
		
		// create deferred directory for the deferred integration date if not exists // the directory name is the date (yyyyMMdd-HHmm)
		File deferredIntegrationDateDirectory = new File(deferredIntegrationDirectoryPath + File.separator + deferredIntegrationDate);

		if(!deferredIntegrationDateDirectory.exists()){
			deferredIntegrationDateDirectory.mkdirs();
		}

		// create deferred file for the deferred integration date if not exists, its name ends with .deferred.txt
		File deferredIntegrationDateFile = new File(deferredIntegrationDateDirectory.getAbsolutePath() + File.separator + deferredIntegrationDate + ".deferred.txt");
		if(!deferredIntegrationDateFile.exists()){
			try {
				deferredIntegrationDateFile.createNewFile();
			} catch (final IOException e) {
				throw new InputManagerException("can't create deferred integration file: " + deferredIntegrationDateFile.getAbsolutePath(), e);
			}
		}
		
		// add the deferred business object line in the deferred file
		try {
			// Opened in append mode, so lines already written for the same date are kept. The file
			// is opened and closed once per line.
			OutputStreamWriter deferredIntegrationDateFileOutputStream = new OutputStreamWriter(
					new FileOutputStream(deferredIntegrationDateFile, true), deferredIntegrationFileEncoding);
			try {
				deferredIntegrationDateFileOutputStream.write(boLine);
				deferredIntegrationDateFileOutputStream.write(LINE_SEPARATOR); //new line
			} finally {
				deferredIntegrationDateFileOutputStream.close();
			}
		} catch (final IOException e) {
			throw new InputManagerException("can't add bo line: " + boLine + " to deferred integration file: " + deferredIntegrationDateFile.getAbsolutePath(), e);
		}

		return true;
	}
	

	/**
	 * close the output stream on the temporary file (if opened).
	 * 
	 * @throws IOException
	 * @throws InputManagerException
	 */
	@Override
	public void close() throws IOException, InputManagerException {
		synchronized (this) {
			// close temporary file
			if(this.streamOnDeferredIntegrationFileIsOpen && null != deferredIntegrationFileOutputStream){
				deferredIntegrationFileOutputStream.close();
				this.streamOnDeferredIntegrationFileIsOpen = false;
			}
		}
	}

	/**
	 * clean up the file descriptor reference to the temporary file.<br>
	 * close temporary file if opened and delete it on disk.
	 * 
	 * @throws InputManagerException
	 */
	@Override
	public void clean() throws InputManagerException, IOException {
		synchronized (this) {
			// Unlike close(), this does not check the flag. It always drops the reference and then
			// deletes the file on disk.
			if(null != this.deferredIntegrationFileOutputStream){
				this.deferredIntegrationFileOutputStream.close();
				this.deferredIntegrationFileOutputStream = null;
			}
			this.streamOnDeferredIntegrationFileIsOpen = false;
			deleteDeferredIntegrationTemporaryFile();
		}
	}
	
	/**
	 * delete the deferred integration temporary file.
	 * 
	 * @throws InputManagerException
	 */
	private void deleteDeferredIntegrationTemporaryFile() throws InputManagerException{
        final File deferredIntegrationTemporaryFile = new File(this.deferredIntegrationTemporaryFilePath);
        if(deferredIntegrationTemporaryFile.exists()){
        	//Try to delete the file.
        	int loop = 600; // try for 10 min.
        	try {
				// loop only counts down after a failed delete. Starting at 600, each failure
				// sleeps one second. After 600 sleeps (about ten minutes), the 601st failure takes
				// loop from 0 to -1 and ends the loop.
				while (!deferredIntegrationTemporaryFile.delete() && 0 < loop--) {
					Thread.sleep(1000);
					LOGGER.warn(" can't delete the temporary deferred integration file: " + deferredIntegrationTemporaryFile.getAbsolutePath() + ". Try again.");
				} 
        	}catch (final InterruptedException e){
        		throw new InputManagerException("InterruptedException while deleting file " + deferredIntegrationTemporaryFile.getAbsolutePath(), e);
        	}
			// the counter goes below zero only when all tries failed
			if (loop < 0){
				throw new InputManagerException("file " + deferredIntegrationTemporaryFile.getAbsolutePath() + " can't be deleted for an unknown reason !");
			}            	
        }
		
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(this.deferredIntegrationDirectoryPath, "deferredIntegrationDirectoryPath is not defined");
		File deferedIntegrationDirectory = new File(this.deferredIntegrationDirectoryPath);
		if(deferedIntegrationDirectory.exists()){
			Assert.isTrue(deferedIntegrationDirectory.isDirectory(), "The deferred integration " + this.deferredIntegrationDirectoryPath + " is a file. It must be a directory");
		}else{
			deferedIntegrationDirectory.mkdirs();
		}
		// The temporary file path must be set, since every method builds a File from it.
		Assert.notNull(deferredIntegrationTemporaryFilePath);
	}
	public String getDeferredIntegrationDirectoryPath() {
		return deferredIntegrationDirectoryPath;
	}

	public String getDeferredIntegrationFilePath() {
		return deferredIntegrationTemporaryFilePath;
	}


	public void setDeferredIntegrationDirectoryPath(
			String deferredIntegrationDirectoryPath) {
		this.deferredIntegrationDirectoryPath = deferredIntegrationDirectoryPath;
	}


	public void setDeferredIntegrationTemporaryFilePath(
			String deferredIntegratonTemporaryFilePath) {
		this.deferredIntegrationTemporaryFilePath = deferredIntegratonTemporaryFilePath;
	}
}
