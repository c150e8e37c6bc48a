// Stand-in for the map host's annotation atak.core.aqp (an annotation the host's build puts on methods and parameters).
package atak.core;

public @interface aqp {
}
