/*
 * Holds one filled-in value of a print label, tied to a TemplateLabel that supplies its key and
 * base position, plus a layout offset. Real positions add the offset to the template coordinates.
 * deepCopy builds a separate Label with its own copy of the template.
 */
package com.daldetro.commun.mixte.transfertobject.impression;

import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;

/**
 * correspond a la valeur d'un label
 *
 */
public class Label extends SesPersistentObject implements Serializable, IDeepCopyAble {
    private static final long serialVersionUID = 1L;

    private TemplateLabel    templateLabel;
    private String           valeur;
    /**
     * Offsets added to the template position; both default to 0.
     */
    private int layoutPosX;
    private int layoutPosY;

    public Label() {
        super();
    }

    public Label( final String valeur, TemplateLabel labelCrt ) {
        super();
        this.valeur = valeur;
        this.templateLabel = labelCrt;
    }

    /**
     * @return the key of the template label
     */
    public String donnerCle() {
        // Requires a template label; with none set this call throws NullPointerException.
        return templateLabel.getCle();
    }

    public int getRealPosX() {
        // Adds the offset to the template x: a layoutPosX of 10 on a template at posx 5 gives 15.
        // Like getRealPosY, it needs a template label to be set.
        return this.layoutPosX + this.templateLabel.getPosx();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Shows only the value, so a Label without one prints as valeur:null.
        stringBuilder.append("valeur:" + valeur);
        return stringBuilder.toString();
    }

    public int getRealPosY() {
        return this.layoutPosY + this.templateLabel.getPosy();
    }

    /**
     * @return the valeur
     */
    public String getValeur() {
        return valeur;
    }

    /**
     * @return the templateLabel
     */
    public TemplateLabel getTemplateLabel() {
        return templateLabel;
    }

    /**
     * @return the layoutPosX
     */
    public int getLayoutPosX() {
        return layoutPosX;
    }

    /**
     * @return the layoutPosY
     */
    public int getLayoutPosY() {
        return layoutPosY;
    }

    /**
     * @param valeur
     *            the valeur to set
     */
    public void setValeur( String valeur ) {
        this.valeur = valeur;
    }

    /**
     * @param templateLabel
     *            the templateLabel to set
     */
    public void setTemplateLabel( TemplateLabel templateLabel ) {
        this.templateLabel = templateLabel;
    }

    /**
     * @param layoutPosX
     *            the layoutPosX to set
     */
    public void setLayoutPosX( int layoutPosX ) {
        this.layoutPosX = layoutPosX;
    }

    /**
     * @param layoutPosY
     *            the layoutPosY to set
     */
    public void setLayoutPosY( int layoutPosY ) {
        this.layoutPosY = layoutPosY;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.daldetro.commun.technical.io.IDeepCopyAble#deepCopy()
     */
    @Override
    public Label deepCopy() {
        // Keeps the same id but uses a separate template copy, so changing the copy's template
        // leaves this Label's untouched. The value string is shared, which is harmless because
        // String is immutable. The copy fails if no template label is set.
        Label label = new Label();
        label.setId( this.getId() );
        label.setLayoutPosX( this.getLayoutPosX() );
        label.setLayoutPosY( this.getLayoutPosY() );
        label.setTemplateLabel( this.getTemplateLabel().deepCopy() );
        label.setValeur( this.getValeur() );
        return label;
    }

}
