/*
 * Tests Level, Shooter, NumberRenderer and Player directly, with no game loop or activity. The
 * level helper builds a Level at a shape index and starts it. ratedWith replaces the level's
 * pieces with chosen percentages and rates them, so the star bands can be checked without cutting.
 */
package com.Selsarix.game.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: scoring, cutting, undo, the polygon tests, numbers and the cursor. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private Level level(int subIndex) {
		Level level = new Level(context, 3, null);
		level.subIndex = subIndex;
		level.startLevel();
		return level;
	}

	private Level ratedWith(int required, float... percents) {
		Level level = level(0);
		level.requiredLines = required;
		level.lines = new Vector();
		for (float percent : percents) {
			ProgressRing piece = new ProgressRing();
			piece.percent = percent;
			level.lines.add(piece);
		}
		level.rateStars();
		return level;
	}

	@Test
	public void starsComeFromTheSmallestPieceAgainstAnEqualShare() {
		Level wrongCount = ratedWith(3, 50, 50);
		assertEquals(1, wrongCount.failed);
		assertEquals(0, wrongCount.starNum);

		Level exact = ratedWith(2, 50, 50);
		assertEquals(0, exact.failed);
		assertEquals(1, exact.perfect);
		assertEquals(5, exact.starNum);

		// Each pair is a smallest piece at a band's lower edge and its stars, set against an equal
		// share of 50. For example, 45 gives 5 stars but, unlike exactly 50, is not perfect.
		float[][] bands = {{45, 5}, {35, 4}, {25, 3}, {15, 2}, {5, 1}};
		for (float[] band : bands) {
			Level rated = ratedWith(2, band[0], 100 - band[0]);
			assertEquals("smallest " + band[0], (int) band[1], rated.starNum);
			assertEquals(0, rated.perfect);
		}
	}

	@Test
	public void oneLineCutsAConcaveShapeIntoThreePiecesThatSumToAHundred() {
		// Shape 13 is an arch: the line y = 300 crosses both of its legs.
		Level level = level(12);
		level.physics.startBall.x = 250;
		level.physics.startBall.y = 300;
		level.physics.endBall.x = 550;
		level.physics.endBall.y = 300;
		// applyPhysics cuts with the shooter's balls as set here, with no key input. The cut
		// yields the top of the arch and the two leg ends.
		level.applyPhysics(level.physics);
		assertEquals(3, level.lines.size());
		level.requiredLines = 3;
		level.computeScore();
		// The two legs' ends are 1800 of the arch's 21600 each.
		float[] expected = {83.3f, 8.3f, 8.3f};
		float sum = 0;
		for (int i = 0; i < 3; i++) {
			float percent = ((ProgressRing) level.lines.elementAt(i)).percent;
			assertEquals(expected[i], percent, 0.5);
			sum += percent;
		}
		// The three percentages together must total 100 within 0.01.
		assertEquals(100, sum, 0.01);
	}

	@Test
	public void undoNeverDropsTheFirstEntry() {
		Level level = level(0);
		Vector first = level.lines;
		// Undo on a new level keeps the starting piece list, the single history entry and a turn
		// count of 0.
		level.undo();
		assertSame(first, level.lines);
		assertEquals(1, level.history.size());
		assertEquals(0, level.turnCount);
	}

	@Test
	public void evenOddTestsCountAVertexOnceAndATopEdgeAsInside() {
		Level level = level(0);
		Shooter shooter = level.physics;
		Vector diamond = points(400, 100, 500, 200, 400, 300, 300, 200);
		Vector rectangle = points(279, 116, 478, 116, 478, 324, 279, 324);
		for (int i = 0; i < 2; i++) {
			boolean byLevel = i == 0;
			// A horizontal ray from 250,200 meets the diamond only at vertices: 300,200 and
			// 500,200 on its right, none on its left. Counting each vertex once keeps either count
			// even, so the point is outside.
			assertTrue(inside(byLevel, level, shooter, 350, 200, diamond));
			assertFalse(inside(byLevel, level, shooter, 250, 200, diamond));
			// In both implementations the top edge at y 116 counts as inside and the bottom edge
			// at 324 as outside.
			assertTrue(inside(byLevel, level, shooter, 350, 116, rectangle));
			assertFalse(inside(byLevel, level, shooter, 350, 324, rectangle));
		}
	}

	private static boolean inside(boolean byLevel, Level level, Shooter shooter, float x, float y, Vector polygon) {
		Point2 p = new Point2(x, y);
		return byLevel ? level.isInsidePolygon(p, polygon) : shooter.isInsidePolygon(p, polygon);
	}

	private static Vector points(float... xy) {
		Vector points = new Vector();
		for (int i = 0; i < xy.length; i += 2) points.add(new Point2(xy[i], xy[i + 1]));
		return points;
	}

	@Test
	public void numbersAlignFromCentreOrEndAndZeroDrawsOneDigit() {
		Bitmap[] digits = new Bitmap[10];
		for (int i = 0; i < 10; i++) digits[i] = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
		// Each digit is placed 16 px after the last. For 305, align 2 starts at 136, align 0 at
		// 112, and align 1 at 160.
		assertEquals(List.of(160f, 176f, 192f), drawn(digits, 305, 100, 1));
		assertEquals(List.of(136f, 152f, 168f), drawn(digits, 305, 100, 2));
		assertEquals(List.of(112f, 128f, 144f), drawn(digits, 305, 100, 0));
		// 0 still draws one digit: at 129 with align 0 and at 160 with align 1.
		assertEquals(List.of(129f), drawn(digits, 0, 100, 0));
		assertEquals(List.of(160f), drawn(digits, 0, 100, 1));
	}

	private static List<Float> drawn(Bitmap[] digits, int number, int x, int align) {
		List<Float> xs = new ArrayList<>();
		// This Canvas only records each bitmap's left edge, so the positions are checked without
		// drawing any pixels.
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				xs.add(left);
			}
		};
		NumberRenderer.drawNumber(canvas, digits, number, x, 10, align, 14, null);
		return xs;
	}

	@Test
	public void cursorStaysOnTheBoard() {
		Player player = new Player(context);
		int h = Player.coinBitmap.getHeight();
		// x is held at 0 and y at minus the coin's height, so the coin can sit wholly above the
		// board's top.
		player.move(-1000, -1000);
		assertEquals(0, player.x);
		assertEquals(-h, player.y);
		// On the other side, x stops at 800 and y at 480 less the coin's height.
		player.move(2000, 2000);
		assertEquals(800, player.x);
		assertEquals(480 - h, player.y);
	}
}
