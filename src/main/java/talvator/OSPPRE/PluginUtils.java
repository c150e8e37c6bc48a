/*
 * Declares a final class with no members.
 */
package talvator.OSPPRE;

public final class PluginUtils {
}
