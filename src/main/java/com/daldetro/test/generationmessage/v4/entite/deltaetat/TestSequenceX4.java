/*
 * Checks that shiftLeftMemoireAlternance compacts the four alternation slots of a SequenceX4:
 * non-null entries move left in their original order, and the slots freed at the end become null.
 * One sequence object is reused from step to step, so each assertion depends on the state left by
 * the previous call.
 */
package com.daldetro.test.generationmessage.v4.entite.deltaetat;

import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.testunitaire.AbstractTestCase;

public class TestSequenceX4 extends AbstractTestCase
{
	public void testShiftLeftMemoireAlternance()
	{
		SequenceX4 seq = new SequenceX4();
		
		seq.setMemoireAlternance1(EnumMemoireX4.PRIX_1);
		seq.shiftLeftMemoireAlternance();
		assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance0());
		assertNull(seq.getMemoireAlternance1());
		
		// A gap of two slots closes in a single call: PRIX_1, null, null, PRIX_4 becomes PRIX_1,
		// PRIX_4, null, null.
		seq.setMemoireAlternance3(EnumMemoireX4.PRIX_4);
		seq.shiftLeftMemoireAlternance();
		assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance0());
		assertEquals(EnumMemoireX4.PRIX_4, seq.getMemoireAlternance1());
		assertNull(seq.getMemoireAlternance2());
		assertNull(seq.getMemoireAlternance3());
		
		
		seq = new SequenceX4();
		
		seq.setMemoireAlternance0(EnumMemoireX4.PRIX_1);
		seq.shiftLeftMemoireAlternance();
		assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance0());
		assertNull(seq.getMemoireAlternance1());
		assertNull(seq.getMemoireAlternance2());
		assertNull(seq.getMemoireAlternance3());
		
		// Slots that are already compact are left unchanged, so repeating the shift has no effect.
		seq.shiftLeftMemoireAlternance();
		assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance0());
		assertNull(seq.getMemoireAlternance1());
		assertNull(seq.getMemoireAlternance2());
		assertNull(seq.getMemoireAlternance3());
		
		seq.setMemoireAlternance2(EnumMemoireX4.PRIX_A);
		seq.setMemoireAlternance3(EnumMemoireX4.PRIX_4);
		seq.shiftLeftMemoireAlternance();
		assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance0());
		assertEquals(EnumMemoireX4.PRIX_A, seq.getMemoireAlternance1());
		assertEquals(EnumMemoireX4.PRIX_4, seq.getMemoireAlternance2());
		assertNull(seq.getMemoireAlternance3());
		
		// With all four slots filled nothing moves, and the repeated PRIX_1 is kept rather than
		// merged.
		seq.setMemoireAlternance3(EnumMemoireX4.PRIX_1);
		seq.shiftLeftMemoireAlternance();
		assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance0());
		assertEquals(EnumMemoireX4.PRIX_A, seq.getMemoireAlternance1());
		assertEquals(EnumMemoireX4.PRIX_4, seq.getMemoireAlternance2());
		assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance3());
		
		// Emptying slot 0 moves the other three down by one and leaves the last slot null.
		seq.setMemoireAlternance0(null);
		seq.shiftLeftMemoireAlternance();
		assertEquals(EnumMemoireX4.PRIX_A, seq.getMemoireAlternance0());
		assertEquals(EnumMemoireX4.PRIX_4, seq.getMemoireAlternance1());
		assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance2());
		assertNull(seq.getMemoireAlternance3());
	}
}
