package com.daldetro.generationmessage.g4.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldetro.test.ToolRunner;

import java.io.File;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The two scenario builders print the default G4 screen model: the family of the labels that
 * DirtyScenarioBuilder builds, screen 1, a zone for each of their segments, and the image named
 * without its "test" folder.
 */
public class ScenarioBuildersTest {

	private static final String ROOT = "TemplateScreenModelConfiguration";

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void dirtyScenarioBuilderPrintsTheScenarioWithRelativeImagePaths() throws Exception {
		final Document scenario = readScenario(DirtyScenarioBuilder.class);
		assertEquals("images/promotion.png", scenario.getElementsByTagName("fileName").item(0).getTextContent());
	}

	@Test
	public void scenarioBuilderForJunitPrintsTheScenarioWithAbsoluteImagePaths() throws Exception {
		final String fileName = readScenario(ScenarioBuilderForJunit.class).getElementsByTagName("fileName").item(0).getTextContent();
		assertTrue(fileName, new File(fileName).isAbsolute() && fileName.endsWith("/images/promotion.png"));
	}

	private Document readScenario(final Class<?> tool) throws Exception {
		final String output = ToolRunner.run(tool, folder.getRoot());
		final String xml = output.substring(output.indexOf("<" + ROOT + ">"), output.indexOf("</" + ROOT + ">") + ROOT.length() + 3);
		final Document scenario = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		assertEquals("G4_Family_BigScreen_RGBW_V1", scenario.getElementsByTagName("shelLabelFamillyId").item(0).getTextContent());
		assertEquals("1", ((Element) scenario.getElementsByTagName("TemplateScreen").item(0)).getElementsByTagName("id").item(0)
				.getTextContent());
		final Set<String> zoneIds = new HashSet<String>();
		final NodeList ids = scenario.getElementsByTagName("id");
		for (int i = 0; i < ids.getLength(); i++) {
			zoneIds.add(ids.item(i).getTextContent());
		}
		for (final String segment : new String[] { "PRICE_ZONE", "PRICE_ZONE_COMMA", "PRICE_ZONE_EURO", "TEXT_ZONE", "ZONE_BARCODE",
				"STATIC_IMAGE_ZONE" }) {
			assertTrue(segment + " in " + zoneIds, zoneIds.contains(segment));
		}
		return scenario;
	}
}
