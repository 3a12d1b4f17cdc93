/*
 * Static tables of Android resource IDs, most paired with screen positions, covering icons, menu
 * entries, ratings, digit sets in six colours, titles, pause menu items, music and sound effects.
 * The arrays are parallel, so index i of an ID array matches index i of its position array.
 */
package com.Selsarix.game.tuya;

public class ResourceIds {
   /**
    * These first four tables are not final, so they can be reassigned after class initialization,
    * unlike the rest.
    */
   public static int[] iconIds;
   public static int[][] iconPositions;
   public static int[] menuIds;
   public static int[][] menuPositions;
   public static final int[] ratingIds;
   public static final int[] smallRatingIds;
   public static final int[] blackDigitIds;
   public static final int[] redDigitIds;
   public static final int[] greenDigitIds;
   public static final int[] yellowDigitIds;
   public static final int[] blueDigitIds;
   public static final int[] grayDigitIds;
   public static final int[] titleIds;
   public static final int[] titleAltIds;
   public static final int[][] titlePositions;
   public static final int[] pauseMenuIds;
   public static final int[][] pauseMenuPositions;
   public static final int[] musicIds;
   public static final int[] soundIds;

   static {
      // Index 2 holds 0, which is not a valid resource ID, although its position {338, 380} is
      // still listed.
      int[] icons = new int[]{R.drawable.bianjiao, R.drawable.caidananj, 0, R.drawable.cadiao, R.drawable.fenge, R.drawable.qianbi, R.drawable.x, R.drawable.juanzhou, R.drawable.lanjiaodai1, R.drawable.lanjiaodai};
      iconIds = icons;
      // Ten positions, one for each of the ten icons, in the same order.
      int[][] iconPos = new int[][]{{30, 294}, {578, 367}, {338, 380}, {4, 360}, {46, 63}, {110, 102}, {159, 132}, {648, 22}, {640, 346}, {545, 405}};
      iconPositions = iconPos;
      int[] menus = new int[]{R.drawable.dengfendaren, R.drawable.start, R.drawable.help, R.drawable.set, R.drawable.exit};
      menuIds = menus;
      // Five positions for the five menu entries, in matching order.
      int[][] menuPos = new int[][]{{45, 72}, {450, 39}, {481, 163}, {468, 271}, {557, 375}};
      menuPositions = menuPos;
      // The large and small rating arrays list their images in the same order, so one rating index
      // selects both sizes.
      int[] ratings = new int[]{R.drawable.jixunuli1, R.drawable.haibucuo1, R.drawable.henhao1, R.drawable.youxiu1, R.drawable.feichengbang};
      ratingIds = ratings;
      int[] smallRatings = new int[]{R.drawable.xiaojixunuli1, R.drawable.xiaohaibucuo1, R.drawable.xiaohenhao1, R.drawable.xiaoyouxiu1, R.drawable.xiaofeichengbang};
      smallRatingIds = smallRatings;
      // Each digit array is ordered 0 to 9, so a digit's value is its index, which is the order
      // NumberRenderer.drawNumber expects of its digitBitmaps.
      int[] blackDigits = new int[]{R.drawable.hei0, R.drawable.hei1, R.drawable.hei2, R.drawable.hei3, R.drawable.hei4, R.drawable.hei5, R.drawable.hei6, R.drawable.hei7, R.drawable.hei8, R.drawable.hei9};
      blackDigitIds = blackDigits;
      int[] redDigits = new int[]{R.drawable.hong0, R.drawable.hong1, R.drawable.hong2, R.drawable.hong3, R.drawable.hong4, R.drawable.hong5, R.drawable.hong6, R.drawable.hong7, R.drawable.hong8, R.drawable.hong9};
      redDigitIds = redDigits;
      int[] greenDigits = new int[]{R.drawable.lv0, R.drawable.lv1, R.drawable.lv2, R.drawable.lv3, R.drawable.lv4, R.drawable.lv5, R.drawable.lv6, R.drawable.lv7, R.drawable.lv8, R.drawable.lv9};
      greenDigitIds = greenDigits;
      int[] yellowDigits = new int[]{R.drawable.huang0, R.drawable.huang1, R.drawable.huang2, R.drawable.huang3, R.drawable.huang4, R.drawable.huang5, R.drawable.huang6, R.drawable.huang7, R.drawable.huang8, R.drawable.huang9};
      yellowDigitIds = yellowDigits;
      int[] blueDigits = new int[]{R.drawable.h0, R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4, R.drawable.h5, R.drawable.h6, R.drawable.h7, R.drawable.h8, R.drawable.h9};
      blueDigitIds = blueDigits;
      int[] grayDigits = new int[]{R.drawable.a0, R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9};
      grayDigitIds = grayDigits;
      // The two title arrays share titlePositions, so both variants of a title are drawn at the
      // same spot.
      int[] titles = new int[]{R.drawable.congming, R.drawable.youxiu, R.drawable.tiancai};
      titleIds = titles;
      int[] titlesAlt = new int[]{R.drawable.congming1, R.drawable.hyouxiu, R.drawable.tiancai1};
      titleAltIds = titlesAlt;
      int[][] titlePos = new int[][]{{112, 354}, {338, 320}, {560, 360}};
      titlePositions = titlePos;
      // Six entries: the first five are drawn at pauseMenuPositions, the sixth marks the chosen one.
      int[] pauseMenus = new int[]{R.drawable.huchucaidan, R.drawable.chongxinkaishi, R.drawable.tiaoguobenguan, R.drawable.huizhucaidan, R.drawable.jixuyouxi, R.drawable.huchuxuanzhong};
      pauseMenuIds = pauseMenus;
      // Only five positions are listed for the six pause images.
      int[][] pauseMenuPos = new int[][]{{234, 104}, {315, 173}, {315, 228}, {314, 286}, {313, 339}};
      pauseMenuPositions = pauseMenuPos;
      int[] music = new int[]{R.raw.gamesound};
      musicIds = music;
      // The five sound effects are addressed by index 0 to 4, so reordering this array changes
      // which sound each caller plays.
      int[] sounds = new int[]{R.raw.menu_ok, R.raw.menu_choose, R.raw.point_ok, R.raw.pass, R.raw.over};
      soundIds = sounds;
   }
}
