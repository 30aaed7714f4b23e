/*
 * Runs RaceScreen's private finish by reflection for a chosen level and time, then checks the best
 * times and the unlocked level. As finish saves the progress into the SpeedSpirit record store,
 * the test copies record 1 first, and afterwards restores the fields, deletes the store and writes
 * the copy back.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Test;

// A finished race keeps the better time of the level and unlocks the next level, never one less.
public class RaceFinishRulesTest {

	/**
	 * The level comes from Game.selectedLevel and the time from raceTime, set on a fresh
	 * RaceScreen.
	 */
	private static void finish(int level, long time) throws Exception {
		RaceScreen race = new RaceScreen();
		Game.selectedLevel = level;
		java.lang.reflect.Field raceTime = RaceScreen.class.getDeclaredField("raceTime");
		raceTime.setAccessible(true);
		raceTime.setLong(race, time);
		Method finish = RaceScreen.class.getDeclaredMethod("finish");
		finish.setAccessible(true);
		finish.invoke(race);
	}

	@Test
	public void theBetterTimeStaysAndTheNextLevelUnlocks() throws Exception {
		Phone.start();
		long[] saved = Game.bestTimes.clone();
		short unlocked = Game.unlockedLevel;
		// a finish saves the progress: the phone's record is put back afterwards
		byte[] record = null;
		try {
			RecordStore store = RecordStore.openRecordStore("SpeedSpirit", false);
			record = store.getRecord(1);
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			// nothing saved yet
		}
		try {
			Game.bestTimes[3] = 0;
			Game.unlockedLevel = 3;
			// From no time, 50000 becomes the best and level 4 unlocks; 60000 is slower and leaves
			// it, while 40000 replaces it.
			finish(3, 50000);
			assertEquals(50000, Game.bestTimes[3]);
			assertEquals(4, Game.unlockedLevel);
			finish(3, 60000);
			assertEquals(50000, Game.bestTimes[3]);
			finish(3, 40000);
			assertEquals(40000, Game.bestTimes[3]);
			// Finishing level 2 leaves the unlock at 4, and with 5 unlocked, finishing level 5
			// keeps it at 5.
			finish(2, 40000);
			assertEquals(4, Game.unlockedLevel);
			Game.unlockedLevel = 5;
			finish(5, 40000);
			assertEquals(5, Game.unlockedLevel);
		} finally {
			System.arraycopy(saved, 0, Game.bestTimes, 0, saved.length);
			Game.unlockedLevel = unlocked;
			RecordStore.deleteRecordStore("SpeedSpirit");
			if (record != null) {
				RecordStore store = RecordStore.openRecordStore("SpeedSpirit", true);
				store.addRecord(record, 0, record.length);
				store.closeRecordStore();
			}
		}
	}
}
