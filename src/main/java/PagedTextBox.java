/*
 * Shows a localised string in a bordered box and pages through it. start computes the box from the
 * screen size and Menu.orientation, word-wraps the text into the lines array, sets how many lines
 * fit on a page, and registers the box with its MenuPage. draw paints the current page, rotating
 * the text for orientations 1 and 2. It also shows moreIcon when the text runs past one page.
 * scrollDown and scrollUp move scrollOffset a page at a time.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PagedTextBox extends Element {
    private LanguageLoader strings;
	private Graphics graphics;
        private int lineHeight;
        private int backgroundColor;
        private int borderColor;
        private int linesPerPage;
	private int x;
	private int y;
	private int width;
	private int height;
	private int padding;
	private int screenWidth;
	private int screenHeight;
	private int sideInset;
	private int sideMargin;
        
	private String text;
        private int stringId;
        
        /**
         * Index of the first line drawn; start resets it to 0 and the scroll methods move it in
         * page-sized steps.
         */
        private int scrollOffset=0;
	
	public static Image moreIcon;
        
        /**
         * Wrapped lines built by start; draw and the scroll methods read it, so start must run
         * before them.
         */
        private String[] lines;
        
	public PagedTextBox(Graphics g, LanguageLoader strings, int stringId, int padding, int sideInset, int sideMargin, int width, int height, int bgCol, int borderCol) {
            this.graphics=g;
            this.strings = strings;
            this.stringId=stringId;
            x=0;
            y=0;

            // Position and size stay zero until start derives them from the screen size and
            // orientation.
            this.width=0;
            this.height=0;

            this.padding=padding;
            this.sideInset=sideInset;
            this.sideMargin=sideMargin;
            screenWidth=width;
            screenHeight=height;

            text=null;
            
            backgroundColor=bgCol;
            borderColor=borderCol;
	}
	
	public final void start(MenuPage page) {
            lineHeight=TextManager.getCurrentFontHeight();

            String t = text;
            // With stringId -1 the text comes from the text field instead of the language table.
            if(stringId != -1) t = strings.getString(stringId);
            
            int lastSpaceChar = 0;
            int firstChar = 0;
            int numLines = 0;
            
            int horizontalWidth=0;
            int verticalHeight=0;

            // Graphical layout
            switch(Menu.orientation) {
                case 0:
                    width = screenWidth - (padding << 1);
                    height = screenHeight - sideInset - sideMargin;
                    x = padding;
                    y = sideInset;

                    horizontalWidth = width;
                    verticalHeight = height;                    
                    break;
                case 1:
                    width = screenWidth - sideInset - sideMargin;
                    height = screenHeight - (padding << 1);
                    x = sideMargin;
                    y = padding;

                    horizontalWidth = height;
                    verticalHeight = width;
                    break;
                case 2:
                    width = screenWidth - sideInset - sideMargin;
                    height = screenHeight - (padding << 1);
                    x = sideInset;
                    y = padding;

                    horizontalWidth = height;
                    verticalHeight = width;
                    break;
            }

            // Calculate the number of lines
            for(int c = 0; c < t.length(); c++) {
                if(t.charAt(c) == '\n' || t.charAt(c) == '\r') {
                    numLines++;
                    lastSpaceChar = firstChar = (c + 1);
                }
                else {

                    int tlen = TextManager.measureText(t.substring(firstChar, c));
                    // A line wraps once the text since firstChar measures more than the wrap width
                    // minus 20 pixels.
                    if(tlen > horizontalWidth - 20) {

                        numLines++;

                        // Breaks at the last space when one falls inside the current line;
                        // otherwise the break is forced two characters back at c-1.
                        if(firstChar < lastSpaceChar) {

                            firstChar = (lastSpaceChar + 1);

                        }
                        else {

                            firstChar = (c - 1);
                            lastSpaceChar = (c - 1);

                        }

                    }

                    if(t.charAt(c) == ' ') {

                        lastSpaceChar = c;

                    }

                }
            }

            // The extra slot holds the final segment after the last break.
            lines = new String[numLines+1];

            // Create the text line buffer
            lastSpaceChar = 0;
            firstChar = 0;
            int currentline = 0;
            for(int c = 0; c < t.length(); c++) {
                if(t.charAt(c) == '\n' || t.charAt(c) == '\r') {
                    lines[currentline++] = t.substring(firstChar, c);
                    lastSpaceChar = firstChar = (c + 1);
                }
                else {
                    int tlen = TextManager.measureText(t.substring(firstChar, c));
                    if(tlen > horizontalWidth - 20) {

                        if(firstChar < lastSpaceChar) {

                            lines[currentline++] = t.substring(firstChar, lastSpaceChar);
                            firstChar = (lastSpaceChar + 1);

                        }
                        else {

                            lines[currentline++] = t.substring(firstChar, c-1);
                            firstChar = (c - 1);
                            lastSpaceChar = (c-1);

                        }

                    }

                    if(t.charAt(c) == ' ') {

                        lastSpaceChar = c;

                    }

                }
            }

            // Whatever follows the last break, possibly an empty string, fills the last slot.
            lines[currentline] = t.substring(firstChar, t.length());
            // For example, a page depth of 295 and a font height of 15 give (295-20)/15 = 18 lines
            // per page.
            linesPerPage = (verticalHeight - 20) / lineHeight;            

            scrollOffset = 0;
            
            if(page!=null) page.textBox=this;
            
            super.start(page);
	}
        
        public final void draw() {
            graphics.setColor(backgroundColor);
            graphics.fillRect(x,y, width, height);
            graphics.setColor(borderColor);
            graphics.drawRect(x,y, width, height);

            TextManager.selectFont(0);
            int lineNo=0;
            switch(Menu.orientation) {
                case 0:
                    // Draws at most linesPerPage lines, starting at scrollOffset and stopping at
                    // the end of the array.
                    for (int i = scrollOffset; i < linesPerPage+scrollOffset && i < lines.length; i++) {
                        TextManager.drawText(lines[i], x+10, y  + lineNo++ * lineHeight + 10);
                    }
                    // The icon depends only on the total line count, so it stays visible on the
                    // last page as well.
                    if (moreIcon!=null && lines.length>linesPerPage) {
                        graphics.drawImage(moreIcon, width+x-10, height+y-15, 0);
                    }
                    break;
                case 1:
                    for (int i = scrollOffset; i < linesPerPage+scrollOffset && i < lines.length; i++) {
                        // Orientation 1 draws each line downward, with successive lines stepping
                        // left from the inset edge.
                        TextManager.drawTextDown(lines[i], screenWidth-sideInset-lineNo++ * lineHeight - 10, padding+10);
                    }
                    if (moreIcon!=null && lines.length>linesPerPage) {
                        graphics.drawRegion(moreIcon, 0, 0, moreIcon.getWidth(), moreIcon.getHeight(), Sprite.TRANS_ROT90, x+5, height+y-10, 0);
                    }
                    break;
                case 2:
                    for (int i = scrollOffset; i < linesPerPage+scrollOffset && i < lines.length; i++) {
                        // Orientation 2 draws each line upward, with successive lines stepping
                        // right from the inset.
                        TextManager.drawTextUp(lines[i], sideInset  + lineNo++ * lineHeight + 10, screenHeight-padding-10);
                    }
                    if (moreIcon!=null && lines.length>linesPerPage) {
                        graphics.drawRegion(moreIcon, 0, 0, moreIcon.getWidth(), moreIcon.getHeight(), Sprite.TRANS_ROT90, width+x-15, y+2, 0);
                    }
                    break;
            }
            
            super.draw();
        }
	
	public final int getHeight() { return height; }
	public final int getWidth() { return width; }
	public final int getX() { return x; }
	public final int getY() { return y; }
        public final boolean isFocusable() {return true;}
	
	public final void setX(int x) { this.x = x; }
	public final void setY(int y) { this.y = y; }
        /**
         * Steps a page only while lines remain below the current page. For example, with 40 lines
         * and 18 per page, offsets go 0, 18, 36 and then stop.
         */
        public final void scrollDown() {
            if (scrollOffset<lines.length-linesPerPage)
                scrollOffset+=(linesPerPage);
        }
        public final void scrollUp() {
            // Clamps at zero, so a partial first step still returns to the top.
            scrollOffset-=(linesPerPage);
            if (scrollOffset<0)
                scrollOffset=0;
        }
}
