package com.daldetro.commun.mixte.service.notification;

/** 
 * The Server State of the server SES
 */
public interface IServerStateDelegate extends INonAuthentifieServerStateDelegate
{

}
