/*
 * Holds the text-zone constraint for the RESPECTING_LOGICAL_VIEW positioning strategy, plus
 * integer ascent and descent adjustments. Both adjustments stay at zero unless the two-argument
 * constructor or the setters change them. Equality and hashing look only at these two integers,
 * not at any state held by the superclass.
 */
package com.daldetro.template_screen_model.entity.layout.constraints.textconstraints;

import com.daldetro.template_screen_model.entity.layout.constraints.AbstractTemplateTextZoneConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4StrategyPositioningTextZone;

public class TemplateTextZoneByLogicalBoundsConstraints extends AbstractTemplateTextZoneConstraints {

    /**
     * Extra ascent adjustment. It defaults to 0 with the no-argument constructor and is stored
     * with no range check.
     */
    private int extraDeltaAscent;
    private int extraDeltaDescent;

    public TemplateTextZoneByLogicalBoundsConstraints() {
        super(EnumG4StrategyPositioningTextZone.RESPECTING_LOGICAL_VIEW);
    }

    public TemplateTextZoneByLogicalBoundsConstraints(int extraDeltaAscent, int extraDeltaDescent) {
        // Chains to the no-argument constructor so the positioning strategy is set before the two
        // offsets are stored.
        this();
        this.extraDeltaAscent = extraDeltaAscent;
        this.extraDeltaDescent = extraDeltaDescent;
    }

    /**
     * @return the extraDeltaAscent
     */
    public int getExtraDeltaAscent() {
        return extraDeltaAscent;
    }

    /**
     * @return the extraDeltaDescent
     */
    public int getExtraDeltaDescent() {
        return extraDeltaDescent;
    }

    /**
     * @param anExtraAscent the extraDeltaAscent to set
     */
    public void setExtraDeltaAscent(int anExtraAscent) {
        this.extraDeltaAscent = anExtraAscent;
    }

    /**
     * @param anExtraDescent the extraDeltaDescent to set
     */
    public void setExtraDeltaDescent(int anExtraDescent) {
        this.extraDeltaDescent = anExtraDescent;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: offsets 2 and 3 give 31*(31*1+2)+3 = 31*33+3 = 1026.
        result = prime * result + extraDeltaAscent;
        result = prime * result + extraDeltaDescent;
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        // The exact class comparison means a subclass instance never equals this one, even with
        // the same offsets.
        if (getClass() != obj.getClass()) { return false; }
        TemplateTextZoneByLogicalBoundsConstraints other = (TemplateTextZoneByLogicalBoundsConstraints) obj;
        if (extraDeltaAscent != other.extraDeltaAscent) { return false; }
        if (extraDeltaDescent != other.extraDeltaDescent) { return false; }
        return true;
    }

}
