/*
 * Test base class that wires the X4 delta and state calculators to fresh configuration objects,
 * then checks that the commands generated from a delta match a list of expected byte messages.
 * setUp must run first: it loads the Spring context, links the state calculator into the delta
 * calculator, initialises it with the new configurations and registers the mock configuration
 * manager as the priority bean. The same protocole factory feeds deltaEtatToMessage and
 * subclasses, so expected messages and generated ones are built by one encoder. countResetSequence
 * and getEtiquette give subclasses delta analysis and a label with a fixed identity.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.bimode.ConfigurationLCDAllTO;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.test.service.configuration.impl.MockConfigurationMgr;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.impl.CalculDeltaEtatX4Impl;
import com.daldetro.generationmessage.v4.service.deltaetat.impl.CalculEtatX4Impl;
import com.daldetro.generationmessage.v4.service.deltaetat.impl.DeltaEtatToMessageImpl;
import com.daldetro.generationmessage.v4.service.protocole.impl.ProtocoleX4FactoryImpl;
import com.daldetro.peripherique.etiquette.v4.v4a.ContrainteFirmwareV4A;
import com.daldetro.test.scenarios.Scenario;
import com.daldetro.test.scenarios.ScenarioContainer;
import com.daldetro.testunitaire.AbstractTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractTestScenario extends AbstractTestCase
{
	protected transient CalculDeltaEtatX4Impl calculDeltaEtatX4Impl;
	protected transient CalculEtatX4Impl calculEtatX4Impl;
	/**
	 * Filled with both configurations in setUp and then registered with
	 * ConfigurationServiceLocator as the priority bean.
	 */
	private final MockConfigurationMgr configurationMgr = new MockConfigurationMgr();
	protected final transient ProtocoleX4FactoryImpl protocole = new ProtocoleX4FactoryImpl();
	/**
	 * Built at construction around protocole; it is the generator that checkAllMessageArePresent
	 * compares against.
	 */
	protected transient DeltaEtatToMessageImpl deltaEtatToMessage = new DeltaEtatToMessageImpl(protocole);

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// The XML context is added before the calculators are built and initialised.
		ContextFactory.getInstance().addXMLApplicationContext("ctx/emetteur/eslmodel/eslModel.xml");
		this.calculDeltaEtatX4Impl = new CalculDeltaEtatX4Impl();
		this.calculEtatX4Impl = new CalculEtatX4Impl();
		// The delta calculator uses this state calculator, so the link must exist before
		// initialiser is called.
		calculDeltaEtatX4Impl.setCalculEtat(calculEtatX4Impl);
		EtiquetteConfigurationTO etiquetteConfiguration = new EtiquetteConfigurationTO();
		configurationMgr.modifierConfiguration(etiquetteConfiguration);
		ConfigurationLCDAllTO configurationLCD = new ConfigurationLCDAllTO();
		configurationMgr.modifierConfiguration(configurationLCD);

		// Initialised with the same configuration objects just handed to the mock manager, so both
		// see identical settings.
		calculDeltaEtatX4Impl.initialiser(etiquetteConfiguration, configurationLCD, true);

		ConfigurationServiceLocator.putPriorityBean(this.configurationMgr);
	}

	/**
	 * Compare the expected messages to the messages generated from the delta and check that there is no
	 * more message generated and not in messageExpected, no more message in messageExpected, and
	 * check that the identity of the generated messages is the one of the delta
	 * @param messagesExpected the list of messages to be compared with the delta
	 * @param delta the delta
	 * @throws ProtocoleException protocole exception 
	 */
	public void checkAllMessageArePresent(List<byte[]> messagesExpected, DeltaEtatEtiquetteX4 delta) throws ProtocoleException
	{
		// Matched entries are removed from copies, leaving the caller's list and the command list
		// unchanged.
		List<byte[]> messagesExpectedCopy = new ArrayList<byte[]>(messagesExpected);
		ShelfLabelCommande messages = deltaEtatToMessage.getCommandes(delta);
		// The same identity assertion is made twice.
		assertEquals(messages.getIdentiteEtiquette(), delta.getIdentiteEtiquette());
		assertEquals(messages.getIdentiteEtiquette(), delta.getIdentiteEtiquette());
		List<byte[]> messageResultCopy = new ArrayList<byte[]>(messages.getCommandeList());
		int j;
		// Both loops run from the last index down, so removing the current entry never shifts an
		// entry not yet visited.
		for (j = messagesExpectedCopy.size() - 1; j >= 0 ; j--)
		{
			byte[] messageExpected = messagesExpectedCopy.get(j);
			int size;
			for (size = messageResultCopy.size() - 1; size >= 0; size--)
			{
				byte[] messageResult = messageResultCopy.get(size);
				// Byte content is compared, not references; each match consumes one generated
				// message, so two identical expected messages need two identical generated ones.
				if (Arrays.equals(messageExpected, messageResult))
				{
					messageResultCopy.remove(size);
					messagesExpectedCopy.remove(j);
					// The bytes are turned into text with the platform default charset, for
					// logging only.
					logger.info("found: " + new String(messageExpected));
					break;
				}
			}
			
			// error : the message expected is not in the generated messages
			if (size < 0)
			{
				StringBuilder errorMessage = new StringBuilder("message expected " ).append(new String(messageExpected))
						.append(" is not in messages: ");
				for (byte[] message : messages.getCommandeList())
				{
					errorMessage.append('\n').append(new String(message));
				}
				fail(errorMessage.toString());
			}
		}

		// Checks whether any expected message was left without a generated match.
		if (!messagesExpectedCopy.isEmpty())
		{
			StringBuilder errorMessage = new StringBuilder("messagesExpected is not empty, some messages are again present: " );
			for (byte[] message : messagesExpected)
			{
				errorMessage.append('\n').append(new String(message));
			}
			fail(errorMessage.toString());
		}
		// Leftover generated messages were not expected. With expected [A, B] and generated [B, A,
		// C], B and A are matched and removed, C stays here and the test fails.
		if (!messageResultCopy.isEmpty())
		{
			StringBuilder errorMessage = new StringBuilder("messagesExpected is not empty, some messages are again present: ");
			for (byte[] message : messageResultCopy)
			{
				errorMessage.append('\n').append(new String(message));
			}
			fail(errorMessage.toString());
		}
	}

	/**
	 * Count the reset sequences (all four memories empty) in the delta.
	 * @param delta the delta etat.
	 * @return the number of reset sequences present in the delta
	 */
	protected int countResetSequence(DeltaEtatEtiquetteX4 delta)
	{
		int countSequenceReset = 0;
		// An empty sequence list gives zero.
		for (SequenceX4 seq : delta.getNewSequences())
		{
			int emptyMemoryCount = 0;
			// Only alternance slots 0 to 3 are read, and a sequence counts as a reset only when
			// all four hold RIEN. A null slot is not RIEN, so (PRIX_2, RIEN, null, null) has one
			// empty slot and is not counted.
			for (int i = 0; i < 4; i++)
			{
				if (EnumMemoireX4.RIEN.equals(seq.getMemoireAlternance(i)))
				{
					emptyMemoryCount++;
				}
			}

			if (4 == emptyMemoryCount)
				countSequenceReset++;
		}
		return countSequenceReset;
	}

	/**
	 * Get an etiquette
	 * @param numScenario the scenario
	 * @param numArticle the article
	 * @return the etiquette created
	 */
	protected Etiquette getEtiquette(final int numScenario, final int numArticle)
	{
		Scenario scenario =  ScenarioContainer.getInstance().getScenario(numScenario);
		// The setters below act on the object returned by deepCopy, not on the scenario's own
		// template.
		TemplateEtiquette templateEtiquette = scenario.getTemplateEtiquette().deepCopy();
		templateEtiquette.setIdentifiantTypeEtiquette("X4Num");
		// The label is created from the template for the chosen article, then gets a new identity
		// with a fixed long address, store code and technical group.
		Etiquette etiquette = templateEtiquette.newInstance(scenario.getArticle(numArticle));
		etiquette.setIdentiteEtiquette(new IdentiteEtiquette());
		etiquette.getIdentiteEtiquette().setAdresseLongue("4902505134678");
		etiquette.getIdentiteEtiquette().setCodeMagasin("123");
		etiquette.getIdentiteEtiquette().setGroupeTechnique("00");
		// The operating settings are built from the template copy.
		etiquette.setFonctionnementEtiquette(new FonctionnementEtiquette(templateEtiquette));

		// Set the template display durations
		templateEtiquette.setDureeClignotement(ContrainteFirmwareV4A.CADENCE_AFFICHAGE_VALUE[1]);
		templateEtiquette.setDureeScrolling(ContrainteFirmwareV4A.CADENCE_AFFICHAGE_VALUE[3]);
		templateEtiquette.setDureeAffichageInformationRecente(ContrainteFirmwareV4A.TEMPORISATION_VALUE[10]);
		return etiquette;
	}
}
