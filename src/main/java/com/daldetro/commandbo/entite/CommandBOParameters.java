package com.daldetro.commandbo.entite;

/**
 * Parameters of a command file : directory, name prefix and content
 */

public class CommandBOParameters {
  String fileDirectory;
  String fileNamePrefix;
  String fileContent;
  
  /**
   * Values are stored as given with no checks, so null or empty strings pass through to the
   * getters.
   */
  public CommandBOParameters(String fileDirectory, String fileNamePrefix, String fileContent){
    this.fileDirectory = fileDirectory;
    this.fileNamePrefix = fileNamePrefix;
    this.fileContent = fileContent;
  }

  /**getFileDirectory
   * Get the directory where the file is located
   */  
  public String getFileDirectory() {
    return fileDirectory;
  }
  /**getFileNamePrefix
   * Get The prefix of the name of the file
   */    
  public String getFileNamePrefix() {
    return fileNamePrefix;
  }
  /**getFileContent
   * The content of the file
   */
  public String getFileContent() {
    return fileContent;
  }
  

}
