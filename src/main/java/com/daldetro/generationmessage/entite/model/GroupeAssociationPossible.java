/*
 * Finds every possible association able to take the value of a given memory element, and returns
 * the matches as a SetAssociationPourDestination. The destination must be a defined memory. For
 * each AssociationPossible in setAssociation, the code looks up the destination list that holds an
 * equal element. It keeps the list's own element only if it supports the destination's value type
 * and its differenceTailleMax is not negative. Each match becomes an AssociationPourDestination.
 * Rejections are logged at debug level only. setAssociation must be set before
 * associationPourDestination is called, because the loop reads it directly.
 */
package com.daldetro.generationmessage.entite.model;

import com.daldetro.emission.service.EmissionRuntimeException;

import java.util.Set;

import net.sf.joafip.util.DebugUtil;

import org.apache.log4j.Logger;

/**
 * Groupe des associations possibles<br>
 * L'utilisation de groupe des associations possibles :<br>
 * Une valeur est présente en mémoire. Elle doit être affichée.<br>
 * A cette mémoire on peut affecter plus d'une destination.<br>
 * Quelles sont les destinations possibles ?<br>
 * On se base sur les source possibles. Les destination des source possibles sont susceptibles d'être utilisées<br>
 *
 * @see AssociationPossible
 * @see ListDefElementAssociation
 */
public class GroupeAssociationPossible {

	private static final String ELEMENT_MUST_BE_A_MEMORY = "element must be a defined memory";
	private static final DebugUtil HELPER_DEBUG = DebugUtil.getInstance();
	private static final Logger LOGGER = Logger
			.getLogger(GroupeAssociationPossible.class);

	private String instanceId;
	private Set<AssociationPossible> setAssociation;

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(final String instanceId) {
		this.instanceId = instanceId;
	}

	public Set<AssociationPossible> getSetAssociation() {
		return setAssociation;
	}

	public void setSetAssociation(final Set<AssociationPossible> setAssociation) {
		this.setAssociation = setAssociation;
	}

	public SetAssociationPourDestination associationPourDestination(
			final DefElementAssociation elementAssociationDestination) {
		// Precondition: a destination that is not a defined memory is logged as fatal with the
		// current stack trace, then rejected with EmissionRuntimeException before any association
		// is examined.
		if (!elementAssociationDestination.isMemoireDefinie()) {
			LOGGER.fatal(ELEMENT_MUST_BE_A_MEMORY + "\n"
					+ HELPER_DEBUG.stackTrace() + "\n"
					+ elementAssociationDestination);
			throw new EmissionRuntimeException(ELEMENT_MUST_BE_A_MEMORY + " "
					+ elementAssociationDestination);
		}

		final SetAssociationPourDestination setAssociationPourDestination = new SetAssociationPourDestination();

		for (final AssociationPossible associationPossible : setAssociation) {

			// A null list means this association has no destination equal to the argument, so it
			// adds nothing and the loop moves on.
			final ListDefElementAssociation listDestinationPossible = associationPossible
					.getDestination(elementAssociationDestination);

			if (listDestinationPossible == null) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("destination " + elementAssociationDestination
							+ "\r\nnot found in\r\n" + associationPossible);
				}
			} else {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("destination " + elementAssociationDestination
							+ "\r\nfound in\r\n" + associationPossible);
				}

				// The lookup matches by equals and returns the list's own instance. The type and
				// size checks below therefore use the candidate's rules, not the caller's object.
				final DefElementAssociation destinationPossible = listDestinationPossible
						.getDefElementAssociation(elementAssociationDestination);

				if (destinationPossible
						.supporte(elementAssociationDestination)) {

					// Only a negative difference is rejected; zero counts as fitting, so a
					// candidate whose size limit exactly matches is kept.
					if (destinationPossible
							.differenceTailleMax(elementAssociationDestination) >= 0) {

						final AssociationPourDestination associationPourDestination =
								creerAssociationPourDestination(
										associationPossible,
										listDestinationPossible,
										destinationPossible);

						// The result is backed by a LinkedHashSet, so an association equal to one
						// already added is ignored and first-found order is kept.
						setAssociationPourDestination
								.add(associationPourDestination);
					} else {
						// la destination fait potentiellement dépasser la taille
						// max de la source
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("destination found reject because of size");
						}
					}
				} else {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("destination found reject because "
								+ destinationPossible.getTypeValeur()
								+ " of possible destination do not support "
								+ elementAssociationDestination.getTypeValeur());
					}
				}
			}
		}

		return setAssociationPourDestination;
	}

	/**
	 * Only builds the result object; the constructor takes the element before its list, unlike the
	 * order of this method's parameters.
	 */
	private AssociationPourDestination creerAssociationPourDestination(
			final AssociationPossible associationPossible,
			final ListDefElementAssociation listDestinationPossible,
			final DefElementAssociation destinationPossible) {
		return new AssociationPourDestination(
						associationPossible,
						destinationPossible,
						listDestinationPossible);

	}

}
