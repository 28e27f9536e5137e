package com.daldetro.commun.technical.exception.swing;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Borderless icon button that shows its background only while pressed.
 */
public class JIconButton extends JButton {

   private static final long serialVersionUID = 1L;
   static final String uiClassID = "exceptionIconButtonUI";
   private static boolean uiInitalized = false;

   /**
    * Initalizes this button with the given metal button UI.
    */
   public static synchronized void initUI() {
      if (!uiInitalized) {
         // Same registration as for JArrowButton. This must run before any JIconButton is created,
         // since getUIClassID returns this key.
         UIManager.getDefaults().put(uiClassID, "javax.swing.plaf.metal.MetalButtonUI");
         uiInitalized = true;
      }
   }

   /**
    * Creates a new button with its icon image and an empty text.
    *
    * @param icon
    */
   public JIconButton(Icon icon) {
      this(icon, "");
   }

   /**
    * Creates a new button with its icon image and text.
    *
    * @param icon
    * @param text the text for this button.
    */
   public JIconButton(Icon icon, String text) {
      super(text, icon);
      setBorder(BorderFactory.createEmptyBorder());
      setContentAreaFilled(false);
      // With content-area filling off, opacity decides whether this black background is painted.
      setBackground(Color.BLACK);
      setOpaque(false);
      addMouseListener(new MouseAdapter() {
         @Override
         public void mousePressed(MouseEvent mouseEvent) {
            // Opacity is switched on while the mouse button is held and off on release, so the
            // background shows only during a press.
            setOpaque(true);
            revalidate();
         }

         @Override
         public void mouseReleased(MouseEvent mouseEvent) {
            setOpaque(false);
            revalidate();
         }
      });
   }

   @Override
   public String getUIClassID() {
      return uiClassID;
   }
}
