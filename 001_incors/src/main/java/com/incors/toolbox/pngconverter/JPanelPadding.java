/*
 * Edits four padding insets in a Swing panel, with one label and one text field per side laid out
 * in a cross whose positions match the sides they control. Each field uses an IntegerDocument that
 * refuses any insertion leaving text that is not a whole number from 0 to 999. A focus listener
 * selects the text on entry and writes 0 into an emptied field on exit. setPaddingInsets and
 * getPaddingInsets move values between Insets objects and the fields, and unparsable text reads
 * back as 0.
 */
package com.incors.toolbox.pngconverter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

public class JPanelPadding extends JPanel
{
    /**
     * Bounds handed to each IntegerDocument; MIN_INSET also fills the Insets used when
     * setPaddingInsets gets null.
     */
    private static final int MIN_INSET = 0;
    private static final int MAX_INSETS = 999;

    private JTextField jTextFieldInsetTop = new JTextField(3);
    private JTextField jTextFieldInsetLeft = new JTextField(3);
    private JTextField jTextFieldInsetBottom = new JTextField(3);
    private JTextField jTextFieldInsetRight = new JTextField(3);
    
    public JPanelPadding() // TODO use swing-layout?
    {
        initTextField(jTextFieldInsetTop);
        initTextField(jTextFieldInsetLeft);
        initTextField(jTextFieldInsetBottom);
        initTextField(jTextFieldInsetRight);
        
        // prepare JPanel with GridBagLayout
        this.setLayout(new GridBagLayout()); 
        // Grid cells: Top sits in column 1 on rows 0-1, Left in column 0 and Right in column 2 on
        // rows 2-3, and Bottom in column 1 on rows 4-5. The 10-pixel side insets keep Left and
        // Right apart from the middle column.
        add(new JLabel("Top"), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(jTextFieldInsetTop, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(new JLabel("Left"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        add(jTextFieldInsetLeft, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        add(new JLabel("Bottom"), new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(jTextFieldInsetBottom, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(new JLabel("Right"), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        add(jTextFieldInsetRight, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    }
    
    public void setPaddingInsets(Insets insets)
    {
        if (insets == null) {
            insets = new Insets(MIN_INSET, MIN_INSET, MIN_INSET, MIN_INSET);
        }
        
        // setText goes through IntegerDocument, so a value outside 0..999, such as 1000 or -5, is
        // refused and leaves that field empty; getPaddingInsets then reads it as 0.
        jTextFieldInsetTop.setText("" + insets.top);
        jTextFieldInsetLeft.setText("" + insets.left);
        jTextFieldInsetBottom.setText("" + insets.bottom);
        jTextFieldInsetRight.setText("" + insets.right);
    }
    
    public Insets getPaddingInsets()
    {
        // Insets takes top, left, bottom, right in that order, matching the order of the fields
        // passed here.
        return new Insets(
            getIntFromTextField(jTextFieldInsetTop), 
            getIntFromTextField(jTextFieldInsetLeft), 
            getIntFromTextField(jTextFieldInsetBottom), 
            getIntFromTextField(jTextFieldInsetRight));     
    }
    
    private int getIntFromTextField(JTextField jTextField)
    {
        int value = 0;
        try {
            // An empty field, which the user can produce by deleting its text, throws here and
            // yields the default 0.
            value = Integer.parseInt(jTextField.getText());
        } 
        catch (NumberFormatException e) {
            // simply return default if invalid number
        }
        
        return value;
    }
    
    private void initTextField(final JTextField jTextField)
    {
        jTextField.setDocument(new IntegerDocument(MIN_INSET, MAX_INSETS));
        jTextField.addFocusListener(new FocusAdapter() 
        {
            public void focusGained(FocusEvent e) 
            {
                jTextField.selectAll();
            }
            public void focusLost(FocusEvent e) 
            {
                // Only insertion is checked, so deleting all text is allowed; an emptied field is
                // reset to 0 when focus leaves.
                if (jTextField.getText().isEmpty()) {
                    jTextField.setText("0");
                }
            }
        });        
    }
    
    public class IntegerDocument extends PlainDocument 
    {
        private int minValue;
        private int maxValue;

        public IntegerDocument(int min, int max) 
        {
            super();
            
            if (min > max) {
                throw new IllegalArgumentException("min value must be smaller or equal max value");
            }
            
            this.minValue = min;
            this.maxValue = max;
        }
        
        /**
         * Builds the text the insertion would produce and keeps the insertion only if that whole
         * text parses within minValue..maxValue. Example with limits 0..999: appending 9 to 99
         * gives 999 and is kept; one more 9 gives 9999 and is dropped; a minus sign or a letter
         * fails to parse and is dropped.
         */
        public void insertString(int offset, String str, AttributeSet attributeSet) throws BadLocationException 
        {
            try {
                String existingValue = getText(0, offset);
                String appendedValue = getText(offset, getLength() - offset);
                int value = Integer.parseInt(existingValue + str + appendedValue);
                if ((value <= maxValue) && (value >= minValue)) {
                    // fits into is predefined int constraints - store
                    super.insertString(offset, str , attributeSet);
                } else {
                    // value planned to be entered does not match predefined int constraints - drop entered character
                }
            } 
            catch (NumberFormatException e) {
                // something is not a number and cannot be parsed - drop entered character
            }
        }
        
        /**
         * Because getDocumentFilter returns null, AbstractDocument.replace removes the old range
         * and then calls insertString, so replacements and setText get the same range check.
         */
        public void replace(int offset, int length, String str, AttributeSet attributeSet) throws BadLocationException
        {
            super.replace(offset, length, str, attributeSet);
        }
        
        public DocumentFilter getDocumentFilter()
        {
            return null;
        }
    }    
}
