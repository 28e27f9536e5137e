/*
 * Confirmation that never asks and always allows the migration to continue.
 */
package com.daldetro.migration.service.impl;

import com.daldetro.migration.entite.MigrationException;

public class ConfirmationAlwaysTrueImpl implements IConfirmation {
	public boolean confirm() throws MigrationException{
		return true;
	}
}
