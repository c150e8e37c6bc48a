/*
 * Declares an empty final class that has no members.
 */
package com.bbn.roger.plugin;

public final class PluginUtils {

}
