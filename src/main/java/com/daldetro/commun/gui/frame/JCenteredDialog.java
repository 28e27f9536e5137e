/*
 * Dialog that moves itself to the centre of the screen each time it is packed, so it takes its
 * position from the size it has after pack().
 */
package com.daldetro.commun.gui.frame;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

public class JCenteredDialog extends JDialog
{
    private static final long serialVersionUID = -3106931170781160207L;

    private static final String DEFAULT_TITLE = "Centered dialog";

    public JCenteredDialog(Frame owner)
    {
        this(owner, false);
    }

    public JCenteredDialog(Frame owner, boolean modal)
    {
        this(owner, DEFAULT_TITLE, modal);
    }

    public JCenteredDialog(Frame owner, String title)
    {
        this(owner, title, false);
    }

    public JCenteredDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    @Override
    public void pack()
    {
        super.pack();
        
        if (null != this.getSize())
        {
	        Dimension intScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	        // Integer halves of the free space: a 400x300 dialog on a 1920x1080 screen lands at
	        // (760, 390), and a dialog larger than the screen gets negative coordinates.
	        setLocation( ( intScreenSize.width - this.getSize().width) / 2 , ( intScreenSize.height - this.getSize().height) / 2  );
        }
    }
}
