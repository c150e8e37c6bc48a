// Stand-in for the map host's import file browser: lists the files of a directory with the given extensions, each with a box to select it.
package com.galdetix.android.importfiles.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.android.maps.MapView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImportManagerFileBrowser extends LinearLayout {
    private final TextView title;
    private final LinearLayout list;
    private final List<CheckBox> boxes = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private String startDirectory;
    private String[] extensions = new String[0];

    private ImportManagerFileBrowser(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        addView(title);
        addView(list);
    }

    public static ImportManagerFileBrowser inflate(MapView mapView) {
        return new ImportManagerFileBrowser(mapView.getContext());
    }

    public void setTitle(String text) { title.setText(text); }

    public void setStartDirectory(String directory) {
        startDirectory = directory;
        refresh();
    }

    /** Extensions without the dot, e.g. "json". */
    public void setExtensionTypes(String[] extensions) {
        this.extensions = extensions.clone();
        refresh();
    }

    /** The dialog the browser is shown in (nothing here needs it). */
    public void setAlertDialog(AlertDialog dialog) { }

    /** The files whose boxes are ticked. */
    public Collection<File> getSelectedFiles() {
        List<File> selected = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) selected.add(files.get(i));
        }
        return selected;
    }

    private void refresh() {
        list.removeAllViews();
        boxes.clear();
        files.clear();
        File[] found = startDirectory == null ? null : new File(startDirectory).listFiles();
        if (found == null) return;
        for (File f : found) {
            if (!f.isFile() || !hasExtension(f)) continue;
            CheckBox box = new CheckBox(getContext());
            box.setText(f.getName());
            list.addView(box);
            boxes.add(box);
            files.add(f);
        }
    }

    private boolean hasExtension(File f) {
        for (String ext : extensions) {
            if (f.getName().toLowerCase().endsWith("." + ext.toLowerCase())) return true;
        }
        return false;
    }
}
