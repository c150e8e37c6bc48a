// Stand-in for the map host's annotation atak.core.NonNull2 (marks a value, parameter or result that is never null).
package atak.core;

public @interface NonNull2 {
}
