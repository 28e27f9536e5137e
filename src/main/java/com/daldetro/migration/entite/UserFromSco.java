package com.daldetro.migration.entite;

import java.util.Arrays;

/**
 * A user read from the SCO export file (XStream alias "user"). Identity is the login alone, so a
 * set keeps only one user per login.
 */
public class UserFromSco implements Comparable<UserFromSco>, Validable {

	private String login = "";
	private String name = "";
	private String password = "";
	/** the autorisation values (ROLE_...) given to the user. */
	private String[] roles = new String[0];

	public String getLogin() {
		return login;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public String[] getRoles() {
		return roles;
	}

	@Override
	public int compareTo(UserFromSco other) {
		return login.compareTo(other.getLogin());
	}

	/**
	 * A user is usable when it has a login, a name, a password and a list of roles.
	 */
	@Override
	public boolean isValid() {
		return login != null && !login.isEmpty() && name != null && password != null && roles != null;
	}

	@Override
	public String toString() {
		return "\n\tuser : " + login + " | name : " + name + " | roles : " + Arrays.toString(roles);
	}
}
