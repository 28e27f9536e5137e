package com.daldetro.commun.mixte.referenciel.etiquette.g4;

/**
 * In RGBW G4 displays, there are 4 possible base colors. The channel index of each color is indicated.
 * 
 * 
 */
public enum EnumG4RGBWBaseColor implements IG4DisplayBaseColor {
    /**
     * The channel index does not follow declaration order: blue 0, green 1, red 2, white 3.
     */
    RED(2),
    GREEN(1),
    BLUE(0),
    WHITE(3);

    private int channelIndex;

    EnumG4RGBWBaseColor(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

}
