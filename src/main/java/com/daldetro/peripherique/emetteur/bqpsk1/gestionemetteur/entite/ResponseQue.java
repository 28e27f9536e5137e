/*
 * Keeps deferred command results in a TreeMap keyed by the class name of their response data.
 * Adding a second result of the same class replaces the first. pollFirst removes and returns the
 * result with the alphabetically smallest class name, or null when the map is empty.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class ResponseQue {
    private final NavigableMap<String, ResultatEmetteurQPSKApiCommand> resultsByDataClass = new TreeMap<>();

    public ResultatEmetteurQPSKApiCommand pollFirst() {
        ResultatEmetteurQPSKApiCommand response = null;
        Map.Entry<String, ResultatEmetteurQPSKApiCommand> entry = resultsByDataClass.firstEntry();
        if (entry != null) {
            resultsByDataClass.remove(entry.getKey());
            response = entry.getValue();
        }

        return response;
    }

    public void addLast(ResultatEmetteurQPSKApiCommand pResultat) {
        // A null pResultat throws NullPointerException here; the response data itself cannot be
        // null, because the result's constructor rejects it.
        resultsByDataClass.put(pResultat.getReponseData().getClass().getName(), pResultat);
    }
}
