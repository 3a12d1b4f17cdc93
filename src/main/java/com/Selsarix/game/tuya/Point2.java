/*
 * Mutable float point; the constructor sets only x and y, leaving index 0 and next null.
 */
package com.Selsarix.game.tuya;

public class Point2 {
	public float x;
	public float y;
	public int index;
	public Point2 next;
	
	// 构造函数
	public Point2(float px, float py) {
		this.x = px;
		this.y = py;
	}
	

}
