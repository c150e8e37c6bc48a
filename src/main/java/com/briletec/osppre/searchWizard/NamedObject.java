/*
 * Lets option objects supply a display name through getName.
 */
package com.briletec.osppre.searchWizard;

public interface NamedObject {
	String getName();
}
