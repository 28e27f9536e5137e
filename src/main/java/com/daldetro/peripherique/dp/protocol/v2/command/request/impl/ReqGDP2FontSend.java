package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

import java.util.Map;

/**
 * <p>
 * Envoi d'un nombre de définitions de caracteres de la fonte presente dans la session.
 * </p>
 *  
 */
public class ReqGDP2FontSend extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = 0x47;

    @Override
    protected void fabriqueDataFrame() {
	writeByte(REQUEST_CODE);
	writeString(getTramePattern());
    }

    /**
     * <ul>
     * <li>Le nombre de pattern (i.e definition de caracteres) envoyees doit etre coherent par rapport a la taille d'un pattern (dependant
     * de la dimension d'un caractere de la fonte). Il doit etre possible de specifier le nombre de pattern avec un seul octet.</li>
     * <li>La trame de definition de caracteres obtenue il doit etre inferieur a 256 octets. Cette longueur est facile ,etre atteinte si la
     * taille d'une point de definition de caracteres est importante (i.e supereieure a 60 octets).</li>
     * <li>Il doit etre possible d'utilisees les codes ascii etendus (i.e 256 d'une page de code) ainsi que certains caracteres d'au moins
     * 1 autre page ( par exemple 16).</li>
     * <ul>
     * 
     * Structure: Le pattern doit etre constitue de la maniere :
     * <ul>
     * <li>Nombre definition sur 1 octet</li>
     * <li>Sequence d'octets compose de " Code de caractere sur 1 ou 2 octets " + " Definition du glyphe ".</li>
     * <ul>
     */
    private String getTramePattern() {

	final StringBuilder sb = new StringBuilder();
	// Counting starts at -1, so the leading number is the pattern count minus one, in decimal. For
	// example, 3 patterns give "2", while setCountSendIndex receives 3. With no patterns the
	// prefix is "-1".
	int countPattern = -1;
	final Integer beginIndex = session.getBeginIndex();
	final Map<Integer, DPFontPattern> pattern = session.getFontPattern();

	// At most 10 patterns are sent, starting from beginIndex, which must be non-null. The loop
	// stops at the first missing pattern number.
	for (int numeroPattern = beginIndex; numeroPattern < beginIndex + 10 && null != pattern.get(numeroPattern); numeroPattern++) {

	    final DPFontPattern fontPattern = pattern.get(numeroPattern);

	    // on verifie la longueur de la chaine a envoyer
	    if (sb.length() - 1 + fontPattern.getPattern().length() > 512) {
		break;
	    }

	    // Numbers below 256 are written as two hex digits. Higher numbers are a letter from 'a'
	    // plus one hex digit. For example, 300 gives 44 above 256, which becomes 'c' and "C", so
	    // "cC".
	    if (numeroPattern < 256) {
		sb.append(String.format("%02X", numeroPattern));

	    } else {

		final char poidFort = (char) (0x61 + (numeroPattern - 256) / 0x10);
		sb.append(String.format("%c%1X", poidFort, (numeroPattern - 256) % 0x10));
	    }

	    sb.append(fontPattern.getPattern());
	    countPattern++;

	    logger.debug("pattern : " + numeroPattern + " DPFontPattern char :" + fontPattern.getCharUtf() + " DPFontPattern pattern :" + fontPattern.getPattern() + "\n"
		    + fontPattern.getGraphical(session.getFontDimension()));
	}

	session.setCountSendIndex(countPattern + 1);
	sb.insert(0, countPattern);

	return sb.toString();
    }
}
