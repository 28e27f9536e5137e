package com.daldetro.commun.technical.io;

import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public final class FileUtil {

	/**
	 * The single instance gives the static methods a class loader to search and backs isFile.
	 */
	private static FileUtil instance = new FileUtil();
	
	private static final Logger LOGGER = Logger.getLogger(FileUtil.class);

	public final static String WINDOWS_LINE_SEPARATOR = "\r\n";

	/**
	 * delete all file, directory contain in targetFile and targetFile
	 * @param path
	 * @return
	 */
	public static boolean deleteAll(String path) {
		return deleteAll(new File(path));
	}

	/**
	 * @see #deleteAll(String)
	 * @param targetFile
	 * @return
	 */
	public static boolean deleteAll(File targetFile) {
		// Children are removed first because File.delete fails on a non-empty directory; &= does
		// not short-circuit, so the final delete is tried even after a child failed, and a missing
		// target yields false.
		boolean retour = true;
		retour &= deleteAllContains(targetFile);
		retour &= targetFile.delete();
		return retour;
	}

	/**
	 * delete all file, directory contain in targetFile
	 * @param path
	 * @return
	 */
	public static boolean deleteAllContains(String path) {
		return deleteAllContains(new File(path));
	}
	
	/**
	 * @see #deleteAllContains(String)
	 * @param targetFile
	 * @return
	 */
	public static boolean deleteAllContains(File targetFile){
		boolean returnValue = true;
		// if this is a directory remove all its file
		if (targetFile.isDirectory()) {
			String[] fSons = targetFile.list();
			for (String fSon : fSons) {
				// Each child goes through deleteAll, so subdirectories are emptied recursively
				// before being deleted.
				if (!deleteAll(new File(targetFile, fSon).getPath())) {
					LOGGER.warn("can't delete file:" + targetFile + "\\" + fSon);
					returnValue = false;
				}
			}
		}
		return returnValue;
	}

	/**
	 * if path exist and is a file : delete the file
	 * mkdirs path 
	 * @param path
	 * @return the file of path
	 * @throws IOException if an error occure
	 */
	public static File mkdirsOrDeleteIfFile(String path) throws IOException {
		File file = new File(path);
		// An existing directory is returned untouched; an existing plain file is replaced by a
		// directory of the same name.
		if (file.exists()) {
			if (file.isFile()) {
				LOGGER.warn("target path " + path + " is a file, so it is deleted");
				if (!file.delete()) {
					throw new IOException("can't delete file " + path);
				}
				if(!file.mkdirs()){
					throw new IOException("can't mkdirs "+path);
				}
			}
		}else{
			if(!file.mkdirs()){
				throw new IOException("can't mkdirs "+path);
			}
		}
		return file;
	}
	
	/**
	 * get the absolute path of relative path
	 *  if path exist and is a file : delete the file
	 * mkdirs path 
	 * @param relativePath
	 * @return the file of path
	 * @throws IOException if an error occure
	 */
	public static File mkdirsOrDeleteIfFileWithRelativePath(String relativePath) throws IOException {
		String handheldDirectoryAbsolutePath = getAbsolutePathOfRelativePath(relativePath);
		return mkdirsOrDeleteIfFile(handheldDirectoryAbsolutePath);
	}

	/**
	 * try to get the inputStream find in classLoader via path,
	 * if classLoader doesn't contains path, try to open the path as a file
	 * @param classLoader classloader pass to ClassLoader#getResourceAsStream(String)
	 * @param path path a ClassLoader#getResourceAsStream(String) or FileInputStream
	 * @return inputStream to read the file path
	 * @throws FileNotFoundException since it's build with FileInputStream
	 */
	public static InputStream getInputStream(ClassLoader classLoader, String path) throws FileNotFoundException {
		// The classpath wins: a resource with this name shadows a file at the same path.
		InputStream input = classLoader.getResourceAsStream(path);
		if (null == input) {
				input = new FileInputStream(path);
		}
		return input;
	}

	/**
	 * write into output the content of path, read with pathEncoding
	 * @param path
	 * @param pathEncoding
	 * @param output
	 * @throws IOException
	 */
	public static void writeInto(String path, String pathEncoding, OutputStreamWriter output) throws IOException {
		InputStreamReader reader = new InputStreamReader(getInputStream(getInstance().getClass().getClassLoader(),path), pathEncoding);
		try {
			char data[] = new char[128 * 1024];
			int count;
			while ((count = reader.read(data, 0, data.length)) != -1) {
				output.write(data, 0, count);
			}
			// The output is flushed but never closed here; the caller owns it.
			output.flush();
		}catch(Throwable t){
			// closeAndManageException always throws, so the close below runs only on the success
			// path.
			closeAndManageException(LOGGER, path, reader, t);
		}
		reader.close();
	}
	
	/**
	 * write into output the content of path
	 */
	public static void writeInto(String path, OutputStream output) throws IOException {
		InputStream reader = getInputStream(getInstance().getClass().getClassLoader(),path);
		try {
			byte data[] = new byte[16 * 1024];
			int count;
			while ((count = reader.read(data, 0, data.length)) != -1) {
				output.write(data, 0, count);
			}
			output.flush();
		}catch(Throwable t){
			closeAndManageException(LOGGER, path, reader, t);
		}
		reader.close();
	}
	
	
	public static void writeInto(InputStream reader, String path) throws IOException {
		mkdirsParent(path);
		
		File file = new File(path);
		
		// append is false, so an existing file is truncated; the input stream is left open for the
		// caller.
		FileOutputStream dest = new FileOutputStream(file,false);
		
		try{
			writeInto(reader, dest);
		}catch(Throwable t){
			closeAndManageException(LOGGER, path, dest, t);
		}
		dest.close();
		
	}
	
	/**
	 * close closable, mange and transform t like follow:<br>
	 * <ul>
	 * <li>t instanceof IOException : throw t</li>
	 * <li>t instanceof Error : throw t</li>
	 * <li>t instanceof RuntimeException : throw t</li>
	 * <li>other : throw new IllegalArgumentException(<code>"t must be instance of Error, IOException or RuntimeException"</code>)</li>
	 * </ul>
	 * 
	 */
	public static void closeAndManageException(Logger log,String closeableName,Closeable closeable,Throwable throwable) throws IOException, Error, RuntimeException{
		// A failure while closing is only logged, so the throwable passed in is the one the caller
		// sees.
		try{
			closeable.close();
		}catch(IOException e){
			log.warn("error during close of "+closeableName,e);
		}catch(RuntimeException e){
			log.warn("error during close of "+closeableName,e);
		}
		// Every branch throws; this method never returns normally.
		if (throwable instanceof RuntimeException) {
			throw (RuntimeException) throwable;
		} else if (throwable instanceof IOException) {
			throw (IOException) throwable;
		} else if (throwable instanceof Error) {
			throw (Error) throwable;
		} else {
			throw new IllegalArgumentException("t must be instance of Error, IOException or RuntimeException", throwable);
		}
	}
	
	/**
	 * write into output the input
	 */
	public static void writeInto(InputStream input, OutputStream output) throws IOException {
		byte data[] = new byte[16 * 1024];
		int count;
		while ((count = input.read(data, 0, data.length)) != -1) {
			output.write(data, 0, count);
		}
		output.flush();
	}
	
	/**
	 * move fileToMove to newPath.
	 * if a file with the name of fileToMove exists in newPath, a suffix is added to the name, example order.txt -> order.txt-0
	 * 
	 * @param fileToMove file to move
	 * @param newPath the new path directory of fileToMove
	 * @return <code>true</code> if succeed
	 */
	public static boolean moveTo(File fileToMove, File newPath) {
		int maxSuffixIterator = 0;
		// Looks for the first unused index from 0, e.g. with order.txt and order.txt-0 present the
		// move targets order.txt-1.
		while(new File(newPath, fileToMove.getName()+"-" + maxSuffixIterator).exists()){//find maxSuffixIterator
			maxSuffixIterator++;						
		}

		// A suffix is used when the plain name is taken or any suffixed copy exists.
		if(maxSuffixIterator > 0 || new File(newPath,fileToMove.getName()).exists() ){//if exist order
			try {
					
				moveFile(fileToMove, new File(newPath, fileToMove.getName()+"-" + maxSuffixIterator));
			} catch (IOException e) {
				LOGGER.warn("cannot move file " + fileToMove.getName() + " to " + fileToMove.getName()+"-" + maxSuffixIterator,e);
				return false;
			} catch (InterruptedException e) {
				LOGGER.warn("cannot move file " + fileToMove.getName() + " to " + fileToMove.getName()+"-" + maxSuffixIterator,e);
				return false;
			}
		} else {
			
			try {
				
				moveFile(fileToMove, new File(newPath, fileToMove.getName()));
			} catch (IOException e) {
				LOGGER.warn("cannot move file " + fileToMove.getName() + " to " + fileToMove.getName(),e);
				return false;
			} catch (InterruptedException e) {
				LOGGER.warn("cannot move file " + fileToMove.getName() + " to " + fileToMove.getName(),e);
				return false;
			}
		}
		return true;
	}
	

	/**
	 * This method is similar to {@link FileUtil#moveTo(File, File)} good place to use it is to move log file, it rename old versions of file
	 * 
	 * @param fileToMove
	 * @param newPath
	 * @return
	 * @see {@link FileUtil#moveTo(File, File)}
	 */
	public static boolean moveToSuffixOldVersion(File fileToMove, File newPath) {
		int maxSuffixIterator = 0;
		
		/*
		 * suffix current file 
		 * */
		while(new File(newPath, fileToMove.getName()+"-" + maxSuffixIterator).exists()){//find maxSuffixIterator
			maxSuffixIterator++;						
		}

		// The existing file is renamed first to free the plain name, so the newest file always
		// keeps it and older ones carry suffixes.
		if(new File(newPath,fileToMove.getName()).exists() ){//if exist order 
			try {
				
				//rename current
				moveFile(new File(newPath,fileToMove.getName()), new File(newPath, fileToMove.getName()+"-" + maxSuffixIterator));
				
				//move fileToMove in place of the current one
				moveFile(fileToMove, new File(newPath, fileToMove.getName()));
			} catch (IOException e) {
				LOGGER.warn("cannot move file " + fileToMove.getName() + " to " + fileToMove.getName()+"-" + maxSuffixIterator,e);
				return false;
			}catch(InterruptedException e) {
				LOGGER.warn("cannot move file " + fileToMove.getName() + " to " + fileToMove.getName()+"-" + maxSuffixIterator,e);
				return false;
			}
		} else {
			try {
				moveFile(fileToMove, new File(newPath, fileToMove.getName()));
			} catch (IOException e) {
				LOGGER.warn("cannot move file " + fileToMove.getName() + " to " + fileToMove.getName(),e);
				return false;
			}catch(InterruptedException e) {
				LOGGER.warn("cannot move file " + fileToMove.getName() + " to " + fileToMove.getName(),e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Try to rename the two given files <br>
	 * This method retry to call {@link File#renameTo(File)} on fileToMove with destinationFile parameter <br>
	 * It retry 20 times, then it wait 100ms before retrying, in the end, if it is not possible to rename,
	 * an {@link IOException} is launch <br>
	 * <br>
	 * The waiting time is 2 seconds maximum, the {@link IOException} is thrown in that case
	 * 
	 * @param fileToMove
	 * @param destinationFile
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void moveFile(File fileToMove, File destinationFile) throws IOException, InterruptedException{
		// We try to rename the file. If rename fails, we retry
		// twenty times. Finally, an exception is thrown
		int loop = 20;
		// renameTo is called up to 21 times with 20 sleeps of 100 ms, about 2 s at most; a success
		// short-circuits before the decrement.
		while ( !fileToMove.renameTo(destinationFile) &&
					(loop-- > 0) ) {

			Thread.sleep(100);
		}
		// loop drops below zero only when every attempt failed.
		if(loop < 0){
			String message = "cannot move " + fileToMove.getName() + " to " + destinationFile.getName();
			LOGGER.warn(message);
			throw new IOException(message);
		}
	}

	/**
	 * creation d'un fichier depuis un tableau d'octet
	 * @param value le contenu du fichier
	 * @param pathFile le nom complet du fichier a creer
	 */
	public static void writeInto(byte[] value, String pathFile) throws IOException {
		InputStream input=new ByteArrayInputStream(value);
		try{
			writeInto(input, pathFile);
		}catch(Throwable t){
			closeAndManageException(LOGGER, pathFile, input, t);
		}
		input.close();
	}

	/**
	 * get the absolute path of relativePath found by the system class loader,
	 * relativePath itself if it is not found
	 * 
	 * @param relativePath
	 * @return
	 */
	public static String getAbsolutePathOfRelativePath(String relativePath) {
		// Only the system class loader is searched, not the loader of this class.
		URL path =  ClassLoader.getSystemClassLoader().getResource(relativePath);
		if (null == path) {
			return relativePath;
		}
		try {
			// The URL path is percent-encoded, e.g. "%20" becomes a space; a '+' is escaped first
			// so it stays a '+'.
			return URLDecoder.decode(path.getFile().replace("+", "%2B"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			LOGGER.warn("error path not decode: "+path,e);
			return path.getFile();
		}
	}

	/**
	 * give an alphabetic ordered list of the files in a directory
	 * @param dir directory to explore
	 * @return File[]
	 */
	public static File[] getSortedByNameFileList(File dir) {
		// Get only files (do not get dirs)
		File[] listOfFile = dir.listFiles();

		// listFiles returns null when dir is not a directory or cannot be read; callers get an
		// empty array instead.
		if(null==listOfFile){
			return new File[0];
		}
		
		List<File> listOfFileOnly = new ArrayList<File>();
		for (File f : listOfFile) {
			if (f.isFile()) {
				listOfFileOnly.add(f);
				}
		}
		
		File[] arrayOfFileOnly = listOfFileOnly.toArray(new File[listOfFileOnly.size()]);
		Arrays.sort(arrayOfFileOnly, new Comparator<File>() {
			// Sort the list by name
				@Override
			public int compare(File file1, File file2) {
				// String.compareTo is case-sensitive, so "B.txt" sorts before "a.txt".
				return file1.getName().compareTo(file2.getName());
			}
		});
		return arrayOfFileOnly;
	}

	public static File[] getFileList(File directory,boolean recursiveSubDirectory) {
		File[] listOfFile = directory.listFiles();

		if(null==listOfFile){
			return new File[0];
		} else {
			List<File> returnListOfFile = new ArrayList<File>();
			for (File f : listOfFile) {
				if (f.isFile()) {
					returnListOfFile.add(f);
				} else if (f.isDirectory() && recursiveSubDirectory==true) {
						File[] listOfTempFile = getFileList(f, true);
						for (int i = 0; i < listOfTempFile.length; i++) {
							returnListOfFile.add(listOfTempFile[i]);
						}
					}
			}
			// Converts the Object[] from toArray into a File[].
			return Arrays.copyOf(returnListOfFile.toArray(), returnListOfFile.size(), File[].class);
		}
	}
	

	/**
	 * give an ordered list of filename in a directory of the path filename
	 * @return File[]
	 */
	public static File[] getFileList(File dir) {
		// A null extension keeps every file, so this returns all files sorted by modification
		// time, not by name.
		return getFilteredFileList(dir, null, false);
	}
	
	public static File[] getFileList(String dir) {
		return getFileList(new File(dir));
	}

	/**
	 * give a list of the files in a directory, ordered by last modified date
	 * @param dir directory to explore
	 * @param fileExtension extension of the files wanted, list all files if null
	 * @param onlyFilesWithSpecifiedExtension boolean, true if list only files with matching extension, false if list all but matching files
	 * @return File[]
	 */
	public static File[] getFilteredFileList(File dir, String fileExtension, boolean onlyFilesWithSpecifiedExtension) {
		// Get only files (do not get dirs)
		File[] listOfFile = dir.listFiles();

		if(null==listOfFile){
			return new File[0];
		} else {
			List<File> listOfFileOnly = new ArrayList<File>();
			for (File f : listOfFile) {
				// The test is a case-insensitive suffix on the name with no dot added, e.g. "txt"
				// matches both "a.TXT" and "atxt".
				if (f.isFile() && (
						// fileExtension null, no remove,
						null==fileExtension
						||
						// file end with extension
						(onlyFilesWithSpecifiedExtension==true && f.getName().toUpperCase().endsWith(fileExtension.toUpperCase()))
						||
						// file don't end with extension
						(onlyFilesWithSpecifiedExtension==false && !f.getName().toUpperCase().endsWith(fileExtension.toUpperCase()))
					)
				){
						listOfFileOnly.add(f);
					}
			}
			File[] arrayOfFileOnly = listOfFileOnly.toArray(new File[listOfFileOnly.size()]);
			Arrays.sort(arrayOfFileOnly, new Comparator<File>() {
				// Sort the list by last modified date
					@Override
				public int compare(File file1, File file2) {
					// Oldest first.
					return new Long(file1.lastModified()).compareTo(new Long(file2.lastModified()));
				}
			});
			return arrayOfFileOnly;
		}
	}

	public static FileUtil getInstance() {
		return instance;
	}
	
	private FileUtil() {
		super();
	}

	/**
	 * @return true if name exists in the classpath or in the file system
	 */
	public boolean isFile(String name) {
		Object object = this.getClass().getClassLoader()
				.getResourceAsStream(name);
		if (null == object) {
			File file = new File(name);
			// True for directories as well, since only existence is tested.
			return file.exists();
		}
		try {
			((InputStream) object).close();
		} catch (IOException e) {
			LOGGER.warn("error during close of " + name, e);
		}
		return true;
	}

	public static String convertPackageToPath(Package pack) {
		return convertPackageToPath(pack.getName());

	}

	public static String convertPackageToPath(Class<? extends Object> classe) {
		return convertPackageToPath(classe.getPackage().getName());
	}

	/**
	 * @param packagePath
	 * @return <code>packagePath.replace('.', '/') + '/'</code>
	 */
	public static String convertPackageToPath(String packagePath) {
		// e.g. "com.a.b" gives "com/a/b/".
		return packagePath.replace('.', '/') + '/';
	}

	/**
	 * Try to delete all files and directorys in directory at the specified path <br>
	 * It retry the operation maxTryCount time, it sleep between two try sleepTimeBetweenTwoTry milliseconds <br>
	 * <br>
	 * if successfull, return true, otherwise return false
	 * @param path
	 * @param maxTryCount
	 * @param sleepTimeBetweenTwoTry
	 * @return
	 * @throws InterruptedException
	 */
	public static boolean deleteAll(String path, int maxTryCount, long sleepTimeBetweenTwoTry) throws InterruptedException {
		int tryCount = 0;
		boolean isSuccess;

		// Runs at least once even when maxTryCount is zero or less, and sleeps after the last
		// failed attempt too: 3 tries at 500 ms wait up to 1.5 s.
		do{
			isSuccess = deleteAll(path);
			tryCount++;
			if(isSuccess){
				break;
			}
			Thread.sleep(sleepTimeBetweenTwoTry);
		}while(tryCount < maxTryCount);

		return isSuccess;
	}

	/**
	 * create the parent of path if not exist
	 * @param path create parent of path
	 * @throws IOException if something append during create parent directory
	 */
	public static void mkdirsParent(String path) throws IOException {
		File parent = new File(path).getParentFile();
		// A bare name such as "a.txt" has no parent, so nothing needs creating.
		if(null==parent){//no parent, we are at root
			return;
		}
		
		if(parent.isFile()){
			// Unchecked, unlike the IOException thrown when mkdirs fails.
			throw new IllegalArgumentException(path+" is a file, we can't create a directory");
		}
		
		if (!parent.exists()) {
			if (!parent.mkdirs()) {
				throw new IOException("create parent directory for " + path + " failed");
			}
		}
	}
	
	/**
	 * 
	 * @param path
	 * @return getInputStream(getInstance().getClass().getClassLoader(), path)
	 * @throws FileNotFoundException
	 */
	public static InputStream getInputStream(String path) throws FileNotFoundException{
		return getInputStream(getInstance().getClass().getClassLoader(), path);
	}

	public static boolean deleteAll(String path, String pattern) {
		Pattern patternCompiled = Pattern.compile(pattern);
		File targetFile = new File(path);
		File[] listFiles = targetFile.listFiles();
		// A path that does not exist or is not a directory holds nothing to delete.
		if (null == listFiles) {
			return true;
		}
		for (File file : listFiles) {
			// matches() requires the whole name to match the pattern, not a substring.
			if (patternCompiled.matcher(file.getName()).matches()) {
				// Stops at the first failure; later matching entries are left in place.
				if (!deleteAll(file)) {
					return false;
				}
			}
		}
		return true;
	}

	public static void writeInto(String sourceFile, String targetFile)
			throws FileNotFoundException, IOException {
		
		// The two paths are compared as strings as given.
		if (sourceFile.equals(targetFile)) {
			LOGGER.warn("Strange to copy a file to the same file");
			return;
		}
		FileInputStream fileInputStream = new FileInputStream(sourceFile);
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
			try {
				writeInto(fileInputStream, fileOutputStream);
			} finally {
				fileOutputStream.close();
			}
		} finally {
			fileInputStream.close();
		}
	}

	public static void writeInto(ArrayList<String> lines, String pathFile, String encoding) throws IOException {
		OutputStreamWriter outputStreamWriter = null;
		
		try {
			outputStreamWriter = new OutputStreamWriter(new FileOutputStream(pathFile), encoding);
		} catch (UnsupportedEncodingException e) {
			throw e;
		}
		
		try {
			for(int i = 0; i < lines.size(); i ++){
				// Every line, the last included, ends with CRLF; an empty list gives an empty
				// file.
				outputStreamWriter.write(lines.get(i) + FileUtil.WINDOWS_LINE_SEPARATOR);
			}
		} catch (IOException e) {
			closeAndManageException(LOGGER, pathFile, outputStreamWriter, e);
		}
		
		try {
			outputStreamWriter.close();
		} catch (IOException e) {
			throw e;
		}
	}

	private static final String DEFAULT_CHARSET="UTF-8";
	public static void writeInto(ArrayList<String> lines, String pathFile) throws IOException {
		writeInto(lines,pathFile,DEFAULT_CHARSET);
	}

	public static String obtainNewNameIfExist(final String fullFileNamePath) {
		return obtainNewNameIfExist(new File(fullFileNamePath)).getAbsolutePath();
	}
	
	/**
	 * @param fileName
	 * @return fileName si ce fichier n'existe pas, sinon il retourne un fichier dont le nom est différent, afin de ne pas écraser celui qui existe
	 */
	public static File obtainNewNameIfExist(final File fileName) {
		String retour = new String(fileName.getAbsolutePath());
		File fileTemp = new File(fileName.getAbsolutePath());
		if (fileTemp.exists()) {
			String rootFilename = retour;
			String extension = "";
			int incCompteurFile = 1;
			// The extension is split off only when the last dot is four characters from the end:
			// "/d/report.txt" gives "/d/report_1.txt", then "_2", while "/d/data.json" gives
			// "/d/data.json_1".
			if (retour.lastIndexOf('.') == retour.length() - 4) {
				rootFilename = retour.substring(0, retour.lastIndexOf('.'));
				extension = retour.substring(retour.lastIndexOf('.'));
			}
			do {
				retour = rootFilename + "_" + incCompteurFile + extension;
				fileTemp = new File(retour);
				incCompteurFile++;
			} while (fileTemp.exists());
		}
		return fileTemp;
	}

	public static File createTemporaryDirectory() throws IOException{
		int attempt=0;
		do{
			try{
				// createTempFile reserves a unique name by creating an empty file, which is then
				// deleted so a directory can take that path.
				File tempFile = File.createTempFile(Double.toString(Math.random()),"");
				if(tempFile.exists()) {
					LOGGER.debug(tempFile+" exists");
					tempFile.delete();
					if(tempFile.exists()){
						LOGGER.warn("fail to delete "+tempFile);
						// continue jumps to the loop condition, so this counts as a used attempt.
						continue;
					}
				}
				if(!tempFile.mkdirs()){
					LOGGER.warn(tempFile+" failed to mkdirs");
					continue;
				}
				// deleteOnExit removes the directory at exit only if it is empty by then.
				tempFile.deleteOnExit();
				return tempFile;
			}catch(IOException e){
				//try again
				LOGGER.info("fail create a temporary directory",e);
			}
		}while(attempt++<100);
		throw new IOException("can't create a temporary directory after 100 attempts");
	}
	
	/**
	 * use this method to do the conversion whatever the order between object and file
	 * @param objectToSave
	 * @param fileName
	 * @throws IOException
	 */
	public static void toXStreamFile(XStream xStream,Object objectToSave,String fileName) throws IOException {
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(fileName);
			xStream.toXML(objectToSave, outputStream);
			outputStream.flush();
			outputStream.close();
		} finally {
			if (outputStream != null) {
				// Closes the stream when toXML throws; after success this second close has no
				// effect on a FileOutputStream.
				outputStream.close();
			}
		}
	}
	
	/**
	 * 
	 * @param xStream
	 * @param fileName
	 * @return the object
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static Object fromXStreamFile(XStream xStream, String fileName)
			throws FileNotFoundException, IOException {
		File file = new File(fileName);
		return fromXStreamFile(xStream, file);

	}
	
	public static Object fromXStreamFile(XStream xStream, File file)
			throws FileNotFoundException, IOException {
		Object objectToReturn = null;
		
		InputStream inputStream = null; 
		try {
			try {
				inputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				// A missing file gives null rather than an exception; the finally block still runs
				// with a null stream.
				return null;
			}
			objectToReturn = xStream.fromXML(inputStream);
			inputStream.close();
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return objectToReturn;
	}

	public static boolean deleteFile(String fileName) throws IOException {
		File file = new File(fileName);
		return file.delete();
	}

	/**
	 * file content is UTF-8, file suffix is ".txt"
	 * @see #toTemporaryFile(String, String, String, String)
	 * @param fileDirectory directory where is create the temporary file
	 * @param fileNamePrefix prefix of the file, the name of the file begin with this prefix
	 * @param fileContent content of the file
	 * @return the file
	 * @throws IOException
	 */
	public static File toTemporaryFile(String fileDirectory, String fileNamePrefix, String fileContent) throws IOException{
		return toTemporaryFile(fileDirectory, fileNamePrefix, ".txt", fileContent);
		
	}
	
	/**
	 * create a temporary file file content is UTF-8
	 * @param fileDirectory directory where is create the temporary file
	 * @param fileNamePrefix prefix of the file, the name of the file begin with this prefix
	 * @param fileSuffix suffix of the file : ".txt"
	 * @param fileContent content of the file
	 * @return the file
	 * @throws IOException
	 */
	public static File toTemporaryFile(String fileDirectory, String fileNamePrefix, String fileSuffix, String fileContent) throws IOException{
		File temporaryFile = File.createTempFile(fileNamePrefix, fileSuffix, new File(fileDirectory));

		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(temporaryFile.getAbsolutePath()), "UTF-8");
		try {
			outputStreamWriter.write(fileContent);
		} catch (Throwable t) {
			closeAndManageException(LOGGER, temporaryFile.getAbsolutePath(), outputStreamWriter, t);
		}
		outputStreamWriter.close();
		
		return temporaryFile;
	}
	
	/**
	 * method like unix touch
	 * @param path
	 * @throws IOException
	 */
	public static void touchFile(String path) throws IOException {
		touchFile(new File(path));
	}
	
	/**
	 * method like unix touch
	 * @param file
	 * @throws IOException
	 */
	public static void touchFile(File file) throws IOException {
		if (file.exists()) {
			if(!file.setLastModified(System.currentTimeMillis())){
				throw new IOException("touch failed can not set las modified time");
			};
		} else {
			// createNewFile returns false when the file appeared between the exists check and the
			// creation.
			if(!file.createNewFile()){
				throw new IOException("touch failed can not create new file "+file.toString());
			}
		}
	}
}
