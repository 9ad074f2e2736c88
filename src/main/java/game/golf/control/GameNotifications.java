/*
 * Callback contract for game events such as bounces, water, sand, holing out, shots, amulets and
 * editing changes. GameNotifier implements it to pass each call on to every registered listener.
 */
package game.golf.control;

public interface GameNotifications {
	public void notifyBounceWall();
	public void notifyBounceSolidObject();
	public void notifyHitWater();
	public void notifyHitWater_Thread2();
	public void notifyInHole();
	public void notifyGameOver();
	public void notifyOnSand();
	public void notifyOffSand();
	public void notifyShotTaken();
	public void notifyShotFinished();
	public void notifyParticleError();
	public void notifyMaxShotsTaken();
	public void notifyGarbageClean();
	public void notifyRetrievedAmulet();
	public void notifyRetrievedAmulet_Thread2();
	public void notifyEditChange(boolean shouldShowButton);
	public void notifyEndLevel();
	public void notifyInputChange(String inputName);
	public void notifyPauseBall();
	
}
