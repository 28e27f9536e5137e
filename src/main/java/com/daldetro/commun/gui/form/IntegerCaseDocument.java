/*
 * Swing text document that strips every character outside ASCII '0' to '9' from an insertion
 * before PlainDocument stores it; for example, pasting "1a2-3" inserts "123", and a sign or any
 * other digit script is dropped.
 */
package com.daldetro.commun.gui.form;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a {@link JIntegerField}: only the digits of an inserted text are kept.
 */
public class IntegerCaseDocument
        extends PlainDocument
{
    private static final long serialVersionUID = 1L;

    @Override
    public void insertString( int offset, String str, AttributeSet attributes ) throws BadLocationException
    {
        // A null insertion leaves the document unchanged.
        if (null == str)
        {
            return;
        }
        StringBuilder digits = new StringBuilder();
        for (char c : str.toCharArray())
        {
            if (c >= '0' && c <= '9')
            {
                digits.append(c);
            }
        }
        // Text with no digits still reaches super, as an empty string.
        super.insertString(offset, digits.toString(), attributes);
    }
}
