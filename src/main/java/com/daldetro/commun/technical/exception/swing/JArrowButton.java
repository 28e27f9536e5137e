package com.daldetro.commun.technical.exception.swing;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Button with no border and no background
 * @see JExceptionFrame ErrorFrame to have a graphical representation of this
 * button
 */
public class JArrowButton extends JButton {

    private static final long serialVersionUID = 1L;
    private static boolean uiInitalized = false;

    static final String uiClassID = "exceptionArrowButtonUI";

    /**
     * Initalizes this button with the given metal button UI
     */
    public static synchronized void initUI()
    {
        if (!uiInitalized)
        {
            // Maps the custom UI class ID to the Metal button UI, so UIManager can build a
            // delegate for getUIClassID. This must run before any JArrowButton is created. The
            // flag makes later calls do nothing.
            UIManager.getDefaults().put(uiClassID, "javax.swing.plaf.metal.MetalButtonUI");
            uiInitalized = true;
        }
    }

    private static final String ARROW_UP_ICON_FILE = "images/arrow-up.png";
    private static final String ARROW_DOWN_ICON_FILE = "images/arrow-down.png";

    /**
     * Both icons are loaded once, when the class initialises, through the class loader. A missing
     * file gives a null URL, and ImageIcon then fails, so the class cannot load.
     */
    private static final Icon ARROW_DOWN_ICON = new ImageIcon(JArrowButton.class.getClassLoader().getResource(ARROW_DOWN_ICON_FILE));
    private static final Icon ARROW_UP_ICON = new ImageIcon(JArrowButton.class.getClassLoader().getResource(ARROW_UP_ICON_FILE));

    private final String downText;
    private final String upText;

    /**
     * Create the button, with the text to display when the button is "up", and
     * the text to display when the button is "down".
     *
     * @param downText
     * @param upText
     */
    JArrowButton(String downText, String upText) {
        // The button starts in the "down" state. turnDown and turnUp always change icon and text
        // together.
        super(downText, ARROW_DOWN_ICON);
        this.downText = downText;
        this.upText = upText;
        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
    }

    /**
     * Display the "down" text and bottom-oriented arrow
     */
    public void turnDown() {
        setIcon(ARROW_DOWN_ICON);
        setText(downText);
    }

    /**
     * Display the "up" text and top-oriented arrow
     */
    public void turnUp() {
        setIcon(ARROW_UP_ICON);
        setText(upText);
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }
}
