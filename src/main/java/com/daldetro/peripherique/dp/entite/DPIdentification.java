/*
 * Describes one identified portable device: its kind, its portable or bipper model, its version,
 * its identifier and, when set, its language. Every field except the language is fixed at
 * construction. toString picks which model and extra fields to print from the device kind.
 */
package com.daldetro.peripherique.dp.entite;

public class DPIdentification {

    private final EnumTypeDispositifPortable typeDispositifPortable;
    private final EnumModelPortable modelPortable;
    private final EnumModelBipper modelBipper;
    private final String version;
    private final String identifiant;
    /**
     * Not set by the constructor, so it stays null until setLanguage is called.
     */
    private String language;

    public DPIdentification(
            EnumTypeDispositifPortable typeDispositifPortable,
            EnumModelPortable modelPortable,
            EnumModelBipper modelBipper,
            String version,
            String identifiant
            ) {

        this.typeDispositifPortable = typeDispositifPortable;
        this.modelPortable = modelPortable;
        this.modelBipper = modelBipper;
        this.version = version;
        this.identifiant = identifiant;

    }

    public EnumModelBipper getModelBipper() {
        return modelBipper;
    }

    public EnumModelPortable getModelPortable() {
        return modelPortable;
    }

    /**
     * Compares by reference, which is enough for enum constants; a null kind makes both this and
     * isBipper return false.
     */
    public boolean isPortable() {
        return (typeDispositifPortable == EnumTypeDispositifPortable.PORTABLE);
    }

    public boolean isBipper() {
        return (typeDispositifPortable == EnumTypeDispositifPortable.BIPPER);
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {

        String string;

        // A bipper prints the bipper model and no language. A portable prints the portable model
        // and the language, which shows as "null" if it was never set. UNDEFINED or a null kind
        // gives just "undefined".
        if (typeDispositifPortable==EnumTypeDispositifPortable.BIPPER) {
            string = "type "+typeDispositifPortable.toString()+
            ", model "+modelBipper+
            ", version "+version+
            " ,identifier "+identifiant;
        } else if (typeDispositifPortable==EnumTypeDispositifPortable.PORTABLE) {
            string = "type "+typeDispositifPortable.toString()+
            ", model "+modelPortable+
            ", version "+version+
            " ,identifier "+identifiant+
            " ,language "+language;
        } else {
            string = "undefined";
        }

        return string;
    }

    final public String getLanguage() {

        return language;

    }

    final public void setLanguage(String language) {

        this.language = language;

    }
  
}
