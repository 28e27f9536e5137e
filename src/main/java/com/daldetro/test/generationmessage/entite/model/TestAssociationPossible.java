/*
 * Checks two things about AssociationPossible: that it keeps the destination set by reference, and
 * that a probe definition can find the list holding a matching definition and then the original
 * instance inside that list. Two stored definitions, MEM0 alpha and MEM1 numeric, go into one
 * list, and that list is the sole member of the destination set.
 */
package com.daldetro.test.generationmessage.entite.model;

import com.daldetro.AbstractTest;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.generationmessage.entite.model.AssociationPossible;
import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.EnumTypeElementAssociation;
import com.daldetro.generationmessage.entite.model.ListDefElementAssociation;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class TestAssociationPossible extends AbstractTest {
	
	
	public void testDestination() {
		AssociationPossible associationPossible = new AssociationPossible();
		Set<ListDefElementAssociation> destination = new HashSet<ListDefElementAssociation>();
		ListDefElementAssociation list = new ListDefElementAssociation();
		List<DefElementAssociation> listDefElementAssociation = new LinkedList<DefElementAssociation>();
		
		DefElementAssociation defElementAssociation1 = new DefElementAssociation();
		DefElementAssociation defElementAssociation1Bis = new DefElementAssociation(); // bis utilise pour recherche sur l'equals. tous les champs doivent être remplis comme celui inséré dans associationPossible
		defElementAssociation1.setTypeElement(EnumTypeElementAssociation.MEMOIRE);
		defElementAssociation1Bis.setTypeElement(EnumTypeElementAssociation.MEMOIRE);
		defElementAssociation1.setTypeValeur(EnumTypeValeur.ALPHA);
		defElementAssociation1Bis.setTypeValeur(EnumTypeValeur.ALPHA);
		defElementAssociation1.setIdMemoire("MEM0");
		defElementAssociation1Bis.setIdMemoire("MEM0");
		// The stored definition keeps longueurMax 0 and valeurMax 0, while the Bis probe gets 5
		// and 99999. The lookups below pass only if matching accepts that difference.
		defElementAssociation1.setLongueurMax(0);
		defElementAssociation1Bis.setLongueurMax(5);
		defElementAssociation1.setValeurMax(0);
		defElementAssociation1Bis.setValeurMax(99999);
		listDefElementAssociation.add(defElementAssociation1);
		
		// A second entry in the same list, with a different memory id and value type, so the
		// lookup has to choose between two definitions.
		DefElementAssociation defElementAssociation2 = new DefElementAssociation();
		DefElementAssociation defElementAssociation2Bis = new DefElementAssociation(); // bis utilise pour recherche sur l'equals. tous les champs doivent être remplis comme celui inséré dans associationPossible
		defElementAssociation2.setTypeElement(EnumTypeElementAssociation.MEMOIRE);
		defElementAssociation2Bis.setTypeElement(EnumTypeElementAssociation.MEMOIRE);
		defElementAssociation2.setTypeValeur(EnumTypeValeur.NUMERIQUE);
		defElementAssociation2Bis.setTypeValeur(EnumTypeValeur.NUMERIQUE);
		defElementAssociation2.setIdMemoire("MEM1");
		defElementAssociation2Bis.setIdMemoire("MEM1");
		defElementAssociation2.setLongueurMax(0);
		defElementAssociation2Bis.setLongueurMax(5);
		defElementAssociation2.setValeurMax(0);
		defElementAssociation2Bis.setValeurMax(99999);
		listDefElementAssociation.add(defElementAssociation2);

		list.setListDefElementAssociation(listDefElementAssociation);
		destination.add(list);
		
		associationPossible.setDestination(destination);
		
		Set<ListDefElementAssociation> set = associationPossible.getDestination();
		// assertSame checks identity, so the getter must return the very set given to the setter
		// and not a copy.
		assertSame("doit retrouver m\u00eame objet",destination,set);
		
		// Searches the destination set for the list holding a definition that matches the probe;
		// the single list built above is the only candidate.
		ListDefElementAssociation listDefElementAssociationParDestination = associationPossible.getDestination(defElementAssociation1Bis);
		assertNotNull("doit trouver une liste pour la destination",listDefElementAssociationParDestination);
		// Asks that list for its own element matching the probe, and requires the inserted
		// instance defElementAssociation1 rather than the probe itself.
		assertSame("doit retrouver definition d'origine",defElementAssociation1,listDefElementAssociationParDestination.getDefElementAssociation(defElementAssociation1Bis));
		
	}
	
}
