/*
 * Checks ContrainteEmission's construction, its priority setter, its priority-type membership and
 * its merge. setUp builds a constraint with types {0, 3, 4} and priority 1 that each test starts
 * from.
 */
package com.daldetro.test.emission.entite;

import com.daldetro.AbstractTest;
import com.daldetro.emission.entite.bean.ContrainteEmission;

public class TestContrainteEmission extends AbstractTest {

	private transient ContrainteEmission contrainte;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		int priorite;
		int[] listeTypePriorite;
		
		priorite = 1;
		listeTypePriorite = new int[] { 0, 3, 4 };
		this.contrainte = new ContrainteEmission(listeTypePriorite, priorite);
	}

	public void testCreation() {
		assertEquals("priorite pas celle de la construction", 1, this.contrainte.getPriorite());
	}
	
	public void testModification() {
		this.contrainte.setPriorite(2);
		assertEquals("priorite pas celle chang\ufffd", 2, this.contrainte.getPriorite());
	}
	
	/**
	 * Types 0, 3 and 4 must be found, while 1, which was never given, must not be.
	 */
	public void testEstPourLeTypeDepriorite() {
		assertTrue("doit avoir type 0", this.contrainte.estPourLeTypeDepriorite(0));
		assertTrue("doit avoir type 3", this.contrainte.estPourLeTypeDepriorite(3));
		assertTrue("doit avoir type 4", this.contrainte.estPourLeTypeDepriorite(4));
		assertEquals("doit avoir 3 types de priorit\u00e9s", 3, this.contrainte.getTypeDePriorite().length);
		
		assertFalse("doit pas avoir type 1", this.contrainte.estPourLeTypeDepriorite(1));
	}
	
	/**
	 * Merging with types {0, 5, 6} at priority 2 must give the union {0, 3, 4, 5, 6} and keep
	 * priority 1.
	 */
	public void testFusion() {
		int priorite = 2;
		int[] listeTypePriorite = new int[] {0, 5, 6};
		ContrainteEmission autreContrainte = new ContrainteEmission(listeTypePriorite, priorite);
		this.contrainte.fusionner(autreContrainte);
		
		assertTrue("doit avoir type 0", this.contrainte.estPourLeTypeDepriorite(0));
		assertTrue("doit avoir type 3", this.contrainte.estPourLeTypeDepriorite(3));
		assertTrue("doit avoir type 4", this.contrainte.estPourLeTypeDepriorite(4));
		assertTrue("doit avoir type 5", this.contrainte.estPourLeTypeDepriorite(5));
		assertTrue("doit avoir type 6", this.contrainte.estPourLeTypeDepriorite(6));
		// The type 0 appears in both lists but is counted once, so 3 + 3 types give 5.
		assertEquals("doit avoir 5 types de priorit\ufffds", 5, this.contrainte.getTypeDePriorite().length);

		assertEquals("priorite doit rester \ufffd 1", 1, this.contrainte.getPriorite());
	
		// modification de la priorite
		priorite = 0;
		// Merging the same types again at priority 0 must change the priority to 0; in both merges
		// shown, the lower value is the one kept.
		autreContrainte = new ContrainteEmission(listeTypePriorite, priorite);
		this.contrainte.fusionner(autreContrainte);
		assertEquals("priorite doit passer \ufffd 0", 0, this.contrainte.getPriorite());
	}
}
