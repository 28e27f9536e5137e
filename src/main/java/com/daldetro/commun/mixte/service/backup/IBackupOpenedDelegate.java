/*
 * Marker for unsecured backup operations; it declares no methods.
 */
package com.daldetro.commun.mixte.service.backup;

public interface IBackupOpenedDelegate
{
}
