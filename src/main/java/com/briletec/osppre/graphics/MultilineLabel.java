/*
 * Shows several lines of text in one JLabel by joining them into HTML with <br> between them,
 * which Swing renders as line breaks.
 */
package com.briletec.osppre.graphics;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class MultilineLabel extends JLabel {

  private static final long serialVersionUID = 1L;
  
  private String htmlString;

  public MultilineLabel(List<String> lines) {
    StringBuffer lineBuff = new StringBuffer("<HTML>");
    
    boolean isFirstLine = true;
    
    // The separator goes before every line but the first, so three lines A, B, C give A<br>B<br>C
    // and an empty list gives <HTML></HTML>. Lines go in unescaped, so any markup in them is
    // rendered.
    for (String line : lines) {
      if (isFirstLine) {
        isFirstLine = false;
      } else {
        lineBuff.append("<br>");
      }
      
      lineBuff.append(line);
    }
    
    lineBuff.append("</HTML>");
    
    this.htmlString = lineBuff.toString();
    
    setText(this.htmlString);
  }
  
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    List<String> lines = new ArrayList<String>();
    lines.add("First line");
    lines.add("Second line");
    lines.add("Last line");
    MultilineLabel label = new MultilineLabel(lines);
    
    frame.getContentPane().add(label);
    
    frame.pack();
    frame.setVisible(true);
  }

}
