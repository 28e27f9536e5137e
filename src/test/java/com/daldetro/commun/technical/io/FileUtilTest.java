package com.daldetro.commun.technical.io;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Deleting the entries of a folder whose names match a pattern.
 */
public class FileUtilTest {

	@Test
	public void deletingByPatternInAFolderThatDoesNotExistDeletesNothing() throws Exception {
		final File folder = File.createTempFile("patterns", "");
		folder.delete();
		assertTrue(FileUtil.deleteAll(folder.getPath(), ".*\\.tmp"));
	}
}
