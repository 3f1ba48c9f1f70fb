/*
 * Holds one node's box as doubles (x, y, nwidth, nheight), a center point cached on first use, and
 * a list of dom4j Elements, each reached through plain accessors.
 */
package com.almevel.product.wfEngine.wfUtil;

import java.awt.Point;
import java.util.List;

import org.dom4j.Element;

class NodeVO{
	
	double x,y,nwidth,nheight;
	public Point cenPoint;
	List<Element> gdpTranList;
	
	public double getX() {
		return x;
	}
	public void setX(double x) {
		this.x = x;
	}
	public double getY() {
		return y;
	}
	public void setY(double y) {
		this.y = y;
	}
	public double getNwidth() {
		return nwidth;
	}
	public void setNwidth(double nwidth) {
		this.nwidth = nwidth;
	}
	public double getNheight() {
		return nheight;
	}
	public void setNheight(double nheight) {
		this.nheight = nheight;
	}
	/**
	 * The center is computed with truncating int casts, so x=10 and nwidth=25 give 10+12.5=22.5,
	 * which becomes 22. It is stored only while cenPoint is null, so later size or position
	 * setters do not change it unless setCenPoint(null) is called first.
	 */
	public Point getCenPoint() {
		int px=0,py=0;
		px = (int)(x+(nwidth/2));
		py = (int)(y+(nheight/2));
		if(cenPoint == null)
			cenPoint = new Point(px,py);
		return cenPoint;
	}
	public void setCenPoint(Point cenPoint) {
		this.cenPoint = cenPoint;
	}
	public void setGdpTranList(List<Element> lt)
	{
		this.gdpTranList = lt;
	}
	public List<Element> getGdpTranList()
	{
		return this.gdpTranList;
	}
}
