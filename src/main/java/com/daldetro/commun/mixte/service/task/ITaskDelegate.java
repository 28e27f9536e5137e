/*
 * Combines the secured and unsecured task contracts into a single delegate type.
 */
package com.daldetro.commun.mixte.service.task;

public interface ITaskDelegate extends IAuthentifieTaskDelegate, INonAuthentifieTaskDelegate
{
}
