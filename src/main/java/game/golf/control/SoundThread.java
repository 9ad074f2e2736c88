package game.golf.control;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.android.vending.licensing.R;

import java.util.HashMap;

/**
 * This manages sound effects, since they are time-critical enough that
 * an asynchronous approach is necessary.
 */
public class SoundThread extends Thread {

	/** Which sound the {@link SoundThread} should play. */
	public static final int SOUND_WATER = 1;
	/** Which sound the {@link SoundThread} should play. */
	public static final int SOUND_WALL = 2;
	/** Which sound the {@link SoundThread} should play. */
	public static final int SOUND_IN_HOLE = 3;
	/** Which sound the {@link SoundThread} should play. */
	public static final int SOUND_IN_SAND = 4;
	/** Which sound the {@link SoundThread} should play. */
	public static final int SOUND_HIT_BALL = 5;
	/** Which sound the {@link SoundThread} should play. */
	public static final int SOUND_BLOCK = 6;
	
	// loads the six sound effects and plays them on the music stream
	public class SoundPoolManager {
	    private SoundPool soundPool;
	    private HashMap<Integer, Integer> soundPoolMap;
	    private Context context;
	    private boolean enabled = true;
	    private int currentPriority = 1;
	    private AudioManager mAudioManager;
	    
	    private SoundPoolManager() {}
	   
	    public void updateStreamVolume() {
	    	mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	    }
	    
	    public void setContext(Context ctx) {
	    	context = ctx;
	    	updateStreamVolume();
	    	init();
	    }
	    
	    public void reInit() {
	    	init();	    	
	    }
	    
	    public void init()
		{
	        // When disabled, nothing is loaded. A pool released earlier stays null, so playSound
	        // does nothing.
	        if (enabled) {
	        	// Release any previous pool first so that setContext or reInit does not leave two
	        	// pools alive.
	        	release();
		        // At most four sounds play at once, on the music stream.
		        soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC,2000);
			    soundPoolMap = new HashMap<Integer, Integer>();
			    // Maps each SOUND_* id to the sample id from SoundPool. Loading is asynchronous,
			    // so a sound requested right after init may not play yet.
			    soundPoolMap.put(SOUND_WATER, soundPool.load(context, R.raw.splash, 1));// LOAD THE SOUNDS USED 
			    soundPoolMap.put(SOUND_WALL, soundPool.load(context, R.raw.check, 3));    
			    soundPoolMap.put(SOUND_IN_HOLE, soundPool.load(context, R.raw.in_hole, 2)); 
			    soundPoolMap.put(SOUND_IN_SAND, soundPool.load(context, R.raw.sand, 4)); 
			    soundPoolMap.put(SOUND_HIT_BALL, soundPool.load(context, R.raw.knockdoor, 5)); 
			    soundPoolMap.put(SOUND_BLOCK, soundPool.load(context, R.raw.wallbang, 6)); 
	        }
		}

	    public void release() {
	    	if (soundPool != null) {
	    		soundPool.release();
	    		soundPool = null;
	    	}	    	
	    }
	    
	    public void playSound(int sound) {
	    	// Unknown ids, including the initial -1, are ignored.
	    	if (soundPool != null && soundPoolMap.containsKey(sound)) {
	    		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    		soundPool.play(soundPoolMap.get(sound), volume, volume, currentPriority, 0, 1);
	    	}
	    }
	    
	    public void setEnabled(boolean enabled) {
	    	this.enabled = enabled;
	    }
	   
	}
	
	private static SoundThread instance = null;
	private SoundPoolManager mSounds;
	private int mSound;
	private boolean mFinished, mPlaySounds;
	
	/**
	 * Enforce the singleton pattern and private constructor.
	 * @return The instance.
	 */
	public static SoundThread Instance()
	{
		if( instance == null )
			instance = new SoundThread();
		return instance;
	}
	
	
	/**
	 * Creating the instance also starts the thread, so the first Instance() call spawns it.
	 */
	private SoundThread()
	{
		mSounds = new SoundPoolManager();
		mSound = -1;
		mPlaySounds = true;
		this.start();
	}
	
	/**
	 * Make sure the thread is ended before we try to start a new one.
	 */
	public void endThread()
	{
		synchronized (this)
		{
			// Set under the lock and notify, so the waiting run() loop wakes and leaves its loop.
			mFinished = true;
			mSounds.release();
			this.notify();
		}
		try {
			instance.finalize();
			// Clearing the instance makes the next Instance() build and start a new thread.
			instance = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Whether or not to play audio effects like sounds.
	 * @param playEffects True: Sound effects on.
	 */
	public void setEnableSounds(boolean playEffects)
	{
		mPlaySounds = playEffects;
	}
	
	/**
	 * This sends a sound to the sound thread to be played. Does not do it
	 * immediately.
	 * @param sound Which sound to play.
	 */
	public void playSound(int sound)
	{
		if( mPlaySounds )	// only play sound effects if the user wants
		{
			synchronized (this)
			{
				// Only the latest request is kept. A second call before the thread wakes replaces
				// the first sound.
				mSound = sound;
				this.notify();
			}
		}
	}
	
	/**
	 * Set the context (activity) for some providers that need it, such as
	 * sound playing.
	 * @param ctx The context (activity).
	 */
	public void setContext(Context ctx)
	{
		synchronized (this)
		{	// make sure the thread isn't using it while changing it
			// The pool is rebuilt under the same lock run() holds, so run() never plays from a
			// half-built pool.
			mSounds.setContext(ctx);
		}
	}
	
	@Override
	public void run()
	{
		mFinished = false;
		
		while( !mFinished )
		{
			synchronized (this)
			{
				// Plays the current request and then waits. Each notify from playSound wakes the
				// thread to play the new value.
				mSounds.playSound(mSound);
				
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
