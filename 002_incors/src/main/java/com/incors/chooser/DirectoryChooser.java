/*
 * A directory picker panel that shows the chosen path in a read-only text field above a
 * FileChooserPanel directory list, with a RootComboBox of drives in a third row on Windows. The
 * constructor must create the components before laying them out and attaching listeners, because
 * both steps use the fields that createComponents fills. The text field is the single source for
 * the selected file and for validation; it is rewritten from the list's selection plus the
 * optional subPath. The package-private static helpers let other classes of the package call the
 * private update methods and firePropertyChange.
 */
package com.incors.chooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.incors.wizard.AbstractWizardController;

public class DirectoryChooser extends JPanel {
	public static final String expandedDirectory = "expanded directory";
	public static final String selectedDirectory = "selected directory";

	/**
	 * Read once when the class loads; isWindows and isMac test only a lowercase prefix, so any
	 * name starting with "win" or "mac" matches.
	 */
	public static final String osName = System.getProperty("os.name");

	public static boolean isWindows() {
		return osName.toLowerCase().startsWith("win");
	}

	public static boolean isMac() {
		return osName.toLowerCase().startsWith("mac");
	}

	public static void showMessage(Component parent, String message, int type) {
		JOptionPane.showMessageDialog(
			parent,
			message,
			"Directory chooser",
			type,
			null);
	}

	/**
	 * The separator of the other platform counts as invalid, so on Windows the set is the common
	 * characters plus "/", and elsewhere plus a backslash.
	 */
	private static final String invalidChars = ":*?\"<>|" + (isWindows() ? "/" : "\\");

	private File directory;
	/**
	 * When not null, appended below every displayed directory by formatPath.
	 */
	private String subPath;

	private JTextField pathField;
	private FileChooserPanel dirList;
	private RootComboBox driveCombo;

	/**
	 * Set while updateDrive runs so that a nested call made during that time returns at once.
	 */
	private boolean updating = false;

	public DirectoryChooser(File directory, String subPath) {
		this.directory = directory;
		this.subPath = subPath;

		createComponents();
		layoutComponents();
		addListeners();
	}

	/**
	 * Forwards the state to each child, since disabling a JPanel alone leaves its children usable.
	 */
	public void setEnabled(boolean arg) {
		super.setEnabled(arg);
		pathField.setEnabled(arg);
		dirList.setEnabled(arg);
		driveCombo.setEnabled(arg);
	}

	/**
	 * Built from the field text rather than from the list, so the result includes subPath and has
	 * trailing separators stripped.
	 */
	public File getSelectedFile() {
		return new File(getPathText());
	}

	public File getSelectedDirectory() {
		return getSelectedFile();
	}

	/**
	 * Checks run in order and the first failure shows a warning and returns false. On Windows
	 * "C:\Program Files" passes, because its only colon is at index 1, while "C:\a:b" fails
	 * because lastIndexOf(':') is not 1. On Linux "/home/my dir" fails on the space.
	 */
	public boolean isValidDirectory() {
		int flag = counter;
		String directory = getPathText();

		// The enclosing window, if any, parents the dialog; the Window class object is looked up
		// once and cached in windowClass.
		Window parent = (Window) SwingUtilities.getAncestorOfClass(windowClass == null ? (windowClass = loadClass("java.awt.Window")) : windowClass, this);

		if (directory.length() == 0) {
			showMessage(parent, "You must enter a destination directory.", JOptionPane.WARNING_MESSAGE);
			return (false);
		}

		if (!isWindows() && !isMac() && directory.indexOf(' ') > -1) {
			showMessage(parent, "The directory name must not contain spaces.", JOptionPane.WARNING_MESSAGE);
			return (false);
		}

		char[] chars = invalidChars.toCharArray();

		for (int i = 0; i < chars.length; ++i) {
			int pos = directory.indexOf(chars[i]);

			if (flag != 0) {
				return ((pos & 1) != 0);
			}

			// a single colon after a Windows drive letter is allowed
			if (pos >= 0 && (chars[i] != ':' || pos != 1 || directory.lastIndexOf(':') != pos || !isWindows())) {
				showMessage(parent, "Directory names cannot include any of the following characters: " + invalidChars, JOptionPane.WARNING_MESSAGE);
				return (false);
			}
		}

		try {
			// Used only as a check: a path the system cannot resolve makes getCanonicalFile throw,
			// and the returned file is discarded.
			new File(directory).getCanonicalFile();
		} catch (IOException exception) {
			showMessage(parent, "The directory:\n\n" + directory + "\n\nis invalid.", JOptionPane.WARNING_MESSAGE);
			return (false);
		}

		return (true);
	}

	public void selectAllText() {
		pathField.requestFocus();
		pathField.setSelectionStart(0);
		pathField.setSelectionEnd(pathField.getDocument().getLength());
	}

	private void createComponents() {
		pathField = new JTextField(formatPath(directory));
		// Not editable, so the text changes only through updatePathText.
		pathField.setEditable(false);

		dirList = new FileChooserPanel(directory);
		driveCombo = new RootComboBox(directory);
	}

	/**
	 * Row 0 stretches the path field horizontally, and row 1 gives the list all extra height with
	 * 5 pixels above and below it. The drive combo is created and listened to on every system but
	 * added only on Windows.
	 */
	private void layoutComponents() {
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(pathField, constraints);
		constraints.gridy++;

		constraints.insets = new Insets(5, 0, 5, 0);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		add(dirList, constraints);

		if (isWindows()) {
			constraints.gridy++;
			constraints.insets = new Insets(0, 0, 0, 0);
			constraints.weightx = 1.0;
			constraints.weighty = 0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			add(driveCombo, constraints);
		}
	}

	private void addListeners() {
		dirList.addPropertyChangeListener(selectedDirectory, new SelectedDirectoryListener(this));
		driveCombo.addActionListener(new ConfirmListener(this));
	}

	/**
	 * Returns the trimmed field text without trailing separators, so "C:\dir\\" becomes "C:\dir";
	 * a root such as "/" or "C:\" keeps its separator.
	 */
	private String getPathText() {
		int flag = counter;
		String directory = pathField.getText().trim();

		// strip trailing path separators
		while (true) {
			// Keeps a one-character path and a three-character drive root such as "C:\" or "C:/"
			// whole, so the root is never cut down to "C:" or "".
			if (directory.length() <= 1 || (directory.length() == 3 && directory.charAt(1) == ':')) {
				return (directory);
			}

			if (directory.endsWith("\\")) {
				directory = directory.substring(0, directory.length() - 1);
				if (flag != 0) {
					return (directory);
				}
				continue;
			}

			if (flag != 0) {
				return (directory);
			}

			if (directory.endsWith("/")) {
				directory = directory.substring(0, directory.length() - 1);
				continue;
			}

			return (directory);
		}
	}

	private void updatePathText() {
		pathField.setText(formatPath(dirList.getSelectedDirectory()));
	}

	/**
	 * For an unreadable drive the previous selection is restored and the popup closed before the
	 * error shows. For a readable drive the choice is remembered before the list moves to it, so
	 * that a later failure restores to this drive.
	 */
	private void updateDrive() {
		if (updating) {
			return;
		}

		updating = true;

		File file = driveCombo.getSelectedFile();

		if (!file.canRead()) {
			driveCombo.restoreSelection();
			driveCombo.setPopupVisible(false);

			Container parent = SwingUtilities.getAncestorOfClass(windowClass == null ? (windowClass = loadClass("java.awt.Window")) : windowClass, this);

			showMessage(parent, "Drive " + file.getPath() + " cannot be read.", JOptionPane.ERROR_MESSAGE);

			if (counter != 0) {
				driveCombo.rememberSelection();

				dirList.setDirectory(driveCombo.getSelectedFile(), true);

				updatePathText();
			}
		} else {
			driveCombo.rememberSelection();

			dirList.setDirectory(driveCombo.getSelectedFile(), true);

			updatePathText();
		}

		updating = false;
	}

	/**
	 * With directory "/opt" and subPath "app" the result is "/opt/app" on Unix.
	 */
	private String formatPath(File file) {
		if (subPath == null) {
			return (file.getPath());
		} else {
			return (new File(file, subPath).getPath());
		}
	}

	/**
	 * Standalone demo that shows the chooser for the current directory in a 600 by 400 frame.
	 */
	public static void main(String[] args) throws IOException {
		int flag = counter;
		DirectoryChooser chooser = new DirectoryChooser(new File(".").getCanonicalFile(), null);

		JFrame frame = new JFrame();
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(chooser, BorderLayout.CENTER);

		frame.addWindowListener(new WindowCloseListener(chooser));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(600, 400);
		frame.setTitle("Test");
		frame.show();

		if (flag != 0) {
			AbstractWizardController.counter++;
		}
	}

	static Class windowClass;

	/**
	 * Turns the checked ClassNotFoundException into an error so callers can use it inside an
	 * expression.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

	static void refreshPathText(DirectoryChooser chooser) {
		chooser.updatePathText();
	}

	static void notifyChange(DirectoryChooser chooser, String property, Object oldValue, Object newValue) {
		chooser.firePropertyChange(property, oldValue, newValue);
	}

	static void refreshDrive(DirectoryChooser chooser) {
		chooser.updateDrive();
	}

	public static int counter = 0;

}
