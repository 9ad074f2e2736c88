/*
 * Reads an XML course description into 18 Level slots, parsing the whole document inside the
 * constructor with itself as the SAX content handler. The stream comes from the game settings when
 * no URL is given, otherwise from the URL's connection. While parsing, a level element's
 * holeNumber selects the 1-based hole that later elements fill with start point, frame points and
 * disrupters. par and handicap elements name their own hole. After construction, loadLevel chooses
 * the hole the getters read.
 */
package game.golf.model.level_frame;

import android.content.Context;
import android.graphics.PointF;

import game.golf.control.GameSettingsSingleton;
import game.golf.model.level_elements.Disrupter;
import game.golf.model.level_elements.DisrupterAmulet;
import game.golf.model.level_elements.DisrupterBlockPath;
import game.golf.model.level_elements.DisrupterBlockRect;
import game.golf.model.level_elements.DisrupterCannon;
import game.golf.model.level_elements.DisrupterHill;
import game.golf.model.level_elements.DisrupterHole;
import game.golf.model.level_elements.DisrupterMagnet;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class CourseLoader extends DefaultHandler
{
	private ArrayList<Level> mLevels;
	private Context mCtx;
	private int mCurrentHole;
	
	public CourseLoader(Context ctx, URL levels)
	{
		// All 18 holes exist before parsing, so the file only fills slots, and holes it never
		// mentions stay as a fresh Level.
		mLevels = new ArrayList<Level>(18);
		for(int i = 0; i < 18; i++)
		{
			mLevels.add(new Level());
		}
		mCtx = ctx;
		loadCourse(levels);

	}
	private void loadCourse(URL levels)
	{
		InputStream istream = null;

		// I/O, parse and parser-setup errors are printed and leave the constructor wrapped in a
		// RuntimeException, so no course of empty holes is played. Runtime errors from
		// startElement, such as a missing required attribute, are not caught here and leave it too.
		try
		{
			if(levels == null)//the passed in value null means load internal resource
			{
				istream = GameSettingsSingleton.Instance().getCurrentCourseStream(this.mCtx);
			}
			else //if passed in values not null, load external resource
			{
				URLConnection conn = levels.openConnection();
				conn.connect();
				istream = conn.getInputStream();
			}

			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which every branch in
			// startElement matches on.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			//course files need no external entities
			try
			{
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e)
			{
				//parser does not support these features, go on with its defaults
			}
			// This loader is its own handler, so each element reaches startElement below while
			// parse runs.
			xr.setContentHandler(this);
			xr.parse(new InputSource(istream));
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		catch (SAXException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally
		{
			// The stream is closed whether or not parsing succeeded; a failure while closing is
			// ignored.
			try { if (istream != null) istream.close(); } catch (IOException e) { }
		}
	}
	/**
	 * Holes are numbered from 1 and the getters read index levelNum - 1, so only 1 to 18 are
	 * valid.
	 */
	public void loadLevel(int levelNum)
	{
		mCurrentHole = levelNum;
	}

	/**
	 * These getters return the stored Level objects themselves, so a caller that changes them
	 * changes the loaded course.
	 */
	public PointF getCurrentHoleLocation()
	{
		return mLevels.get(mCurrentHole-1).mHoleLocation;
	}
	public PointF getCurrentParticleStartPoint()
	{
		return mLevels.get(mCurrentHole-1).mParticleStartPoint;
	}
	public int getCurrentStartPadRotation()
	{
		return mLevels.get(mCurrentHole-1).mParticlePadRotation;
	}
	public Vector<PointF> getCurrentFramePoints()
	{
		return mLevels.get(mCurrentHole-1).mPoints;
	}
	public Vector<Disrupter> getCurrentDisrupters()
	{
		return mLevels.get(mCurrentHole-1).mDisrupters;
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts)
	{
		try
		{
			// Any SAXException from the base handler is printed and handling continues.
			super.startElement(namespaceURI, localName, qName, atts);
		} catch (SAXException e)
		{
			e.printStackTrace();
		}
		//load par value
		if (localName.trim().equals("par") && atts.getValue("level") != null)
		{
			// par and handicap give their own hole in level, so they need no enclosing level
			// element; without value the hole keeps its current setting.
			int level = Integer.parseInt(atts.getValue("level"));
			if (atts.getValue("value") != null)
			{
				int parValue = Integer.parseInt(atts.getValue("value"));
				mLevels.get(level-1).mPar = parValue;
			}
		}
		//load handicap value
		if (localName.trim().equals("handicap") && atts.getValue("level") != null)
		{
			int level = Integer.parseInt(atts.getValue("level"));
			if (atts.getValue("value") != null)
			{
				int hValue = Integer.parseInt(atts.getValue("value"));
				mLevels.get(level-1).mHandicap = hValue;
			}
		}
		//load level
		if (localName.trim().equals("level") && atts.getValue("holeNumber") != null)
		{
			// Every element after this one, up to the next level, is stored into this hole; such
			// elements before the first level read index -1 and throw.
			int level = Integer.parseInt(atts.getValue("holeNumber"));
			mCurrentHole = level;
		}
		//load particle start location
		if (localName.trim().equals("particleStart"))
		{
			float x = Float.parseFloat(atts.getValue("xVal"));
			float y = Float.parseFloat(atts.getValue("yVal"));
			
			// rotationAngle is optional and defaults to 0.
			int rotationAngle = 0;
			if (atts.getValue("rotationAngle") != null)
			{
				rotationAngle = Integer.parseInt(atts.getValue("rotationAngle"));
			}
			
			mLevels.get(mCurrentHole-1).mParticleStartPoint.set(x,y);
			mLevels.get(mCurrentHole-1).mParticlePadRotation = rotationAngle;
		}
		// load mPoints
		if (localName.trim().equals("point"))
		{
			// Points are appended in document order, which is the order getCurrentFramePoints
			// returns them.
			float x = Float.parseFloat(atts.getValue("xVal"));
			float y = Float.parseFloat(atts.getValue("yVal"));

			// set points into frame for current level
			mLevels.get(mCurrentHole-1).mPoints.add(new PointF(x,y));
		}
		// A hole both sets the level's hole location and adds a DisrupterHole there, using limit
		// as radius and power as strength. A second hole element moves the location and adds a
		// second disrupter.
		if (localName.trim().equals("hole"))
		{
			float y = Float.parseFloat(atts.getValue("yVal"));
			float x = Float.parseFloat(atts.getValue("xVal"));
			mLevels.get(mCurrentHole-1).mHoleLocation.set(x, y);

			//set hole
			float vStrength = Float.parseFloat(atts.getValue("power"));
			float holeRadius = Float.parseFloat(atts.getValue("limit"));

			DisrupterHole hole = new DisrupterHole(new PointF(x,y),holeRadius,vStrength);
			mLevels.get(mCurrentHole-1).mDisrupters.add(hole);            	

		}
		if (localName.trim().equals("hill"))
		{
			float left = Float.parseFloat(atts.getValue("left"));
			float top = Float.parseFloat(atts.getValue("top"));
			float right = Float.parseFloat(atts.getValue("right"));
			float bottom = Float.parseFloat(atts.getValue("bottom"));
			float power = Float.parseFloat(atts.getValue("power"));
			// opposingForce is optional and defaults to 0. It is parsed as a whole number before
			// being stored as a float, so a value such as 2.5 fails to parse.
			float opposingForce = 0;
			if (atts.getValue("opposingForce") != null)
			{
				opposingForce = Integer.parseInt(atts.getValue("opposingForce"));
			}
			String direction = atts.getValue("direction");
			
			DisrupterHill hill = new DisrupterHill(left,top,right,bottom, power, opposingForce, direction);
			mLevels.get(mCurrentHole-1).mDisrupters.add(hill);            	
		}
		if (localName.trim().equals("sand"))
		{
			float left = Float.parseFloat(atts.getValue("left"));
			float top = Float.parseFloat(atts.getValue("top"));
			float right = Float.parseFloat(atts.getValue("right"));
			float bottom = Float.parseFloat(atts.getValue("bottom"));
			float power = Float.parseFloat(atts.getValue("power"));
			// The shape defaults to oval when type is absent and is passed on as given.
			String shape = "oval";
			if (atts.getValue("type") != null)
			{
				shape = atts.getValue("type");
			}

			mLevels.get(mCurrentHole-1).addSandTraps(left,top,right,bottom, power, shape);            	
		}
		if (localName.trim().equals("water"))
		{
			float left = Float.parseFloat(atts.getValue("left"));
			float top = Float.parseFloat(atts.getValue("top"));
			float right = Float.parseFloat(atts.getValue("right"));
			float bottom = Float.parseFloat(atts.getValue("bottom"));
			// Water uses the same oval default but reads no power.
			String shape = "oval";
			if (atts.getValue("type") != null)
			{
				shape = atts.getValue("type");
			}
			mLevels.get(mCurrentHole-1).addWaterTraps(left, top, right, bottom, shape);
		}
		if (localName.trim().equals("blockRect"))
		{
			float left = Float.parseFloat(atts.getValue("left"));
			float top = Float.parseFloat(atts.getValue("top"));
			float right = Float.parseFloat(atts.getValue("right"));
			float bottom = Float.parseFloat(atts.getValue("bottom"));
			
			DisrupterBlockRect db = new DisrupterBlockRect(left, top, right, bottom);
			mLevels.get(mCurrentHole-1).mDisrupters.add(db);
		}
		if (localName.trim().equals("blockPath"))
		{
			// Without numPoints the element is ignored. Points come from attributes numbered from
			// 1: numPoints 3 reads xVal1/yVal1 through xVal3/yVal3, then the path is closed.
			if (atts.getValue("numPoints") != null)
			{
				int numPoints = Integer.parseInt(atts.getValue("numPoints"));
				
				DisrupterBlockPath dbp = new DisrupterBlockPath();
				for (int i = 1; i <= numPoints; i++)
				{		
					float x = Float.parseFloat(atts.getValue("xVal"+i));
					float y = Float.parseFloat(atts.getValue("yVal"+i));
					
					dbp.addPoint(new PointF(x,y));
				}
				dbp.closePath();
				mLevels.get(mCurrentHole-1).mDisrupters.add(dbp);
			}	
		}
		if (localName.trim().equals("magnetRound"))
		{
			float x = Float.parseFloat(atts.getValue("x"));
			float y = Float.parseFloat(atts.getValue("y"));
			int pullRad = Integer.parseInt(atts.getValue("pullRadius"));
			int blockRad = Integer.parseInt(atts.getValue("blockRadius"));
			int power = Integer.parseInt(atts.getValue("power"));
			String type = atts.getValue("type");
			// type is required, and attract is true only for the exact string attract. start
			// defaults to on and is off for any other given value.
			boolean attract = type.equals("attract");
			boolean isOn = true;
			if (atts.getValue("start") != null)
			{
				isOn = atts.getValue("start").equals("on");
			}
			
			// The constructor takes blockRadius before pullRadius, the reverse of the order they
			// are read.
			DisrupterMagnet dm = new DisrupterMagnet(x,y,blockRad,pullRad,power, attract, isOn);
			mLevels.get(mCurrentHole-1).mDisrupters.add(dm);
		}
		if (localName.trim().equals("amulet"))
		{
			float x = Float.parseFloat(atts.getValue("x"));
			float y = Float.parseFloat(atts.getValue("y"));
			int rad = Integer.parseInt(atts.getValue("radius"));
			
			DisrupterAmulet da = new DisrupterAmulet(x,y,rad);
			mLevels.get(mCurrentHole-1).mDisrupters.add(da);
		}
		if (localName.trim().equals("cannon"))
		{
			// Every cannon attribute is required; radius and speed must be whole numbers, while
			// the angles may be fractional.
			float x = Float.parseFloat(atts.getValue("x"));
			float y = Float.parseFloat(atts.getValue("y"));
			int rad = Integer.parseInt(atts.getValue("radius"));
			int speed = Integer.parseInt(atts.getValue("speed"));
			float startAngle = Float.parseFloat(atts.getValue("startAngle"));
			float minAngle = Float.parseFloat(atts.getValue("minThresholdAngle"));
			float maxAngle = Float.parseFloat(atts.getValue("maxThresholdAngle"));
			
			DisrupterCannon dc = new DisrupterCannon(x,y,rad,speed,startAngle, minAngle, maxAngle);
			mLevels.get(mCurrentHole-1).mDisrupters.add(dc);
		}
	}
	/**
	 * The array has one entry per slot made in the constructor, with index 0 for hole 1; holes
	 * without a par element keep the Level default.
	 */
	public int[] getParArray()
	{
		int i = 0;
		int[] returnArray = new int[18];
		
		for (Level l : mLevels)
		{
			returnArray[i++] = l.mPar;
		}
		return returnArray;
	}
	/**
	 * Built the same way as the par array, from each slot's handicap.
	 */
	public int[] getHandicapArray()
	{
		int i = 0;
		int[] returnArray = new int[18];
		
		for (Level l : mLevels)
		{
			returnArray[i++] = l.mHandicap;
		}
		return returnArray;
	}
}
