/*
 * Copies a list of dom4j Nodes into a new list of Elements by casting each one, so a null list
 * gives an empty list and any node that is not an Element throws ClassCastException.
 */
package com.almevel.product.wfEngine.wfUtil;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class Dom4jUtil {

	public static List<Element> nodeToElement(List<Node> lnd)
	{
		List<Element> le = new ArrayList<Element>();
		if(lnd!=null)
		{
			for(Node nt:lnd)
			{
				le.add((Element) nt);
			}
		}
		return le;
	}
	
	

	
}
