// Stand-in for the map host's annotation atak.core.aqq (an annotation the host's build puts on methods).
package atak.core;

public @interface aqq {
}
