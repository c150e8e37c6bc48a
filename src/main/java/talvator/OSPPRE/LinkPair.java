package talvator.OSPPRE;

public class LinkPair extends Link
{
	/**
	 * Holds exactly two ends after connect; null before connect and after clear.
	 */
	protected LinkEnd[] ends;
	
	public LinkPair(){}
	
	/** looks up an end point by the given node; null if neither match */
	public LinkEnd getEndAt(Node node)
	{
		// Matches the node by identity, not by equals.
		if(ends[0].node() == node)
			return ends[0];
		if(ends[1].node() == node)
			return ends[1];
		return null;
	}
	
	/** looks up the far node of the given link end node */
	public Node farNodeOf(Node node)
	{
		if(ends[0].node() == node)
			return ends[0].farNode();
		if(ends[1].node() == node)
			return ends[1].farNode();
		return null;
	}
	
	/** connects this link to the given end points */
	public void connect(LinkEnd first, LinkEnd second)
	{
		// Each end is attached to this link, made the peer of the other end, and registered with
		// its own node.
		ends = new LinkEnd[] {first, second};
		first.attachTo( this);
		second.attachTo( this);
		first.setPeer( second);
		second.setPeer( first);
		first.node().addEnd( first);
		second.node().addEnd( second);
	}
	
	public LinkPair(LinkEnd first, LinkEnd second)
	{
		this.connect(first, second);
	}
	
	/** retrieves the end point by index */
	public LinkEnd getEnd( int index)
	{
		return ends[index];
	}
	
	/** removes any references to the link ends */
	void clear()
	{
		// Only this side is dropped; the ends keep their references to the link.
		ends = null;
	}

	@Override
	public boolean isDetached()
	{
		return ends == null;
	}

}
