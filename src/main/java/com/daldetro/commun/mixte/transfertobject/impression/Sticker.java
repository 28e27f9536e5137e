/*
 * Holds the labels filled in for one sticker, in the order they were added, and renders them as
 * one string by joining each label's text.
 */
package com.daldetro.commun.mixte.transfertobject.impression;

import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cet object represente la valeur d'un sticker
 *
 */
public class Sticker extends SesPersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Label>       listeLabel       = new ArrayList<Label>();

    public void ajouterLabel( final Label label ) {
        // Null is rejected here, yet nulls can still enter through setListeLabel or the returned
        // list; toString skips them.
        if ( null == label )
            throw new IllegalStateException( "Le label passe en argument est null" );
        listeLabel.add( label );
    }

    /**
     * @return the listeLabel
     */
    public List<Label> getListeLabel() {
        return listeLabel;
    }
    
    public void setListeLabel(List<Label> listeLabel) {
        // Null empties the current list in place instead of storing null; any other list is kept
        // as given, not copied, so later changes by the caller show here.
        if(null == listeLabel) this.listeLabel.clear();
        else this.listeLabel = listeLabel;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for ( Label label : listeLabel ) {
            if ( null != label ) {
                stringBuilder.append( label.toString() );
            }
        }
        return stringBuilder.toString();
    }
}
