/*
 * Holds the game's shared static state and stores settings, best times and progress as a single
 * record in the MIDP record store "SpeedSpirit". loadProgress reads the fields in exactly the
 * order saveProgress writes them, so the two methods must change together. Both methods send each
 * caught store or I/O failure through closeStore. setOrientation rewires the key fields, which
 * hold GameCanvas key-state bit masks.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Game
{

	public static void loadProgress()
	{
		// If the store is missing, this open throws and the error is ignored. The second open then
		// fails the same way, so every field keeps its default and languagePending stays true.
		try
		{
			saveStore = RecordStore.openRecordStore("SpeedSpirit", false);
			saveStore.closeRecordStore();
		}
		catch(RecordStoreException e) { }
		try
		{
			saveStore = RecordStore.openRecordStore("SpeedSpirit", false);
			// saveProgress recreates the store before its single add, so that record gets ID 1.
			byte record[] = saveStore.getRecord(1);
			ByteArrayInputStream buffer = new ByteArrayInputStream(record);
			DataInputStream input = new DataInputStream(buffer);
			playerName = input.readUTF();
			playerCode = input.readUTF();
			musicEnabled = input.readBoolean();
			vibrationEnabled = input.readBoolean();
			soundEnabled = input.readBoolean();
			// The fixed layout is two UTF strings, three booleans, one long per bestTimes slot,
			// then a short, an int, a short and a boolean. A shorter record throws EOFException
			// partway through, and the values read before that point are kept.
			for(int i = 0; i < bestTimes.length; i++)
				bestTimes[i] = input.readLong();

			unlockedLevel = input.readShort();
			language = input.readInt();
			orientation = input.readShort();
			// Applied at once so that the key masks match the saved orientation.
			setOrientation(orientation);
			tutorialDone = input.readBoolean();
			languagePending = false;
			input.close();
			buffer.close();
			saveStore.closeRecordStore();
			saveStore = null;
			return;
		}
		catch(RecordStoreException e)
		{
			closeStore();
			return;
		}
		catch(IOException e)
		{
			closeStore();
			return;
		}
	}

	// closes the record store that a failed load or save left open
	private static void closeStore()
	{
		try
		{
			if(saveStore != null)
				saveStore.closeRecordStore();
		}
		catch(RecordStoreException e) { }
		// Cleared even when closing throws, so a later call never reuses the old handle.
		saveStore = null;
	}

	public static void saveProgress()
	{
		try
		{
			// Deleting first leaves the new store holding only the record added below. If no store
			// exists, the delete throws and the error is ignored.
			RecordStore.deleteRecordStore("SpeedSpirit");
		}
		catch(RecordStoreException e) { }
		try
		{
			saveStore = RecordStore.openRecordStore("SpeedSpirit", true);
		}
		catch(RecordStoreException e)
		{
			return;
		}
		try
		{
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(buffer);
			// playerName and playerCode must be non-null, because writeUTF throws
			// NullPointerException and neither catch handles it.
			output.writeUTF(playerName);
			output.writeUTF(playerCode);
			output.writeBoolean(musicEnabled);
			output.writeBoolean(vibrationEnabled);
			output.writeBoolean(soundEnabled);
			for(int i = 0; i < bestTimes.length; i++)
				output.writeLong(bestTimes[i]);

			output.writeShort(unlockedLevel);
			output.writeInt(language);
			output.writeShort(orientation);
			output.writeBoolean(tutorialDone);
			output.close();
			buffer.close();
			// Closing a ByteArrayOutputStream keeps its bytes, so toByteArray still returns the
			// whole record.
			byte data[] = buffer.toByteArray();
			saveStore.addRecord(data, 0, data.length);
			saveStore.closeRecordStore();
			saveStore = null;
			return;
		}
		catch(IOException e)
		{
			closeStore();
			return;
		}
		catch(RecordStoreException e)
		{
			closeStore();
			return;
		}
	}

	public static void setOrientation(short value)
	{
		Menu.orientation = value;
		DisplaySettings.orientation = value;
		orientation = value;
		// Values other than 0, 1 and 2 still set all three orientation fields but leave the
		// previous key masks in place.
		switch(value)
		{
		default:
			break;

		case 0:
			keyLeft = GameCanvas.LEFT_PRESSED;
			keyUp = GameCanvas.UP_PRESSED;
			keyRight = GameCanvas.RIGHT_PRESSED;
			keyDown = GameCanvas.DOWN_PRESSED;
			keyGameA = GameCanvas.GAME_A_PRESSED;
			keyGameB = GameCanvas.GAME_B_PRESSED;
			keyExtraA = 0x100000;
			keyExtraB = 0x200000;
			break;

		// Each logical direction takes the next physical direction bit, and game A and B swap.
		// Case 2 rotates the other way and swaps the two extra bits instead.
		case 1:
			keyLeft = GameCanvas.UP_PRESSED;
			keyUp = GameCanvas.RIGHT_PRESSED;
			keyRight = GameCanvas.DOWN_PRESSED;
			keyDown = GameCanvas.LEFT_PRESSED;
			keyGameA = GameCanvas.GAME_B_PRESSED;
			keyGameB = GameCanvas.GAME_A_PRESSED;
			keyExtraA = 0x100000;
			keyExtraB = 0x200000;
			break;

		case 2:
			keyLeft = GameCanvas.DOWN_PRESSED;
			keyUp = GameCanvas.LEFT_PRESSED;
			keyRight = GameCanvas.UP_PRESSED;
			keyDown = GameCanvas.RIGHT_PRESSED;
			keyGameA = GameCanvas.GAME_A_PRESSED;
			keyGameB = GameCanvas.GAME_B_PRESSED;
			keyExtraA = 0x200000;
			keyExtraB = 0x100000;
			break;
		}
	}

	/**
	 * Defaults match the orientation 0 mapping.
	 */
	public static int keyLeft = GameCanvas.LEFT_PRESSED;
	public static int keyUp = GameCanvas.UP_PRESSED;
	public static int keyRight = GameCanvas.RIGHT_PRESSED;
	public static int keyDown = GameCanvas.DOWN_PRESSED;
	public static int keyGameA = GameCanvas.GAME_A_PRESSED;
	public static int keyGameB = GameCanvas.GAME_B_PRESSED;
	public static int keyExtraA = 0x100000;
	public static int keyExtraB = 0x200000;
	public static short unlockedLevel = 0;
	public static int language = 0;
	public static short orientation = 0;
	public static String playerName = "";
	public static String playerCode = "";
	public static boolean musicEnabled = false;
	public static boolean vibrationEnabled = true;
	public static boolean soundEnabled = true;
	/**
	 * Its length sets how many longs the saved record holds.
	 */
	public static long bestTimes[] = new long[6];
	public static boolean tutorialDone = true;
	public static ScreenManager screenManager;
	public static RenderQueue renderQueue;
	public static RenderTarget renderTarget;
	public static CCMIDlet midlet;
	public static ParticleSystem world;
	public static Car cars[];
	public static int maxLaps = 50;
	public static int frameCounter;
	public static LanguageLoader texts;
	public static Font menuFont;
	public static Graphics graphics;
	public static Graphics3D graphics3D;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Non-null only while loadProgress or saveProgress has the store open.
	 */
	public static RecordStore saveStore = null;
	// the three screens: 0 the race, 1 the splash, 2 the main menu
	public static GameScreen screens[];
	public static MidiPlayer music;
	public static int selectedLevel;
	// no saved record yet: the language is chosen first
	public static boolean languagePending = true;
	public static int barSize;

}
