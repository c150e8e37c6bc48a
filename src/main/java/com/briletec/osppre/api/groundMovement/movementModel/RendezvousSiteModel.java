/*
 * Lets callers read and replace the list of rendezvous sites a movement model uses.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.RendezvousSite;

import java.util.List;

public interface RendezvousSiteModel {
    public List<RendezvousSite> getRendezvousSites();

    public void setRendezvousSites(List<RendezvousSite> rendezvousSites);
}
