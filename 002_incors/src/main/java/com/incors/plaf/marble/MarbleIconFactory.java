/*
 * Builds the Marble icons on demand and caches each one in a static field, so every getter returns
 * the same instance after its first call. Image-backed icons are loaded as classpath resources
 * relative to this class's package; the others are built directly as icon objects. Internal-frame
 * button icons choose between a "_classic" file and a plain file using frameButtonStyle, which the
 * static initializer sets once from the marble.frameButtonStyle property and
 * MarbleRenderUtil.mode. Most of the remaining getters delegate creation to a private synchronized
 * init method that checks the field again before assigning it. reset nulls six of the cached icons
 * so that later calls rebuild them.
 */
package com.incors.plaf.marble;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.IconUIResource;

import com.incors.plaf.ResourceImageIcon;

/**
 * MarbleIconFactory is a factory for the icons of the Marble look and feel.
 */
public class MarbleIconFactory {
    /**
     * Selects the plain file names, such as FrameClose.png. It is only ever compared with ==.
     */
    private final static int defaultStyle = 1;

    /**
     * Selects the "_classic" file names, such as FrameClose_classic.png. This applies only when
     * the static initializer leaves frameButtonStyle at this value.
     */
    private final static int classicStyle = 2;

	// Frame button style, read from the marble.frameButtonStyle property
	private static int frameButtonStyle = defaultStyle;

	static{
		// This local String has the same name as the static int field, so the assignments below
		// must qualify the field with the class name. A missing property gives null, and
		// "classic".equalsIgnoreCase(null) is false, so null falls to the default branch. The
		// match ignores case, so "Classic" also selects the classic style.
		String frameButtonStyle = MarbleProperties.getProperty("marble.frameButtonStyle");
	    if ("classic".equalsIgnoreCase(frameButtonStyle)){
	    	// The class-name qualifier is required because the unqualified name frameButtonStyle
	    	// refers to the local String here.
	    	MarbleIconFactory.frameButtonStyle = classicStyle;
	      // A nonzero MarbleRenderUtil.mode forces the default style even when classic was requested.
	      if (MarbleRenderUtil.mode != 0){
	      	// This block runs once, during class initialization, so the style reflects the value
	      	// of mode at that moment. Any later change to mode does not affect it.
	      	MarbleIconFactory.frameButtonStyle = defaultStyle;
	      }
	    }
	    else{
	    	// The field initializer comes before this block in the source, so the field already
	    	// holds defaultStyle when this line runs; this assignment keeps the result explicit
	    	// for every non-classic value.
	    	MarbleIconFactory.frameButtonStyle = defaultStyle;
	    }
	}

    // - MarbleIconFactory ---------------------------------------------------

    // Icons
    private static Icon internalFrameDefaultMenuIcon;
    private static Icon internalFrameInactiveMenuIcon;
    /**
     * Close, restore, minimize and maximize each have a normal, a rollover and a pressed variant,
     * and each variant is chosen by frameButtonStyle. The palette close set uses the
     * FrameCloseSmall files.
     */
    private static Icon internalFrameCloseIcon;
    private static Icon internalFrameCloseRolloverIcon;
    private static Icon internalFrameClosePressedIcon;
    private static Icon internalFramePaletteCloseIcon;
    private static Icon internalFramePaletteCloseRolloverIcon;
    private static Icon internalFramePaletteClosePressedIcon;
    private static Icon internalFrameRestoreIcon;
    private static Icon internalFrameRestoreRolloverIcon;
    private static Icon internalFrameRestorePressedIcon;
    private static Icon internalFrameMinimizeIcon;
    private static Icon internalFrameMinimizeRolloverIcon;
    private static Icon internalFrameMinimizePressedIcon;
    private static Icon internalFrameMaximizeIcon;
    private static Icon internalFrameMaximizeRolloverIcon;
    private static Icon internalFrameMaximizePressedIcon;
    // MarbleIcons
    private static Icon horizontalSliderThumbIcon;
    /**
     * Of the fields in this group, reset nulls every one except menuItemCheckIcon, so only those
     * are rebuilt on the next request after a reset.
     */
    private static Icon verticalSliderThumbIcon;
    private static Icon radioButtonIcon;
    private static Icon checkBoxIcon;
    private static Icon menuItemCheckIcon;
    private static Icon radioButtonMenuItemCheckIcon;
    private static Icon checkBoxMenuItemCheckIcon;

    // JTree icons
    private static Icon treeFolderIcon;
    /**
     * Most tree icons come from PNG files under icons/. treeCollapsedIcon is the exception: it is
     * built as a TreeCollapsedIcon object.
     */
    private static Icon treeFolderOpenIcon;
    private static Icon treeLeafIcon;
	private static Icon treeComputerIcon;
	private static Icon treeHardDriveIcon;
	private static Icon treeFloppyDriveIcon;
	private static Icon treeExpandedIcon;
	private static Icon treeCollapsedIcon;

    // JFileChooser icons
    private static Icon fileChooserNewFolderIcon;
	/**
	 * The new-folder, home and up-folder getters assign their fields directly. Only the details
	 * and list view icons go through synchronized init methods.
	 */
	private static Icon fileChooserHomeFolderIcon;
	private static Icon fileChooserUpFolderIcon;
	private static Icon fileChooserDetailsViewIcon;
	private static Icon fileChooserListViewIcon;

    // Cached class used for resource loading
	static Class iconFactoryClass;

    /**
     * Resolves fileName with Class.getResource, which treats a relative name against this class's
     * package. For example, "icons/X.png" resolves to com/incors/plaf/marble/icons/X.png on the
     * classpath.
     */
    static ImageIcon createImageIcon(String fileName) {
        Class localClass;
        if (iconFactoryClass == null) {
            // The class is looked up by name only while the cache is empty. After that, both
            // branches read the same cached Class.
            iconFactoryClass = loadClass("com.incors.plaf.marble.MarbleIconFactory");
            localClass = iconFactoryClass;
        }
        else {
            localClass = iconFactoryClass;
        }

        // If fileName does not exist as a resource, Class.getResource returns null and that null
        // is passed on to the ImageIcon constructor.
        URL iconURL = localClass.getResource(fileName);
        return new ImageIcon(iconURL);
    }

    /**
     * Uses the same cached class lookup and relative resource resolution as createImageIcon, but
     * wraps the URL in a ResourceImageIcon. All the file-based getters in this class use this
     * method.
     */
    static ResourceImageIcon createClippingAwareImageIcon(String fileName) {
        Class localClass;
        if (iconFactoryClass == null) {
            iconFactoryClass = loadClass("com.incors.plaf.marble.MarbleIconFactory");
            localClass = iconFactoryClass;
        }
        else {
            localClass = iconFactoryClass;
        }

        // The URL is resolved against com/incors/plaf/marble, so "icons/Folder16.png" becomes
        // com/incors/plaf/marble/icons/Folder16.png.
        URL iconURL = localClass.getResource(fileName);
        return new ResourceImageIcon(iconURL);
    }

    //------------------------------------------------------------------------

//getInternalFrameDefaultMenuIcon
  public static Icon getInternalFrameDefaultMenuIcon() {
    // Unlike the frame button icons, this icon ignores frameButtonStyle. It is wrapped in
    // IconUIResource, which marks it as a look-and-feel value that Swing may replace when the UI
    // is reinstalled.
    if (internalFrameDefaultMenuIcon == null) {
      internalFrameDefaultMenuIcon = new IconUIResource(createClippingAwareImageIcon("icons/FrameDefault.png"));
    }
    return internalFrameDefaultMenuIcon;
  }

//getInternalFrameInactiveMenuIcon
  public static Icon getInternalFrameInactiveMenuIcon() {
    if (internalFrameInactiveMenuIcon == null) {
      // Also wrapped as an IconUIResource, and always loaded from FrameInactive.png whatever the
      // style.
      internalFrameInactiveMenuIcon = new IconUIResource(createClippingAwareImageIcon("icons/FrameInactive.png"));
    }
    return internalFrameInactiveMenuIcon;
  }

//getInternalFrameCloseIcon
  public static Icon getInternalFrameCloseIcon() {
    if (internalFrameCloseIcon == null) {
    	// The _classic file is kept only when the style is classic and MarbleRenderUtil.mode is zero.
    	// For example, close gives FrameClose_classic.png there, and FrameClose.png otherwise.
    	if (frameButtonStyle == classicStyle){
    		internalFrameCloseIcon = createClippingAwareImageIcon("icons/FrameClose_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    		    internalFrameCloseIcon = createClippingAwareImageIcon("icons/FrameClose.png");
    	    }
    	}
    	else{
    		internalFrameCloseIcon = createClippingAwareImageIcon("icons/FrameClose.png");
    	}
    }
    return internalFrameCloseIcon;
  }

//getInternalFrameCloseRolloverIcon
  public static Icon getInternalFrameCloseRolloverIcon() {
    // Follows the same choice as the close icon. Classic style with mode zero gives
    // FrameCloseRollover_classic.png; default style gives FrameCloseRollover.png.
    if (internalFrameCloseRolloverIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFrameCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseRollover_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFrameCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseRollover.png");
    	    }
    	}
    	else{
    		internalFrameCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseRollover.png");
    	}
    }
    return internalFrameCloseRolloverIcon;
  }

//getInternalFrameClosePressedIcon
  public static Icon getInternalFrameClosePressedIcon() {
    // Classic style with mode zero loads FrameClosePressed_classic.png. Every other combination
    // ends with FrameClosePressed.png.
    if (internalFrameClosePressedIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFrameClosePressedIcon = createClippingAwareImageIcon("icons/FrameClosePressed_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFrameClosePressedIcon = createClippingAwareImageIcon("icons/FrameClosePressed.png");
    	    }
    	}
    	else{
    		internalFrameClosePressedIcon = createClippingAwareImageIcon("icons/FrameClosePressed.png");
    	}
    }
    return internalFrameClosePressedIcon;
  }

//getInternalFramePaletteCloseIcon
  public static Icon getInternalFramePaletteCloseIcon() {
    // The palette variants use the FrameCloseSmall files. For example, default style yields
    // FrameCloseSmall.png.
    if (internalFramePaletteCloseIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFramePaletteCloseIcon = createClippingAwareImageIcon("icons/FrameCloseSmall_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFramePaletteCloseIcon = createClippingAwareImageIcon("icons/FrameCloseSmall.png");
    	    }
    	}
    	else{
    		internalFramePaletteCloseIcon = createClippingAwareImageIcon("icons/FrameCloseSmall.png");
    	}
    }
    return internalFramePaletteCloseIcon;
  }

//getInternalFramePaletteCloseRolloverIcon
  public static Icon getInternalFramePaletteCloseRolloverIcon() {
    // Classic style with mode zero yields FrameCloseSmallRollover_classic.png. With a nonzero mode
    // the plain file replaces the classic one just loaded.
    if (internalFramePaletteCloseRolloverIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFramePaletteCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseSmallRollover_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFramePaletteCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseSmallRollover.png");
    	    }
    	}
    	else{
    		internalFramePaletteCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseSmallRollover.png");
    	}
    }
    return internalFramePaletteCloseRolloverIcon;
  }

//getInternalFramePaletteClosePressedIcon
  public static Icon getInternalFramePaletteClosePressedIcon() {
    // Selection trace: style 2 with mode 0 gives FrameCloseSmallPressed_classic.png; style 1 gives
    // FrameCloseSmallPressed.png.
    if (internalFramePaletteClosePressedIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFramePaletteClosePressedIcon = createClippingAwareImageIcon("icons/FrameCloseSmallPressed_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFramePaletteClosePressedIcon = createClippingAwareImageIcon("icons/FrameCloseSmallPressed.png");
    	    }
    	}
    	else{
    		internalFramePaletteClosePressedIcon = createClippingAwareImageIcon("icons/FrameCloseSmallPressed.png");
    	}
    }
    return internalFramePaletteClosePressedIcon;
  }

//getInternalFrameRestoreIcon
  public static Icon getInternalFrameRestoreIcon() {
    // The choice is made only on the first call. After that, the cached icon is returned even if
    // the inputs to the choice change.
    if (internalFrameRestoreIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFrameRestoreIcon = createClippingAwareImageIcon("icons/FrameRestore_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFrameRestoreIcon = createClippingAwareImageIcon("icons/FrameRestore.png");
    	    }
    	}
    	else{
    		internalFrameRestoreIcon = createClippingAwareImageIcon("icons/FrameRestore.png");
    	}
    }
    return internalFrameRestoreIcon;
  }

//getInternalFrameRestoreRolloverIcon
  public static Icon getInternalFrameRestoreRolloverIcon() {
    // Classic style with mode zero loads FrameRestoreRollover_classic.png; otherwise it loads
    // FrameRestoreRollover.png.
    if (internalFrameRestoreRolloverIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFrameRestoreRolloverIcon = createClippingAwareImageIcon("icons/FrameRestoreRollover_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFrameRestoreRolloverIcon = createClippingAwareImageIcon("icons/FrameRestoreRollover.png");
    	    }
    	}
    	else{
    		internalFrameRestoreRolloverIcon = createClippingAwareImageIcon("icons/FrameRestoreRollover.png");
    	}
    }
    return internalFrameRestoreRolloverIcon;
  }

//getInternalFrameRestorePressedIcon
  public static Icon getInternalFrameRestorePressedIcon() {
    // Same two-file selection for the pressed restore button: FrameRestorePressed_classic.png or
    // FrameRestorePressed.png.
    if (internalFrameRestorePressedIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFrameRestorePressedIcon = createClippingAwareImageIcon("icons/FrameRestorePressed_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFrameRestorePressedIcon = createClippingAwareImageIcon("icons/FrameRestorePressed.png");
    	    }
    	}
    	else{
    		internalFrameRestorePressedIcon = createClippingAwareImageIcon("icons/FrameRestorePressed.png");
    	}

    }
    return internalFrameRestorePressedIcon;
  }

//getInternalFrameMinimizeIcon
  public static Icon getInternalFrameMinimizeIcon() {
    // The minimize icons follow the same rule. For example, default style gives FrameMinimize.png.
    if (internalFrameMinimizeIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFrameMinimizeIcon = createClippingAwareImageIcon("icons/FrameMinimize_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFrameMinimizeIcon = createClippingAwareImageIcon("icons/FrameMinimize.png");
    	    }
    	}
    	else{
    		internalFrameMinimizeIcon = createClippingAwareImageIcon("icons/FrameMinimize.png");
    	}
    }
    return internalFrameMinimizeIcon;
  }

//getInternalFrameMinimizeRolloverIcon
  public static Icon getInternalFrameMinimizeRolloverIcon() {
    // Classic style with mode zero gives FrameMinimizeRollover_classic.png; all other cases give
    // FrameMinimizeRollover.png.
    if (internalFrameMinimizeRolloverIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFrameMinimizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMinimizeRollover_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFrameMinimizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMinimizeRollover.png");
    	    }
    	}
    	else{
    		internalFrameMinimizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMinimizeRollover.png");
    	}
    }
    return internalFrameMinimizeRolloverIcon;
  }

//getInternalFrameMinimizePressedIcon
  public static Icon getInternalFrameMinimizePressedIcon() {
    // Classic style with mode zero gives FrameMinimizePressed_classic.png; all other cases give
    // FrameMinimizePressed.png.
    if (internalFrameMinimizePressedIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFrameMinimizePressedIcon = createClippingAwareImageIcon("icons/FrameMinimizePressed_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFrameMinimizePressedIcon = createClippingAwareImageIcon("icons/FrameMinimizePressed.png");
    	    }
    	}
    	else{
    		internalFrameMinimizePressedIcon = createClippingAwareImageIcon("icons/FrameMinimizePressed.png");
    	}
    }
    return internalFrameMinimizePressedIcon;
  }

  public static Icon getInternalFrameMaximizeIcon() {
    // Classic style with mode zero gives FrameMaximize_classic.png; all other cases give
    // FrameMaximize.png.
    if (internalFrameMaximizeIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFrameMaximizeIcon = createClippingAwareImageIcon("icons/FrameMaximize_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFrameMaximizeIcon = createClippingAwareImageIcon("icons/FrameMaximize.png");
    	    }
    	}
    	else{
    		internalFrameMaximizeIcon = createClippingAwareImageIcon("icons/FrameMaximize.png");
    	}
    }
    return internalFrameMaximizeIcon;
  }

//getInternalFrameMaximizeRolloverIcon
  public static Icon getInternalFrameMaximizeRolloverIcon() {
    // Classic style with mode zero gives FrameMaximizeRollover_classic.png; otherwise
    // FrameMaximizeRollover.png.
    if (internalFrameMaximizeRolloverIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFrameMaximizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMaximizeRollover_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFrameMaximizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMaximizeRollover.png");
    	    }
    	}
    	else{
    		internalFrameMaximizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMaximizeRollover.png");
    	}
    }
    return internalFrameMaximizeRolloverIcon;
  }

//getInternalFrameMaximizePressedIcon
  public static Icon getInternalFrameMaximizePressedIcon() {
    // Classic style with mode zero gives FrameMaximizePressed_classic.png; otherwise
    // FrameMaximizePressed.png.
    if (internalFrameMaximizePressedIcon == null) {
    	if (frameButtonStyle == classicStyle){
    		internalFrameMaximizePressedIcon = createClippingAwareImageIcon("icons/FrameMaximizePressed_classic.png");
    	    if (MarbleRenderUtil.mode != 0){
    	    	internalFrameMaximizePressedIcon = createClippingAwareImageIcon("icons/FrameMaximizePressed.png");
    	    }
    	}
    	else{
    		internalFrameMaximizePressedIcon = createClippingAwareImageIcon("icons/FrameMaximizePressed.png");
    	}
    }
    return internalFrameMaximizePressedIcon;
  }

  public static Icon getHorizontalSliderThumbIcon() {
    // Reads the field without taking a lock and calls the synchronized initializer only while the
    // field is still null.
    if (horizontalSliderThumbIcon == null) {
      initHorizontalSliderThumbIcon();
    }
    return horizontalSliderThumbIcon;
  }

  /**
   * Because the method is static and synchronized, it locks on the class object. The repeated null
   * test means that if two threads both saw null in the getter, only the first one assigns an
   * icon.
   */
  private static synchronized void initHorizontalSliderThumbIcon() {
    if (horizontalSliderThumbIcon == null) {
      horizontalSliderThumbIcon = new MarbleSliderIcon(false, true);
    }
  }

  public static Icon getVerticalSliderThumbIcon() {
    if (verticalSliderThumbIcon == null) {
      initVerticalSliderThumbIcon();
    }
    return verticalSliderThumbIcon;
  }

  /**
   * Uses the same locked re-check pattern as the horizontal thumb, but builds a
   * SliderDirectionIcon.
   */
  private static synchronized void initVerticalSliderThumbIcon() {
    if (verticalSliderThumbIcon == null) {
      verticalSliderThumbIcon = new SliderDirectionIcon(null);
    }
  }

//Radio button
  public static Icon getRadioButtonIcon() {
    if (radioButtonIcon == null) {
      initRadioButtonIcon();
    }
    return radioButtonIcon;
  }

  /**
   * The radio and check box icons are built with the size arguments 12, 12. The menu-item versions
   * below use 10, 10.
   */
  private static synchronized void initRadioButtonIcon() {
    if (radioButtonIcon == null) {
      radioButtonIcon = new MarbleResourceIcon("icons/Radio", "RadioButton", 12, 12);
    }
  }

//Checkboxes
  public static Icon getCheckBoxIcon() {
    if (checkBoxIcon == null) {
      initCheckBoxIcon();
    }
    return checkBoxIcon;
  }

  private static synchronized void initCheckBoxIcon() {
    if (checkBoxIcon == null) {
      checkBoxIcon = new MarbleResourceIcon("icons/Check", "CheckBox", 12, 12);
    }
  }

//Static icon for menu check mark
  public static Icon getMenuItemCheckIcon() {
    if (menuItemCheckIcon == null) {
      initMenuItemCheckIcon();
    }
    return menuItemCheckIcon;
  }

  /**
   * If marble.menuLayoutStyle equals "noAdjustment", this gives FixedSizeIcon(0,0), or
   * FixedSizeIcon(10,10) when mode is nonzero. Any other value gives FixedSizeIcon(10,10).
   */
  private static synchronized void initMenuItemCheckIcon() {
    if (menuItemCheckIcon == null) {
      if (MarbleProperties.propertyEquals("marble.menuLayoutStyle", "noAdjustment")) {
          menuItemCheckIcon = new FixedSizeIcon(0,0);
          if (MarbleRenderUtil.mode != 0)
              menuItemCheckIcon = new FixedSizeIcon(10,10);
      }
      else
          menuItemCheckIcon = new FixedSizeIcon(10,10);
    }
  }

//Radio button for menuitems
  public static Icon getRadioButtonMenuItemCheckIcon() {
    if (radioButtonMenuItemCheckIcon == null) {
      initRadioButtonMenuItemCheckIcon();
    }
    return radioButtonMenuItemCheckIcon;
  }

  /**
   * Uses the same locked re-check as the other init methods. reset clears this field, so a new
   * icon is built after a reset.
   */
  private static synchronized void initRadioButtonMenuItemCheckIcon() {
    if (radioButtonMenuItemCheckIcon == null) {
      radioButtonMenuItemCheckIcon = new MarbleResourceIcon("icons/RadioMenu", "RadioButtonMenuItem", 10, 10);
    }
  }

//Checkboxe for menuitems
  public static Icon getCheckBoxMenuItemCheckIcon() {
    if (checkBoxMenuItemCheckIcon == null) {
      initCheckBoxMenuItemCheckIcon();
    }
    return checkBoxMenuItemCheckIcon;
  }

  private static synchronized void initCheckBoxMenuItemCheckIcon() {
    if (checkBoxMenuItemCheckIcon == null) {
      checkBoxMenuItemCheckIcon = new MarbleResourceIcon("icons/CheckMenu", "CheckBoxMenuItem", 10, 10);
    }
  }

//JTree
  public static Icon getTreeFolderIcon() {
    if (treeFolderIcon == null) {
      initTreeFolderIcon();
    }
    return treeFolderIcon;
  }

  /**
   * Each tree init method re-checks its field under the class lock before loading its PNG.
   */
  private static synchronized void initTreeFolderIcon() {
    if (treeFolderIcon == null) {
      treeFolderIcon = createClippingAwareImageIcon("icons/Folder16.png");
    }
  }

  public static Icon getTreeFolderOpenIcon() {
    if (treeFolderOpenIcon == null) {
      initTreeFolderOpenIcon();
    }
    return treeFolderOpenIcon;
  }

  private static synchronized void initTreeFolderOpenIcon() {
    if (treeFolderOpenIcon == null) {
      treeFolderOpenIcon = createClippingAwareImageIcon("icons/FolderOpen16.png");
    }
  }

  public static Icon getTreeLeafIcon() {
    if (treeLeafIcon== null) {
      initTreeLeafIcon();
    }
    return treeLeafIcon;
  }

  private static synchronized void initTreeLeafIcon() {
    if (treeLeafIcon == null) {
      treeLeafIcon = createClippingAwareImageIcon("icons/Page16.png");
    }
  }

  public static Icon getTreeComputerIcon()
  {
    if (treeComputerIcon == null)
    {
      initTreeComputerIcon();
    }
    return treeComputerIcon;
  }

  private static synchronized void initTreeComputerIcon()
  {
    if (treeComputerIcon == null)
    {
      treeComputerIcon = createClippingAwareImageIcon("icons/Computer16.png");
    }
  }

  public static Icon getTreeHardDriveIcon()
  {
    if (treeHardDriveIcon == null)
    {
      initTreeHardDriveIcon();
    }
    return treeHardDriveIcon;
  }

  private static synchronized void initTreeHardDriveIcon()
  {
    if (treeHardDriveIcon == null)
    {
    	treeHardDriveIcon = createClippingAwareImageIcon("icons/Harddisk16.png");
    }
  }

  public static Icon getTreeFloppyDriveIcon()
  {
    if (treeFloppyDriveIcon == null)
    {
      initTreeFloppyDriveIcon();
    }
    return treeFloppyDriveIcon;
  }

  private static synchronized void initTreeFloppyDriveIcon()
  {
    if (treeFloppyDriveIcon == null)
    {
      treeFloppyDriveIcon = createClippingAwareImageIcon("icons/Floppy16.png");
    }
  }

  public static Icon getTreeExpandedIcon()
  {
    if (treeExpandedIcon == null)
    {
      initTreeExpandedIcon();
    }
    return treeExpandedIcon;
  }

  private static synchronized void initTreeExpandedIcon()
  {
    // The expanded icon is loaded from TreeExpanded.png, while its collapsed counterpart below is
    // built as an object.
    if (treeExpandedIcon == null){
      treeExpandedIcon = createClippingAwareImageIcon("icons/TreeExpanded.png");
    }
  }

  public static Icon getTreeCollapsedIcon(){
    if (treeCollapsedIcon == null){
      initTreeCollapsedIcon();
    }
    return treeCollapsedIcon;
  }

  private static synchronized void initTreeCollapsedIcon(){
    if (treeCollapsedIcon == null){
      // The only tree icon that is not loaded from a file.
      treeCollapsedIcon = new TreeCollapsedIcon(null);
    }
  }

//JFileChooser

 public static Icon getFileChooserNewFolderIcon() {
   // Created without a synchronized init method: the field is checked and assigned directly in the
   // getter.
   if (fileChooserNewFolderIcon == null)
   {
     fileChooserNewFolderIcon = createClippingAwareImageIcon("icons/FolderNew18.png");
   }
   return fileChooserNewFolderIcon;
 }

 public static Icon getFileChooserHomeFolderIcon()
 {
   if (fileChooserHomeFolderIcon == null)
   {
     fileChooserHomeFolderIcon = createClippingAwareImageIcon("icons/Home18.png");
   }
   return fileChooserHomeFolderIcon;
 }

 public static Icon getFileChooserUpFolderIcon()
 {
   if (fileChooserUpFolderIcon == null)
   {
     fileChooserUpFolderIcon = createClippingAwareImageIcon("icons/FolderUp18.png");
   }
   return fileChooserUpFolderIcon;
 }

//Details view
 public static Icon getFileChooserDetailsViewIcon()
 {
   if (fileChooserDetailsViewIcon == null)
   {
     initFileChooserDetailsViewIcon();
   }
   return fileChooserDetailsViewIcon;
 }

 /**
  * Locked re-check, as with the other init methods, before loading FileViewDetails18.png.
  */
 private static synchronized void initFileChooserDetailsViewIcon()
 {
   if (fileChooserDetailsViewIcon == null)
   {
     fileChooserDetailsViewIcon = createClippingAwareImageIcon("icons/FileViewDetails18.png");
   }
 }

//List view
 public static Icon getFileChooserListViewIcon()
 {
   if (fileChooserListViewIcon == null)
   {
     initFileChooserListViewIcon();
   }
   return fileChooserListViewIcon;
 }

 /**
  * Same pattern for the list view icon, loaded from FileViewList18.png.
  */
 private static synchronized void initFileChooserListViewIcon()
 {
   if (fileChooserListViewIcon == null)
   {
     fileChooserListViewIcon = createClippingAwareImageIcon("icons/FileViewList18.png");
   }
 }

//Reset Icons
 public static void reset()
 {
   // Only the check box, radio button and slider thumb icons are cleared here. The internal-frame,
   // tree, file chooser and plain menu-item check icons keep their cached instances.
   checkBoxIcon = null;
   checkBoxMenuItemCheckIcon = null;

   horizontalSliderThumbIcon = null;

   radioButtonIcon = null;
   radioButtonMenuItemCheckIcon = null;

   verticalSliderThumbIcon = null;
 }

	  /**
	   * Class.forName resolves the name with the calling class's loader. A ClassNotFoundException
	   * is rethrown as NoClassDefFoundError, an Error, so callers need no catch; only the
	   * exception message is carried over.
	   */
	  static Class loadClass(String className) {
	    	try {
	    		return Class.forName(className);
	    	}
	    	catch (ClassNotFoundException e) {
	    		throw new NoClassDefFoundError(e.getMessage());
	    	}
	  }


}
