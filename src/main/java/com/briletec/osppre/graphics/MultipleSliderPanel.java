/*
 * Stacks the given sliders in one column, each framed by a titled border taken from the label at
 * the same index.
 */
package com.briletec.osppre.graphics;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class MultipleSliderPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  public MultipleSliderPanel(List<String> labels, List<JSlider> sliderList) {
    // Labels are read by slider index, so labels needs at least as many entries as sliderList.
    setLayout(new GridLayout(sliderList.size(), 1));
    
    for (int i = 0; i < sliderList.size(); i++) {
      JSlider slider = sliderList.get(i);
      String label = labels.get(i);
      slider.setBorder(BorderFactory.createTitledBorder(label));
      this.add(slider);
    }
  }

}
