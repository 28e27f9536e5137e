/*
 * Lists the keys of predefined messages and gives the description for a single key.
 */
package com.daldetro.generationmessage.service;

import com.daldetro.commun.mixte.transfertobject.emission.MessageDescriptionTO;

import java.util.Set;

public interface ICreateurMsgDefini {

    Set<String> donneListListeClefMessage();

    MessageDescriptionTO donneMessageDescription(String clef);

}
