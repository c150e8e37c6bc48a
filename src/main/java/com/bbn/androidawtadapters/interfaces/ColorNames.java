package com.bbn.androidawtadapters.interfaces;

/**
 * Named colours; each name other than orange, lightBlue and veryLightBlue is one the platform's
 * colour parser knows.
 */
public enum ColorNames {
    orange, lightBlue, veryLightBlue, yellow, red, blue, black, white, lime, magenta, cyan, gray
}
