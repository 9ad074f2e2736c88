/*
 * Loads a tournament's score list as XML from a web service, a page of rows at a time, into a map
 * keyed by list number. initializeList creates the shared reader, fetches the first 200 rows on
 * the calling thread, then calls start(). Later pages are requested by fillList, which records a
 * first element and count under this object's lock and calls notify, waking the run loop to fetch
 * them. The SAX handler fills mScoreSize, mScores and mTourney, which the getters read, returning
 * blank or default values for rows not yet loaded.
 */
package game.golf.model.tournament_managers;

import game.golf.control.TournamentStorageSingleton;
import game.golf.library.base_element.xml.ListManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ScoreListManager extends ListManager
{
	public Map<Integer, ScoreInfoRow> mScores;
	public TourneyInfoRow mTourney;	
	
	/**
	 * Static, so one reader serves every instance; it is created in initialize, so initializeList
	 * must run before any other load.
	 */
	private static XMLTourneyReader reader;
	public Integer mScoreSize = 0;
	private boolean mFinished = false;
	private int mRequest_FirstElement = 0;
	private int mRequest_Count = 0;
	private static final int START_REQUEST = 200;
	private static final int MIN_REQUEST = 25;
	/**
	 * While true, initializeList and fillList return at once, so requests made during a load are
	 * dropped rather than queued.
	 */
	public boolean mListLoading = false;
	
	public int mTournamentId = 120;
	
	public ScoreListManager()
	{
	}
	
	@Override
	public void initializeList()
	{
		if(!mListLoading)
		{
			mListLoading = true;
			initialize(mTournamentId, 0, START_REQUEST);
			mListLoading = false;
		}
	}
	
	public void finish()
	{
		endThread();
	}
	
	public int getSize()
	{
		return mScoreSize;
	}
	
	/**
	 * Setting mFinished and notifying wakes run; with no pending count it skips loading and the
	 * loop exits.
	 */
	public void endThread()
	{
		synchronized(this)
		{
			mFinished = true;
			notify();
		}
	}
	
	@Override
	public void fillList(int list, int centerElement, int numToLoad, boolean smartFill)
	{
		if(!mListLoading)
		{
			int start = 0;
			int numNeeded = 0;
			boolean foundMissingElement = false;
			synchronized(this)
			{
				start = centerElement-1;
				// Without smartFill the request covers centerElement-1 through
				// centerElement+numToLoad; for example, center 10 with 20 to load gives first
				// element 9 and count 21.
				numNeeded = centerElement + numToLoad;	// + 1 for last element range check
				
				if(smartFill)
				{
					// Don't over acquire 
					if(centerElement+numToLoad > mScoreSize)
					{
						// Example: size 100, center 90 and 20 to load give numToLoad 11 and
						// numNeeded 101.
						numToLoad = mScoreSize - centerElement + 1;		// +1 to count the center point in addition to rangeLength
						numNeeded = centerElement + numToLoad;
					}
					
					// Finds the first and last unloaded keys in the range; with only one missing
					// key, numNeeded keeps its earlier value.
					for(int i = centerElement; i <= centerElement+numToLoad; i++)
					{
						if(mScores.get(i) == null)
						{
							if(!foundMissingElement)			// Loop till we hit the first missing element
								start = i;			// first time hit loop here
							else
							{
								numNeeded = i;		// record last missing element
							}
							
							foundMissingElement = true;
						}
					}
					
					// If nothing was found return function
					if(!foundMissingElement)
						return;
					
					numNeeded += 1;			// for last element range check
					// Example: keys 95 and 98 missing give start 95 and numNeeded 99, which is
					// raised to 120 for a count of 25.
					if(numNeeded - start < MIN_REQUEST)		// Ensure minimum length
					{
						numNeeded = start + MIN_REQUEST;
					}
				}
				
				mTournamentId = list;
				// The first element is clamped to 0, but the count is taken from the unclamped
				// start.
				mRequest_FirstElement = Math.max(0, start);
				mRequest_Count = numNeeded - start;
				notify();
			}
		}
	}
	
	@Override
	public void run() 
	{
		mFinished = false;
		while(mFinished == false)
		{
			synchronized(this)
			{
				try 
				{
					// The lock is released while waiting and held for the whole load below.
					wait();
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				
				// A count of 0 means nothing is waiting to be fetched.
				if(mRequest_Count > 0)
				{
					mListLoading = true;
					loadList(mTournamentId, mRequest_FirstElement, mRequest_Count);
					mRequest_Count = 0;
					mListLoading = false;
				}
			}
		}
	}
	
	private void initialize(int list, int startElement, int amountRequested)
	{
		reader = new XMLTourneyReader();
		loadList(list, startElement, amountRequested);
		start();
	}
	
	private void loadList(int list, int startElement, int amountRequested)
	{
		// The query carries the stored user id, list id, first element and count.
		String urlStr = "http://scores.example/minigolf/pages/xml_high_score_list.php";		
		Long userId = TournamentStorageSingleton.Instance().mTournamentUserId;
		urlStr += "?uid=" + userId.toString();
		urlStr += "&tid=" + Integer.toString(list);
		urlStr += "&start=" + Integer.toString(startElement);
		urlStr += "&count=" + Integer.toString(amountRequested);
		
		try 
		{
			reader.loadPage(new URL(urlStr));
		} 
		catch (MalformedURLException e) 
		{
			// A malformed URL is only printed; nothing is loaded.
			e.printStackTrace();
		}
	}
	
	public CharSequence getName(int index) 
	{
		ScoreInfoRow tir = mScores.get(index);
		return tir == null ? "" : tir.mName;
	}
	
	public int getUserId(int index) 
	{
		ScoreInfoRow tir = mScores.get(index);
		return tir == null ? -1 : tir.mId.intValue();
	}
	
	public CharSequence getTotalScore(int index) 
	{
		ScoreInfoRow tir = mScores.get(index);
		return tir == null ? "" : tir.mTotalScore.toString();
	}
	
	public CharSequence getPlace(int index) 
	{
		ScoreInfoRow tir = mScores.get(index);
		return tir == null ? "" : tir.mPlace.toString();
	}
	
	public Integer getParScore(int index) 
	{
		ScoreInfoRow tir = mScores.get(index);
		return tir == null ? Integer.valueOf(0) : tir.mParScore;
	}
	
	public CharSequence getDayScore(int index, int day) 
	{
		ScoreInfoRow tir = mScores.get(index);
		// day is 1-based, from 1 to 4.
		return tir == null ? "" : tir.mDayScore[day-1].toString();
	}
	
	public CharSequence getTourneyName()
	{
		// The tournament getters need a tournament element to have been parsed first.
		return mTourney.mName;
	}
	
	public CharSequence getTourneyDate()
	{
		return mTourney.mDate;
	}
	
	public int getTourneyListNum() 
	{
		return mTourney.mListNum;
	}
	
	private class XMLTourneyReader extends DefaultHandler
	{
		private ScoreInfoRow mCurrentTRI;

		public XMLTourneyReader()
		{
		}
		
		public boolean loadPage(URL url)
		{
			boolean loaded = true;
			InputStream istream = null;
			try
			{
				URLConnection c = url.openConnection();
				c.connect();
				
				istream = c.getInputStream();
				
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setContentHandler(this);
				xr.setEntityResolver(this);
				// This handler receives the parse events and resolves entities; a false result
				// means an I/O, parse or parser setup error was printed.
				xr.parse(new InputSource(istream));
			}
			catch (IOException e)
			{ 
				e.printStackTrace(); 
				loaded = false;
			}
			catch (SAXException e)
			{ 
				e.printStackTrace(); 
				loaded = false;
			} 
			catch (ParserConfigurationException e)
			{
				e.printStackTrace();
				loaded = false;
			}
			finally
			{
				try { if (istream != null) istream.close(); } catch (IOException e) { }
			}
			
			return loaded;
		}
		
		// External entities are never loaded
		@Override
		public InputSource resolveEntity(String publicId, String systemId)
		{
			return new InputSource(new StringReader(""));
		}
		
		@Override
		public void startElement(String uri, String name, String qName, Attributes atts)
		{
			try
			{
				super.startElement(uri, name, qName, atts);
			}
			catch (SAXException e)
			{
				e.printStackTrace();
			}
			
			// Local names are compared because the parser is namespace aware.
			if(name.trim().equals("scores"))
			{
				if(atts.getValue("total") != null)
				{
					// total is clamped to zero or more; the map is made only once, sized from the
					// first total and capped at 200 plus one.
					mScoreSize = Math.max(0, Integer.parseInt(atts.getValue("total")));
					if(mScores == null)
						mScores = Collections.synchronizedMap(new HashMap<Integer, ScoreInfoRow>(Math.min(mScoreSize, START_REQUEST) + 1));
				}
			}
			
			if(name.trim().equals("score"))
			{
				mCurrentTRI = ScoreInfoRow.parseAttributes(atts);
				// A later row with the same list number replaces the earlier one.
				mScores.put(mCurrentTRI.mListNum, mCurrentTRI);
			}
			
			if(name.trim().equals("tournament"))
			{
				mTourney = TourneyInfoRow.parseAttributes(atts);
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String name)
		{
			try
			{
				super.endElement(uri, localName, name);
			}
			catch (SAXException e)
			{
				e.printStackTrace();
			}
		}
	}
}
