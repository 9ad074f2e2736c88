package game.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.ModelController;
import game.golf.model.level_frame.CourseLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseLoadTest
{
	@Test
	public void courseFileLoadsWithParsAndHoles()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		GameSettingsSingleton.Instance().setContext(activity.getApplicationContext());
		GameSettingsSingleton.Instance().lvlApproved(false);
		GameSettingsSingleton.Instance().resetExpansionPacks(activity, false);
		GameSettingsSingleton.Instance().setCurrentCourseId(0);

		ModelController.Instance().startModelController(activity);
		int[] pars = ModelController.Instance().mLevelCtrl.getParArray();
		assertEquals(18, pars.length);
		for (int par : pars)
			assertTrue("every hole has its par", par >= 2);

		CourseLoader loader = ModelController.Instance().mLevelCtrl.mCourseLoader;
		for (int hole = 1; hole <= 18; hole++)
		{
			ModelController.Instance().createLevelFrame(hole, Color.WHITE);
			assertTrue(loader.getCurrentFramePoints().size() >= 3);
			assertTrue(loader.getCurrentParticleStartPoint().x >= ModelController.LEFT_WIDTH_BUFFER);
		}
	}
}
