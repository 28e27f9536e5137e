/*
 * Holds drawing information for one template screen. The id, name, sprite flag and size are read
 * from the TemplateScreen once at construction. The screen memory number and main display zone
 * information come from the caller. The id, memory number, name and sprite flag are final, while
 * the size and display zone information can be replaced through setters, so the size may later
 * differ from the template's. equals, hashCode and a framed multi-line toString cover all six
 * fields.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;

/**
 * G4 System drawing informations about a screen
 */
public class ScreenDrawingInformations {

    /**
     * Read from the template at construction and never refreshed, so later changes to the
     * template's id are not seen here.
     */
    private final int templateScreenId;
    private final int numScreenMemoryG4;
    private final String name;
    private final boolean sprite;
    private DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations;
    /**
     * Starts as the template's size but can be replaced through setSize, so it may not match the
     * template afterwards.
     */
    private Dimension2D size;

    // ### Constructor methods ###

    public ScreenDrawingInformations(TemplateScreen tempalteScreen,
                                     int numScreenMemoryG4, DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations) {
        super();
        // tempalteScreen must be non-null; it is used only here and is not kept as a field.
        this.templateScreenId = tempalteScreen.getId();
        this.name = tempalteScreen.getName();
        this.numScreenMemoryG4 = numScreenMemoryG4;
        this.sprite = tempalteScreen.isSprite();
        this.mainDisplayZoneDrawingInformations = mainDisplayZoneDrawingInformations;
        this.size = tempalteScreen.getSize();
    }

    // ### Getter methods ###

    /**
     * @return the templateScreenId
     */
    public int getTemplateScreenId() {
        return templateScreenId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the sprite
     */
    public boolean isSprite() {
        return sprite;
    }

    /**
     * @return the mainDisplayZoneDrawingInformations
     */
    public DisplayZoneDrawingInformations getMainDisplayZoneDrawingInformations() {
        return mainDisplayZoneDrawingInformations;
    }

    /**
     * @return the size
     */
    public Dimension2D getSize() {
        return size;
    }

    /**
     * @return the numScreenMemoryG4
     */
    public int getNumScreenMemoryG4() {
        return numScreenMemoryG4;
    }

    // ### Setter methods ###

    /**
     * @param size the size to set
     */
    public void setSize(Dimension2D size) {
        this.size = size;
    }

    /**
     * @param mainDisplayZoneDrawingInformations the mainDisplayZoneDrawingInformations to set
     */
    public void setMainDisplayZoneDrawingInformations(
            DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations) {
        this.mainDisplayZoneDrawingInformations = mainDisplayZoneDrawingInformations;
    }

    // ### Overriding of standard methods ###

    @Override
    public String toString() {
        try {
            // Produces a block framed by lines of four dashes with one labelled line per field;
            // the screen id appears in the header, in its own line and in the footer.
            StringBuilder screenDrawingInformationsDescription = new StringBuilder("\n");
            screenDrawingInformationsDescription.append("----");
            screenDrawingInformationsDescription.append("\n");
            screenDrawingInformationsDescription.append("Screen ");
            screenDrawingInformationsDescription.append(this.templateScreenId);
            screenDrawingInformationsDescription.append(" Drawing Information:");
            screenDrawingInformationsDescription.append("\n");
            screenDrawingInformationsDescription.append("screen id: ");
            screenDrawingInformationsDescription.append(this.templateScreenId);
            screenDrawingInformationsDescription.append("\n");
            screenDrawingInformationsDescription.append("screen name: ");
            screenDrawingInformationsDescription.append(this.name);
            screenDrawingInformationsDescription.append("\n");
            screenDrawingInformationsDescription.append("screen size : ");
            screenDrawingInformationsDescription.append(this.size);
            screenDrawingInformationsDescription.append("\n");
            screenDrawingInformationsDescription.append("screen is sprite: ");
            screenDrawingInformationsDescription.append(this.sprite);
            screenDrawingInformationsDescription.append("\n");
            screenDrawingInformationsDescription.append("screen numScreenMemoryG4: ");
            screenDrawingInformationsDescription.append(this.numScreenMemoryG4);
            screenDrawingInformationsDescription.append("\n");
            // String concatenation is used here, so a null display zone prints as null instead of
            // failing.
            screenDrawingInformationsDescription.append("screen main display zone information : " + this.mainDisplayZoneDrawingInformations);
            screenDrawingInformationsDescription.append("\n");
            screenDrawingInformationsDescription.append("End of Screen ");
            screenDrawingInformationsDescription.append(this.templateScreenId);
            screenDrawingInformationsDescription.append(" Drawing Information");
            screenDrawingInformationsDescription.append("\n");
            screenDrawingInformationsDescription.append("----");
            screenDrawingInformationsDescription.append("\n");
            return String.valueOf(screenDrawingInformationsDescription);
        } catch (Exception e) {
            e.printStackTrace();
            return "Error occured during toString in " + this.getClass().getSimpleName() + ": " + e;
        }
    }

    @Override
    public int hashCode() {
        // Folds all six fields with multiplier 31. Null references count as 0 and the sprite flag
        // uses 1231 or 1237, the same fields and null handling that equals uses.
        final int prime = 31;
        int result = 1;
        result = prime * result + templateScreenId;
        result = prime * result + numScreenMemoryG4;
        result = prime * result + ((mainDisplayZoneDrawingInformations == null) ? 0 : mainDisplayZoneDrawingInformations.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((size == null) ? 0 : size.hashCode());
        result = prime * result + (sprite ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a subclass instance never equals an instance of this class.
        if (getClass() != obj.getClass())
            return false;
        ScreenDrawingInformations other = (ScreenDrawingInformations) obj;
        // The int fields are compared first; the reference fields follow, each null equal only to
        // null.
        if (templateScreenId != other.templateScreenId)
            return false;
        if (numScreenMemoryG4 != other.numScreenMemoryG4)
            return false;


        if (mainDisplayZoneDrawingInformations == null) {
            if (other.mainDisplayZoneDrawingInformations != null)
                return false;
        } else if (!mainDisplayZoneDrawingInformations.equals(other.mainDisplayZoneDrawingInformations))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (size == null) {
            if (other.size != null)
                return false;
        } else if (!size.equals(other.size))
            return false;
        if (sprite != other.sprite)
            return false;
        return true;
    }

}
