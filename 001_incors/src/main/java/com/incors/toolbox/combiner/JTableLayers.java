/*
 * Lists the layers of a LayeredImage in a single-selection table with no header, topmost layer
 * first, through LayersTableModel and a renderer that turns each Layer into text. A press on
 * column 1 of any row except the last opens a WhitenessEditor window just below that cell. A later
 * press outside the editor window, or a move or removal of the table, hides it again. The editor
 * is created once, on first use, and its property changes repaint the selected row.
 */
package com.incors.toolbox.combiner;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table that shows the layers of a {@link LayeredImage}.
 * 
 */
public class JTableLayers extends JTable {
  
  /**
   * Installed as the table model in the constructor; callers give it a LayeredImage through
   * getLayersTableModel.
   */
  private LayersTableModel layersTableModel = new LayersTableModel();
  private WhitenessEditor whitenessEditor;

  public JTableLayers() {
    super();
    
    setModel(layersTableModel);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    // The model reports Layer as the class of every column, so this renderer draws every cell.
    setDefaultRenderer(Layer.class, new LayerTableCellRenderer());
    
    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // A press while the editor is open only closes it, so opening it on another cell takes a
        // second press.
        if (whitenessEditor == null || !whitenessEditor.isVisible()) {
          Point point = e.getPoint();
          int row = rowAtPoint(point);
          int column = columnAtPoint(point);
          // The last row is the bottom layer, index 0 of the LayeredImage, and it gets no editor.
          if (column == 1 && row >= 0 && row < getRowCount() - 1) {
            Rectangle pos = getCellRect(row, column, true);
            // Uses the bottom-left corner of the cell, converted to screen coordinates because the
            // editor is a separate window.
            Point point2 = new Point(pos.x, pos.y+pos.height);
            SwingUtilities.convertPointToScreen(point2, JTableLayers.this);
            ensureWhitenessEditorInitialized();
            whitenessEditor.setLocation(point2);
            whitenessEditor.setVisible(true);
          }
          else if (whitenessEditor != null) {
            whitenessEditor.setVisible(false);
          }
        }
        else {
          whitenessEditor.setVisible(false);
        }
      }
    });
    
    setTableHeader(null);
    getColumnModel().getColumn(0).setResizable(false);
  }
  
  private void ensureWhitenessEditorInitialized() {
    if (whitenessEditor == null) {
      // The editor is owned by the table's window, and pack sizes it before it is first
      // positioned.
      whitenessEditor = new WhitenessEditor(SwingUtilities.getWindowAncestor(this));
      whitenessEditor.pack();
      whitenessEditor.addPropertyChangeListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          int row = getSelectedRow();
          // Repaints only a selected row that is not the bottom layer.
          if (row >= 0 && row < getRowCount() - 1) {
            int tmpIndex = getRowCount() - row - 1;
            layersTableModel.fireTableRowsUpdated(row, row);
          }
        }
      });
      // Hide the editor when the mouse is pressed anywhere outside of it
      getToolkit().addAWTEventListener(new AWTEventListener() {
        public void eventDispatched(AWTEvent event) {
          // Presses on the table are left to the table's own listener, and presses inside the
          // editor's window keep it open.
          if (whitenessEditor.isVisible() && event.getID() == MouseEvent.MOUSE_PRESSED && (event.getSource() instanceof Component)) {
            Component comp = (Component)event.getSource();
            if (comp != JTableLayers.this && SwingUtilities.getWindowAncestor(comp) != whitenessEditor) {
              whitenessEditor.setVisible(false);
            }
          }
        }
      }, AWTEvent.MOUSE_EVENT_MASK);
      addAncestorListener(new AncestorListener() {
        public void ancestorAdded(AncestorEvent event) {
        }
        // Moving or removing the table would leave the editor at a stale screen position, so it is
        // hidden.
        public void ancestorMoved(AncestorEvent event) {
          whitenessEditor.setVisible(false);
        }
        public void ancestorRemoved(AncestorEvent event) {
          whitenessEditor.setVisible(false);
        }
      });
    }
  }

  public LayersTableModel getLayersTableModel() {
    return layersTableModel;
  }

  private static class LayerTableCellRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Layer layer = (Layer)value;
      // value arrives as the Layer from getValueAt and is replaced by the text to show before the
      // default label renderer formats it.
      if (column == 0) {
        value = layer.getName();
      }
      else if (column == 1) {
        // A badge layer keeps the Layer object as the value, so the label shows its toString text;
        // any other layer shows a blank cell.
        if (value instanceof BadgeLayer) {
          BadgeLayer badgeLayer = (BadgeLayer)layer;
        }
        else {
          value = "";
        }
      }
      else {
        throw new IllegalArgumentException("Illegal column: " + column);
      }
      // hasFocus is passed as false so that no cell shows a focus border.
      Component comp = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
      if (comp instanceof JLabel) {
        JLabel jlabel = (JLabel)comp;
        if (column == 1) {
          // Alignment is set on every call because the same label is reused for all cells.
          jlabel.setHorizontalAlignment(SwingConstants.CENTER);
        }
        else {
          jlabel.setHorizontalAlignment(SwingConstants.LEADING);
        }
      }
      return comp;
    }
  }
  
  public static class LayersTableModel extends AbstractTableModel {
    private LayeredImage layeredImage;
    public void setLayeredImage(LayeredImage layeredImage) {
      this.layeredImage = layeredImage;
      // Signals a full data change, so the table rebuilds all rows.
      fireTableDataChanged();
    }
    public Class getColumnClass(int column) {
      return Layer.class;
    }
    /**
     * Reports no rows until a LayeredImage is set, which keeps getValueAt from being called
     * without one.
     */
    public int getRowCount() {
      if (layeredImage == null) {
        return 0;
      }
      return layeredImage.getLayerCount();
    }
    public int getColumnCount() {
      return 1;
    }
    public String getColumnName(int column) {
      switch (column) {
        case 0: return "Name";
        case 1: return "Contrast";
        default: return "";
      }
    }
    /**
     * With 3 layers, row 0 maps to layer index 2 and row 2 maps to index 0.
     */
    public Object getValueAt(int row, int column) {
      // Reverse row order in table
      return layeredImage.getLayer(layeredImage.getLayerCount()-row-1);
    }
    public LayeredImage getLayeredImage() {
      return layeredImage;
    }
    /**
     * Only column 1 is editable; setValueAt accepts an Integer there and, for a badge layer,
     * repaints the row.
     */
    public boolean isCellEditable(int row, int column) {
      return column == 1;
    }
    @Override
    public void setValueAt(Object value, int row, int column) {
      if (column == 1 && value instanceof Integer) {
        if (layeredImage.getLayer(layeredImage.getLayerCount() - row - 1) instanceof BadgeLayer) {
          fireTableRowsUpdated(row, row);
        }
      }
    }
  }
}
