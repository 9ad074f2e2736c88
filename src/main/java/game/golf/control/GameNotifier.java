/*
 * Broadcasts game events. A lazily created shared instance keeps a list of listeners, and each
 * notify method forwards its call, in registration order, to the listeners in the list. Because
 * GameNotifier implements GameNotifications itself, code fires events through Instance() without
 * knowing who listens. Listeners stay referenced and keep receiving calls until they are
 * unregistered.
 */
package game.golf.control;

import java.util.Vector;

public class GameNotifier implements GameNotifications {
	
	private static GameNotifier instance = null;
	private Vector<GameNotifications> mListeners;
	
	private GameNotifier() {
		mListeners = new Vector<GameNotifications>();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static GameNotifier Instance() {
		if (instance == null) {
			instance = new GameNotifier();
		}
		return instance;
	}
	
	/**
	 * Vector.remove drops only the first matching entry; removing an object that was never added
	 * does nothing.
	 */
	public void unregisterListener(Object o) {
		mListeners.remove(o);
	}

	/**
	 * The cast fails with ClassCastException at registration when o does not implement
	 * GameNotifications. Adding the same object twice makes it receive every event twice.
	 */
	public void registerListener(Object o) {
		mListeners.add((GameNotifications) o);
	}

	public void notifyBounceSolidObject() {
		// size() is re-read on each pass, so a listener that unregisters itself during its
		// callback shifts the later listeners down one place and the next one is not called.
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyBounceSolidObject();
		}
	}

	public void notifyBounceWall() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyBounceWall();
		}
	}

	public void notifyGameOver() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyGameOver();
		}
	}

	public void notifyHitWater() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyHitWater();
		}
	}

	public void notifyHitWater_Thread2() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyHitWater_Thread2();
		}
	}


	public void notifyInHole() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyInHole();
		}
	}

	public void notifyOffSand() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyOffSand();
		}
	}

	public void notifyOnSand() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyOnSand();
		}
	}

	public void notifyShotFinished() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyShotFinished();
		}
	}

	public void notifyShotTaken() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyShotTaken();
		}
	}

	public void notifyParticleError() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyParticleError();
		}
	}

	public void notifyMaxShotsTaken() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyMaxShotsTaken();
		}
	}

	public void notifyGarbageClean() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyGarbageClean();
		}
	}

	public void notifyRetrievedAmulet() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyRetrievedAmulet();
		}
	}
	
	public void notifyRetrievedAmulet_Thread2() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyRetrievedAmulet_Thread2();
		}
	}

	/**
	 * The flag is passed unchanged to each listener.
	 */
	public void notifyEditChange(boolean shouldShowButton) {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyEditChange(shouldShowButton);
		}
		
	}

	public void notifyEndLevel() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyEndLevel();
		}
		
	}

	public void notifyInputChange(String inputName) {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyInputChange(inputName);
		}
		
	}

	public void notifyPauseBall() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).notifyPauseBall();
		}
		
	}

}
