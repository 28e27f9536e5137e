package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;

import java.util.Set;

/**
 * This is an order written into a BitOutputStream. Generation failures surface as
 * ProtocoleG4FactoryException.
 */
public interface IBUMCompactDataOrder {

    /**
     * Génère l'ordre dans le flux
     * 
     * @param bitOutputStream the Stream
     * @throws ProtocoleG4FactoryException en cas d'erreur de génération
     */
    void generate(BitOutputStream bitOutputStream) throws ProtocoleG4FactoryException;

    /**
     * The result is a Set, so each image id appears at most once.
     */
    Set<Integer> gimeImageIdSet();
}
