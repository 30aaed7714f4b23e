/*
 * Renders text from a single glyph-sheet image laid out as a 16-by-10 grid of equal cells, one
 * cell per character. The constructor reads the sheet's pixels once, records each cell's origin
 * and measures each glyph's inked width; setColor then recolours the sheet. getTextWidth and the
 * three draw methods share one character-to-cell switch and one advance rule, glyph width plus
 * letterSpacing, so a measured width matches the span drawText covers. Drawing goes through a
 * static Graphics set by the most recent constructor call, so every instance draws to that same
 * target.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
  /**
   * The sheet that drawRegion copies from; setColor swaps in a new recoloured image built from its
   * pixels, and it is null when loading failed.
   */
  private Image glyphImage;
  /**
   * Per-cell tables of 160 entries each (with glyphY and glyphWidth below), indexed by column + 16
   * * row, so cell 33 is column 1 of row 2; glyphWidth holds the measured ink width used both for
   * drawing and for advancing.
   */
  private int[] glyphX;
  private int[] glyphY;
  private int[] glyphWidth;
  /**
   * Public and initially equal to glyphHeight; drawVerticalTextDown shifts its x by glyphHeight -
   * rowHeight, so a caller changing this value moves downward vertical text sideways, while the
   * cell origins computed at construction stay as they are.
   */
  public int rowHeight;
  /**
   * Height of every drawn region, a tenth of the sheet height truncated; an 85-pixel sheet gives
   * 8, and the leftover rows are never drawn.
   */
  private int glyphHeight;
  /**
   * Sheet width divided by 16, truncated; it is also the largest width measureGlyph can return.
   */
  private int cellWidth;
  /**
   * Static, so shared by all instances; each constructor call overwrites it, and every draw method
   * uses whichever Graphics was passed last.
   */
  private static Graphics graphics;
  /**
   * Added after every glyph in both measuring and drawing, including after the last one; public,
   * so callers may change it after construction and all later results follow.
   */
  public int letterSpacing;

  public BitmapFont(String path, Graphics graphics) {
    // Stored before the try block, so the shared Graphics is replaced even when the image fails to
    // load.
    BitmapFont.graphics = graphics;
    try {
      // Image.createImage throws when the resource cannot be loaded, which sends control to the
      // catch below.
      this.glyphImage = Image.createImage(path);
      this.glyphX = new int[160];
      this.glyphY = new int[160];
      this.glyphWidth = new int[160];
      // Both heights come from the same tenth of the sheet height, so they start out equal.
      this.glyphHeight = (this.rowHeight = glyphImage.getHeight() / 10);
      this.cellWidth = (this.glyphImage.getWidth() / 16);
      // The buffer is read with the sheet width as scan length, so pixel (px, py) sits at px + py
      // * width, the layout measureGlyph indexes into.
      int[] pixels = new int[this.glyphImage.getWidth() * this.glyphImage.getHeight()];
      this.glyphImage.getRGB(pixels, 0, this.glyphImage.getWidth(), 0, 0, this.glyphImage.getWidth(), this.glyphImage.getHeight());

      // Fills all 160 cells; loop order does not matter because each entry depends only on its own
      // column and row. With cellWidth 12 and rowHeight 14, column 3 of row 2 is index 35 with
      // origin (36, 28).
      for (int col = 0; col < 16; col++) {
        for (int row = 0; row < 10; row++) {
          this.glyphX[col + 16 * row] = col * this.cellWidth;
          this.glyphY[col + 16 * row] = row * this.rowHeight;
          this.glyphWidth[col + 16 * row] = this.measureGlyph(col * this.cellWidth, row * this.rowHeight, pixels);
        }
      }

      this.letterSpacing = 1;
      // Cell 0 is where space and every unmapped character resolve, so its measured width is
      // replaced by an eighth of the cell width; with cellWidth 16 a space advances 2 + 1 = 3
      // pixels.
      this.glyphWidth[0] = this.cellWidth >> 3;
    } catch (Exception e) {
      // Any Exception from loading or reading the sheet is absorbed here, so none escapes the
      // constructor and the instance is left with no sheet.
      this.glyphImage = null;
    }

    // Requests collection once the temporary pixel buffer from the try block is unreachable.
    System.gc();
  }

  /**
   * Takes a 0xRRGGBB colour and masks away the top byte; 0xFF8000 gives r 255, g 128, b 0, which
   * tintImage writes into every non-white pixel.
   */
  public final void setColor(int color) {
    int r = (color >> 16) & 0xFF;
    int g = (color >> 8) & 0xFF;
    int b = color & 0xFF;
    // Each call recolours the current sheet, not the originally loaded one; because the RGB part
    // is fully replaced and only alpha carries over, repeated calls do not blend colours.
    this.tintImage(r, g, b);
  }

  // Opaque white pixels become transparent; all others take the tint colour and keep their alpha.
  private void tintImage(int r, int g, int b) {
    // Reads the whole current sheet row by row with scan length equal to its width.
    int[] pixels = new int[this.glyphImage.getWidth() * this.glyphImage.getHeight()];
    this.glyphImage.getRGB(pixels, 0, this.glyphImage.getWidth(), 0, 0, this.glyphImage.getWidth(), this.glyphImage.getHeight());
    int width = this.glyphImage.getWidth();
    // offset is the buffer index where the current row starts, advanced by one width per row, so x
    // + offset addresses pixel (x, y).
    int offset = 0;

    for (int y = 0; y < this.glyphImage.getHeight(); y++) {
      for (int x = 0; x < this.glyphImage.getWidth(); x++) {
        // -1 is 0xFFFFFFFF, opaque white, treated as background. Pixels cleared by an earlier call
        // are 0x00FFFFFF, fail this test and take the new RGB, but keep alpha 0 and stay
        // invisible.
        if (pixels[x + offset] == -1) {
          pixels[offset + x] = 0x00FFFFFF;
        } else {
          // Keeps the top byte as alpha and replaces the colour bytes; a half-transparent
          // 0x80123456 pixel tinted with 0xFF0000 becomes 0x80FF0000.
          pixels[offset + x] = ((pixels[offset + x] >> 24) & 0xFF) << 24 | r << 16 | g << 8 | b;
        }
      }
      offset += width;
    }

    // processAlpha is true so the per-pixel alpha, including the cleared background, takes effect
    // when the sheet is drawn.
    this.glyphImage = Image.createRGBImage(pixels, this.glyphImage.getWidth(), this.glyphImage.getHeight(), true);
  }

  // Width is the rightmost column holding a visible, non-white pixel, plus one.
  private int measureGlyph(int startX, int startY, int[] pixels) {
    // Value kept when the cell holds no qualifying pixel, in which case the method returns the
    // full cellWidth.
    int width = this.cellWidth - 1;

    // The break leaves only the row scan, so every column is still visited and width ends as the
    // last column containing ink. With cellWidth 10 and ink in columns 2 to 6, width becomes 6 and
    // the result is 7; gaps between ink columns do not shorten it.
    for (int x = 0; x < this.cellWidth; x++) {
      for (int y = 0; y < this.rowHeight; y++) {
        // A pixel counts as ink when its alpha is above zero and it is not opaque white, so both
        // transparent pixels and the white background are skipped; the stride is the sheet width,
        // matching the constructor's buffer.
        if ((pixels[x + startX + (y + startY) * this.glyphImage.getWidth()] >> 24 & 0xFF) > 0 &&
            pixels[x + startX + (y + startY) * this.glyphImage.getWidth()] != -1) {
          width = x;
          break;
        }
      }
    }

    // Converts the last ink column index into a width counted from the cell's left edge.
    return width + 1;
  }

  /**
   * Sums each character's glyph width plus letterSpacing, so the result includes one trailing
   * spacing and an empty string gives 0; "Hi" gives glyphWidth[40] + glyphWidth[73] + 2 with the
   * default spacing.
   */
  public final int getTextWidth(String text) {
    int width = 0;
    int index = 0;

    for (int i = 0; i < text.length(); i++) {
      // Printable ASCII from '!' to '~' maps to its code minus 32, so 'A' (65) is cell 33; the
      // accented and symbol characters below take fixed cells from 96 upward, and space plus any
      // character without a case fall to cell 0. The same switch is repeated in all three draw
      // methods, so any change to the sheet layout has to be made in all four places.
      switch (text.charAt(i)) {
      case '!': index = 1; break;
      case '"': index = 2; break;
      case '#': index = 3; break;
      case '$': index = 4; break;
      case '%': index = 5; break;
      case '&': index = 6; break;
      case '\'': index = 7; break;
      case '(': index = 8; break;
      case ')': index = 9; break;
      case '*': index = 10; break;
      case '+': index = 11; break;
      case ',': index = 12; break;
      case '-': index = 13; break;
      case '.': index = 14; break;
      case '/': index = 15; break;
      case '0': index = 16; break;
      case '1': index = 17; break;
      case '2': index = 18; break;
      case '3': index = 19; break;
      case '4': index = 20; break;
      case '5': index = 21; break;
      case '6': index = 22; break;
      case '7': index = 23; break;
      case '8': index = 24; break;
      case '9': index = 25; break;
      case ':': index = 26; break;
      case ';': index = 27; break;
      case '<': index = 28; break;
      case '=': index = 29; break;
      case '>': index = 30; break;
      case '?': index = 31; break;
      case '@': index = 32; break;
      case 'A': index = 33; break;
      case 'B': index = 34; break;
      case 'C': index = 35; break;
      case 'D': index = 36; break;
      case 'E': index = 37; break;
      case 'F': index = 38; break;
      case 'G': index = 39; break;
      case 'H': index = 40; break;
      case 'I': index = 41; break;
      case 'J': index = 42; break;
      case 'K': index = 43; break;
      case 'L': index = 44; break;
      case 'M': index = 45; break;
      case 'N': index = 46; break;
      case 'O': index = 47; break;
      case 'P': index = 48; break;
      case 'Q': index = 49; break;
      case 'R': index = 50; break;
      case 'S': index = 51; break;
      case 'T': index = 52; break;
      case 'U': index = 53; break;
      case 'V': index = 54; break;
      case 'W': index = 55; break;
      case 'X': index = 56; break;
      case 'Y': index = 57; break;
      case 'Z': index = 58; break;
      case '[': index = 59; break;
      case '\\': index = 60; break;
      case ']': index = 61; break;
      case '^': index = 62; break;
      case '_': index = 63; break;
      case '`': index = 64; break;
      case 'a': index = 65; break;
      case 'b': index = 66; break;
      case 'c': index = 67; break;
      case 'd': index = 68; break;
      case 'e': index = 69; break;
      case 'f': index = 70; break;
      case 'g': index = 71; break;
      case 'h': index = 72; break;
      case 'i': index = 73; break;
      case 'j': index = 74; break;
      case 'k': index = 75; break;
      case 'l': index = 76; break;
      case 'm': index = 77; break;
      case 'n': index = 78; break;
      case 'o': index = 79; break;
      case 'p': index = 80; break;
      case 'q': index = 81; break;
      case 'r': index = 82; break;
      case 's': index = 83; break;
      case 't': index = 84; break;
      case 'u': index = 85; break;
      case 'v': index = 86; break;
      case 'w': index = 87; break;
      case 'x': index = 88; break;
      case 'y': index = 89; break;
      case 'z': index = 90; break;
      case '{': index = 91; break;
      case '|': index = 92; break;
      case '}': index = 93; break;
      case '~': index = 94; break;
      case '¡': index = 96; break;
      case '«': index = 97; break;
      case '»': index = 98; break;
      case '¿': index = 99; break;
      case 'À': index = 100; break;
      case 'Á': index = 101; break;
      case 'Â': index = 102; break;
      case 'Ä': index = 103; break;
      case 'Ç': index = 104; break;
      case 'È': index = 105; break;
      case 'É': index = 106; break;
      case 'Ê': index = 107; break;
      case 'Ë': index = 108; break;
      case 'Ì': index = 109; break;
      case 'Í': index = 110; break;
      case 'Î': index = 111; break;
      case 'Ï': index = 112; break;
      case 'Ñ': index = 113; break;
      case 'Ò': index = 114; break;
      case 'Ó': index = 115; break;
      case 'Ô': index = 116; break;
      case 'Ö': index = 117; break;
      case 'Ù': index = 118; break;
      case 'Ú': index = 119; break;
      case 'Û': index = 120; break;
      case 'Ü': index = 121; break;
      case 'ß': index = 122; break;
      case 'à': index = 123; break;
      case 'á': index = 124; break;
      case 'â': index = 125; break;
      case 'ä': index = 126; break;
      case 'ç': index = 127; break;
      case 'è': index = 128; break;
      case 'é': index = 129; break;
      case 'ê': index = 130; break;
      case 'ë': index = 131; break;
      case 'ì': index = 132; break;
      case 'í': index = 133; break;
      case 'î': index = 134; break;
      case 'ï': index = 135; break;
      case 'ñ': index = 136; break;
      case 'ò': index = 137; break;
      case 'ó': index = 138; break;
      case 'ô': index = 139; break;
      case 'ö': index = 140; break;
      case 'ù': index = 141; break;
      case 'ú': index = 142; break;
      case 'û': index = 143; break;
      case 'ü': index = 144; break;
      // Œ takes cell 146 and œ cell 145, the reverse of their listing order here.
      case 'Œ': index = 146; break;
      case 'œ': index = 145; break;
      case 'Ğ': index = 147; break;
      case 'ğ': index = 148; break;
      case '©': index = 154; break;
      case '®': index = 153; break;
      // This escaped character falls through to share cell 155 with '™'.
      case '\u0099':
      case '™': index = 155; break;
      case 'Ş': index = 149; break;
      case 'ş': index = 150; break;
      case 'İ': index = 151; break;
      case 'ı': index = 152; break;
      default: index = 0; break;
      }

      // Same advance that drawText uses, which keeps measured and drawn widths equal.
      width += this.glyphWidth[index] + this.letterSpacing;
    }

    return width;
  }

  /**
   * Draws left to right from (x, y), each glyph's top-left placed at x plus the advances of the
   * glyphs before it.
   */
  public final void drawText(String text, int x, int y) {
    int widthOffset = 0;
    int index = 0;

    for (int i = 0; i < text.length(); i++) {
      // Same character-to-cell mapping as getTextWidth.
      switch (text.charAt(i)) {
      case '!': index = 1; break;
      case '"': index = 2; break;
      case '#': index = 3; break;
      case '$': index = 4; break;
      case '%': index = 5; break;
      case '&': index = 6; break;
      case '\'': index = 7; break;
      case '(': index = 8; break;
      case ')': index = 9; break;
      case '*': index = 10; break;
      case '+': index = 11; break;
      case ',': index = 12; break;
      case '-': index = 13; break;
      case '.': index = 14; break;
      case '/': index = 15; break;
      case '0': index = 16; break;
      case '1': index = 17; break;
      case '2': index = 18; break;
      case '3': index = 19; break;
      case '4': index = 20; break;
      case '5': index = 21; break;
      case '6': index = 22; break;
      case '7': index = 23; break;
      case '8': index = 24; break;
      case '9': index = 25; break;
      case ':': index = 26; break;
      case ';': index = 27; break;
      case '<': index = 28; break;
      case '=': index = 29; break;
      case '>': index = 30; break;
      case '?': index = 31; break;
      case '@': index = 32; break;
      case 'A': index = 33; break;
      case 'B': index = 34; break;
      case 'C': index = 35; break;
      case 'D': index = 36; break;
      case 'E': index = 37; break;
      case 'F': index = 38; break;
      case 'G': index = 39; break;
      case 'H': index = 40; break;
      case 'I': index = 41; break;
      case 'J': index = 42; break;
      case 'K': index = 43; break;
      case 'L': index = 44; break;
      case 'M': index = 45; break;
      case 'N': index = 46; break;
      case 'O': index = 47; break;
      case 'P': index = 48; break;
      case 'Q': index = 49; break;
      case 'R': index = 50; break;
      case 'S': index = 51; break;
      case 'T': index = 52; break;
      case 'U': index = 53; break;
      case 'V': index = 54; break;
      case 'W': index = 55; break;
      case 'X': index = 56; break;
      case 'Y': index = 57; break;
      case 'Z': index = 58; break;
      case '[': index = 59; break;
      case '\\': index = 60; break;
      case ']': index = 61; break;
      case '^': index = 62; break;
      case '_': index = 63; break;
      case '`': index = 64; break;
      case 'a': index = 65; break;
      case 'b': index = 66; break;
      case 'c': index = 67; break;
      case 'd': index = 68; break;
      case 'e': index = 69; break;
      case 'f': index = 70; break;
      case 'g': index = 71; break;
      case 'h': index = 72; break;
      case 'i': index = 73; break;
      case 'j': index = 74; break;
      case 'k': index = 75; break;
      case 'l': index = 76; break;
      case 'm': index = 77; break;
      case 'n': index = 78; break;
      case 'o': index = 79; break;
      case 'p': index = 80; break;
      case 'q': index = 81; break;
      case 'r': index = 82; break;
      case 's': index = 83; break;
      case 't': index = 84; break;
      case 'u': index = 85; break;
      case 'v': index = 86; break;
      case 'w': index = 87; break;
      case 'x': index = 88; break;
      case 'y': index = 89; break;
      case 'z': index = 90; break;
      case '{': index = 91; break;
      case '|': index = 92; break;
      case '}': index = 93; break;
      case '~': index = 94; break;
      case '¡': index = 96; break;
      case '«': index = 97; break;
      case '»': index = 98; break;
      case '¿': index = 99; break;
      case 'À': index = 100; break;
      case 'Á': index = 101; break;
      case 'Â': index = 102; break;
      case 'Ä': index = 103; break;
      case 'Ç': index = 104; break;
      case 'È': index = 105; break;
      case 'É': index = 106; break;
      case 'Ê': index = 107; break;
      case 'Ë': index = 108; break;
      case 'Ì': index = 109; break;
      case 'Í': index = 110; break;
      case 'Î': index = 111; break;
      case 'Ï': index = 112; break;
      case 'Ñ': index = 113; break;
      case 'Ò': index = 114; break;
      case 'Ó': index = 115; break;
      case 'Ô': index = 116; break;
      case 'Ö': index = 117; break;
      case 'Ù': index = 118; break;
      case 'Ú': index = 119; break;
      case 'Û': index = 120; break;
      case 'Ü': index = 121; break;
      case 'ß': index = 122; break;
      case 'à': index = 123; break;
      case 'á': index = 124; break;
      case 'â': index = 125; break;
      case 'ä': index = 126; break;
      case 'ç': index = 127; break;
      case 'è': index = 128; break;
      case 'é': index = 129; break;
      case 'ê': index = 130; break;
      case 'ë': index = 131; break;
      case 'ì': index = 132; break;
      case 'í': index = 133; break;
      case 'î': index = 134; break;
      case 'ï': index = 135; break;
      case 'ñ': index = 136; break;
      case 'ò': index = 137; break;
      case 'ó': index = 138; break;
      case 'ô': index = 139; break;
      case 'ö': index = 140; break;
      case 'ù': index = 141; break;
      case 'ú': index = 142; break;
      case 'û': index = 143; break;
      case 'ü': index = 144; break;
      case 'Œ': index = 146; break;
      case 'œ': index = 145; break;
      case 'Ğ': index = 147; break;
      case 'ğ': index = 148; break;
      case '©': index = 154; break;
      case '®': index = 153; break;
      case '\u0099':
      case '™': index = 155; break;
      case 'Ş': index = 149; break;
      case 'ş': index = 150; break;
      case 'İ': index = 151; break;
      case 'ı': index = 152; break;
      default: index = 0; break;
      }

      // Transform 0 copies the cell unrotated and a zero anchor is treated by MIDP as TOP|LEFT, so
      // (x + widthOffset, y) is the glyph's top-left corner; only glyphWidth columns of the cell
      // are copied, dropping the unused space at its right.
      graphics.drawRegion(this.glyphImage, this.glyphX[index], this.glyphY[index],
          this.glyphWidth[index], this.glyphHeight, 0,
          x + widthOffset, y, 0);

      // The advance is added after drawing, so the first glyph sits exactly at x.
      widthOffset += this.glyphWidth[index] + this.letterSpacing;
    }
  }

  /**
   * Writes the text as a column running downward from y, each glyph given a quarter turn clockwise
   * so its top faces right.
   */
  public final void drawVerticalTextDown(String text, int x, int y) {
    // The shift is zero while rowHeight still equals glyphHeight as set in the constructor;
    // otherwise the column moves left by glyphHeight - rowHeight.
    int adjustedX = x - (this.glyphHeight - this.rowHeight);
    int widthOffset = 0;
    int index = 0;

    for (int i = 0; i < text.length(); i++) {
      // Same character-to-cell mapping as getTextWidth.
      switch (text.charAt(i)) {
      case '!': index = 1; break;
      case '"': index = 2; break;
      case '#': index = 3; break;
      case '$': index = 4; break;
      case '%': index = 5; break;
      case '&': index = 6; break;
      case '\'': index = 7; break;
      case '(': index = 8; break;
      case ')': index = 9; break;
      case '*': index = 10; break;
      case '+': index = 11; break;
      case ',': index = 12; break;
      case '-': index = 13; break;
      case '.': index = 14; break;
      case '/': index = 15; break;
      case '0': index = 16; break;
      case '1': index = 17; break;
      case '2': index = 18; break;
      case '3': index = 19; break;
      case '4': index = 20; break;
      case '5': index = 21; break;
      case '6': index = 22; break;
      case '7': index = 23; break;
      case '8': index = 24; break;
      case '9': index = 25; break;
      case ':': index = 26; break;
      case ';': index = 27; break;
      case '<': index = 28; break;
      case '=': index = 29; break;
      case '>': index = 30; break;
      case '?': index = 31; break;
      case '@': index = 32; break;
      case 'A': index = 33; break;
      case 'B': index = 34; break;
      case 'C': index = 35; break;
      case 'D': index = 36; break;
      case 'E': index = 37; break;
      case 'F': index = 38; break;
      case 'G': index = 39; break;
      case 'H': index = 40; break;
      case 'I': index = 41; break;
      case 'J': index = 42; break;
      case 'K': index = 43; break;
      case 'L': index = 44; break;
      case 'M': index = 45; break;
      case 'N': index = 46; break;
      case 'O': index = 47; break;
      case 'P': index = 48; break;
      case 'Q': index = 49; break;
      case 'R': index = 50; break;
      case 'S': index = 51; break;
      case 'T': index = 52; break;
      case 'U': index = 53; break;
      case 'V': index = 54; break;
      case 'W': index = 55; break;
      case 'X': index = 56; break;
      case 'Y': index = 57; break;
      case 'Z': index = 58; break;
      case '[': index = 59; break;
      case '\\': index = 60; break;
      case ']': index = 61; break;
      case '^': index = 62; break;
      case '_': index = 63; break;
      case '`': index = 64; break;
      case 'a': index = 65; break;
      case 'b': index = 66; break;
      case 'c': index = 67; break;
      case 'd': index = 68; break;
      case 'e': index = 69; break;
      case 'f': index = 70; break;
      case 'g': index = 71; break;
      case 'h': index = 72; break;
      case 'i': index = 73; break;
      case 'j': index = 74; break;
      case 'k': index = 75; break;
      case 'l': index = 76; break;
      case 'm': index = 77; break;
      case 'n': index = 78; break;
      case 'o': index = 79; break;
      case 'p': index = 80; break;
      case 'q': index = 81; break;
      case 'r': index = 82; break;
      case 's': index = 83; break;
      case 't': index = 84; break;
      case 'u': index = 85; break;
      case 'v': index = 86; break;
      case 'w': index = 87; break;
      case 'x': index = 88; break;
      case 'y': index = 89; break;
      case 'z': index = 90; break;
      case '{': index = 91; break;
      case '|': index = 92; break;
      case '}': index = 93; break;
      case '~': index = 94; break;
      case '¡': index = 96; break;
      case '«': index = 97; break;
      case '»': index = 98; break;
      case '¿': index = 99; break;
      case 'À': index = 100; break;
      case 'Á': index = 101; break;
      case 'Â': index = 102; break;
      case 'Ä': index = 103; break;
      case 'Ç': index = 104; break;
      case 'È': index = 105; break;
      case 'É': index = 106; break;
      case 'Ê': index = 107; break;
      case 'Ë': index = 108; break;
      case 'Ì': index = 109; break;
      case 'Í': index = 110; break;
      case 'Î': index = 111; break;
      case 'Ï': index = 112; break;
      case 'Ñ': index = 113; break;
      case 'Ò': index = 114; break;
      case 'Ó': index = 115; break;
      case 'Ô': index = 116; break;
      case 'Ö': index = 117; break;
      case 'Ù': index = 118; break;
      case 'Ú': index = 119; break;
      case 'Û': index = 120; break;
      case 'Ü': index = 121; break;
      case 'ß': index = 122; break;
      case 'à': index = 123; break;
      case 'á': index = 124; break;
      case 'â': index = 125; break;
      case 'ä': index = 126; break;
      case 'ç': index = 127; break;
      case 'è': index = 128; break;
      case 'é': index = 129; break;
      case 'ê': index = 130; break;
      case 'ë': index = 131; break;
      case 'ì': index = 132; break;
      case 'í': index = 133; break;
      case 'î': index = 134; break;
      case 'ï': index = 135; break;
      case 'ñ': index = 136; break;
      case 'ò': index = 137; break;
      case 'ó': index = 138; break;
      case 'ô': index = 139; break;
      case 'ö': index = 140; break;
      case 'ù': index = 141; break;
      case 'ú': index = 142; break;
      case 'û': index = 143; break;
      case 'ü': index = 144; break;
      case 'Œ': index = 146; break;
      case 'œ': index = 145; break;
      case 'Ğ': index = 147; break;
      case 'ğ': index = 148; break;
      case '©': index = 154; break;
      case '®': index = 153; break;
      case '\u0099':
      case '™': index = 155; break;
      case 'Ş': index = 149; break;
      case 'ş': index = 150; break;
      case 'İ': index = 151; break;
      case 'ı': index = 152; break;
      default: index = 0; break;
      }

      // Transform 5 is the MIDP Sprite constant TRANS_ROT90, a clockwise quarter turn, making the
      // region glyphHeight wide and glyphWidth tall. Its left edge at adjustedX - glyphHeight puts
      // the glyph tops just left of adjustedX: with x 100 and glyphHeight 12 the glyph covers
      // columns 88 to 99.
      graphics.drawRegion(this.glyphImage, this.glyphX[index], this.glyphY[index],
          this.glyphWidth[index], this.glyphHeight, 5,
          adjustedX - this.glyphHeight, y + widthOffset, 0);

      // The advance is added after drawing, so the first glyph starts exactly at y and later ones
      // follow below.
      widthOffset += this.glyphWidth[index] + this.letterSpacing;
    }
  }

  /**
   * Writes the text as a column running upward from y with its left edge at x, each glyph given a
   * quarter turn counter-clockwise so its top faces left and the string reads bottom to top.
   */
  public final void drawVerticalTextUp(String text, int x, int y) {
    // y is used as given, unlike x in drawVerticalTextDown.
    int adjustedY = y;
    int widthOffset = 0;
    int index = 0;

    for (int i = 0; i < text.length(); i++) {
      // Same character-to-cell mapping as getTextWidth.
      switch (text.charAt(i)) {
      case '!': index = 1; break;
      case '"': index = 2; break;
      case '#': index = 3; break;
      case '$': index = 4; break;
      case '%': index = 5; break;
      case '&': index = 6; break;
      case '\'': index = 7; break;
      case '(': index = 8; break;
      case ')': index = 9; break;
      case '*': index = 10; break;
      case '+': index = 11; break;
      case ',': index = 12; break;
      case '-': index = 13; break;
      case '.': index = 14; break;
      case '/': index = 15; break;
      case '0': index = 16; break;
      case '1': index = 17; break;
      case '2': index = 18; break;
      case '3': index = 19; break;
      case '4': index = 20; break;
      case '5': index = 21; break;
      case '6': index = 22; break;
      case '7': index = 23; break;
      case '8': index = 24; break;
      case '9': index = 25; break;
      case ':': index = 26; break;
      case ';': index = 27; break;
      case '<': index = 28; break;
      case '=': index = 29; break;
      case '>': index = 30; break;
      case '?': index = 31; break;
      case '@': index = 32; break;
      case 'A': index = 33; break;
      case 'B': index = 34; break;
      case 'C': index = 35; break;
      case 'D': index = 36; break;
      case 'E': index = 37; break;
      case 'F': index = 38; break;
      case 'G': index = 39; break;
      case 'H': index = 40; break;
      case 'I': index = 41; break;
      case 'J': index = 42; break;
      case 'K': index = 43; break;
      case 'L': index = 44; break;
      case 'M': index = 45; break;
      case 'N': index = 46; break;
      case 'O': index = 47; break;
      case 'P': index = 48; break;
      case 'Q': index = 49; break;
      case 'R': index = 50; break;
      case 'S': index = 51; break;
      case 'T': index = 52; break;
      case 'U': index = 53; break;
      case 'V': index = 54; break;
      case 'W': index = 55; break;
      case 'X': index = 56; break;
      case 'Y': index = 57; break;
      case 'Z': index = 58; break;
      case '[': index = 59; break;
      case '\\': index = 60; break;
      case ']': index = 61; break;
      case '^': index = 62; break;
      case '_': index = 63; break;
      case '`': index = 64; break;
      case 'a': index = 65; break;
      case 'b': index = 66; break;
      case 'c': index = 67; break;
      case 'd': index = 68; break;
      case 'e': index = 69; break;
      case 'f': index = 70; break;
      case 'g': index = 71; break;
      case 'h': index = 72; break;
      case 'i': index = 73; break;
      case 'j': index = 74; break;
      case 'k': index = 75; break;
      case 'l': index = 76; break;
      case 'm': index = 77; break;
      case 'n': index = 78; break;
      case 'o': index = 79; break;
      case 'p': index = 80; break;
      case 'q': index = 81; break;
      case 'r': index = 82; break;
      case 's': index = 83; break;
      case 't': index = 84; break;
      case 'u': index = 85; break;
      case 'v': index = 86; break;
      case 'w': index = 87; break;
      case 'x': index = 88; break;
      case 'y': index = 89; break;
      case 'z': index = 90; break;
      case '{': index = 91; break;
      case '|': index = 92; break;
      case '}': index = 93; break;
      case '~': index = 94; break;
      case '¡': index = 96; break;
      case '«': index = 97; break;
      case '»': index = 98; break;
      case '¿': index = 99; break;
      case 'À': index = 100; break;
      case 'Á': index = 101; break;
      case 'Â': index = 102; break;
      case 'Ä': index = 103; break;
      case 'Ç': index = 104; break;
      case 'È': index = 105; break;
      case 'É': index = 106; break;
      case 'Ê': index = 107; break;
      case 'Ë': index = 108; break;
      case 'Ì': index = 109; break;
      case 'Í': index = 110; break;
      case 'Î': index = 111; break;
      case 'Ï': index = 112; break;
      case 'Ñ': index = 113; break;
      case 'Ò': index = 114; break;
      case 'Ó': index = 115; break;
      case 'Ô': index = 116; break;
      case 'Ö': index = 117; break;
      case 'Ù': index = 118; break;
      case 'Ú': index = 119; break;
      case 'Û': index = 120; break;
      case 'Ü': index = 121; break;
      case 'ß': index = 122; break;
      case 'à': index = 123; break;
      case 'á': index = 124; break;
      case 'â': index = 125; break;
      case 'ä': index = 126; break;
      case 'ç': index = 127; break;
      case 'è': index = 128; break;
      case 'é': index = 129; break;
      case 'ê': index = 130; break;
      case 'ë': index = 131; break;
      case 'ì': index = 132; break;
      case 'í': index = 133; break;
      case 'î': index = 134; break;
      case 'ï': index = 135; break;
      case 'ñ': index = 136; break;
      case 'ò': index = 137; break;
      case 'ó': index = 138; break;
      case 'ô': index = 139; break;
      case 'ö': index = 140; break;
      case 'ù': index = 141; break;
      case 'ú': index = 142; break;
      case 'û': index = 143; break;
      case 'ü': index = 144; break;
      case 'Œ': index = 146; break;
      case 'œ': index = 145; break;
      case 'Ğ': index = 147; break;
      case 'ğ': index = 148; break;
      case '©': index = 154; break;
      case '®': index = 153; break;
      case '\u0099':
      case '™': index = 155; break;
      case 'Ş': index = 149; break;
      case 'ş': index = 150; break;
      case 'İ': index = 151; break;
      case 'ı': index = 152; break;
      default: index = 0; break;
      }

      // The advance is added before drawing, so every glyph, the first included, lies wholly above
      // y. With letterSpacing 1 and a first glyph 5 wide, widthOffset becomes 6 and that glyph
      // covers rows y - 6 to y - 2; a second glyph 4 wide then covers y - 11 to y - 8.
      widthOffset += this.glyphWidth[index] + this.letterSpacing;

      // Transform 6 is TRANS_ROT270, a counter-clockwise quarter turn; the turned region spans
      // columns x to x + glyphHeight - 1 and glyphWidth rows starting at adjustedY - widthOffset.
      graphics.drawRegion(this.glyphImage, this.glyphX[index], this.glyphY[index],
          this.glyphWidth[index], this.glyphHeight, 6,
          x, adjustedY - widthOffset, 0);
    }
  }
}
