/*
 * Tests the user DAO against the database of the shared test context, one fresh user per test. The
 * @Before method creates the user through the DAO and the @After method removes it with plain SQL,
 * so each test starts and ends without that user's rows. One test covers lookup by login and
 * deletion; the other covers setting rights and rejecting an unknown one.
 */
package com.daldetro.utilisateur.dao.utilisateur.impl;

import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.bean;
import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.jdbc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldetro.commun.mixte.service.utilisateur.UnknownAutorisationException;
import com.daldetro.commun.mixte.service.utilisateur.UnknownUserException;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserCreationInformation;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;
import com.daldetro.utilisateur.dao.utilisateur.IUtilisateurDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UtilisateurDaoImplTest {

	private final IUtilisateurDAO dao = bean("IUtilisateurDAO");
	/**
	 * JUnit builds a new instance for each test, so each test gets its own login.
	 */
	private final String login = "test" + System.nanoTime();
	private final String fullName = "Test " + login;

	@Before
	public void createUser() throws Exception {
		dao.creerUtilisateur(new UserCreationInformation(fullName, login, "secret", "42"));
	}

	@After
	public void deleteUser() {
		// The autorisation rows go first, while the subquery can still find the user's id;
		// deleting the user first would leave them behind.
		jdbc().update("delete from utilisateur_autorisation where utilisateur_ref in (select id from utilisateur where identifiant = ?)", login);
		jdbc().update("delete from utilisateur where identifiant = ?", login);
	}

	@Test
	public void aUserIsFoundByItsLogin() throws Exception {
		final UserTO user = dao.getUtilisateur(login);
		assertEquals(login, user.getLogin());
		assertEquals(fullName, user.getFullName());
		assertEquals("secret", user.getPassword());
		assertEquals("42", user.getHandheldCode());
		// Both lookups must give equal UserTO objects.
		assertEquals(user, dao.getUtilisateurAvecLogin(login));
		dao.effacerUtilisateur(login);
		try {
			dao.getUtilisateur(login);
			fail("deleted user found");
		} catch (final UnknownUserException e) {
			// Reached only when the lookup throws; the count proves the row itself is gone, and
			// the @After deletes then match nothing.
			assertEquals(0, jdbc().queryForInt("select count(*) from utilisateur where identifiant = ?", login));
		}
	}

	@Test
	public void theRightsOfAUserAreItsAutorisations() throws Exception {
		dao.modifierDroits(login, new String[] { "ROLE_EXECUTANT", "ROLE_SUPERVISEUR" });
		assertEquals(2, dao.getUtilisateur(login).getAutorisations().size());
		assertTrue(dao.getListeUtilisateurAvecAutorisation("ROLE_EXECUTANT").contains(dao.getUtilisateur(login)));
		assertFalse(dao.getListeUtilisateurAvecAutorisation("ROLE_ADMINISTRATEUR").contains(dao.getUtilisateur(login)));
		try {
			dao.modifierDroits(login, new String[] { "ROLE_INCONNU" });
			fail("unknown autorisation given");
		} catch (final UnknownAutorisationException e) {
			// The failed call must leave the two rights set above.
			assertEquals(2, dao.getUtilisateur(login).getAutorisations().size());
		}
	}
}
