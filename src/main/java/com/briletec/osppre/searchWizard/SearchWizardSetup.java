/*
 * Lets a user pick a setup file with a file dialog, parses it into a SearchWizardStructure and
 * installs it as the override that loadStructure returns ahead of any directory file or the
 * default. A cancelled dialog, a missing file or a parse exception leaves the override unchanged;
 * the last two show a failure message.
 */
package com.briletec.osppre.searchWizard;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SearchWizardSetup
{

    public static void main(String[] args)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        String title = "Select search wizard setup file";
        chooser.setDialogTitle(title);
        int status = chooser.showOpenDialog(null);
        if (status != JFileChooser.APPROVE_OPTION) {
            return; // User cancelled
        }
        File file = chooser.getSelectedFile();

        SearchWizardStructure structure = null;
        if (file.exists()) {
            try {
                structure = new SearchWizardStructure();
                structure.readStructure(file);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Drops the partly filled structure so a failed read reaches the failure message.
                structure = null;
            }
        }
        if (structure != null) {
            SearchWizardStructure.setManuallySetStructure(structure);
        } else {
            JOptionPane.showMessageDialog(null, "Search wizard parameters file failed to load");
        }

    }

}
