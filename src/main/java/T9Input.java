/**
 * Builds a string from key presses in multi-tap style. press receives each key code and the time
 * since the previous call, which accumulates in idleTime to gate cycling, deleting and accepting.
 * Repeated presses of one key cycle currentChar through that key's row of keyChars. A different
 * key, or the accept code after a long pause, appends the pending character to text, which grows
 * only up to maxLength.
 */
public final class T9Input {
    private static final char[][] keyChars={
        {'A','B','C','2'},
        {'D','E','F','3'},
        {'G','H','I','4'},
        {'J','K','L','5'},
        {'M','N','O','6'},
        {'P','Q','R','S','7'},
        {'T','U','V','8'},
        {'W','X','Y','Z','9'},
        {'0'},
        {'1'}
    };
    
    public char currentChar=' ';
    public String text="";
    
    private int lastKey=0;
    private int maxLength;
    private int charIndex;
    private int keyRow;
    private int idleTime;
    
    public T9Input( int maxLength ) {
        this.maxLength=maxLength;
    }
    
    /**
     * Any code not listed yields -1, which press treats as no character.
     */
    private static int keyToRow( int key ) {
        switch( key ) {
            case 2:
                return 0;
            case 65536:
                return 1;
            case 4:
                return 2;
            case 256:
                return 3;
            case 32:
                return 4;
            case 512:
                return 5;
            case 64:
                return 6;
            case 1024:
                return 7;
            case 131072:
                return 8;
            case 32768:
                return 9;
        }
        return -1;
    }
    
    /*
     RETURN CODES: 
        0 -- character committed, or input ignored
        1 -- last character deleted
        2 -- no character committed yet
     
     KEY CODES:
        ( 0 == accept )
        ( 16384 == ignored )
        ( 0x800 bit == delete )
        2
        65536
        4
        256
        32
        512
        64
        1024
        131072
        32768
     */
    public final int press( int keyCode, int elapsed ) {
        idleTime+=elapsed;
        
        if( keyCode==16384 ) {
            return 0;
        }
        
        // Accept with nothing pending does nothing.
        if( keyCode==0 && lastKey==0 ) return 0;            
        if( keyCode==0 && text.length()<maxLength ) {
            // Commits the pending character only after more than 1000 ms idle; sooner, it returns
            // 2 and keeps it pending.
            if( idleTime>1000 || currentChar==' ' ) {
                idleTime=0;
                lastKey=0;
                text+=currentChar;
                currentChar=' ';
                charIndex=0;
                return 0;
            }
            return 2;
        }
        
        if( (keyCode&0x800) != 0 ) {
            // Deletes are spaced at least 180 ms apart and do nothing on empty text.
            if( idleTime>180 && text.length()>0 ) {
                idleTime=0;
                currentChar=' ';
                charIndex=0;
                lastKey=0;
                text=text.substring( 0, text.length()-1 );
                return 1;
            }
            return 0;
        }
        
        if( text.length() >= maxLength ) return 0;
        
        if( lastKey==keyCode || keyCode==0 || lastKey==0 ) {
            // Presses closer than 180 ms are ignored. For example, pressing code 2 four times
            // steps A, B, C, 2; a fifth press wraps back to A.
            if( idleTime>180 ) {
                idleTime=0;
            
                keyRow=keyToRow( keyCode );

                if( keyRow < 0 ) return 2;
                if( charIndex >= keyChars[keyRow].length ) charIndex=0;
                
                currentChar=keyChars[keyRow][charIndex++];
                lastKey=keyCode;
            }
            
            return 2;
        } else {
            // A different key commits the pending character first, then starts the new key's row
            // at its first character.
            text+=currentChar;
            charIndex=0;
            idleTime=0;
            lastKey=keyCode;
            
            keyRow=keyToRow( keyCode );

            if( keyRow < 0 ) return 2;                
            currentChar=keyChars[keyRow][charIndex++];
            if( currentChar==' ' ) text+=currentChar;
        }
        
        return 0;
    }
}
