/*
 * Wraps the given FileReader in a new BufferedReader; closing the returned reader also closes the
 * FileReader.
 */
package com.galdetix.android.landsar.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class NewBufferedReaderFactory {

    public static BufferedReader newBufferedReader(FileReader out){
        return new BufferedReader(out);
    }

}
