/*
 * Static text drawing over a growable list of BitmapFont objects, all built against the Graphics
 * given to setGraphics. A current-font index chooses which font draws and measures. Fonts are
 * numbered in addFont order, and addFont does nothing until setGraphics has supplied a Graphics.
 */
import javax.microedition.lcdui.Graphics;

public final class TextManager {
   private static BitmapFont[] fonts;
   private static Graphics graphics;
   private static int currentFont;

   public static void setGraphics(Graphics g) {
      graphics = g;
   }

   /**
    * Each add copies the list into an array one longer, so earlier indices stay valid.
    */
   public static void addFont(String name) {
      if (graphics != null) {
         if (fonts == null) {
            fonts = new BitmapFont[1];
            fonts[0] = new BitmapFont(name, graphics);
         } else {
            BitmapFont[] grown = new BitmapFont[fonts.length + 1];
            System.arraycopy(fonts, 0, grown, 0, fonts.length);
            grown[fonts.length] = new BitmapFont(name, graphics);
            fonts = grown;
         }
      }
   }

   /**
    * An out-of-range index leaves the current font unchanged; before any font is added, fonts is
    * null and the length check throws NullPointerException.
    */
   public static void selectFont(int index) {
      if (index >= 0 && index < fonts.length) {
         currentFont = index;
      }
   }

   /**
    * Uses currentFont, which is 0 until selectFont changes it.
    */
   public static void drawText(String text, int x, int y) {
      fonts[currentFont].drawText(text, x, y);
   }

   public static void drawTextDown(String text, int x, int y) {
      fonts[currentFont].drawVerticalTextDown(text, x, y);
   }

   public static void drawTextUp(String text, int x, int y) {
      fonts[currentFont].drawVerticalTextUp(text, x, y);
   }

   public static void setFontColor(int color, int index) {
      if (index >= 0 && index < fonts.length) {
         fonts[index].setColor(color);
      }
   }

   public static int measureText(String text) {
      return fonts[currentFont].getTextWidth(text);
   }

   /**
    * Unlike measureText, this takes an explicit font index and returns 0 for an index outside the
    * list.
    */
   public static int measureTextIn(String text, int index) {
      return index >= 0 && index < fonts.length ? fonts[index].getTextWidth(text) : 0;
   }

   public static void setLetterSpacing(int spacing, int index) {
      if (index >= 0 && index < fonts.length) {
         fonts[index].letterSpacing = spacing;
      }
   }

   public static int getFontHeight(int index) {
      return index >= 0 && index < fonts.length ? fonts[index].rowHeight : 0;
   }

   public static int getCurrentFontHeight() {
      return fonts[currentFont].rowHeight;
   }

   public static void setFontHeight(int height, int index) {
      if (index >= 0 && index < fonts.length) {
         fonts[index].rowHeight = height;
      }
   }
}
