/*
 * Builds a closed ring of sample points and draws it as a growing trail. The points come either
 * from a polygon outline, sampled about spacing apart, or from a circle sampled at 0.7-degree
 * steps. draw shows every eighth point up to drawnCount as a particle bitmap and, while the trail
 * is incomplete, a coin at its tip. updateStats must run after the points are filled, to set the
 * area, its percent of a given total and the bounding-box center where the percent text is drawn.
 */
package com.Selsarix.game.tuya;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Vector;

public class ProgressRing {

	public float offsetX;
	
	public float offsetY;
	
	public int shift;
	public float spacing = 1f;

	public float percent;
	public float area;
	
	public float centerX;
	public float centerY;
	
	
	public int drawnCount;
	/**
	 * Degrees between circle samples: 360/0.7 is about 514.3, so the loop runs k = 0..514, giving
	 * 515 points.
	 */
	public final float angleStep = .7f;
    public Paint percentPaint;
	public Vector points = new Vector();

	protected float sqrt(float v) {
		return (float) StrictMath.sqrt(v);
	}

	protected float distance(float x1, float y1, float x2, float y2) {
		return sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	public boolean showPercent;
	
	public ProgressRing(){
		ringPaint.setColor(Color.RED);
	}
	
	public ProgressRing(Vector points){
		addOutlinePoints(points);
		ringPaint.setColor(Color.RED);
	}
	
	public ProgressRing(float[] parameters,Vector out){
		ringPaint.setColor(Color.RED);
		addCirclePoints(parameters[0], parameters[1],  parameters[2], out);
	}
	
	/**
	 * Each sample is appended both to this ring's points and to the caller's out vector, as
	 * separate objects.
	 */
	public void addCirclePoints(float radius,float originX,float originY,Vector out){
		
		for (int k = 0; k < 360f/angleStep; k++) {
			float cx = (float)(radius*Math.cos(k*angleStep*Math.PI/180f)) + originX;
			float cy = (float)(radius*Math.sin(k*angleStep*Math.PI/180f)) + originY;
			points.add(new Point2(cx,cy));
			out.add(new Point2(cx,cy));
		}
	}

	public void draw(Canvas c) {
		
		// Once every point is revealed, drawnCount is clamped to the size and the full ring is
		// drawn without the tip coin.
		if(drawnCount>=points.size()){
			drawnCount = points.size();
			for (int i = 0; i < drawnCount; i++) {
				if (i % 8 == 0) {
					Point2 point = (Point2) points.elementAt(i);

					// Subtracting half the bitmap size centers it on the scaled point.
					c.drawBitmap(Level.particleBitmap, CanvasHelper.scaleX(offsetX+shift + point.x)
							- Level.particleBitmap.getWidth() / 2,CanvasHelper.scaleY(point.y + offsetY) -
							Level.particleBitmap.getHeight() / 2, null);
				}
			}
		}else{
			for (int i = 0; i < drawnCount; i++) {
				if (i % 8 == 0) {
					Point2 point = (Point2) points.elementAt(i);

					c.drawBitmap(Level.particleBitmap, CanvasHelper.scaleX(offsetX+shift +point.x)
							- Level.particleBitmap.getWidth() / 2,CanvasHelper.scaleY(point.y + offsetY) -
							Level.particleBitmap.getHeight() / 2, null);
				}
			}
			// The coin sits at the first point before anything is revealed and otherwise at the
			// last revealed one, with its bottom-right corner on the point; this branch needs at
			// least one point.
			if(drawnCount==0){
				Point2 point = (Point2) points.elementAt(0);
				c.drawBitmap(Level.bigCoinBitmap, CanvasHelper.scaleX(point.x)- Level.bigCoinBitmap.getWidth(),CanvasHelper.scaleY(point.y) -
						Level.bigCoinBitmap.getHeight(), null);
			}else{
				Point2 point = (Point2) points.elementAt(drawnCount-1);
				c.drawBitmap(Level.bigCoinBitmap, CanvasHelper.scaleX(point.x)- Level.bigCoinBitmap.getWidth(),CanvasHelper.scaleY(point.y) -
						Level.bigCoinBitmap.getHeight(), null);
			}
		}
		

		if (showPercent) {
			if(percentPaint==null){
				percentPaint = new Paint();
				percentPaint.setColor(Color.RED);
				percentPaint.setTextSize(30);
			}
			float y = centerY;
			CanvasHelper.drawText(c, percent + "%", centerX+offsetX-10f, y + offsetY,
					percentPaint);

		}

	}

	Paint ringPaint = new Paint();

	public void addSegmentPoints(Point2 point, Point2 point2, float d) {
		// d becomes the step count: an edge of length 5 with spacing 1 gives d = 5, samples at
		// 0..4 units plus both ends, so the start point is added twice.
		d = distance(point.x, point.y, point2.x, point2.y) / d;
		float dx = point2.x - point.x;
		float dy = point2.y - point.y;
		float x = point.x;
		float y = point.y;
		points.add(new Point2(point.x, point.y));
		for (int i = 0; i < d; i++) {
			Point2 p = new Point2(x + i * dx / d, y + i * dy / d);
			points.add(p);
		}
		points.add(new Point2(point2.x, point2.y));
	}

	/**
	 * The last vertex links back to the first, closing the outline.
	 */
	public void addOutlinePoints(Vector out) {
		// line outer
		for (int i = 0; i < out.size(); i++) {
			if (i < out.size() - 1) {
				Point2 point = (Point2) out.elementAt(i);
				Point2 point2 = (Point2) out.elementAt(i + 1);
				addSegmentPoints(point, point2, spacing);
			} else {
				Point2 point = (Point2) out.elementAt(i);
				Point2 point2 = (Point2) out.elementAt(0);
				addSegmentPoints(point, point2, spacing);
			}

		}
	}

	/**
	 * Shoelace sum over the closed polygon; taking the absolute value makes the winding direction
	 * irrelevant, e.g. a unit square sums to 2 and yields 1.
	 */
	public double polygonArea(Vector polygonPoints) {
		double area = 0;

		for (int i = 0; i < polygonPoints.size(); i++) {
			if (i < polygonPoints.size() - 1) {
				Point2 point = (Point2) polygonPoints.elementAt(i);
				Point2 point2 = (Point2) polygonPoints.elementAt(i + 1);
				area += (point.x * point2.y - point.y * point2.x);
			} else {
				Point2 point = (Point2) polygonPoints.elementAt(i);
				Point2 point2 = (Point2) polygonPoints.elementAt(0);
				area += (point.x * point2.y - point.y * point2.x);
			}
		}
		area = Math.abs(area) / 2;
		return area;
	}

	public void updateStats(float totalArea) {
		area = (float)polygonArea(points);
		
		percent = area / totalArea*100;

		// Rounds to one decimal: 12.345 becomes 123.45, then 123, then 12.3.
		percent = (float) (Math.round(percent * 10f)) / 10f;

		computeCenter(points);

	}
	public void computeCenter(Vector points){
		// Starting bounds assume an 800 by 480 layout area; an empty vector leaves the center at
		// (400, 240).
		float maxX = 0;
		float minX = 800;
		float maxY = 0;
		float minY = 480;

		for (int i = 0; i < points.size(); i++) {
			Point2 point = (Point2) points.elementAt(i);
			if (point.x < minX) {
				minX = point.x;
			}
			if (point.x > maxX) {
				maxX = point.x;
			}
			if (point.y < minY) {
				minY = point.y;
			}
			if (point.y > maxY) {
				maxY = point.y;
			}
		}
		centerX = (maxX + minX) / 2;
		centerY = (maxY + minY) / 2;
	}

}
