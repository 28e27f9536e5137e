package com.daldetro.commun.mixte.service.session;

/**
 * This interface defines operation that is exposed to manage session and become
 * a printing client.
 *
 */
public interface ISessionDelegate extends IAuthentifieSessionDelegate {

}
