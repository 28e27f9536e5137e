/*
 * Callback that EmetteurMockMgr calls once per batch, after that batch has been published.
 */
package com.daldetro.peripherique.emetteur.mock.service.impl;

public interface IEmetteurMockListener {
	void lotEnvoye();
}
