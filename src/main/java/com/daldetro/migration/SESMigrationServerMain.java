package com.daldetro.migration;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.io.SesFileFilter;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.options.ProgramArgument;
import com.daldetro.commun.technical.tools.util.options.ProgramOptionException;
import com.daldetro.migration.entite.MigrationException;
import com.daldetro.migration.service.impl.MigrationLauncher;
import com.daldetro.serveur.AbstractSESStandardServerMain;
import com.daldetro.serveur.AbstractSesServerMain;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Cette classe est la classe principale du programme, elle initialise les services.
 * 
 */
public class SESMigrationServerMain extends AbstractSESStandardServerMain {

	/** 
	 * The migrationLauncher.
	 */
	private static MigrationLauncher migrationLauncher;

	/**
	 * Constructor of the class.
	 * @param pProgramArguments Program arguments.
	 * @throws ProgramOptionException Exception happening during the analyze of the program arguments.
	 * @throws SesTechnicalException Exception happening during the access to the context files.
	 */
	public SESMigrationServerMain(ProgramArgument pProgramArguments) throws ProgramOptionException, SesTechnicalException {
		// getApplicationContextPath is static because it is evaluated as a super() argument,
		// before the instance exists.
		super(pProgramArguments, getApplicationContextPath());

	} // Fin de SESMigrationServerMain


	/**
	 * This method is the main function.
	 * THIS METHOD SHOULD NOT BE OVERLOADED.
	 * @param pArgs Arguments of the program.
	 * @throws MigrationException declared only: a failed migration ends the program with exit status 1
	 */
	public static void main(String[] pArgs) throws MigrationException, InterruptedException {
		// pArgs is not used. launch passes its own fixed argument array to abstractMain.
		new Launcher().launch();
	} // Fin de main




	/**
	 * This class is used to lunch a migration part.
	 * Part 1is in the GUI and part 2 is the processing.
	 */
	private static class Launcher {
		/** the export file given. */
		private File exportFile;
		/**
		 * file stays null until the user approves a selection, and the text field is updated at
		 * the same moment.
		 */
		private static class FileChooser extends JPanel {
			private static final long serialVersionUID = 1L;
			JButton openButton;
			JFileChooser fc = new JFileChooser();
			File file;
			/**
			 * Constructor of FileChooser .
			 * @param pFirstLabel The label of the open button.
			 * @param pField The text field showing the selected file path.
			 * @param pFileDescription The files which are supported description.
			 * @param pAcceptedFilesExtension The accepted files extension to use. Null if all file.
			 */
			public FileChooser(String pFirstLabel, final JTextField pField, String pFileDescription, String pAcceptedFilesExtension) {
				super(new BorderLayout());
				fc.addChoosableFileFilter(new SesFileFilter(pFileDescription, pAcceptedFilesExtension));
				openButton = new JButton(pFirstLabel);
				openButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						int returnVal = fc.showOpenDialog(FileChooser.this);
						// Cancelling or closing the dialog keeps the previous file and field text.
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							File selectedFile = fc.getSelectedFile();
							pField.setText(selectedFile.getAbsolutePath());
							pField.repaint();
							file = selectedFile;
						} 
					} 

				});
				JPanel button = new JPanel();
				button.add(openButton);
				add(button, BorderLayout.PAGE_START);

			}

		} // Fin de FileChooser

		/** the BO files given. */
		private File[] boFile = new File[0];
		/** the object used to synchronize the begin of migration. */
		private final Object migrationBegin = new Object();
		/**
		 * Launch the migration (both GUI and processing part).
		 * @throws InterruptedException 
		 * @throws MigrationException 
		 */
		public void launch() throws InterruptedException, MigrationException {
			// lancer l'IHM
			launchGUI();
			// The main thread blocks here while the Swing thread handles the window. Only the
			// validate handler's notify releases it, once exportFile and boFile are set.
			synchronized (migrationBegin) {
				migrationBegin.wait();
			}
			// ecrire le fichier PID
			initiliazePid();
			//on désactive le test sur le flagfile.
			String ignoreFlag = "-ignoreFlag";
			String[] argsForMain = {ignoreFlag};
			// The fixed array replaces the program arguments. MigrationLauncher is looked up only
			// after this call and overwrites the static field.
			try {
				abstractMain(argsForMain, SESMigrationServerMain.class);
				migrationLauncher = (MigrationLauncher) ContextFactory.getInstance().getRessource("MigrationLauncher");
				migrationLauncher.treatement(exportFile, boFile);
			} catch (Exception exception) {
				// A failure is reported as an uncaught one would be, then the JVM exits with 1.
				exception.printStackTrace();
				System.exit(1);
			}
			// Exiting the JVM is what ends the label animation thread, since its loop never stops
			// by itself, and it also closes the window.
			System.exit(0);
		}
		/**
		 * Allow the configuration of the migration parameters thanks to a GUI.
		 */
		private void launchGUI(){
			// the message of help
			final String helpString = "\t* Il est nécessaire de sélectionner un fichier export de SCO. (export.xml).\n" +
			"\n" +
			"\t* Il est fortement recommandé de sélectionner un fichier BO complet pour améliorer la précision de la migration.\n" +
			"\t(la seconde sélection de fichier BO est proposée par facilité)";
			// Le titre de la Jframe
			final String migration = "migration";
			final String fichierBO = "Sélectionner un fichier BO";
			final String export = "Sélectionner un fichier export.xml";
			final String validate = "valider";
			final String fileChoose = "choisir un fichier";

			// Width in columns of each path field. The help area is 5 rows by 15 columns.
			final int textFieldW = 50;
			final int helpW = 15;
			final int helpH = 5;
			final JFrame frame = new JFrame(migration);
			// on prend la fenetre de l'IHM 
			Container contentPane = frame.getContentPane();
			// set layout avec BorderLayout
			BorderLayout borderLayout = new BorderLayout();
			contentPane.setLayout(borderLayout);
			// le viewport qui va contenir le texte
			// rows : Définit le nombre de lignes du JTextArea. (utiliser pour le constructeur)
			// Columns : Définit le nombre de colonnes du JTextArea. (utiliser pour le constructeur)			
			JTextArea helpArea = new JTextArea(helpString , helpH, helpW);
			// police
			helpArea.setFont(new Font("Times New Roman", Font.BOLD, 18));
			// pour envitter que le client modifie le text
			helpArea.setEditable(false);
			// ajout du viewPort au contentPane
			contentPane.add(helpArea, BorderLayout.PAGE_START);
			//Create the file chooser panel
			// pour mettre le bouton d'ouverture et le textField dans le meme layout
			JPanel filePanel = new JPanel();
			// File chooser sur le xml.
			final JTextField boField1;
			final JTextField boField2;
			// The initial text doubles as the "nothing selected" marker: the validate handler
			// compares the field text to it with equals.
			final JTextField exportField = new JTextField(export, textFieldW);
			exportField.setEditable(false);
			filePanel.add(exportField);
			FileChooser exportFileChooser = new FileChooser(fileChoose, exportField, "fichier export de SCO","xml");
			filePanel.add(exportFileChooser);
			// Fichier BO.
			boField1= new JTextField(fichierBO, textFieldW);
			boField1.setEditable(false);
			filePanel.add(boField1);
			// A null extension accepts every file, so the BO choosers do not filter by type.
			FileChooser boFileChooser1 = new FileChooser(fileChoose,  boField1, "fichier backoffice", null);
			filePanel.add(boFileChooser1);
			// Fichier BO.
			boField2= new JTextField(fichierBO, textFieldW);
			boField2.setEditable(false);
			filePanel.add(boField2);
			final FileChooser boFileChooser2 = new FileChooser(fileChoose,  boField2, "fichier backoffice", null);
			filePanel.add(boFileChooser2);
			contentPane.add(filePanel, BorderLayout.CENTER);

			// Create the panel of buttons
			final JButton validButton = new JButton (validate);
			JPanel validPane = new JPanel();
			validPane.add(validButton);
			contentPane.add(validPane, BorderLayout.PAGE_END);
			// on rajoute l'action qui va lancer le traitement.
			validButton.addActionListener(new ActionListener() {
				
				/**
				 * (non-Javadoc)
				 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
				 */
	
				public void actionPerformed(ActionEvent arg0) {
				
					// si on n'a pas pas siélectionner un xml
					String exportPathFromUser = exportField.getText();
					// An untouched export field still holds its placeholder, which means no file
					// was chosen.
					if (export.equals(exportPathFromUser)){
						JOptionPane.showMessageDialog(
								null,
								"La sélection d'un fichier export.xml est nécessaire pour continuer",
								null,
								JOptionPane.INFORMATION_MESSAGE);
						// Returning without notify keeps launch waiting, so the user can pick a
						// file and validate again.
						return;
					}
					// le nom du fichier export est valide
					else {
						// set export filr Path
						exportFile = exportFileChooser.file;
					}
					// on crée la Jframe de proceedingFrame 
					final JFrame proceedingFrame = new JFrame();
					final String stringLabel ="migration en cours.";
					final JLabel label = new JLabel(stringLabel);
					label.setPreferredSize(new Dimension(150,50));
					proceedingFrame.getContentPane().add(label);
					proceedingFrame.pack();
					proceedingFrame.setVisible(true);
					// on grise la fenetre derriére
					frame.setEnabled(false);
					// dans la fenetre de proceedingFrame : on anime indefiniment le libelle.
					Thread proceeding = new Thread(){
						public void run(){
							// Despite the name, this is 500 ms. The three label states make one
							// cycle of 1.5 s.
							int oneSec = 500;
							// The InterruptedException is caught inside the loop, so an interrupt
							// never ends it. Only System.exit in launch does.
							while (true){
								try {
									label.setText(stringLabel);
									proceedingFrame.pack();
									Thread.sleep(oneSec);
									label.setText(stringLabel.concat("."));
									proceedingFrame.pack();
									Thread.sleep(oneSec);
									label.setText(stringLabel.concat(".."));
									proceedingFrame.pack();
									Thread.sleep(oneSec);
								}
								catch (InterruptedException e) {
									// une interruption ne stoppe pas l'animation.
								}
							}
						}
					};
					proceeding.start();

					// on créé une liste des fichiers qu'on passera en dur.
					List<File> localBoPath = new LinkedList<File>();
					
					// A BO field left at its placeholder is cleared and skipped. boFile therefore
					// holds 0 to 2 files, in field order.
					if (fichierBO.equals(boField1.getText())){
						boField1.setText("");
					}
					else localBoPath.add(boFileChooser1.file);

					if (fichierBO.equals(boField2.getText())){
						boField2.setText("");
					}
					else localBoPath.add(boFileChooser2.file);
					// boFile starts as a zero-length array, so toArray allocates a new array sized
					// to the list.
					boFile =localBoPath.toArray(boFile);

					// This must stay the last step, so that exportFile and boFile are assigned
					// before the waiting thread reads them.
					synchronized (migrationBegin) {
						migrationBegin.notify();
					}
				}
			});

			Dimension dimension = new Dimension(1200, 350);
			frame.setPreferredSize(dimension);
			//Add content to the window.
			// pour que la croix ferme l'application
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			//Display the window.
			frame.pack();
			frame.setVisible(true);

		} // Fin de launchGUI
	}// Fin de Launcher

	// Redefinition de getBusEventListenersBeanNames
	protected String[] getBusEventListenersBeanNames() {
		String[] superBeansNames = super.getBusEventListenersBeanNames();
		// The parent's bean names are copied and "MigrationLauncher" is appended last. For
		// example, 3 inherited names give a 4-entry array with it at index 3.
		String[] beansNames = new String[superBeansNames.length+1];
		for (int i =  0; i < superBeansNames.length; i++){
			beansNames[i] = superBeansNames[i];
		}
		beansNames[beansNames.length-1] = "MigrationLauncher";
		return beansNames;
	} // Fin de getBusEventListenersBeanNames

	protected static String[] getApplicationContextPath() {
		// Every fragment ends with a comma, so the concatenation splits cleanly. String.split
		// drops the trailing empty entry: "a.xml,b.xml," gives ["a.xml", "b.xml"]. Order is parent
		// custom paths, migration, the custom list, then local.
		String pathContext = getCustomContextPath() + getLocalContextPath();
		return pathContext.split(",");
	} // Fin de getApplicationContextPath

	protected static String getLocalContextPath() {

		// On cree le chemin du fichier de contexte local
		StringBuilder path = new StringBuilder();
		// Each entry must keep its trailing comma, because the fragments are concatenated with no
		// separator before splitting.
		path.append("ctx/emetteur/emission-list-manager.xml,");
		path.append("ctx/emetteur/emission-context.xml,");
		path.append("ctx/emetteur/emission-persistance-dao-context.xml,");
		return path.toString();
	} // Fin de getLocalContextPath

	protected static String getCustomContextPath() {

		// On cree le chemin des fichiers de contexte
		StringBuilder contextPath = new StringBuilder();
		// The parent result is joined directly to the migration paths, so their separation relies
		// on it ending with a comma.
		contextPath.append(AbstractSesServerMain.getCustomContextPath());
		contextPath.append(getMigrationContextPath());
		contextPath.append("ctx/configuration/configuration-context.xml,");
		contextPath.append("ctx/core/article-context.xml,");
		contextPath.append("ctx/inputmanager/integration-standard-context.xml,");
		contextPath.append("ctx/lot/lot-context.xml,");
		contextPath.append("ctx/serveur/spring-configuration.xml,");
		contextPath.append("ctx/serveur/SesServeur-context.xml,");
		contextPath.append("ctx/surveillant/surveillant-context.xml,");
		contextPath.append("ctx/taskmanager/quartz-context.xml,");
		contextPath.append("ctx/core/etiquette-context.xml,");
		contextPath.append("ctx/core/impression-context.xml,");
		contextPath.append("ctx/emetteur/emission-persistence-std-context.xml,");
		contextPath.append("ctx/inputmanager/audit-context.xml,");
		contextPath.append("ctx/inputmanager/filereport-context.xml,");
	    contextPath.append("ctx/glyphmanager/application-context-glyphmanager.xml,");
	    contextPath.append("ctx/symbologymanager/application-context-symbology-manager.xml,");
		contextPath.append("/ctx/shelf_label/application-context-g4_shelf_label-manager.xml,");
		contextPath.append("ctx/surveillant/mail/mail-context.xml,");
		contextPath.append("ctx/inputmanager/commandbo-context.xml,");
		return contextPath.toString();
	} // Fin de getCustomContextPath


	/**
	 * These files are inserted right after the parent custom paths, ahead of the other custom
	 * contexts.
	 */
	private static String getMigrationContextPath() {
		StringBuilder migrationPath = new StringBuilder();
		migrationPath.append("ctx/migration/migration-context.xml,");
		migrationPath.append("ctx/migration/hibernate/migrationHibernateContext.xml,");
		return migrationPath.toString();
	}
	/**
	 * Setter of the migration launcher.
	 * @param pMigrationLauncher the migrationLauncher to set
	 */
	public static void setMigrationLauncher(MigrationLauncher pMigrationLauncher) {
		// launch overwrites this field with the bean from the context after abstractMain, so a
		// value set earlier does not survive.
		migrationLauncher = pMigrationLauncher;
	} // Fin de setMigrationLauncher


	/**
	 * Getter of the migration launcher.
	 * @return the migrationLauncher
	 */
	public static MigrationLauncher getMigrationLauncher() {
		return migrationLauncher;
	} // Fin de getMigrationLauncher






} // Fin de SESMigrationServerMain
