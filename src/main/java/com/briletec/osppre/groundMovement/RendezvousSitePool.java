/*
 * Keeps rendezvous sites in insertion order with an active flag held in a second list at the same
 * index. Sites are looked up by object identity or by index, and only addSite grows both lists,
 * which keeps them the same length.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.RendezvousSite;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores previously computed rendezvous sites together with a boolean flag
 * telling whether each site is active.
 */
public class RendezvousSitePool {

	private List<RendezvousSite> sites;
	private List<Boolean> active;

	public RendezvousSitePool() {
		this.sites = new ArrayList<RendezvousSite>();
		this.active = new ArrayList<Boolean>();
	}

	public void addSite(RendezvousSite rs, boolean b) {
		this.sites.add(rs);
		this.active.add(b);
	}

	public void addSite(RendezvousSite rs) {
		addSite(rs, true);
	}

	public List<RendezvousSite> getActiveSites() {

		List<RendezvousSite> sites = new ArrayList<>();

		for (int i = 0; i < this.sites.size(); i++) {
			// Index i is valid in active because addSite appends to both lists together.
			if (this.active.get(i)) {
				sites.add(this.sites.get(i));
			}
		}

		return sites;
	}

	public boolean isActive(RendezvousSite rs) {
		boolean active = false;
		for (int i = 0; i < this.sites.size(); i++) {
			// Matching uses identity, not equals, so an equal but distinct object is treated as
			// absent and the method returns false.
			if (this.sites.get(i) == rs) {
				active = this.active.get(i);
				break;
			}
		}
		return active;
	}
	
	public boolean isActive(int i) {
		return this.active.get(i);
	}

	public void setActive(RendezvousSite rs, boolean b) {
		for (int i = 0; i < this.sites.size(); i++) {
			// There is no break, so if the same object was added more than once every copy gets
			// the new flag.
			if (this.sites.get(i) == rs) {
				this.active.set(i, b);
			}
		}
	}
	
	public void setActive(int i, Boolean b) {
		this.active.set(i, b);
	}
	
	public RendezvousSite getSite(int i) {
		return this.sites.get(i);
	}
	
	public List<RendezvousSite> getSites() {
		// The live internal list is returned; adding through it skips the flag list and breaks the
		// index pairing that the other methods rely on.
		return this.sites;
	}
	
	public int size() {
		return this.sites.size();
	}

}
