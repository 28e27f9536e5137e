package com.daldetro.commun.technical.exception.swing;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * JButton to export stack trace
 *
 * @see com.daldetro.commun.technical.exception.export.ErrorFileExporter
 */
public class JErrorExportButton extends JButton {

    private static final long serialVersionUID = 1L;

    private static final String ERROR_EXPORT_ICON_FILE_PATH = "images/export-icon.png";

    /**
     * Creates an empty button with only the icon image
     */
    public JErrorExportButton() {
        // Empty text leaves only the icon visible.
        this("");
    }

    /**
     * Creates a new button with its text and icon image
     *
     * @param text the text for this button
     */
    public JErrorExportButton(String text) {
        // The icon is loaded again from the class path on every construction. The resource must
        // exist, or ImageIcon fails on a null URL.
        super(new ImageIcon(JErrorExportButton.class.getClassLoader().getResource(ERROR_EXPORT_ICON_FILE_PATH)));
        setText(text);
    }
}
