/*
 * Yes/no gate consulted before continuing; true means go on.
 */
package com.daldetro.migration.service.impl;

import com.daldetro.migration.entite.MigrationException;

public interface IConfirmation {
	boolean confirm() throws MigrationException;
}
