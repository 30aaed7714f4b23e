import javax.microedition.lcdui.Graphics;

public final class TextManager {
   private static BitmapFont[] boxes;
   private static Graphics graphics;
   private static int currentBox;

   public static void setGraphics(Graphics g) {
      graphics = g;
   }

   public static void addBox(String name) {
      if (graphics != null) {
         if (boxes == null) {
            boxes = new BitmapFont[1];
            boxes[0] = new BitmapFont(name, graphics);
         } else {
            BitmapFont[] grown = new BitmapFont[boxes.length + 1];
            System.arraycopy(boxes, 0, grown, 0, boxes.length);
            grown[boxes.length] = new BitmapFont(name, graphics);
            boxes = grown;
         }
      }
   }

   public static void selectBox(int index) {
      if (index >= 0 && index < boxes.length) {
         currentBox = index;
      }
   }

   public static void drawText(String text, int x, int y) {
      boxes[currentBox].drawText(text, x, y);
   }

   public static void drawTextRight(String text, int x, int y) {
      boxes[currentBox].drawVerticalTextDown(text, x, y);
   }

   public static void drawTextCenter(String text, int x, int y) {
      boxes[currentBox].drawVerticalTextUp(text, x, y);
   }

   public static void setBoxAlignment(int color, int index) {
      if (index >= 0 && index < boxes.length) {
         boxes[index].setColor(color);
      }
   }

   public static int measureText(String text) {
      return boxes[currentBox].getTextWidth(text);
   }

   public static int measureTextIn(String text, int index) {
      return index >= 0 && index < boxes.length ? boxes[index].getTextWidth(text) : 0;
   }

   public static void setBoxStyle(int spacing, int index) {
      if (index >= 0 && index < boxes.length) {
         boxes[index].letterSpacing = spacing;
      }
   }

   public static int getBoxLength(int index) {
      return index >= 0 && index < boxes.length ? boxes[index].rowHeight : 0;
   }

   public static int getCurrentBoxLength() {
      return boxes[currentBox].rowHeight;
   }

   public static void setBoxLength(int height, int index) {
      if (index >= 0 && index < boxes.length) {
         boxes[index].rowHeight = height;
      }
   }
}
