/*
 * Reports whether the mail service is activated; it declares no checked exceptions.
 */
package com.daldetro.commun.mixte.service.configuration;

public interface IMailServiceChecker
{
    public boolean isMailServiceActivated();
}
