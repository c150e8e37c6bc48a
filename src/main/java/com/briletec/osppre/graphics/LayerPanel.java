/*
 * Builds a Swing panel with one check box for each layer in a WorldWind model. Ticking or clearing
 * a box enables or disables that layer and redraws the globe. Both constructors call makePanel,
 * which creates the grid of boxes through fill and wraps it in a scroll pane inside a titled
 * border. update clears the same grid and fills it again, so it relies on makePanel having already
 * run.
 */
package com.briletec.osppre.graphics;

import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.layers.Layer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Creates a panel holding a check box for each layer of a WorldWindow, so the
 * layers can be shown or hidden.
 * 
 */
public class LayerPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  protected Font defaultFont;

  protected JPanel layersPanel;

  protected JScrollPane scrollPane;

  protected JPanel westPanel;

  public LayerPanel(WorldWindow worldWindow) {
    super(new BorderLayout());
    // Gives the scroll pane a preferred size of 200 by 400 pixels.
    makePanel(worldWindow, new Dimension(200, 400));
  }

  protected void fill(WorldWindow wwd) {
    for (Layer l : wwd.getModel().getLayers()) {
      // The action is built with the layer's current enabled state, and its constructor applies
      // that state back to the layer, so filling the panel leaves what is shown unchanged.
      LayerAction action = new LayerAction(l, wwd, l.isEnabled());
      JCheckBox cb = new JCheckBox(action);
      cb.setSelected(action.selected);
      this.layersPanel.add(cb);
      // Records the font of the first check box created; later fills leave it as it is.
      if (this.defaultFont == null)
        this.defaultFont = cb.getFont();
    }
  }

  protected void makePanel(WorldWindow worldWindow, Dimension size) {
    // Zero rows with one column lets the grid grow by one row per layer, with 4 pixels between
    // rows.
    this.layersPanel = new JPanel(new GridLayout(0, 1, 0, 4));
    this.layersPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.fill(worldWindow);
    JPanel panel = new JPanel(new BorderLayout());
    // Placing the grid at NORTH keeps the check boxes at their preferred height instead of
    // stretching them to fill the scroll viewport.
    panel.add(this.layersPanel, BorderLayout.NORTH);
    this.scrollPane = new JScrollPane(panel);
    this.scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    // A null size leaves the scroll pane at its computed preferred size.
    if (size != null)
      this.scrollPane.setPreferredSize(size);
    this.westPanel = new JPanel(new GridLayout(0, 1, 0, 10));
    this.westPanel.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9), new TitledBorder(
        "Layers")));
    this.westPanel.setToolTipText("Layers to Show");
    this.westPanel.add(this.scrollPane);
    add(this.westPanel, BorderLayout.CENTER);
  }

  protected static class LayerAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    protected WorldWindow wwd;
    protected Layer layer;
    /**
     * Holds the initial state only; actionPerformed reads the check box, not this field.
     */
    protected boolean selected;

    public LayerAction(Layer layer, WorldWindow wwd, boolean selected) {
      super(layer.getName());
      this.wwd = wwd;
      this.layer = layer;
      this.selected = selected;

      layer.setEnabled(selected);
    }

    @Override
    public void actionPerformed(ActionEvent event) {

      // Casts the event source to the JCheckBox that fill built around this action.
      if (((JCheckBox) event.getSource()).isSelected()) {
        layer.setEnabled(true);
      } else {
        // Turn off the layer
        layer.setEnabled(false);
      }

      // forces the canvas to repaint immediately
      wwd.redraw();
    }
  }

  /**
   * Rebuilds the check boxes from the window's current layer list; revalidate and repaint make
   * Swing lay out and draw the replaced children.
   */
  public void update(WorldWindow worldWindow) {
    layersPanel.removeAll();
    fill(worldWindow);
    westPanel.revalidate();
    westPanel.repaint();
  }

  public LayerPanel(WorldWindow worldWindow, Dimension size) {
    super(new BorderLayout());
    makePanel(worldWindow, size);
  }

  @Override
  public void setToolTipText(String text) {
    // Puts the tip on the scroll pane instead of on this panel, so it shows over the layer list.
    scrollPane.setToolTipText(text);
  }
}
