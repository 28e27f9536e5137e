package com.daldetro.commun.technical.exception.swing;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumExceptionFrameElement;
import com.daldetro.commun.technical.exception.core.ExceptionDtoFactory;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.export.ErrorFileExporter;
import com.daldetro.commun.technical.exception.export.ExceptionFrameModel;
import com.daldetro.commun.technical.exception.export.ExceptionMailSender;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Describes a window to give to a complete display of an exception, eventually
 * with causes
 *
 * @see com.daldetro.commun.technical.exception.dto.ExceptionDto ExceptionDto
 * object that permit to create this error frame
 * @see com.daldetro.commun.technical.exception.core.ExceptionDtoFactory factory
 * to create error dtos
 *
 */
public final class JExceptionFrame extends JDialog implements ActionListener {

   /**
    * Used to define inner state of this window.
    */
   private static enum State {
      /** Display only the message main panel */
      MESSAGE_ONLY,

   /** Display message panel and the causes panel */
   MESSAGE_AND_CAUSE;
   }
   private static final long serialVersionUID = 1L;
   private static final int FRAME_INITIAL_HEIGHT = 174;
   private static final int FRAME_WITH_DETAILS_HEIGHT = 522;
   private static final int FRAME_INITIAL_WIDTH = 700;
   private static final int MAIN_PANEL_HEIGHT = 150;
   private static final int BUTTON_PANEL_HEIGHT = 50;
   private static final int ERROR_ICON_SIZE = 50;
   private static final float ERROR_MESSAGE_FONT_SIZE = 18f;
   private static final int NO_LIMIT = Integer.MAX_VALUE;
   private static final String ERROR_ICON_FILE_PATH = "images/error-icon.png";
   private static final Logger LOGGER = Logger.getLogger(JExceptionFrame.class);
   private final Locale locale;
   private final ExceptionFrameModel model;
   private final MailSender mailSender;
   private final JButton closeButton;
   private final JButton helpButton;
   private final JArrowButton detailButton;
   private final JButton exportButton;
   private final JButton sendButton;
   private final JPanel mainPanel;
   private final JPanel detailPanel;
   private State state = State.MESSAGE_ONLY;
   private final Object stateLock = new Object();
   private static boolean initalizedLafSpecifics = false;

   /**
    * Registers UI class IDs for the custom panels and buttons. It runs only once, because the flag
    * is checked and set under the class lock.
    */
   private static synchronized void initalizeLafSpecifics() {
      if (!initalizedLafSpecifics) {
         UIManager.getDefaults().put(JExceptionMainPanel.uiClassID, "javax.swing.plaf.basic.BasicPanelUI");
         UIManager.getDefaults().put(JErrorTextPanel.uiClassID, "javax.swing.plaf.metal.MetalLabelUI");
         JArrowButton.initUI();
         JIconButton.initUI();
         initalizedLafSpecifics = true;
      }
   }

   /**
    * Creates a new ErrorFrame with only a dto.
    *
    * @param dto the dto to process
    */
   public JExceptionFrame(ExceptionDto dto) {
      this((Frame) null, dto);
   }

   /**
    * Creates a new ErrorFrame with only a dto and the locale to use for labels.
    *
    * @param dto the dto to process
    * @param locale the locale to use for labels
    */
   public JExceptionFrame(ExceptionDto dto, Locale locale) {
      this((Frame) null, dto, locale);
   }

   /**
    * Creates a new ErrorFrame with a parent frame and a dto.
    *
    * @param owner the parent frame to block in modal
    * @param dto the dto to process
    */
   public JExceptionFrame(Window owner, ExceptionDto dto) {
      this(owner, dto, Locale.getDefault());
   }

   /**
    * Creates a new ErrorFrame with an icon image accessible from a path.
    *
    * @param owner the parent frame to block in modal
    * @param dto the dto to process
    * @param iconPath the path to icon image
    */
   public JExceptionFrame(Window owner, ExceptionDto dto, String iconPath) {
      this(owner, dto, Locale.getDefault(), iconPath);
   }

   /**
    * Creates a new ErrorFrame with a parent frame, a dto and a locale.
    *
    * @param owner the parent frame to block in modal
    * @param dto the dto to process
    * @param locale the locale to use for labels
    */
   public JExceptionFrame(Window owner, ExceptionDto dto, Locale locale) {
      this(owner, dto, locale, null);
   }

   /**
    * Creates a new ErrorFrame with a parent frame, a dto, a locale and an icon
    * image accessible from this given path
    *
    * @param owner the parent frame to block in modal
    * @param dto the dto to process
    * @param locale the locale to use for labels
    * @param iconPath the path where icon image of this ErrorFrame could be found
    */
   public JExceptionFrame(Window owner, ExceptionDto dto, Locale locale, String iconPath) {
      super(owner); // Create the JDialog frame specifying window as parent.
      // This must come before the buttons and panels below are created, since they look up the IDs
      // registered here.
      initalizeLafSpecifics();
      this.locale = locale;
      model = new ExceptionFrameModel(dto, this.locale);
      exportButton = new JErrorExportButton(getElementText(EnumExceptionFrameElement.EXPORT_BUTTON));
      closeButton = new JButton(getElementText(EnumExceptionFrameElement.CLOSE_BUTTON));
      helpButton = new JButton(getElementText(EnumExceptionFrameElement.HELP_BUTTON));
      detailButton = new JArrowButton(getElementText(EnumExceptionFrameElement.DETAILS_BUTTON),
         getElementText(EnumExceptionFrameElement.HIDE_BUTTON));
      sendButton = new JButton(getElementText(EnumExceptionFrameElement.SEND_BUTTON));
      // MailSender disables the send button at once. It stays disabled until a mail sender is set
      // and changeStatus reports the service active.
      mailSender = new MailSender(sendButton, dto, this.locale);
      setTitle(model.getTitle());
      setSize(FRAME_INITIAL_WIDTH, FRAME_INITIAL_HEIGHT);
      // Both panels are built once. fireStateChange only re-adds these same instances when the
      // details are toggled.
      mainPanel = createMainPanel();
      detailPanel = createDetailPanel();
      if (iconPath != null) {
         try {
            // getClass().getResource resolves iconPath against this class's package unless it
            // starts with "/", unlike the class loader lookups used for the other images. Any
            // failure is logged and the dialog keeps its default icon.
            setIconImage(new ImageIcon(getClass().getResource(iconPath)).getImage());
         } catch (Exception excep) {
            LOGGER.error(excep.getMessage(), excep);
         }
      }
      // Runs last because it uses the buttons and panels created above.
      initialize();
   }

   /**
    * Main method to initialize the instance when created.
    */
   public void initialize() {
      JPanel contentPane = new JPanel(new BorderLayout());
      setContentPane(contentPane);
      // The dialog starts collapsed, matching the initial MESSAGE_ONLY state.
      buildContentPane(contentPane, false);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      // A null reference centres the dialog on the screen.
      setLocationRelativeTo(null);
      // Each call of initialize registers this frame again on every button. After two calls, one
      // click is handled twice.
      closeButton.addActionListener(this);
      helpButton.addActionListener(this);
      detailButton.addActionListener(this);
      exportButton.addActionListener(this);
      sendButton.addActionListener(this);
      setResizable(false);
   }

   private JPanel createMainPanel() {
      JPanel errorPanel = new JExceptionMainPanel(model.getHeader(), ERROR_MESSAGE_FONT_SIZE, ERROR_ICON_FILE_PATH, ERROR_ICON_SIZE, 600);
      // The overridden setPreferredSize also sizes the inner scroll pane: 700 minus the 50 px icon
      // gives 650 wide, 130 high.
      errorPanel.setPreferredSize(new Dimension(FRAME_INITIAL_WIDTH, 130));
      // The null slot becomes glue. It keeps the details button on the left and pushes export,
      // send and close to the right.
      JPanel buttonsPanel = createButtonsPanel(BUTTON_PANEL_HEIGHT, detailButton, null, exportButton, sendButton, closeButton);
      JPanel result = new JPanel();
      result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
      // A fixed height of 150 with unlimited width stops the vertical BoxLayout from stretching
      // this panel, so extra height goes to the detail panel.
      result.setPreferredSize(new Dimension(NO_LIMIT, MAIN_PANEL_HEIGHT));
      result.setMinimumSize(new Dimension(BUTTON_PANEL_HEIGHT, MAIN_PANEL_HEIGHT));
      result.setMaximumSize(new Dimension(NO_LIMIT, MAIN_PANEL_HEIGHT));
      result.setAlignmentY(1);
      result.add(errorPanel);
      result.add(buttonsPanel);
      return result;
   }

   private JPanel createDetailPanel() {
      JList jListDetails = new JList(model.getFunctionalStack());
      // The renderer enlarges row 0 and the row at mainCausePosition + 2.
      jListDetails.setCellRenderer(new ExceptionCausesRenderer(model.getMainCausePosition()));
      jListDetails.setOpaque(true);
      JScrollPane detailsPane = new JScrollPane(jListDetails);
      detailsPane.setOpaque(true);
      JPanel detailsPanel = new JPanel();
      detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.Y_AXIS));
      detailsPanel.add(detailsPane);
      return detailsPanel;
   }

   /**
    * Null entries become glue. Each button is followed by a 5 px strut, after one leading strut.
    * Buttons are made non-opaque so the panel shows through.
    */
   private JPanel createButtonsPanel(int height, JButton... buttons) {
      int nbButtons = buttons.length;
      JPanel result = new JPanel();
      result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));
      result.setOpaque(false);
      result.setPreferredSize(new Dimension(NO_LIMIT, height));
      result.setMinimumSize(new Dimension(BUTTON_PANEL_HEIGHT, height));
      result.setMaximumSize(new Dimension(NO_LIMIT, height));
      result.add(Box.createHorizontalStrut(5));
      for (int i = 0; i < nbButtons; i++) {
         if (buttons[i] == null) {
            result.add(Box.createGlue());
         } else {
            buttons[i].setOpaque(false);
            result.add(buttons[i]);
            result.add(Box.createHorizontalStrut(5));
         }
      }
      return result;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      try {
         if (event.getSource() == closeButton) {
            dispose();
         } else if (event.getSource() == detailButton) {
            // The toggle reads state under stateLock. fireStateChange takes the same lock again,
            // which Java monitors allow.
            synchronized (stateLock) {
               State formerState = state;
               State newState = formerState == State.MESSAGE_ONLY ? State.MESSAGE_AND_CAUSE : State.MESSAGE_ONLY;
               fireStateChange(formerState, newState);
            }
         } else if (event.getSource() == helpButton) {
            openHelp();
         } else if (event.getSource() == exportButton) {
            copyTraceToFile();
         } else if (event.getSource() == sendButton) {
            mailSender.sendExceptionByMail();
         }
      } catch (Exception exception) {
         openNewExcpetionFrame(exception);
      }
   }

   /**
    * Fix the mail service of this class.
    *
    * @see ExceptionMailSender
    * @param exceptionMailSender the mail sender service to use to send
    * exceptions by mail to support administrator.
    */
   public void setMailSender(ExceptionMailSender exceptionMailSender) {
      mailSender.setExceptionMailSender(exceptionMailSender);
   }

   /**
    * Set if the mail service is currently enabled or disabled
    *
    * @param mailServiceActivated true if the service is currently running
    */
   public void mailServiceStateChanged(boolean mailServiceActivated) {
      mailSender.changeStatus(mailServiceActivated);
   }

   /**
    * Rebuilds the content pane from scratch when the state really changes. Equal states leave the
    * layout as it is, but it is still revalidated.
    */
   private void fireStateChange(State formerState, State newState) {
      JPanel contentPane = (JPanel) getContentPane();
      synchronized (stateLock) {
         if (newState != formerState) {
            state = newState;
            // The height is 174 collapsed and 522 with details. The width is kept.
            int newHeight = calculateHeight(newState);
            // Children are removed before rebuilding, so the shared panels are never added twice.
            contentPane.removeAll();
            buildContentPane(contentPane, state == State.MESSAGE_AND_CAUSE);
            setSize(getWidth(), newHeight);
         }
      }
      contentPane.revalidate();
   }

   private void buildContentPane(JComponent contentPane, boolean addDetailPanel) {
      contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
      contentPane.setAlignmentY(1);
      // The preferred size stays at 700 x 174 in both states. The window size comes from setSize.
      contentPane.setPreferredSize(new Dimension(FRAME_INITIAL_WIDTH, FRAME_INITIAL_HEIGHT));
      contentPane.add(Box.createVerticalStrut(5));
      contentPane.add(mainPanel);
      // The arrow is reset to down first and turned up only when the detail panel is added, so the
      // button always matches the state.
      detailButton.turnDown();
      if (addDetailPanel) {
         contentPane.add(detailPanel);
         detailButton.turnUp();
      }
   }

   private int calculateHeight(State currentState) {
      return currentState == State.MESSAGE_ONLY ? FRAME_INITIAL_HEIGHT : FRAME_WITH_DETAILS_HEIGHT;
   }

   private String getElementText(EnumExceptionFrameElement element) {
      return LocaleMgr.getTranslation(element.getName(), locale);
   }

   /**
    * Returns the current internal dto of this frame
    *
    * @return the current internal dto of this frame
    */
   public ExceptionDto getExceptionDto() {
      return model.getExceptionDto();
   }

   private void openHelp() throws IOException, URISyntaxException {
      // The help value is appended without encoding. It must already be valid URI query text, or
      // new URI throws URISyntaxException, which actionPerformed turns into a new exception frame.
      String address = "http://www.google.fr";
      String help = model.getHelpAddress();
      if (help != null) {
         address += "/search?q=" + help;
      }
      URI uri = new URI(address);
      // Desktop.getDesktop throws where the desktop API is unsupported. That exception also
      // reaches actionPerformed.
      Desktop.getDesktop().browse(uri);
   }

   private void copyTraceToFile() throws IOException {
      ErrorFileExporter.export(model.getTrace());
   }

   /**
    * Sending is enabled only while no mail has been sent, the service is reported active and a
    * mail sender is set. State is guarded by this object's lock.
    */
   private static final class MailSender {

      public MailSender(JButton sendButton, ExceptionDto dto, Locale locale) {
         this.sendButton = sendButton;
         this.dto = dto;
         this.locale = locale;
         this.sendButton.setEnabled(false);
      }
      /** Service to send exceptions by mail to support administrator */
      private ExceptionMailSender exceptionMailSender = null;
      private boolean mailSent = false;
      private boolean mailServiceActivated = false;
      private final JButton sendButton;
      private final ExceptionDto dto;
      private final Locale locale;

      /**
       * Sends at most once. mailSent is set only after sendMail returns, so a failed send leaves
       * sending possible and the exception reaches actionPerformed.
       */
      public synchronized void sendExceptionByMail() throws SesTechnicalException {
         if (!mailSent && (exceptionMailSender != null)) {
            exceptionMailSender.sendMail(dto);
            mailSent = true;
            redrawButtonPanel();
         }
      }

      /**
       * Setting a sender redraws the button on the event dispatch thread.
       */
      public synchronized void setExceptionMailSender(ExceptionMailSender exceptionMailSender) {
         this.exceptionMailSender = exceptionMailSender;
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               redrawButtonPanel();
            }
         });
      }

      public synchronized void changeStatus(boolean currentMailServiceActivated) {
         mailServiceActivated = currentMailServiceActivated;
         // The redraw is deferred to the event dispatch thread, because the status may be reported
         // from any thread.
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               redrawButtonPanel();
            }
         });
      }

      private boolean isMailServiceOk() {
         return mailServiceActivated && (exceptionMailSender != null);
      }

      /**
       * Tooltip precedence is: already sent, then service unavailable, otherwise no tooltip.
       */
      private void redrawButtonPanel() {
         sendButton.setEnabled(!mailSent && isMailServiceOk());
         if (mailSent) {
            sendButton.setToolTipText(LocaleMgr.getTranslation(EnumExceptionFrameElement.ALREADY_SENT_TOOLTIP.getName(), locale));
         } else if (!isMailServiceOk()) {
            sendButton.setToolTipText(LocaleMgr.getTranslation(EnumExceptionFrameElement.MAIL_SERVICE_UNAVAILABLE_TOOLTIP.getName(), locale));
         } else {
            sendButton.setToolTipText(null);
         }
         sendButton.revalidate();
      }
   }

   /**
    * The main panel of the JExceptionFrame.
    */
   static final class JExceptionMainPanel extends JPanel {

      private static final long serialVersionUID = 1L;
      private static final String uiClassID = "exceptionSesMainPaneUI";
      private final JLabel iconLabel;
      private final JScrollPane pane;
      private final JErrorTextPanel errorTextPanel;

      /**
       * Creates the main panel.
       *
       * @param errorMessage the message of this error
       * @param errorMessageFontSize the font size to use for error message
       * @param errorIconFilePath the path to the error icon image
       * @param errorIconSize the error icon width / height size
       * @param errorTextWidth the width of the error message
       */
      public JExceptionMainPanel(
         String errorMessage,
         float errorMessageFontSize,
         String errorIconFilePath,
         int errorIconSize,
         int errorTextWidth) {
         iconLabel = createIconLabel(errorIconFilePath, errorIconSize);
         StringBuilder builder = new StringBuilder("<html>");
         // Line breaks become <br>. Markup characters in the message are escaped, so the label
         // shows them as text.
         builder.append(errorMessage.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replaceAll("\r\n|\r|\n", "<br>"));
         builder.append("</html>");
         errorMessage = builder.toString();
         errorTextPanel = new JErrorTextPanel(errorMessage, errorMessageFontSize);
         errorTextPanel.setOpaque(true);
         errorTextPanel.setBackground(Color.WHITE);
         pane = new JScrollPane(errorTextPanel);
         // No horizontal scroll bar, together with tracking the viewport width, makes the label
         // wrap to the pane width. Longer text scrolls vertically.
         pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
         pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
         pane.setBorder(BorderFactory.createEmptyBorder());
         setBackground(Color.WHITE);
         setOpaque(true);
         setBorder(BorderFactory.createEmptyBorder());
         setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
         add(iconLabel);
         add(Box.createHorizontalStrut(5));
         add(pane);
         add(Box.createHorizontalGlue());
      }
      ////////////////////
      // PRIVATE METHOD //
      ////////////////////

      private JLabel createIconLabel(String errorIconFilePath, int errorIconSize) {
         URL url = getClass().getClassLoader().getResource(errorIconFilePath);
         Icon errorIcon = new ImageIcon(url);
         JLabel result = new JLabel(errorIcon);
         result.setOpaque(false);
         result.setPreferredSize(new Dimension(errorIconSize, errorIconSize));
         return result;
      }
      /////////////////////////////
      // OVERRIDE JPANEL METHODS //
      /////////////////////////////

      @Override
      public void setPreferredSize(Dimension dimension) {
         super.setPreferredSize(dimension);
         // The scroll pane gets the width left after the icon. With 700 wide and a 50 px icon that
         // is 650. The text panel records the height for its tracking test.
         pane.setPreferredSize(new Dimension(dimension.width - iconLabel.getPreferredSize().width, dimension.height));
         errorTextPanel.setScrollPaneHeight(dimension.height);
      }

      @Override
      public String getUIClassID() {
         return uiClassID;
      }
   }

   /**
    * The label that contains error message of this ErrorFrame.
    */
   static final class JErrorTextPanel extends JLabel implements Scrollable {

      private static final long serialVersionUID = 1L;
      private static final String uiClassID = "exceptionSesTextPaneUI";
      private int scrollPaneHeight;

      /**
       * Creates the main error message panel.
       *
       * @param text the text message of this error
       * @param fontSize the font size to use for this text
       */
      public JErrorTextPanel(String text, float fontSize) {
         super(text);
         setHorizontalTextPosition(SwingConstants.CENTER);
         setHorizontalAlignment(SwingConstants.CENTER);
         setOpaque(true);
         setBackground(Color.WHITE);
         setFont(getFont().deriveFont(fontSize));
         setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

      }

      @Override
      public String getUIClassID() {
         return uiClassID;
      }
      /////////////////////////////////
      // IMPLEMENTS Scrollable METHODS //
      /////////////////////////////////

      @Override
      public Dimension getPreferredScrollableViewportSize() {
         // Uses the parent's preferred size. The label must already be inside its viewport when
         // this is called.
         return getParent().getPreferredSize();
      }

      @Override
      public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
         // Scroll steps are fixed in pixels, whatever the font size.
         return 50;
      }

      @Override
      public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
         return 100;
      }

      @Override
      public boolean getScrollableTracksViewportWidth() {
         return true;
      }

      @Override
      public boolean getScrollableTracksViewportHeight() {
         // Fills the viewport height only while the text is more than 30 px shorter than the
         // recorded height. With 130, text under 100 px fills, and taller text scrolls.
         return getPreferredSize().height < scrollPaneHeight - 30;
      }

      /////////////////////////
      // GETTER AND SETTER //
      /////////////////////////

      /**
       * gets/sets scroll pane height value
       *
       * @return the scrollPaneHeight
       */
      public int getScrollPaneHeight() {
         return scrollPaneHeight;
      }

      /**
       * gets/sets scroll pane height value
       *
       * @param scrollPaneHeight the scrollPaneHeight to set
       */
      public void setScrollPaneHeight(int scrollPaneHeight) {
         this.scrollPaneHeight = scrollPaneHeight;
      }
   }

   private void openNewExcpetionFrame(Exception manageException) {
      ExceptionDto manageDto = ExceptionDtoFactory.createDtoFromException(manageException);
      // The new frame reuses this frame's owner and locale. It is shown later on the event
      // dispatch thread.
      final JExceptionFrame result = new JExceptionFrame(getOwner(), manageDto, this.locale);
      SwingUtilities.invokeLater(new Runnable() {

         @Override
         public void run() {
            result.setVisible(true);
         }
      });

   }
}
