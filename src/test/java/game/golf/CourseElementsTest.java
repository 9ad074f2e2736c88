/*
 * Tests how course elements act on the ball. setUp opens the menu and registers a dynamic proxy
 * for GameNotifications that records each notification's method name in mEvents. The first test
 * plays holes 3, 7 and 8 on the MiniGolf_ALT screen with a fling and timed frames. The other tests
 * drive ModelController directly: load builds a hole and a ball and clears the events, step writes
 * the ball's position and velocity, and force or obstacle runs one model pass. Each assertion
 * therefore checks the result of a single step.
 */
package game.golf;

import static game.golf.HoleScreens.ball;
import static game.golf.HoleScreens.fling;
import static game.golf.HoleScreens.hole;
import static game.golf.HoleScreens.launch;
import static game.golf.HoleScreens.play;
import static game.golf.HoleScreens.start;
import static game.golf.HoleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import game.golf.control.DisrupterAndShape;
import game.golf.control.GameNotifications;
import game.golf.control.GameNotifier;
import game.golf.control.LevelLoaderController;
import game.golf.control.ModelController;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.MiniGolf_ALT;
import game.golf.control.activity.pro.R;
import game.golf.model.level_elements.Disrupter;
import game.golf.model.level_elements.DisrupterCannon;
import game.golf.model.level_elements.DisrupterMagnet;
import game.golf.model.particle.Particle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 4: the course elements of the original course (hole 2 sand, 3 water, 4 hill, 5 and 6
 * magnets, 7 amulet, 8 cannon, 9 block, 10 block path) acting on the ball, first on the hole
 * screen, then through the model that both hole screens drive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class, qualifiers = "w800dp-h480dp-land")
public class CourseElementsTest
{
	private MainMenu mMenu;
	private final List<String> mEvents = new ArrayList<String>();
	/**
	 * Object's methods are answered by identity: equals compares references and hashCode is the
	 * identity hash. Every call on the interface adds its method name, whatever the method is.
	 */
	private final Object mListener = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { GameNotifications.class }, (proxy, method, args) -> {
				if (method.getDeclaringClass() == Object.class)
					return method.getName().equals("equals") ? proxy == args[0] : (Object)System.identityHashCode(proxy);
				synchronized (mEvents)
				{
					mEvents.add(method.getName());
				}
				return null;
			});

	@Before
	public void setUp()
	{
		// The menu activity supplies the context for load and for the hole screens started in the
		// tests.
		mMenu = launch(0);
		GameNotifier.Instance().registerListener(mListener);
	}

	@After
	public void tearDown()
	{
		GameNotifier.Instance().unregisterListener(mListener);
	}

	@Test
	public void waterAmuletAndCannonOnTheHoleScreen() throws Exception
	{
		// Hole 3 has water. After the fling, frames are played 10 ms at a time, up to 300 of them,
		// until the stroke counter shows the penalty stroke.
		ActivityController<MiniGolf_ALT> c = start(MiniGolf_ALT.class, hole(mMenu, MiniGolf_ALT.class, 3, false));
		MiniGolf_ALT a = c.get();
		fling(a, 340, 245, 1240);
		// The loop stops as soon as the counter reads 2, so it passes no further frames than it
		// needs.
		for (int i = 0; i < 300 && !"2".equals(text(a, R.id.hole_stroke_number)); i++)
			play(a, 10);
		assertEquals("water costs a stroke", "2", text(a, R.id.hole_stroke_number));
		assertEquals(a.getString(R.string.mg_water), text(a, R.id.popup_text));
		assertEquals(View.VISIBLE, a.findViewById(R.id.popup_view).getVisibility());
		// The ball is back at (150,170), within 2 px. This is the same spot the model test below
		// expects after water.
		assertEquals(150f, ball().x, 2f);
		assertEquals(170f, ball().y, 2f);
		assertTrue(HoleScreens.played(R.raw.splash));
		c.pause().stop().destroy();

		c = start(MiniGolf_ALT.class, hole(mMenu, MiniGolf_ALT.class, 7, false));
		a = c.get();
		fling(a, 361, 245, 1240);
		assertEquals("1", text(a, R.id.hole_stroke_number));
		for (int i = 0; i < 300 && !"0".equals(text(a, R.id.hole_stroke_number)); i++)
			play(a, 10);
		assertEquals("the amulet takes the stroke off", "0", text(a, R.id.hole_stroke_number));
		c.pause().stop().destroy();

		c = start(MiniGolf_ALT.class, hole(mMenu, MiniGolf_ALT.class, 8, false));
		a = c.get();
		DisrupterCannon cannon = (DisrupterCannon)disrupter(DisrupterCannon.class);
		fling(a, 362, 203, 1715);
		// The loop waits until the cannon reports that it holds the ball, for at most 300 frames.
		for (int i = 0; i < 300 && !cannon.mInCannon; i++)
			play(a, 10);
		assertTrue("caught", cannon.mInCannon);
		assertEquals(355f, ball().x, 0.01f);
		Set<Float> angles = new HashSet<Float>();
		// The angle is read before each of 30 frames. More than three distinct values show the
		// cannon turning, while the ball stays at x 355.
		for (int i = 0; i < 30; i++, play(a, 10))
			angles.add(cannon.mCurrentAngleInDegrees);
		assertTrue("it swings while it holds the ball", angles.size() > 3);
		assertEquals(355f, ball().x, 0.01f);
		// A tap releases the ball. 300 ms later the cannon has let go, and the ball must be more
		// than 60 px from (355,245).
		HoleScreens.touch(a, MotionEvent.ACTION_DOWN, 300, 300);
		HoleScreens.touch(a, MotionEvent.ACTION_UP, 300, 300);
		play(a, 300);
		assertFalse(cannon.mInCannon);
		assertTrue("fired from the cannon", Math.hypot(ball().x - 355, ball().y - 245) > 60);
		c.pause().stop().destroy();
	}

	/**
	 * Rebuilds the model for one hole with a red ball, then clears the events that loading
	 * produced, so each assertion sees only the steps made after it.
	 */
	private LevelLoaderController load(int hole)
	{
		ModelController mc = ModelController.Instance();
		mc.resetModelController(mMenu);
		mc.createLevelFrame(hole, Color.RED);
		mc.createParticle(Color.RED);
		mEvents.clear();
		return mc.mLevelCtrl;
	}

	/**
	 * Returns the first disrupter of the given class on the loaded hole, and fails the test if the
	 * hole has none.
	 */
	private static Disrupter disrupter(Class<?> type)
	{
		for (DisrupterAndShape d : ModelController.Instance().mLevelCtrl.mDisrupters)
			if (type.isInstance(d.mDisrupter))
				return d.mDisrupter;
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The ball's step: from, to and velocity, as the particle has them after propagating. */
	private static Particle step(float fromX, float fromY, float toX, float toY, float vx, float vy)
	{
		// The writes go straight into the model's single particle, so each step overwrites the one
		// before it.
		Particle p = ModelController.Instance().mParticleCtrl.mParticle;
		p.mPreviousCenterOfParticle.set(fromX, fromY);
		p.mCurrentCenterOfParticle.set(toX, toY);
		p.mVelocityVector.set(vx, vy);
		return p;
	}

	/**
	 * Runs the position-force pass once for the current step. Side effects such as water or the
	 * cup happen during this call, and the summed force comes back in a new point.
	 */
	private static PointF force(LevelLoaderController level)
	{
		PointF f = new PointF();
		level.getNetPositionForce(ModelController.Instance().mParticleCtrl, f);
		return f;
	}

	private static void assertForce(float x, float y, LevelLoaderController level)
	{
		PointF f = force(level);
		assertEquals(x, f.x, 0.01f);
		assertEquals(y, f.y, 0.01f);
	}

	/**
	 * Runs the obstacle pass once. The tests expect true after each bounce and each catch they
	 * check.
	 */
	private static boolean obstacle(LevelLoaderController level)
	{
		return level.adjustPositionDueToObstacle(ModelController.Instance().mParticleCtrl);
	}

	@Test
	public void sandSlowsAndHillPushes()
	{
		LevelLoaderController level = load(2);
		// On hole 2, moving right at 100 px/s gives a force of -100 in x, and moving down at 300
		// px/s gives -150 in y. At y 150 there is no force.
		step(354, 235, 355, 235, 100, 0);
		assertForce(-100, 0, level);
		step(354, 235, 355, 235, 0, 300);
		assertForce(0, -150, level);
		step(354, 150, 355, 150, 100, 0);
		assertForce(0, 0, level);

		level = load(4);
		// On hole 4, at y 160 the push is +100 in x against the leftward roll. At y 250 there is
		// none.
		step(354, 160, 355, 160, -100, 0);
		assertForce(100, 0, level);
		step(354, 250, 355, 250, -100, 0);
		assertForce(0, 0, level);
	}

	@Test
	public void waterPutsTheBallBackWhereItWasHit()
	{
		LevelLoaderController level = load(3);
		// The fling vector is set as a shot would set it. The step to (340,245) ends in water, and
		// a single force pass puts the ball at (150,170) and sends notifyHitWater.
		ModelController.Instance().setFlingVector(new PointF(1000, 300));
		step(330, 240, 340, 245, 100, 50);
		force(level);
		assertEquals(new PointF(150, 170), ball());
		assertTrue(mEvents.contains("notifyHitWater"));
	}

	@Test
	public void magnetsAttractRepelAndSwitchOnContact()
	{
		LevelLoaderController level = load(5);
		DisrupterMagnet magnet = (DisrupterMagnet)disrupter(DisrupterMagnet.class);
		step(357, 112, 358, 112, 0, 0);
		// On hole 5 the magnet attracts, so from x 358 the pull in x must exceed 50.
		assertTrue("attract pulls toward (398,112)", force(level).x > 50);

		// Hitting the magnet at 200 px/s reverses vx, puts the ball at x 378 and switches the
		// magnet off, so the same pull then gives zero. A second hit switches it on again.
		Particle p = step(370, 112, 380, 112, 200, 0);
		assertTrue(obstacle(level));
		assertEquals("bounced off", -200f, p.mVelocityVector.x, 0.1f);
		assertEquals(378f, ball().x, 0.1f);
		// Exactly one event is recorded: the bounce.
		assertEquals("[notifyBounceSolidObject]", mEvents.toString());
		assertFalse("switched off", magnet.mIsMagnetOn);
		step(357, 112, 358, 112, 0, 0);
		assertForce(0, 0, level);
		step(370, 112, 380, 112, 200, 0);
		obstacle(level);
		assertTrue("and on again", magnet.mIsMagnetOn);

		level = load(6);
		step(314, 230, 315, 230, 0, 0);
		// On hole 6 the magnet repels, so at x 315 the push in x must be below -50.
		assertTrue("repel pushes away from (355,230)", force(level).x < -50);
	}

	@Test
	public void amuletCountsOnceAHole()
	{
		LevelLoaderController level = load(7);
		// Two steps through the amulet give just one notification. Loading hole 7 again clears
		// mEvents and makes the amulet count again, so a single step gives it once more.
		step(340, 240, 350, 243, 100, 30);
		obstacle(level);
		step(350, 243, 360, 245, 100, 30);
		obstacle(level);
		assertEquals("[notifyRetrievedAmulet]", mEvents.toString());
		level = load(7);
		step(350, 243, 360, 245, 100, 30);
		obstacle(level);
		assertEquals("back when the hole is loaded again", "[notifyRetrievedAmulet]", mEvents.toString());
	}

	@Test
	public void cannonCatchesSwingsAndFires()
	{
		LevelLoaderController level = load(8);
		DisrupterCannon cannon = (DisrupterCannon)disrupter(DisrupterCannon.class);
		// A step down to y 206 is caught by the cannon. The ball moves to (355,245) and the model
		// sends notifyPauseBall.
		step(362, 195, 362, 206, 0, 200);
		assertTrue(obstacle(level));
		assertEquals(new PointF(355, 245), ball());
		assertTrue(mEvents.contains("notifyPauseBall"));

		// Ten model moves bring the angle to exactly -70 degrees.
		for (int i = 0; i < 10; i++)
			ModelController.Instance().moveObjects();
		assertEquals(-70f, cannon.mCurrentAngleInDegrees, 0.01f);
		Particle p = step(355, 245, 355, 245, 0, 200);
		obstacle(level);
		// The next obstacle pass fires along -70 degrees at 400 px/s, whatever speed the step
		// carried. That is about (136.8, -375.9).
		assertEquals(400 * Math.cos(Math.toRadians(-70)), p.mVelocityVector.x, 0.1);
		assertEquals(400 * Math.sin(Math.toRadians(-70)), p.mVelocityVector.y, 0.1);
		assertFalse(cannon.mInCannon);

		// turned past 180 degrees, it swings over its whole range, 270 - 30 to 270 + 30
		cannon = new DisrupterCannon(355, 245, 15, 2, 270, -30, 30);
		// Both extremes start outside any possible angle, so the first sample sets them. Sixty
		// moves must reach 240 and 300, within 2 degrees.
		float min = 360, max = -360;
		for (int i = 0; i < 60; i++, cannon.moveDisrupter())
		{
			min = Math.min(min, cannon.mCurrentAngleInDegrees);
			max = Math.max(max, cannon.mCurrentAngleInDegrees);
		}
		assertEquals(240f, min, 2f);
		assertEquals(300f, max, 2f);
	}

	@Test
	public void blocksAndWallsBounce()
	{
		LevelLoaderController level = load(9);
		// On hole 9, a step to x 333 into the block reverses vx and puts the ball at x 330.
		Particle p = step(320, 250, 333, 250, 200, 0);
		assertTrue(obstacle(level));
		assertEquals(-200f, p.mVelocityVector.x, 0.01f);
		assertEquals(330f, ball().x, 0.01f);
		assertEquals("[notifyBounceSolidObject]", mEvents.toString());

		level = load(10);
		// On hole 10, moving up to y 118 into a wall of the path puts the ball at y 120 with vy
		// reversed.
		p = step(355, 130, 355, 118, 0, -200);
		assertTrue(obstacle(level));
		assertEquals(200f, p.mVelocityVector.y, 0.01f);
		assertEquals(120f, ball().y, 0.01f);
		assertEquals("[notifyBounceSolidObject]", mEvents.toString());

		// The boundary pass puts the ball at x 695 with vx reversed. mEvents still holds the block
		// bounce, so notifyBounceWall is the second entry.
		p = step(690, 200, 698, 200, 200, 0);
		assertTrue(level.adjustParticleBasedOnBoundary(ModelController.Instance().mParticleCtrl, true));
		assertEquals(-200f, p.mVelocityVector.x, 0.01f);
		assertEquals(695f, ball().x, 0.01f);
		assertEquals("notifyBounceWall", mEvents.get(1));
	}

	@Test
	public void ballRollsWithFrictionAndDropsOnlyWhenSlow()
	{
		LevelLoaderController level = load(1);
		ModelController mc = ModelController.Instance();
		// The ball is launched at 60 px/s on hole 1, and updateParticle is polled until it reports
		// the shot over.
		mc.mParticleCtrl.launchParticle(60, 0);
		while (!mc.updateParticle(true))
			HoleScreens.sleep(2);
		// 57 px/s^2 down to 57 px/s, (60^2 - 57^2) / (2 * 57) = 3; below that the friction equals
		// the speed, 57 - 10 = 47 to the stop at 10 px/s
		assertEquals(210f, ball().x, 3f);
		// notifyShotFinished is the last event of the shot.
		assertEquals("notifyShotFinished", mEvents.get(mEvents.size() - 1));

		// Over the cup at 250 px/s the ball rolls on. At 150 px/s it drops, centred at (598,242),
		// and notifyInHole is sent.
		step(590, 240, 595, 240, 250, 0);
		force(level);
		assertFalse(mEvents.contains("notifyInHole"));
		step(590, 240, 595, 240, 150, 0);
		force(level);
		assertEquals(new PointF(598, 242), ball());
		assertTrue(mEvents.contains("notifyInHole"));
	}
}
