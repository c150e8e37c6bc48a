// Stand-in for the map host's Cursor-on-Target event: the type the plug-in's CoT listener names; this host sends no CoT, so none is made.
package com.galdetix.coremap.cot.event;

public class CotEvent {
}
