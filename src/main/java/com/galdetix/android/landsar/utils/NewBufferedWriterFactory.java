/*
 * Wraps the given FileWriter in a new BufferedWriter; buffered text reaches the file only on flush
 * or close.
 */
package com.galdetix.android.landsar.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class NewBufferedWriterFactory {

    public static BufferedWriter newBufferedWriter(FileWriter out){
        return new BufferedWriter(out);

    }

}
