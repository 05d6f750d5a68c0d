/*
 * First wizard page of the background tool. It embeds a file chooser without its own buttons,
 * limited to PNG files, with multi-select and a preview accessory. FileChooserListener keeps the
 * controller's file list and source folder in step with the chooser. prepare restores the last
 * folder and the Next state whenever the page is shown, and getNextPage leads to the colour
 * selection page, which is built once and then reused.
 */
package com.incors.toolbox.background;

import com.incors.chooser.preview.PreviewPanel;
import com.incors.toolbox.io.ImageFileFilter;
import com.incors.wizard.WizardController;
import com.incors.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class FileSelectionPanel extends JPanel implements WizardPage
{		
	
	private WizardPage previousPanel;
	private WizardPage nextPanel;
	private BackgroundSettings settings;	
    /**
     * Built together with the panel, so the chooser keeps its selection while the user moves
     * between pages.
     */
    private JFileChooser fileChooser = new JFileChooser();
    
    public FileSelectionPanel(WizardPage previousPanel, WizardController settings) 
    {    	        
        this.previousPanel = previousPanel;
        this.settings = (BackgroundSettings) settings;
        
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);        	       
    	// Passing null as the tag works because that constructor ignores its tag.
    	fileChooser.addPropertyChangeListener(new FileChooserListener(this, null));
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(ImageFileFilter.PNG_FILTER);        
        // The small preferred size lets the BorderLayout centre stretch the chooser to whatever
        // space the wizard gives it.
        fileChooser.setPreferredSize(new Dimension(100, 100));
        
        PreviewPanel previewPanel = new PreviewPanel();
        fileChooser.setAccessory(previewPanel);
        // The preview panel is both the chooser's accessory and a listener to its property
        // changes.
        fileChooser.addPropertyChangeListener(previewPanel);
                              
                         	
    	setLayout(new BorderLayout());        
        add(fileChooser, BorderLayout.CENTER);
    }
        
    public String getTitle() {
        return "Select source image file";
    }
    
    public String getText() {
        return "Please select the png image files that you want to convert. "
        	+ "Use the shift- or control/command-key to select multiple files.";
    }   
    
    public WizardPage getPreviousPage() {
        return previousPanel;
    }
    
    public WizardPage getNextPage() {
        // Created on first request and reused afterwards, so the colour page keeps its state when
        // the user goes back and forward.
        if (nextPanel == null) {
            nextPanel = new SelectColorsPage(this, settings);
        }
        return nextPanel;
    }
    
    public JComponent getComponent() {
        return this;
    }    
            
    public void prepare() 
    {
    	File[] files = settings.getFiles();
    	boolean selected = (files != null && files.length > 0);	
    	
        // File Selector
            if (settings.getSourceFile() != null) {
            	// The comparison is by reference, so an equal path held in a different File object
            	// still leads to a setCurrentDirectory call.
            	if (fileChooser.getCurrentDirectory() != settings.getSourceFile()) {
        			// Any exception from setCurrentDirectory is swallowed, and the chooser stays
        			// in its present folder.
        			try {
        				fileChooser.setCurrentDirectory(settings.getSourceFile());
					} catch (Exception e) {
						// keep the current directory
					}
                }
            }
			
		// Next follows whether files were already chosen. Finish is always disabled on this page.
		settings.setNextEnabled(selected);	
    		
        settings.setFinishEnabled(false);        
    }
    
    public boolean isFinal() {
        return true;
    }

    /**
     * Static accessors used by FileChooserListener to reach the chooser and the settings.
     */
    static JFileChooser getFileChooser(FileSelectionPanel panel) {
        return panel.fileChooser;
    }

    static BackgroundSettings getSettings(FileSelectionPanel panel) {
        return panel.settings;
    }
        
}
