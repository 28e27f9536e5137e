/*
 * Unit tests that build X4 deltas by hand, encode the expected commands with the shared protocole
 * factory and check the generated commands with checkAllMessageArePresent. Matching ignores order,
 * so these tests check which messages are produced, not their sequence.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoireX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.OperationX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.impl.DeltaEtatToMessageImpl;

import java.util.ArrayList;
import java.util.List;

public class TestDeltaEtatToMessageImpl extends AbstractTestScenario
{

	// ATTRIBUTS
	// --------------------------------------------------------------------
	
	private transient DeltaEtatToMessageImpl deltaImpl;
	
	@Override
	public void setUp() throws Exception
	{
		super.setUp();

		// Built with the no-arg constructor and given the shared protocole; only testEmptyDelta
		// calls this instance, while the other tests go through the base class generator.
		deltaImpl = new DeltaEtatToMessageImpl();
		deltaImpl.setProtocole(protocole);
	}

	public void testEmptyDelta() throws ProtocoleException
	{
		// A delta with no memory, sequence, operation or deletion yields an empty command list.
		assertEquals(0, deltaImpl.getCommandes(new DeltaEtatEtiquetteX4()).getCommandeList().size());
	}
	
	public void testDeleteOperation() throws ProtocoleException
	{
		DeltaEtatEtiquetteX4 delta = new DeltaEtatEtiquetteX4();
		// Ids are added as 3, 1, 2 and expected as 1, 2, 3; the order-free matching accepts either
		// order.
		delta.getOperationToDelete().add(3);
		delta.getOperationToDelete().add(1);
		delta.getOperationToDelete().add(2);
		List<byte[]> messageExpected = new ArrayList<byte[]>();
		messageExpected.add(protocole.makeCommandCancelOperation(1));
		messageExpected.add(protocole.makeCommandCancelOperation(2));
		messageExpected.add(protocole.makeCommandCancelOperation(3));
		checkAllMessageArePresent(messageExpected, delta);
	}

	public void testGetMessages() throws ProtocoleException
	{
		DeltaEtatEtiquetteX4 delta = new DeltaEtatEtiquetteX4();
		delta.getNewEtatsMemoireX4().add(new EtatMemoireX4(EnumMemoireX4.COEFF_1, "5.56"));
		// One memory value, two sequences and one operation should give four commands, one for
		// each change. The second sequence leaves its last two alternance slots null.
		delta.getNewSequences().add(new SequenceX4(0, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_2, EnumMemoireX4.PRIX_4, EnumMemoireX4.PRIX_1, EnumMemoireX4.PRIX_5));
		delta.getNewSequences().add(new SequenceX4(0, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_2, EnumMemoireX4.RIEN, null, null));
		delta.getNewOperations().add(new OperationX4(EnumTypeOperation.ADDITION, EnumMemoireX4.PRIX_2, EnumMemoireX4.PRIX_4, EnumMemoireX4.PRIX_A, 2, false));
		List<byte[]> messageExpected = new ArrayList<byte[]>();
		messageExpected.add(protocole.makeCommandMemory(EnumMemoireX4.COEFF_1, "5.56"));
		messageExpected.add(protocole.makeCommandSequence(delta.getNewSequences().get(0)));
		messageExpected.add(protocole.makeCommandSequence(delta.getNewSequences().get(1)));
		messageExpected.add(protocole.makeCommandOperation(EnumMemoireX4.PRIX_2, EnumTypeOperation.ADDITION, EnumMemoireX4.PRIX_4, EnumMemoireX4.PRIX_A, 2, false));
		checkAllMessageArePresent(messageExpected, delta);
	}
}
