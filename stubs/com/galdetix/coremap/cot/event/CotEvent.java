// Stand-in for the map host's Cursor-on-Target event: a uid and type with its detail.
package com.galdetix.coremap.cot.event;

public class CotEvent {
    private final String uid;
    private final String type;
    private final CotDetail detail;

    public CotEvent(String uid, String type, CotDetail detail) {
        this.uid = uid;
        this.type = type;
        this.detail = detail;
    }

    public String getUID() { return uid; }
    public String getType() { return type; }
    public CotDetail getDetail() { return detail; }

    @Override
    public String toString() { return "CotEvent[uid=" + uid + ", type=" + type + "]"; }
}
