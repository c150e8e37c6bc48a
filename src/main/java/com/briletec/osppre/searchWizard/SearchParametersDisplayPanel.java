/*
 * Shows a row of editors, one BasicSearchDescriptionPanel per search description, laid out left to
 * right inside a scroll pane. The panels are built once from the list given to the constructor.
 * getUpdatedDescriptions reads each panel's edited description back in the same order, so entry i
 * of its result matches entry i of that list. main opens a frame with two sample descriptions.
 */
package com.briletec.osppre.searchWizard;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class SearchParametersDisplayPanel extends JPanel
{

    private static final long serialVersionUID = 1L;

    static Border border = BorderFactory.createLineBorder(Color.BLACK);

    List<BasicSearchDescription> descriptions;
    List<BasicSearchDescriptionPanel> descriptionPanels;

    public SearchParametersDisplayPanel(List<BasicSearchDescription> descriptions)
    {
        // Keeps a reference to the caller's list; it is read only during construction, so entries
        // added to it later get no panel.
        this.descriptions = descriptions;
        this.descriptionPanels = new ArrayList<>();
        createPanel();
    }

    private void createPanel()
    {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        JPanel listPanel = new JPanel();
        // The horizontal box sits inside a scroll pane so the row can be scrolled when it is wider
        // than the visible area.
        add(new JScrollPane(listPanel));
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.LINE_AXIS));

        for (int i = 0;i < descriptions.size();i++) {
            BasicSearchDescription description = descriptions.get(i);
            BasicSearchDescriptionPanel descriptionPanel = new BasicSearchDescriptionPanel(description);
            listPanel.add(descriptionPanel);
            descriptionPanels.add(descriptionPanel);
        }
    }

    public static void main(String[] args)
    {
        List<BasicSearchDescription> descriptions = new ArrayList<>();
        long time = System.currentTimeMillis();
        List<AdjustmentFactor> factors = new ArrayList<>();
        factors.add(new AdjustmentFactor("Category 1", "Name 1", .5));
        factors.add(new AdjustmentFactor("Category 2", "Name 2", .6));
        descriptions.add(new BasicSearchDescription("Platform 1", "Sensor A", time, 1.5, 1.1, 2.2, 3.3, true, factors));
        List<AdjustmentFactor> factors2 = new ArrayList<>();
        factors2.add(new AdjustmentFactor("Category 3", "Name 3", .7));
        descriptions.add(new BasicSearchDescription("Platform 2", "Sensor B", time, 8.3, 5.5, 6.6, 7.7, false, factors2));
        JFrame frame = new JFrame();
        SearchParametersDisplayPanel panel = new SearchParametersDisplayPanel(descriptions);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public List<BasicSearchDescription> getUpdatedDescriptions()
    {
        List<BasicSearchDescription> updatedDescriptions = new ArrayList<>();
        // Builds a new list on each call, in panel order; with no descriptions it is empty.
        for (BasicSearchDescriptionPanel descriptionPanel : descriptionPanels) {
            updatedDescriptions.add(descriptionPanel.getEdittedDescription());
        }
        return updatedDescriptions;
    }

}
