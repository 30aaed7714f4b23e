import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays a looping MIDI resource. Every error is swallowed.
 */
public final class MidiPlayer {
	
	// created player object
	public Player player;
	public Player secondPlayer;

	// plays the given MIDI resource in a loop
	public final void play(String mediaFile) {
		try {
			// close the player of an earlier play
			if (player != null)
				player.close();

			// On failure here or later, the earlier player is already closed but stays in the
			// field.
			InputStream is = this.getClass().getResourceAsStream(mediaFile);

			// Now, create MIDI player from data stream
			player = Manager.createPlayer(is, "audio/midi");

			// loop indefinitely
			player.setLoopCount(-1);

			player.start();

			// close the stream
			is.close();
		} catch (Exception e) {
			// ignore error and just return
			return;
		}
	}

	// stops and closes the players
	public final void closeAll() {
		try {
			// check if not closed yet
			if (player.getState() != Player.CLOSED) {
				// Closed players are skipped, since state-changing calls on a closed Player throw.
				player.stop();
				player.deallocate();
				player.close();
			}

			if (secondPlayer.getState() != Player.CLOSED) {
				secondPlayer.stop();
				secondPlayer.deallocate();
				secondPlayer.close();
			}
		} catch (Exception e) {
			// can be ignored
		}
	}

	public final void stop() {
		// stop the loop
		try {
			player.stop();
		} catch (Exception e) {
			// can be ignored
		}
	}

	public final void resume() {
		// restart the loop if sound is on
		try {
			if (Game.musicEnabled) {
				System.out.println("resume:Sound");
				// If start throws, the player is released and nulled, so stop and resume then hit
				// null and are caught. A later play creates a fresh player.
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (player != null) {
				player.deallocate();
				player.close();
				player = null;
			}
		}
	}

}
