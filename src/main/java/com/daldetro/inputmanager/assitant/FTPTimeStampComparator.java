package com.daldetro.inputmanager.assitant;

import java.util.Calendar;
import java.util.Comparator;

import org.apache.commons.net.ftp.FTPFile;

/**
 * Orders files by timestamp, oldest first. A file with no timestamp counts as older than any dated
 * file, and two undated files compare equal.
 */
class FTPTimeStampComparator implements Comparator<FTPFile> {

	@Override
	public int compare(FTPFile o1, FTPFile o2) {
		Calendar timestamp1 = o1.getTimestamp();
		Calendar timestamp2 = o2.getTimestamp();
		int returnValue;
		if (null == timestamp1) {
			if (null == timestamp2) {
				returnValue = 0;
			}
			else {
				returnValue = -1; // o2 est plus grand (est plus récent)
			}
		}
		else { // null != timestamp1
			if (null == timestamp2) {
				returnValue =  1; // o1 est plus grand (est plus récent)
			}
			else
			{
				returnValue = (Long.valueOf(timestamp1.getTimeInMillis())).compareTo(Long.valueOf(timestamp2.getTimeInMillis())); 
			}
		}
		return returnValue;
	}

}
