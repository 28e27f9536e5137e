/*
 * Counts how many times each key has been added. The counts live in a HashMap, so keys are matched
 * through their equals and hashCode.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import java.util.HashMap;
import java.util.Map;

public class MapCount<KEY> {
    private final Map<KEY, ValueContainer> valueMap = new HashMap<KEY, ValueContainer>();
    
    public void add(KEY key) {
        // A key's first add creates a container at 0, which the increment below raises to 1.
        ValueContainer valueContainer = valueMap.get(key);
        if (valueContainer == null) {
            valueContainer = new ValueContainer();
            valueMap.put(key, valueContainer);
        }
        valueContainer.increment();
    }
    
    /**
     * An unseen key returns 0 without adding an entry to the map.
     */
    public int count(KEY key) {
        ValueContainer valueContainer = valueMap.get(key);
        if (valueContainer == null) {
            return 0;
        }
        return valueContainer.getValue();
    }

    private class ValueContainer {
        private int value = 0;
        
        public int getValue() {
            return value;
        }
        
        public void increment() {
            value++;            
        }        
    }
}
