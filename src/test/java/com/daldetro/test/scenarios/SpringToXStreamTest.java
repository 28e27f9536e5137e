/*
 * Runs the SpringToXStream tool in a JVM of its own from a temporary folder. It then reads the
 * file the tool wrote back with a default XStream and checks three of the scenario's values.
 */
package com.daldetro.test.scenarios;

import static org.junit.Assert.assertEquals;

import com.daldetro.test.ToolRunner;
import com.thoughtworks.xstream.XStream;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SpringToXStream writes the Spring scenario 1 as XStream XML, which reads back as the scenario.
 */
public class SpringToXStreamTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesScenario1AsXStreamXml() throws Exception {
		// The tool writes under test/ in its working directory, so the folder is made first.
		folder.newFolder("test");
		ToolRunner.run(SpringToXStream.class, folder.getRoot());

		final Scenario scenario = (Scenario) new XStream().fromXML(new File(folder.getRoot(), "test/scenario1.x.xml"));
		assertEquals("X4Num", scenario.getTemplateEtiquette().getIdentifiantTypeEtiquette());
		assertEquals("PRIX", scenario.getTemplateArticle().getTemplateChampListe().get(0).getCle());
		assertEquals("1234", scenario.getArticle(1).getValueChamp("PRIX"));
	}
}
