/*
 * Text field backed by an IntegerCaseDocument model that exchanges its content as an int rather
 * than as text.
 */
package com.daldetro.commun.gui.form;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class JIntegerField
        extends JTextField
{
    private static final long serialVersionUID = -5796131333904074234L;

    public JIntegerField()
    {
        setColumns(2);
    }

    @Override
    protected Document createDefaultModel()
    {
        return(new IntegerCaseDocument());
    }

    public int getInt()
    {
        int retour = 0;

        try
        {
            // Blanks are trimmed first; empty, non-numeric or out-of-range text such as
            // "3000000000" throws and yields 0.
            retour = Integer.parseInt(super.getText().trim());
        }
        catch (Exception ex)
        {
            retour = 0;
        }

        return(retour);
    }

    public void setInt( int value )
    {
        super.setText(String.valueOf(value));
    }
}
