/*
 * Single type joining the restricted and opened backup contracts.
 */
package com.daldetro.commun.mixte.service.backup;

public interface IBackupDelegate extends IBackupRestrictedDelegate, IBackupOpenedDelegate
{

}
