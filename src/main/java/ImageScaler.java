/*
 * Loads bundled images, restores their stored byte order and resamples them from a 176x220
 * reference layout to the current screen. setScreenSize must run first, because it fills the
 * static screen size and scale factors that scaleWidth, scaleHeight and loadScaledImage read.
 * loadScaledImage takes its pixels from loadReversedImage, resizes them with resamplePixels and
 * builds a new image with alpha enabled.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageScaler {
   private static float scaleX;
   private static float scaleY;
   private static int screenWidth;
   private static int screenHeight;

   public static void setScreenSize(int width, int height) {
      screenWidth = width;
      screenHeight = height;
      // These are the ratios to the 176x220 reference; on a 352x440 screen both factors are 2.0,
      // so scaleWidth(30) returns 60.
      scaleX = 1.0F * (float)screenWidth / 176.0F;
      scaleY = 1.0F * (float)screenHeight / 220.0F;
   }

   public static int scaleWidth(int value) {
      return (int)(scaleX * (float)value);
   }

   public static int scaleHeight(int value) {
      return (int)(scaleY * (float)value);
   }

   public static Image loadScaledImage(String path) {
      Image image = null;

      try {
         image = loadReversedImage(path);
         float factorX = 1.0F * (float)screenWidth / 176.0F;
         float factorY = 1.0F * (float)screenHeight / 220.0F;
         int width = image.getWidth();
         int height = image.getHeight();
         int[] source = new int[width * height];
         // Each target side is the source side times its factor, truncated; with factors of 2.0 a
         // 10x20 image becomes 20x40.
         int[] target = new int[(int)((float)width * factorX) * (int)((float)height * factorY)];
         image.getRGB(source, 0, width, 0, 0, width, height);
         target = resamplePixels(source, target, width, (int)((float)width * factorX));
         image = Image.createRGBImage(target, (int)((float)width * factorX), (int)((float)height * factorY), true);
         System.gc();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return image;
   }

   // Nearest-neighbour resampling; pure white (-1) is written as fully transparent white.
   private static int[] resamplePixels(int[] source, int[] target, int sourceWidth, int targetWidth) {
      int sourceHeight = source.length / sourceWidth;
      int targetHeight = target.length / targetWidth;

      for(int x = 0; x < targetWidth; ++x) {
         for(int y = 0; y < targetHeight; ++y) {
            // Integer division maps the first and last target columns onto the first and last
            // source columns; with sourceWidth 10 and targetWidth 5, x=3 reads column 3*9/4=6.
            int sourceX = targetWidth > 1 ? (int)Math.floor((double)(x * (sourceWidth - 1) / (targetWidth - 1))) : 0;
            int sourceY = targetHeight > 1 ? (int)Math.floor((double)(y * (sourceHeight - 1) / (targetHeight - 1))) : 0;
            if(source[sourceX + sourceY * sourceWidth] == -1) {
               target[x + y * targetWidth] = 16777215;
            } else {
               target[x + y * targetWidth] = source[sourceX + sourceY * sourceWidth];
            }
         }
      }

      return target;
   }

   public static Image loadReversedImage(String path) {
      Image image = null;

      try {
         // Resources are looked up through resourceClass, which is set to Class.class on first use
         // when it is null.
         InputStream input = (resourceClass == null?(resourceClass = Class.class):resourceClass).getResourceAsStream(path);
         DataInputStream stream = new DataInputStream(input);
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         byte[] chunk = new byte[1024];
         for(int count = stream.read(chunk); count != -1; count = stream.read(chunk)) {
            buffer.write(chunk, 0, count);
         }
         stream.close();
         byte[] data = buffer.toByteArray();
         int swapCount;
         // The number of bytes swapped at each end depends on the data length; for 150 bytes it is
         // 50+150%20=60, so bytes 0..59 trade places with bytes 149..90.
         if(data.length < 100) {
            swapCount = 10 + data.length % 10;
         } else if(data.length < 200) {
            swapCount = 50 + data.length % 20;
         } else if(data.length < 300) {
            swapCount = 80 + data.length % 20;
         } else {
            swapCount = 100 + data.length % 50;
         }

         // Swap the leading bytes with the trailing ones to restore the stored image data.
         for(int i = 0; i < swapCount; ++i) {
            byte tmp = data[i];
            data[i] = data[data.length - i - 1];
            data[data.length - i - 1] = tmp;
         }

         image = Image.createImage(data, 0, data.length);
         System.gc();
      } catch (Exception e) {
         System.out.println("Image " + path + " ist nicht verschlüsselt!");
      }

      return image;
   }

   public static Class resourceClass;
}
