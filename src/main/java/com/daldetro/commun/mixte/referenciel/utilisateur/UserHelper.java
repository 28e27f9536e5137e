package com.daldetro.commun.mixte.referenciel.utilisateur;

import com.daldetro.commun.mixte.transfertobject.utilisateur.AutorisationTO;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class with many static methods for common User-related questions
 */
public class UserHelper {

	/**
	 * @param authorisations
	 * @return true if this User has Rights of Administrator
	 */
	public static boolean hasAdminRights(Set<AutorisationTO> authorisations) {
		for (AutorisationTO role : authorisations) {
			// Must stay equal to IAuthentifieBusinessDelegate.ROLE_ADMINISTRATEUR. An empty set
			// gives false.
			if ("ROLE_ADMINISTRATEUR".equals(role.getValeur())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param code
	 * @return True if handheld code is 4 numbers only
	 */
	public static boolean checkHandheldCodeConditions(String code) {
		// matches() tests the whole string, so it must be exactly four ASCII digits: "0123"
		// passes, "123" and "12345" fail. The trailing "?" does not change a fixed count.
		Pattern pattern = Pattern.compile("[0-9]{4}?");
		Matcher matcher = pattern.matcher(code);

		return matcher.matches();
	}
}
