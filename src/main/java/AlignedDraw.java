/*
 * Draws images onto a stored Graphics target at positions measured from the target's edges or
 * centre, optionally turned 90 or 270 degrees so a layout follows a rotated screen. setTarget must
 * run before any draw, because it stores the Graphics, the target size and a default mask in
 * static fields shared by every call. setAlignment swaps that mask. drawAligned ANDs the mask with
 * the anchor to pick one placement group, then computes a top-left corner and draws with anchor 0.
 * An anchor can carry a code in several groups, so one call site serves every orientation.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AlignedDraw {
    
    /**
     * Static, so every caller draws to the last target set; calling drawAligned before setTarget
     * dereferences null.
     */
    private static Graphics graphics;
    /**
     * Target size in pixels; every edge and centre offset is measured against these two values.
     */
    private static int width;
    private static int height;
    /**
     * Mask ANDed with each anchor; its set bits decide which group of placement codes drawAligned
     * can match.
     */
    private static int alignment;
    
    public static void setTarget (final Graphics target, final int targetWidth, final int targetHeight) {
        
        graphics = target;
        width = targetWidth;
        height = targetHeight;
        // rotated placements stay off until setAlignment enables them
        alignment = 0xF00F;
        
    }
    
    /**
     * A mask such as 0xF0000 switches all later draws to the 90-degree placements; a mask keeping
     * several groups leaves a multi-group anchor matching no case, so it falls to the default.
     */
    public static void setAlignment (int alignmentFlags) {
        
        alignment = alignmentFlags;
        
    }
    
    // Placement code per group: low two bits 1 left, 2 right, 3 centre;
    // next two bits 4 top, 8 bottom, 12 centre.
    // Bits 12-15 draw upright, bits 16-19 rotated by 90, bits 20-23 rotated by 270 degrees.
    public static void drawAligned(Image what, int x, int y, int anchor) {
        
        // With the default mask, anchor 0xA6000 reduces to 0x6000 and draws top right. Here x and
        // y are insets from the chosen edges: on a 240-wide target a 40-wide image at x 10 lands
        // at 240 - 40 - 10 = 190.
        switch (alignment & anchor) {
            
            case 0x6000: // top right
                graphics.drawImage(what, width - what.getWidth() - x, y, 0);
                break;
                
            case 0x7000: // top centre
                // Centre placements add x instead of insetting, so x shifts right of centre: 120 -
                // 20 + 10 = 110; the shifts floor odd sizes.
                graphics.drawImage(what, (width >> 1) - (what.getWidth() >> 1) + x, y, 0);
                break;
                
            // No 0x5000 case exists, so top left is handled by the default branch's plain x, y.
            case 0x9000: // bottom left
                graphics.drawImage(what, x, height - what.getHeight() - y, 0);
                break;
                
            case 0xA000: // bottom right
                graphics.drawImage(what, width - what.getWidth() - x, height - what.getHeight() - y, 0);
                break;
                
            case 0xB000: // bottom centre
                graphics.drawImage(what, (width >> 1) - (what.getWidth() >> 1) + x, height - what.getHeight() - y, 0);
                break;
                
            case 0xD000: // middle left
                graphics.drawImage(what, x, (height >> 1) - (what.getHeight() >> 1) + y, 0);
                break;
                
            case 0xE000: // middle right
                graphics.drawImage(what, width - what.getWidth() - x, (height >> 1) - (what.getHeight() >> 1) + y, 0);
                break;
                
            case 0xF000: // centre
                graphics.drawImage(what, (width >> 1) - (what.getWidth() >> 1) + x, (height >> 1) - (what.getHeight() >> 1) + y, 0);
                break;
                
                // rotated by 90 degrees
            case 0x50000:
                // After ROT90 the image covers getHeight pixels across and getWidth down; logical
                // top is the screen's right edge and logical x runs down the screen, hence width -
                // y - getHeight and x.
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT90,width - y - what.getHeight(),x,0);
                break;
                
            case 0x60000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT90,width - y - what.getHeight(),height - what.getWidth() - x,0);
                break;
                
            case 0x70000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT90,width - y - what.getHeight(),(height >> 1) - (what.getWidth() >> 1) + x,0);
                break;
                
            case 0x90000:
                // Logical bottom maps to the screen's left edge, so y becomes the screen x
                // directly.
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT90,y,x,0);
                break;
                
            case 0xA0000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT90,y,height - what.getWidth() - x,0);
                break;
                
            case 0xB0000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT90,y,(height >> 1) - (what.getWidth() >> 1) + x,0);
                break;
                
            case 0xD0000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT90,(width >> 1) - (what.getHeight() >> 1) - y,x,0);
                break;
                
            case 0xE0000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT90,(width >> 1) - (what.getHeight() >> 1) - y,height - what.getWidth() - x,0);
                break;
                
            case 0xF0000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT90,(width >> 1) - (what.getHeight() >> 1) - y,(height >> 1) - (what.getWidth() >> 1) + x,0);
                break;
                
                // rotated by 270 degrees
            case 0x500000:
                // ROT270 mirrors the 90-degree mapping: logical top is the screen's left edge and
                // logical left is the screen bottom, hence y as screen x and height - x - getWidth
                // as screen y.
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT270,y,height - x - what.getWidth(),0);
                break;
                
            case 0x600000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT270,y,x,0);
                break;
                
            case 0x700000:
                // Centre cases subtract x here because logical x runs up the screen after a
                // 270-degree turn.
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT270,y,(height >> 1) - (what.getWidth() >> 1) - x,0);
                break;
                
            case 0x900000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT270,width - what.getHeight() - y,height - x - what.getWidth(),0);
                break;
                
            case 0xA00000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT270,width - what.getHeight() - y,x,0);
                break;
                
            case 0xB00000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT270,width - what.getHeight() - y,(height >> 1) - (what.getWidth() >> 1) - x,0);
                break;
                
            case 0xD00000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT270,(width >> 1) - (what.getHeight() >> 1) + y,height - x - what.getWidth(),0);
                break;
                
            case 0xE00000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT270,(width >> 1) - (what.getHeight() >> 1) + y,x,0);
                break;
                
            case 0xF00000:
                graphics.drawRegion(what,0,0,what.getWidth(),what.getHeight(),Sprite.TRANS_ROT270,(width >> 1) - (what.getHeight() >> 1) + y,(height >> 1) - (what.getWidth() >> 1) - x,0);
                break;
                
            // Also reached by top left in every group and by codes naming only one axis, since
            // none of these has a case.
            default: // no placement matched: draw at x, y
                graphics.drawImage(what, x, y, 0);
        }
    }
    
}
