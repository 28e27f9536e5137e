/*
 * Adds font-pattern lookups to requests: when the session holds a font-pattern map, a character is
 * mapped to its pattern key, and computeStringPattern turns that key into hex text with an FF
 * escape for keys of 255 and above.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.commun.mixte.service.SesTechnicalException;

import java.util.Map;

public abstract class AbstractRequeteDp2Font extends AbstractRequeteDP2{

    protected boolean isFontMode(){
        return null != this.session.getFontPattern();
    }
    
    /**
     * Scans the map and returns the key of the first pattern, in map iteration order, whose
     * character equals c. An unknown character throws. Call this only when isFontMode is true,
     * because a null map throws NullPointerException.
     */
    protected Integer getFontPatternNumber(int c) throws SesTechnicalException{
        Map<Integer, DPFontPattern> mapFont = session.getFontPattern();
        Integer rtn = 0;
        boolean find = false;
        for (Integer key : mapFont.keySet()){
            DPFontPattern pattern = mapFont.get(key);
            if (c == pattern.getCharUtf()){
                find = true;
                rtn = key;
                break;
            }
        }
        if (!find){
            throw new SesTechnicalException("char : "+c+" is unknow.");
        }
        return rtn;
    }
    
    /**
     * Each FF prefix stands for 255. For example, 300 gives "FF2D" (300-255=45), and 600 gives
     * "FFFF5A" (600-510=90).
     */
    protected String computeStringPattern(int no){
        StringBuilder sb = new StringBuilder();
        if (no<255){
            sb.append(String.format("%02X",no));
        } else {
            sb.append("FF");
            if (no-255<255){
                sb.append(String.format("%02X",(no-255)));
            } else {
                sb.append("FF");
                sb.append(String.format("%02X",no-510));
            }
        }
        return sb.toString();
    }
}
