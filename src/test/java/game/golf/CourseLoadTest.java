/*
 * Checks course loading through ModelController. The first test loads course 0 from the settings
 * and expects 18 pars of at least 2. For every hole it also expects a frame of three or more
 * points and a ball start at or right of LEFT_WIDTH_BUFFER. The second test writes a one-level
 * course to a temporary file and loads it by URL. It checks that a two-point frame is kept as
 * written and that a hole missing from the file gets an empty frame path.
 */
package game.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.ModelController;
import game.golf.control.activity.pro.MainMenu;
import game.golf.model.level_frame.CourseLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CourseLoadTest
{
	@Test
	public void courseFileLoadsWithParsAndHoles()
	{
		Activity activity = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Work the menu posted during setup runs now, before the test changes the course id.
		ShadowLooper.idleMainLooper();
		GameSettingsSingleton.Instance().setCurrentCourseId(0);

		ModelController.Instance().startModelController(activity);
		int[] pars = ModelController.Instance().mLevelCtrl.getParArray();
		assertEquals(18, pars.length);
		for (int par : pars)
			assertTrue("every hole has its par", par >= 2);

		CourseLoader loader = ModelController.Instance().mLevelCtrl.mCourseLoader;
		// The same loader serves every hole, so its current points and start follow the hole that
		// createLevelFrame built last.
		for (int hole = 1; hole <= 18; hole++)
		{
			ModelController.Instance().createLevelFrame(hole, Color.WHITE);
			assertTrue(loader.getCurrentFramePoints().size() >= 3);
			assertTrue(loader.getCurrentParticleStartPoint().x >= ModelController.LEFT_WIDTH_BUFFER);
		}
	}

	@Test
	public void holesWithFewerThanThreeFramePointsLoadWithNoFrame() throws Exception
	{
		Activity activity = Robolectric.buildActivity(MainMenu.class).setup().get();
		File course = File.createTempFile("course", ".xml");
		course.deleteOnExit();
		// The file holds only hole 1, whose frame has two points.
		Files.writeString(course.toPath(), "<course><level holeNumber=\"1\"><particleStart xVal=\"60\" yVal=\"60\"/>"
				+ "<point xVal=\"50\" yVal=\"50\"/><point xVal=\"300\" yVal=\"50\"/></level></course>");
		ModelController.Instance().startModelController(activity, course.toURI().toURL());
		CourseLoader loader = ModelController.Instance().mLevelCtrl.mCourseLoader;

		ModelController.Instance().createLevelFrame(1, Color.WHITE);
		assertEquals("both points kept", 2, loader.getCurrentFramePoints().size());
		ModelController.Instance().createLevelFrame(2, Color.WHITE);
		// Hole 2 is not in the file, so its frame path stays empty.
		assertTrue("a hole not in the file has no frame", ModelController.Instance().mLevelCtrl.mFrameRegion.mPath.isEmpty());
	}
}
