/*
 * Plugin that is told about one endpoint together with a set of addressable entities.
 */
package com.bbn.roger.plugin.disruption_tolerance;

import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.plugin.Plugin;

import java.util.Set;

public interface NotifierPlugin extends Plugin {

	void notify(final AddressableEntity endpoint, final Set<AddressableEntity> object);

}
