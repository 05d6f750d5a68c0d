/*
 * Hands the hot/disabled state conversion tool to the AbstractTool base: a title, two icons loaded
 * from classpath resources, a colour supplied by the caller and a new StateConverterWizard that
 * does the work. getDescription adds an HTML description.
 */
package com.incors.toolbox.stateConverter;

import com.incors.toolbox.AbstractTool;

import java.awt.Color;

import javax.swing.ImageIcon;

public class StateConverterTool extends AbstractTool {

	public StateConverterTool(Color color) {
		// ClassLoader.getSystemResource returns null for a missing image, and ImageIcon(URL) then
		// throws, so both PNG files must be on the classpath.
		super(
				"Hot/Disabled state conversion",
				new ImageIcon(ClassLoader.getSystemResource("images/convert_state.png")),
				new ImageIcon(ClassLoader.getSystemResource("images/convert_state2.png")),
				color,
				new StateConverterWizard()
		);
	}

	public String getDescription() {
		return "<html><body>" +
				"<b>Create disabled or hot state versions of PNG images</b><br><br>" +
				"Disabled images are greyscale versions that usually indicate that a certain functionality is not available, for example on a button that is currently disabled.<br><br>" +
				"The hot state of an image has more intense colors than the original version and is used to indicate that a certain functionality is currently in focus. For example if a mouse is moving over a button it indicated that the click on the mouse button will trigger the task represented by the icon." +
				"</html></body>";
	}

}
