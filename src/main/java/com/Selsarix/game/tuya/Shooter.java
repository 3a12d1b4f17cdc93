/*
 * Holds the cutting tool: a cursor, a start ball and an end ball, plus a state that
 * GameScreen.onConfirm advances from -1 to 2. onTouch moves the cursor, and in state 1 the end
 * ball with it. draw shows the cursor alone or a dotted line between the balls. updatePath samples
 * that segment into pathPoints, and hitsPolygon checks those samples against a polygon by even-odd
 * ray casting.
 */
package com.Selsarix.game.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Vector;

// Cursor and the cut line drawn between the start and end ball
public class Shooter {
	public Context context;
	// slope, intercept, vertical marker and length of the cut line
	public float slope = 0, intercept = 0, angle, length = 0;
	
	public Ball startBall, endBall;
	
	public Bitmap finishBitmap;
	public Bitmap pointBitmap;
	
	// current state of the shooter
	public int state = -1; // -1, 0, 1, 2

	public Player cursor;
	float stepCount;
	public float stepX, stepY;
	
	Paint linePaint = new Paint();
	/**
	 * Sample points of the cut line, refilled by buildPath and read by hitsPolygon.
	 */
	Vector pathPoints;
	public Paint textPaint = new Paint();
	GameScreen gameScreen;
	public int  maxLength = 100;
	public int speed = 5;

	public Shooter(Context ctx, GameScreen game) {
		context = ctx;
		gameScreen = game;
		startBall = new Ball(context);
		endBall = new Ball(context);
		cursor = new Player(context);
		pathPoints = new Vector();
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(25);
		loadImages();
	}

	protected float sqrt(float v) {
		return (float) StrictMath.sqrt(v);
	}
	
	protected float distance(float x1, float y1, float x2, float y2) {
		return sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
	
	public void updateBalls() {
		startBall.update();
		endBall.update();
	}
	
	/**
	 * Index 1 puts both balls on the cursor, giving a zero-length line; index 2 moves only the end
	 * ball; any other index changes nothing.
	 */
	public void setBallPosition(int index) {
		if (index == 1) {
			startBall.x = cursor.x;
			startBall.y = cursor.y;
			endBall.x = cursor.x;
			endBall.y = cursor.y;
		}
		else if (index == 2) {
			endBall.x = cursor.x;
			endBall.y = cursor.y;	
		}
	}
	
	public void onTouch(int movementX, int movementY) {
		switch (state) {
		case 0:
			cursor.move(movementX, movementY);
			break;
		case 1:
			cursor.move(movementX, movementY);
			endBall.move(movementX, movementY);
			break;
		default:
			break;
		}
	}
	
	public void draw(Canvas canvas) {
        if (state == 0) {
		cursor.draw(canvas);
        }
		else if (state == 1) {
			// dotted line from the start ball to the end ball
			length = (float) Math.sqrt((endBall.y - startBall.y) * (endBall.y - startBall.y) +
					(endBall.x - startBall.x) * (endBall.x - startBall.x));
			// One dot per 10 pixels: a 55-pixel line gives stepCount 5.5, so dots are drawn for i
			// 0 to 5 at 0, 10 … 50 pixels from the start ball. Coincident balls give stepCount 0,
			// and no dot is drawn.
			stepCount = length / 10;
			stepX = (endBall.x - startBall.x) / stepCount;
			stepY= (endBall.y - startBall.y) / stepCount;

			for (int i = 0; i < stepCount; i ++)
			CanvasHelper.drawBitmap(canvas, pointBitmap, startBall.x - 2 + i * stepX, startBall.y - 2 + i * stepY, null);

			startBall.draw(canvas);
			endBall.draw(canvas);
            canvas.drawBitmap(finishBitmap, CanvasHelper.scaleX(400) - finishBitmap.getWidth() / 2, CanvasHelper.scaleY(400), textPaint);

            }
	}

	// true if p lies on the smaller-y side of the line through both balls (left side when vertical)
	public boolean isBelowLine(Point2 p) {
		// Overwrites the public slope, intercept and angle fields; angle 90 only marks a vertical line.
		angle = 0;
		// With balls at (0,0) and (10,10), slope is 1 and intercept 0, so point (5,2) gives 2 < 5
		// and returns true.
		slope = 0; intercept = 0;
		if ((startBall.x - endBall.x) == 0) angle = 90;
		else slope = ((float) startBall.y - (float) endBall.y) / ((float) startBall.x - (float) endBall.x);	
		if (angle != 90) intercept = startBall.y - slope * startBall.x;
		if (angle != 90) return p.y < slope * p.x + intercept;
		else return p.x < startBall.x;
	}

	// is the point inside the polygon?
	public boolean isInsidePolygon(Point2 aTesting, Vector aPolygon) {
		boolean result = false;
		int j = 0;
		for (int i = 0; i < aPolygon.size(); i++) {
			if (i == aPolygon.size() - 1) j = 0; else j = i + 1;
			// Horizontal edges are skipped because a horizontal ray cannot cross them and the
			// solve below would divide by zero.
			if ((((Point2) aPolygon.elementAt(i)).y == ((Point2) aPolygon.elementAt(j)).y))
				continue;
			// The half-open y test counts a vertex shared by two edges only once. For the square
			// (0,0),(10,0),(10,10),(0,10) and point (5,5), only the edges at x 10 and x 0 span y
			// 5. Only 10 lies right of 5, so result toggles once and the point is inside.
			if ((aTesting.y >= ((Point2) aPolygon.elementAt(i)).y) && (aTesting.y < ((Point2) aPolygon.elementAt(j)).y) || (aTesting.y >= ((Point2) aPolygon.elementAt(j)).y) && (aTesting.y < ((Point2) aPolygon.elementAt(i)).y)) {
				float solvedX = (aTesting.y - ((Point2) aPolygon.elementAt(i)).y) * (((Point2) aPolygon.elementAt(j)).x - ((Point2) aPolygon.elementAt(i)).x) / (((Point2) aPolygon.elementAt(j)).y - ((Point2) aPolygon.elementAt(i)).y) + ((Point2) aPolygon.elementAt(i)).x;
				if (aTesting.x < solvedX) result = !result;
			}
		}
		return result;
	}

	// does any point of the path lie inside the polygon?
	public boolean hitsPolygon(Vector aPolygon) {
		boolean result = false;
		for (int i = 0; i < pathPoints.size(); i++) {
			if (isInsidePolygon((Point2) pathPoints.elementAt(i), aPolygon)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	// samples the segment from origin to endPoint every granularity pixels
	public void buildPath(Point2 origin, Point2 endPoint, float granularity) {
		pathPoints.removeAllElements();
		// linePoints may be fractional: distance 3.5 at granularity 1 adds samples for i 0 to 3 at
		// fractions i/3.5 of the way. With origin first and endPoint last that gives six points,
		// origin twice. Zero length adds only origin and endPoint.
		float linePoints = distance(origin.x, origin.y, endPoint.x, endPoint.y) / granularity;
		float stepW = endPoint.x - origin.x;
		float stepH = endPoint.y - origin.y;
		pathPoints.add(new Point2(origin.x, origin.y));
		for (int i = 0; i < linePoints; i++) {
			Point2 p = new Point2(origin.x + i * stepW / linePoints, origin.y + i * stepH / linePoints);
			pathPoints.add(p);
		}
		pathPoints.add(new Point2(endPoint.x, endPoint.y));
	}
	
	public void updatePath() {
		buildPath(new Point2(startBall.x, startBall.y), new Point2(endBall.x, endBall.y), 1);
	}

	public void loadImages() {
		pointBitmap = BitmapLoader.load(context, R.drawable.point);
		finishBitmap = BitmapLoader.load(context, R.drawable.anfanhuiquxiao);
	}
}
