/*
 * Callback registered through IAwaitingEmissionListMgr.addListener, with a single method that
 * takes no arguments.
 */
package com.daldetro.emission.service;

public interface IListeEmissionEnAttenteMgrListener {

    void performListeAttenteEnCoursNonVide();
}
