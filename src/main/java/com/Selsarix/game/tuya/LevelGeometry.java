/*
 * Static tables of polygon vertex lists, grouped into three sets indexed in parallel by
 * shapeIndices, segmentCounts and pointCounts. Only the first set holds data: 30 shapes and 30
 * index pairs. The other two sets are empty arrays, and every count array is left at Java's
 * default of zero.
 */
package com.Selsarix.game.tuya;

public class LevelGeometry {
   /**
    * Indexed as [set][shape], with each entry holding two ints; the first set's 30 pairs line up
    * one-to-one with the 30 shapes in shapePoints[0].
    */
   public static final int[][][] shapeIndices;
   public static final int[][] segmentCounts;
   /**
    * Indexed as [set][shape][vertex][coordinate], and most vertices are x,y pairs. The eighth
    * shape of the first set instead holds a single element of three numbers, so code reading
    * vertices cannot assume a length of two.
    */
   public static final float[][][][] shapePoints = new float[][][][]{
      {
         {{279.0F, 116.0F}, {478.0F, 116.0F}, {478.0F, 324.0F}, {279.0F, 324.0F}},
         {{400.0F, 124.0F}, {500.0F, 298.0F}, {300.0F, 298.0F}},
         {{279.0F, 116.0F}, {478.0F, 116.0F}, {478.0F, 324.0F}, {279.0F, 324.0F}},
         {{400.0F, 124.0F}, {500.0F, 298.0F}, {300.0F, 298.0F}},
         {{279.0F, 116.0F}, {478.0F, 116.0F}, {478.0F, 324.0F}, {279.0F, 324.0F}},
         {{400.0F, 124.0F}, {500.0F, 298.0F}, {300.0F, 298.0F}},
         {{400.0F, 190.0F}, {500.0F, 290.0F}, {300.0F, 290.0F}},
         {{100.0F, 400.0F, 240.0F}},
         {{279.0F, 116.0F}, {478.0F, 116.0F}, {478.0F, 324.0F}, {279.0F, 324.0F}},
         {{200.0F, 240.0F}, {400.0F, 240.0F}, {400.0F, 140.0F}, {500.0F, 140.0F}, {500.0F, 240.0F}, {600.0F, 240.0F}, {600.0F, 340.0F}, {200.0F, 340.0F}},
         {{200.0F, 140.0F}, {560.0F, 140.0F}, {600.0F, 180.0F}, {600.0F, 340.0F}, {240.0F, 340.0F}, {200.0F, 300.0F}},
         {{279.0F, 116.0F}, {478.0F, 116.0F}, {478.0F, 324.0F}, {279.0F, 324.0F}},
         {{310.0F, 150.0F}, {370.0F, 150.0F}, {370.0F, 210.0F}, {490.0F, 210.0F}, {490.0F, 330.0F}, {430.0F, 330.0F}, {430.0F, 270.0F}, {370.0F, 270.0F}, {370.0F, 330.0F}, {310.0F, 330.0F}},
         {{300.0F, 140.0F}, {400.0F, 140.0F}, {400.0F, 240.0F}, {500.0F, 240.0F}, {500.0F, 340.0F}, {400.0F, 340.0F}, {400.0F, 240.0F}, {300.0F, 240.0F}},
         {{279.0F, 116.0F}, {478.0F, 116.0F}, {478.0F, 324.0F}, {279.0F, 324.0F}},
         {{320.0F, 120.0F}, {480.0F, 120.0F}, {480.0F, 280.0F}, {560.0F, 360.0F}, {240.0F, 360.0F}, {320.0F, 280.0F}},
         {{400.0F, 124.0F}, {500.0F, 298.0F}, {300.0F, 298.0F}},
         {{350.0F, 190.0F}, {350.0F, 140.0F}, {400.0F, 140.0F}, {400.0F, 240.0F}, {500.0F, 240.0F}, {500.0F, 290.0F}, {450.0F, 290.0F}, {450.0F, 340.0F}, {400.0F, 340.0F}, {400.0F, 240.0F}, {300.0F, 240.0F}, {300.0F, 190.0F}},
         {{340.0F, 180.0F}, {400.0F, 240.0F}, {460.0F, 180.0F}, {520.0F, 240.0F}, {400.0F, 360.0F}, {280.0F, 240.0F}},
         {{300.0F, 190.0F}, {400.0F, 190.0F}, {400.0F, 140.0F}, {450.0F, 140.0F}, {450.0F, 240.0F}, {500.0F, 240.0F}, {500.0F, 290.0F}, {400.0F, 290.0F}, {400.0F, 340.0F}, {350.0F, 340.0F}, {350.0F, 240.0F}, {300.0F, 240.0F}},
         {{360.0F, 120.0F}, {440.0F, 120.0F}, {440.0F, 200.0F}, {520.0F, 200.0F}, {520.0F, 280.0F}, {440.0F, 280.0F}, {440.0F, 360.0F}, {360.0F, 360.0F}, {360.0F, 280.0F}, {280.0F, 280.0F}, {280.0F, 200.0F}, {360.0F, 200.0F}},
         {{360.0F, 150.0F}, {440.0F, 150.0F}, {440.0F, 330.0F}, {360.0F, 330.0F}},
         {{320.0F, 160.0F}, {400.0F, 160.0F}, {400.0F, 240.0F}, {480.0F, 240.0F}, {480.0F, 320.0F}, {320.0F, 320.0F}},
         {{300.0F, 180.0F}, {500.0F, 180.0F}, {450.0F, 240.0F}, {500.0F, 300.0F}, {300.0F, 300.0F}, {350.0F, 240.0F}},
         {{279.0F, 116.0F}, {478.0F, 116.0F}, {478.0F, 324.0F}, {279.0F, 324.0F}},
         {{400.0F, 126.0F}, {478.0F, 126.0F}, {556.0F, 204.0F}, {400.0F, 354.0F}, {244.0F, 204.0F}, {322.0F, 126.0F}},
         {{400.0F, 240.0F}, {478.0F, 162.0F}, {556.0F, 240.0F}, {556.0F, 318.0F}, {478.0F, 240.0F}, {400.0F, 318.0F}, {322.0F, 240.0F}, {244.0F, 318.0F}, {244.0F, 240.0F}, {322.0F, 162.0F}},
         {{478.0F, 162.0F}, {556.0F, 240.0F}, {478.0F, 318.0F}, {244.0F, 318.0F}, {322.0F, 240.0F}, {244.0F, 162.0F}},
         {{400.0F, 84.0F}, {478.0F, 162.0F}, {556.0F, 162.0F}, {478.0F, 240.0F}, {556.0F, 318.0F}, {478.0F, 318.0F}, {400.0F, 396.0F}, {322.0F, 318.0F}, {244.0F, 318.0F}, {322.0F, 240.0F}, {244.0F, 162.0F}, {322.0F, 162.0F}},
         {{436.0F, 204.0F}, {514.0F, 204.0F}, {436.0F, 276.0F}, {436.0F, 354.0F}, {364.0F, 276.0F}, {286.0F, 276.0F}, {364.0F, 204.0F}, {364.0F, 126.0F}}
      },
      new float[0][][],
      new float[0][][]
   };
   /**
    * Not final, unlike the other tables, so it can be replaced after class initialization; the
    * static block gives it three zero entries.
    */
   public static int[] pointCounts;

   static {
      // The final tables are assigned here, and shapePoints is set by its own initializer, which
      // runs earlier because it appears first in the class.
      int[][][] levelIndices = new int[3][][];
      int[][] firstSet = new int[][]{
         {0, 2}, {0, 2}, {1, 3}, {1, 3}, {1, 4}, {2, 4}, {2, 6}, {3, 8}, {3, 8}, {0, 2},
         {2, 6}, {3, 9}, {2, 4}, {2, 8}, {4, 8}, {4, 8}, {3, 6}, {1, 6}, {3, 6}, {3, 8},
         {6, 10}, {3, 6}, {4, 6}, {5, 12}, {5, 16}, {3, 7}, {3, 8}, {2, 4}, {7, 16}, {4, 6}
      };
      levelIndices[0] = firstSet;
      // The second and third sets are zero-length arrays rather than null, so code that reads
      // their length gets 0 instead of an exception.
      levelIndices[1] = new int[0][];
      levelIndices[2] = new int[0][];
      shapeIndices = levelIndices;

      // The three count arrays have lengths 30, 25 and 25 and contain only zeros; the 25-entry
      // arrays are longer than their empty shape sets.
      segmentCounts = new int[3][];
      int[] firstCounts = new int[30];
      segmentCounts[0] = firstCounts;
      int[] secondCounts = new int[25];
      segmentCounts[1] = secondCounts;
      int[] thirdCounts = new int[25];
      segmentCounts[2] = thirdCounts;

      pointCounts = new int[3];
   }
}
