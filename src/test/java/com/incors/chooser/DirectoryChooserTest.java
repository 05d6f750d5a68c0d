/*
 * Runs a DirectoryChooser against a small folder tree in a temporary folder. It finds the
 * FileChooserPanel among the chooser's child components and drives the panel's entry list by
 * selection and by a synthetic Enter key. It then checks the list model, the chooser's selected
 * file and the fired property changes.
 */
package com.incors.chooser;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Choosing a directory: the list shows the parent chain and the sub-directories, selecting one
 * moves the path and is passed on, Enter goes into it.
 */
public class DirectoryChooserTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void selectAndEnterSubDirectory() throws Exception {
    // Made canonical, so comparisons with the File objects the chooser reports don't depend on
    // links or relative parts in the temporary path.
    File start = tmp.newFolder("start").getCanonicalFile();
    File alpha = new File(start, "alpha");
    new File(alpha, "inner").mkdirs();
    new File(start, "beta").mkdir();
    new File(start, "file.txt").createNewFile();

    DirectoryChooser chooser = new DirectoryChooser(start, null);
    final List<Object> fired = new ArrayList<Object>();
    // Records every new value in order, so the last element is the latest selection.
    chooser.addPropertyChangeListener(DirectoryChooser.selectedDirectory, e -> fired.add(e.getNewValue()));
    FileChooserPanel panel = null;
    for (Component c : chooser.getComponents())
      if (c instanceof FileChooserPanel)
        panel = (FileChooserPanel)c;
    JList list = FileChooserPanel.getEntryList(panel);

    // "/", ..., start, alpha, beta: the file is not listed
    ListModel model = list.getModel();
    int n = model.getSize();
    // One entry per name in the start path, plus the root, alpha and beta; for /tmp/junit1/start
    // that is 3 + 3 = 6.
    assertEquals(start.toPath().getNameCount() + 3, n);
    assertEquals("/", model.getElementAt(0).toString());
    assertEquals(start, ((DirectoryEntry)model.getElementAt(n - 3)).getFile());
    assertEquals("alpha", model.getElementAt(n - 2).toString());
    assertEquals("beta", model.getElementAt(n - 1).toString());
    assertEquals(start, chooser.getSelectedFile());

    list.setSelectedIndex(n - 2);
    assertEquals(alpha, chooser.getSelectedFile());
    assertEquals(alpha, fired.get(fired.size() - 1));

    // Handed straight to the list's key listeners, so the step runs at once without a shown window
    // or the event queue.
    KeyEvent enter = new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
    for (KeyListener l : list.getKeyListeners())
      l.keyPressed(enter);
    assertEquals(alpha, panel.getCurrentDirectory());
    // Entering alpha adds it to the parent chain and replaces alpha and beta with inner, so the
    // size stays n.
    assertEquals(n, list.getModel().getSize());
    assertEquals("inner", list.getModel().getElementAt(n - 1).toString());
    assertEquals(alpha, chooser.getSelectedFile());

    // the root keeps its separator
    list.setSelectedIndex(0);
    assertEquals(new File("/"), chooser.getSelectedFile());
  }
}
