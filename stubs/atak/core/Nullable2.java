// Stand-in for the map host's annotation atak.core.Nullable2 (marks a value, parameter or result that may be null).
package atak.core;

public @interface Nullable2 {
}
