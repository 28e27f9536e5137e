package com.daldetro.generationmessage.g4.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.test.service.configuration.impl.MockConfigurationMgr;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.SegmentLCD;
import com.daldetro.generationmessage.v4g4.assistant.HelperG4DeltaEtat;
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
 * without its "test" folder. The labels of ScenarioBuilderForJunit show their static image only
 * when asked.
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

	/**
	 * The static image segment of ScenarioBuilderForJunit's label follows the picto value that
	 * buildEtiquette stores ("IMAGE" or ""), read as the G4 generation reads it: "0" shows nothing.
	 * The label is built from the template as buildEtiquette does: buildEtiquette itself needs the
	 * test contexts that are not in the tree.
	 */
	@Test
	public void scenarioBuilderForJunitShowsTheStaticImageOnlyWhenAsked() throws Exception {
		ContextFactory.getInstance().addXMLApplicationContext("ctx/serveur/spring-configuration.xml");
		ConfigurationServiceLocator.putPriorityBean(new MockConfigurationMgr());
		try {
			assertEquals("0", staticImageValue(""));
			assertEquals("IMAGE", staticImageValue("IMAGE"));
		} finally {
			ContextFactory.getInstance().removePriorityBean("IConfigurationMgr");
		}
	}

	private static String staticImageValue(final String picto) throws Exception {
		final Article article = ScenarioBuilderForJunit.getTemplateArticle().newInstance();
		article.setValueChamp("STATIC_IMAGE_ZONE", picto);
		final Etiquette etiquette = ScenarioBuilderForJunit.getTemplateEtiquette().newInstance();
		ScenarioBuilderForJunit.getTemplateEtiquette().instancierEtiquette(article, etiquette);
		for (final SegmentLCD segment : etiquette.getListePage().get(0).getLcd().getListAlternance().get(0).getListSegmentLcd()) {
			if ("STATIC_IMAGE_ZONE".equals(segment.getTemplateSegmentLCD().getIdSegment())) {
				return HelperG4DeltaEtat.getInstance().gimeValueFromTypeAssociationChamp(segment.getTemplateSegmentLCD(), segment);
			}
		}
		throw new AssertionError("no STATIC_IMAGE_ZONE segment");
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
