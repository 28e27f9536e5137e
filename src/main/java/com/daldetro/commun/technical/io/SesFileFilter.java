/*
 * A Swing file-chooser filter that accepts directories and files whose name contains a given
 * extension, ignoring case, and labels itself with that extension.
 */
package com.daldetro.commun.technical.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SesFileFilter extends FileFilter {

	final public String description;
	final public String extention; // null = any extension

	public SesFileFilter(String description, String extention) {
		this.description = description;
		if(null==extention){
			this.extention=null;
		}else if (extention.charAt(0) == '.') {
			this.extention = extention;
		} else {
			this.extention = "." + extention;
		}
	}

	@Override
	public boolean accept(File file) {
		if (extention != null) {
			// Directories always pass. The test is contains, not endsWith, so "a.xml.bak" also
			// passes for ".xml".
			if (file.isDirectory()	|| file.getName().toUpperCase().contains(extention.toUpperCase())) {
				return true;
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String getDescription() {
		StringBuffer buffer = new StringBuffer();
		if (extention == null) {
			buffer.append(description);
			buffer.append(" (*.*)");
		} else {
			buffer.append(description + " (*" + extention + ")");
		}
		return buffer.toString();
	}
}
