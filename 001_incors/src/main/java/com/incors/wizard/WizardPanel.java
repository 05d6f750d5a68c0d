/*
 * Swing view that shows one WizardStep at a time in a vertical grid: a gradient title, a read-only
 * description, the step's own component, and a centered row of buttons. It registers as a listener
 * of the Wizard it is given, so the wizard's setters switch the Next and Previous buttons and hide
 * or show the button row. Next and Previous ask the current step for its neighbour and pass it to
 * setStep, which lets the old step refuse in a background task before swapping components on the
 * Swing thread.
 */
package com.incors.wizard;

import com.incors.toolbox.BackgroundTask;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class WizardPanel extends JPanel implements WizardListener
{
	private   HashSet wizardListeners;
	private   Wizard  wizard;
	private   WizardStep currentStep;

	private JLabel      jLabelTitle;
	private JTextArea   jTextAreaDescription;
	private JComponent  stepComponent;
	private JButton     jButtonNext;
	private JButton     jButtonPrevious;
	private JButton     jButtonCancel;
	private JButton     jButtonFinish;
	private JPanelButtons  jPanelButtons;
	
	public WizardPanel(Wizard wizard)
	{
		wizardListeners = new HashSet();

		// Swing components
		jLabelTitle = new JLabelTitle();
        jTextAreaDescription = new JTextArea();
        jButtonNext	= new JButton("Next >");
		jButtonPrevious = new JButton("< Previous");
		jButtonCancel = new JButton("Cancel");
		jButtonFinish = new JButton("Finish");
        jPanelButtons = new JPanelButtons();

		this.wizard = wizard;
		// From here on the wizard's setNextEnabled, setPreviousEnabled and setButtonsPanelVisible
		// act on this panel's buttons through the WizardListener methods below.
		this.wizard.addWizardContextListener(this);
		setLayout(new GridBagLayout());
		// Rows 0, 1 and 3 are fixed here; row 2 is left for the step component, which setStep adds
		// with weight 1.0 so it takes all spare height and width.
		add(jLabelTitle, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
		add(jTextAreaDescription, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
        add(jPanelButtons, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5,0,10,0), 0, 0));

		// Only Previous, Next and Cancel become children of the button row; JPanelButtons.doLayout
		// places them by hand.
		jPanelButtons.add(jButtonPrevious);
        jPanelButtons.add(jButtonNext);
        jPanelButtons.add(jButtonCancel);

        jButtonNext.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e)
	    {
                next();
            }});

		jButtonPrevious.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                previous();
            }});

		jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }});

		jLabelTitle.setFont(jLabelTitle.getFont().deriveFont(Font.BOLD, 14));
		jLabelTitle.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		// Disabled so the user cannot edit or focus it; the disabled text color is reset to black
		// so it still reads as normal text.
		jTextAreaDescription.setEnabled(false);
		jTextAreaDescription.setFont(jLabelTitle.getFont().deriveFont(Font.PLAIN, 12));
		jTextAreaDescription.setDisabledTextColor(Color.black);
		jTextAreaDescription.setBackground(Color.white);
		jTextAreaDescription.setOpaque(true);
		jTextAreaDescription.setLineWrap(true);
		jTextAreaDescription.setWrapStyleWord(true);
		jTextAreaDescription.setMinimumSize(new Dimension(30, 60));
		jTextAreaDescription.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(82, 93, 100)), 
			BorderFactory.createEmptyBorder(5, 10, 5, 10))); // bottom line
	}

	/**
	 * Leaving the old step runs on the worker thread so a slow leave does not block the UI; the
	 * component swap and enter run on the Swing thread in prepare.
	 */
	public void setStep(final WizardStep step)
	{
		// isCanceled is written in compute and read in prepare, so prepare depends on compute
		// having completed first.
		BackgroundTask worker = new BackgroundTask() {
            boolean isCanceled = false;
            public Object compute()
			{
				// A null current step, as on the first call, is never asked to leave.
				if ((currentStep != null) && (! currentStep.leave(step))) isCanceled = true;

				return null;
			}
			public void prepare()
			{
				// in swing thread
				if (! isCanceled) {
					// The old component is removed here on the Swing thread.
					if (stepComponent != null) remove(stepComponent);
					// When step is null the old component is removed, but currentStep, the title
					// and the description keep their old values and no revalidate follows.
					if (step == null) {
						stepComponent = null;
					} else {
						WizardStep previousStep = currentStep;
						currentStep = step;
						currentStep.enter(previousStep);
						stepComponent = step.getComponent();

						add(stepComponent, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
					    jLabelTitle.setText(step.getTitle());
						jTextAreaDescription.setText(step.getDescription());

						// Needed after the remove and add so the grid lays out the new component
						// and the old one is cleared from the screen.
						revalidate();
						repaint();
					}
				}
			}
        };
		worker.start();
	}

	private void next()
	{
		// The neighbour is looked up on the calling thread and may be null; see setStep for that
		// case.
		setStep(currentStep.getNextStep());
	}

	private void previous()
	{
		setStep(currentStep.getPreviousStep());
	}

	private void cancel()
	{
		// Reaches every wizard listener, this panel included, through fireWizardTerminated; this
		// panel's own wizardTerminated does nothing.
		wizard.exit(WizardConstants.EXIT_CODE_CANCELED);
	}

    public void propertyChanged(String propertyName, Object oldValue, Object newValue)
	{
	}

	public void nextButtonStatusChanged(boolean isEnabled)
	{
		// Comparing first avoids a redundant setEnabled when the wizard repeats a state it already
		// sent.
		if (jButtonNext.isEnabled() != isEnabled) {
			jButtonNext.setEnabled(isEnabled);
		}
	}

	public void previousButtonStatusChanged(boolean isEnabled)
	{
		if (jButtonPrevious.isEnabled() != isEnabled) {
			jButtonPrevious.setEnabled(isEnabled);
		}
	}

	public void finishButtonStatusChanged(boolean isEnabled)
	{
		if (jButtonFinish.isEnabled() != isEnabled) {
			jButtonFinish.setEnabled(isEnabled);
		}
	}

    public void buttonsPanelStatusChanged(boolean isVisible)
    {
        if (jPanelButtons.isVisible() != isVisible) {
            jPanelButtons.setVisible(isVisible);
        }
    }

    public void addWizardListener(WizardListener listener)
	{
		wizardListeners.add(listener);
	}

	public void removeWizardListener(WizardListener listener)
	{
		wizardListeners.remove(listener);
	}

    public void wizardTerminated(int exitCode)
	{
	}

	public Wizard getWizard()
	{
		return wizard;
	}

    /**
     * Button row with a hand-made layout: every button gets the size of the largest button, gap1
     * separates Previous from Next and the wider gap2 sets Cancel apart.
     */
    private class JPanelButtons extends JPanel
    {
        private int gap1 = 5;
        private int gap2 = 20;
        
        private Dimension getButtonSize()
        {
            Dimension size1 = jButtonNext.getPreferredSize();
            Dimension size2 = jButtonPrevious.getPreferredSize();
            Dimension size3 = jButtonFinish.getPreferredSize();
            Dimension size4 = jButtonCancel.getPreferredSize();
            int height = Math.max(Math.max(size1.height, size2.height), Math.max(size3.height, size4.height));
            int width = Math.max(Math.max(size1.width, size2.width), Math.max(size3.width, size4.width));
            return new Dimension(width, height);
        }
        
        public Dimension getPreferredSize() 
        {
            Dimension size = getButtonSize();
            // Room for three equal buttons and both gaps; with 90 by 25 buttons that is 3*90+5+20
            // = 295 wide and 25 high.
            int width = 3*size.width + gap1 + gap2;
            return new Dimension(width, size.height);
        }
        
        public Dimension getMinimumSize() 
        {
            // Equal to the preferred size, so GridBagLayout does not shrink the row below the
            // three buttons.
            return getPreferredSize();
        }
        
        public void doLayout()
        {
            Dimension size = getButtonSize();
            int width = 3*size.width + gap1 + gap2;
            // Centers the block; in a row narrower than the block x goes negative and the outer
            // buttons are clipped at both edges.
            int x = (getWidth() - width) / 2;
            jButtonPrevious.setBounds(x, 0, size.width, size.height);
            jButtonNext.setBounds(x + gap1 + size.width, 0, size.width, size.height);
            jButtonCancel.setBounds(x + gap1 + gap2 + 2*size.width, 0, size.width, size.height);
            jButtonFinish.setBounds(x + gap1 + gap2 + 2*size.width, 0, size.width, size.height);
        }
    }
}
