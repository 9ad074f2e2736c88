/*
 * Keeps paged lists of tournament rows, grouped by list type, downloaded as XML from the
 * tournament schedule page. initializeList loads the first page of ALL on the calling thread and
 * then calls start(), after which run waits on this object's monitor. fillList or reloadList
 * record a pending range and notify it, and run fetches that range. The inner SAX handler writes
 * parsed rows and each list's reported total into mTournaments and mTournamentSize, which the
 * getters read by list type and position. finish wakes the loop so it stops and drops the shared
 * instance.
 */
package game.golf.model.tournament_managers;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.TournamentStorageSingleton;
import game.golf.library.base_element.xml.ListManager;

import java.io.IOException;
import java.io.InputStream;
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

public class TourneyListManager 
extends ListManager 
{

	// ** TYPES **
	public static final int ALL 	= 0;
	/**
	 * List type codes. They index mTournamentSize and mListReloaded, both of length 4, and key
	 * mTournaments, so the values must stay 0 to 3.
	 */
	public static final int FUTURE 	= 1;
	public static final int PAST 	= 2;
	public static final int MINE 	= 3;
	
	/**
	 * Smallest range a smart fillList asks for; START_REQUEST is the page size for the first load
	 * and for reloads.
	 */
	private static final int MIN_REQUEST = 25;
	private static final int START_REQUEST = 200;
	
	// ** INSTANCE **
	private static TourneyListManager instance;	
	/**
	 * Static, so the reader created by initialize is the one every instance uses.
	 */
	private static XMLTourneyReader reader; 
	
	// ** DATA **
	public Map<Integer, Map<Integer, TourneyInfoRow>> mTournaments = new HashMap<Integer, Map<Integer, TourneyInfoRow>>();	
	/**
	 * Total rows per list type, taken from the total attribute of that type's section element; 0
	 * until a reply for that type arrives. In mTournaments above, a type's inner map exists only
	 * once a reply containing its section has been parsed.
	 */
	public Integer[] mTournamentSize = {0,0,0,0};	
	
	private boolean mFinished = false;
	/**
	 * Set by reloadList and cleared by clearReloadFlag, so callers can poll whether a list was
	 * fetched again.
	 */
	private boolean[] mListReloaded = new boolean[4];
	
	// ** Information for requested data **
	private int mSearchListType = ALL;
	/**
	 * Pending request, written by fillList under the lock and consumed by run; a count of 0 means
	 * nothing is pending.
	 */
	private int mRequest_FirstElement = 0, mRequest_Count = 0;
	/**
	 * Makes initializeList do its work only once per instance.
	 */
	private boolean mListManagerCreated = false;
	
	// ** State information **
	public boolean mListLoading = false;
	
	private TourneyListManager()
	{
	}
	
	/**
	 * Sets the stop flag and wakes run, so the loop exits after its current pass. A request still
	 * pending at that moment is loaded first.
	 */
	public void endThread()
	{
		synchronized (this)
		{
			mFinished = true;
			notify();
		}
	}
	
	public int getNumberOfTournaments(int tourneyType)
	{
		return mTournamentSize[tourneyType];
	}
	
	public void initializeList()
	{
		// Both flags are checked, so a second call, or a call during a load, does nothing.
		if (!mListLoading && !mListManagerCreated) 
		{
			mListManagerCreated = true;
			mListLoading = true;
			// The first 200 ALL rows are fetched synchronously here, before the background loop
			// starts.
			initialize(ALL, 0, START_REQUEST);
			mListLoading = false;
		}
	}

	public void reloadList(int listType)
	{
		// Without smart search the whole range is requested again even where rows are cached;
		// fillList describes the resulting range.
		fillList(listType, 0, START_REQUEST, false);
		mListReloaded[listType] = true;
	}
	
	public boolean hasListBeenReloaded(int listType)
	{
		return mListReloaded[listType];
	}
	
	public void clearReloadFlag(int listType)
	{
		mListReloaded[listType] = false;
	}
	
	public void finish()
	{
		endThread();
		// an ended thread can't start again, so the next list opened gets a new manager
		instance = null;
	}
	
	/**
	 * Records a download range for run and wakes it; the call is ignored while a load is in
	 * progress. Without smartSearch the range runs from start-1 to start+num, e.g. start 0 and num
	 * 200 give first 0 and count 201. With smartSearch it narrows to the missing rows: start 10,
	 * num 20, size 100, with rows 15 and 22 missing, gives min 15 and max 22, then 23, widened to
	 * 40 by MIN_REQUEST, so first 15 and count 25.
	 */
	public void fillList(int listType, int startElement, int numElements, boolean smartSearch)
	{		
		if (!mListLoading)
		{
			synchronized (this)
			{				
				int minElement = startElement - 1, maxElement = startElement + numElements;
				if (smartSearch) // If there are any cells that are filled, don't ask for them
				{	
					// Clamp the request to the size of the list
					if (startElement + numElements > mTournamentSize[listType])
					{
						// Example: size 100, start 90 and num 20 give num 11 and max 101, so the
						// scan covers 90 to 101.
						numElements = mTournamentSize[listType] - startElement + 1;
						maxElement = startElement + numElements;
					}
					
					// The first null row sets minElement and each later null row moves maxElement.
					// The map for listType must already exist.
					for (int i = startElement; i <= startElement + numElements; i++)
					{
						if (mTournaments.get(listType).get(i) == null)
							if (minElement < startElement)
								minElement = i;
							else
								maxElement = i;
					}
					if (minElement < startElement) // nothing to grab! 
						return;
					maxElement++; // include the last missing element
					// Gaps shorter than MIN_REQUEST are widened to MIN_REQUEST rows past
					// minElement, even beyond the list size.
					if (maxElement - minElement < MIN_REQUEST)
						maxElement = minElement + MIN_REQUEST;
				}
				
				mSearchListType = listType;
				// On the plain path minElement can be -1, so the start is clamped to 0 while the
				// count keeps the extra row.
				mRequest_FirstElement = Math.max(0, minElement);
				mRequest_Count = maxElement - minElement;
				notify(); // notify thread
			}
		}
	}
	
	/**
	 * Each pass blocks in wait until notified, then loads any pending range while still holding
	 * the lock. A fillList call that gets past its mListLoading check therefore blocks until the
	 * download ends.
	 */
	public void run()
	{
		mFinished = false;
		while (!mFinished)
		{
			synchronized (this)
			{
				try 
				{
					wait();
				} catch (InterruptedException e) {
					// An interrupt is only logged; the loop goes round and waits again.
					e.printStackTrace();
				}
				if (mRequest_Count > 0)
				{
					mListLoading = true;
					loadList(mSearchListType, mRequest_FirstElement, mRequest_Count);
					// Clearing the count means a wakeup without a new request, such as one from
					// endThread, loads nothing.
					mRequest_Count = 0;
					mListLoading = false;
				}
			}
		}
	}

	/**
	 * Creates the shared manager on first use, or again after finish has cleared it.
	 */
	public static TourneyListManager Instance() 
	{
		if (instance == null)
			instance = new TourneyListManager();
		return instance;
	}
	
	private void initialize(int listType, int startElement, int numElements) 
	{
		// The reader is stored before the first load because loadList uses it.
		reader = new XMLTourneyReader();
		loadList(listType, startElement, numElements);
		// start is inherited from ListManager and runs only after the blocking first load.
		start();
	}
	
	/**
	 * Builds the schedule URL from the stored user id, start and count, and fetches it through the
	 * reader. The list parameter is 1, 2 or 3 for FUTURE, PAST and MINE and is left out for ALL. A
	 * zero count does nothing, and a malformed URL is only logged.
	 */
	private void loadList(int listType, int startElement, int numElements)
	{
		if (numElements == 0)
			return;
		Integer listInt = 0;
		Long userId = TournamentStorageSingleton.Instance().mTournamentUserId;
		switch (listType)
		{
		case FUTURE:
			listInt = 1;
			break;
		case PAST:
			listInt = 2;
			break;
		case MINE:
			listInt = 3;
		}
		String urlStr = "http://www.golf-tourney-host.example/minigolf/pages/xml_tournament_schedule.php";
		urlStr += "?uid=" + userId.toString();
		urlStr += "&start=" + Integer.toString(startElement);
		urlStr += "&count=" + Integer.toString(numElements);
		if (listInt != 0)
			urlStr += "&list=" + Integer.toString(listInt);
		try {
			reader.loadPage(new URL(urlStr));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * SAX handler that tracks which section it is in and fills the matching map; its state carries
	 * across the elements of one parse.
	 */
	private class XMLTourneyReader 
	extends DefaultHandler
	{
		/**
		 * Section whose total and rows are being read. It keeps its value from the previous parse
		 * until a new section element appears.
		 */
		private int mCurrentList = MINE;
		private TourneyInfoRow mCurrentTRI;
		
		public XMLTourneyReader()
		{
			
		}
		
		/**
		 * Downloads one page and parses it with this handler. Returns false after logging if the
		 * connection, the parser setup or the parse fails; once the stream is opened it is closed
		 * in every case.
		 */
		public boolean loadPage(URL url)
		{
			boolean success = true;
			InputStream istream = null;
			try {
				// Open a URL connection to the server
				URLConnection conn = url.openConnection();
				
				conn.connect();
				istream = conn.getInputStream();
				
				// Create a factory and a SAX parser from that factory
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// Namespace awareness makes the parser fill in the local name that startElement
				// and endElement compare against.
				spf.setNamespaceAware(true);
				SAXParser sp = spf.newSAXParser();
				
				XMLReader xr = sp.getXMLReader();
				
				// Don't resolve external entities in the downloaded XML
				try {
					// Turning these features off stops the parser from fetching entities declared
					// in the downloaded document; a parser that lacks them keeps going.
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					// parser doesn't support these features
				}
				
				// Register this handler with the parser.
				xr.setContentHandler(this);
				
				// Parse from the specified input stream
				xr.parse(new InputSource(istream));
				
			}
			catch (IOException e) { e.printStackTrace(); success = false; }
			catch (SAXException e) { e.printStackTrace(); success = false; }
			catch (ParserConfigurationException e) { e.printStackTrace(); success = false; }
			finally { try { if (istream != null) istream.close(); } catch (IOException e) { } }
			return success;
		}
		
		// **** TAGS ****
		public void startElement(String uri, String name,
				String qName, Attributes attrs)
		{
			try { super.startElement(uri, name, qName, attrs); } 
			catch (SAXException e) { e.printStackTrace(); }
			
			// name is the local name; these three section tags choose the list type for the rows
			// that follow.
			if (name.trim().equals("expired_tournaments"))
				mCurrentList = PAST;
			if (name.trim().equals("valid_tournaments"))
				mCurrentList = FUTURE;
			if (name.trim().equals("my_tournaments"))
				mCurrentList = MINE;
			if (name.trim().equals("expired_tournaments") || name.trim().equals("valid_tournaments") ||  name.trim().equals("my_tournaments"))
				if (attrs.getValue("total") != null)
				{
					// The total replaces the list size every time. The row map is created once per
					// type, sized to at most 200 entries, and synchronized so that single reads
					// and writes from callers and the loader are locked.
					mTournamentSize[mCurrentList] = Integer.parseInt(attrs.getValue("total"));
					if (mTournaments.get(mCurrentList) == null)
						mTournaments.put(mCurrentList, Collections.synchronizedMap(new HashMap<Integer, TourneyInfoRow>(Math.max(0, Math.min(mTournamentSize[mCurrentList], START_REQUEST)))));
				}
			// A row is parsed at its start tag and stored at the matching end tag.
			if (name.trim().equals("tournament_element"))
				mCurrentTRI = TourneyInfoRow.parseAttributes(attrs);
		}
		// **** END TAGS ****
		public void endElement(String uri, String localName,
				String name)
		{
			try { super.endElement(uri, localName, name); } 
			catch (SAXException e) { e.printStackTrace(); }

			// Rows are keyed by their own list number, so a refetch overwrites rows in place
			// instead of appending.
			if (localName.trim().equals("tournament_element"))
				mTournaments.get(mCurrentList).put(mCurrentTRI.mListNum, mCurrentTRI);
		}		
		
	};
	
	/**
	 * Row getters throw if no reply has yet created the map for listType; a missing position gives
	 * an empty or default value.
	 */
	public CharSequence getName(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		return (tir == null) ? "" : tir.mName;
	}
	
	public int getIdValue(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		return (tir == null) ? -1 : tir.mId;
	}
	public CharSequence getIdStr(int listType, int position)
	{
		int idVal = getIdValue(listType, position);
		return (idVal < 0) ? "" : Integer.toString(idVal);
	}
	public int getUsersPlace(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		return (tir == null) ? -1 : tir.mUsersPlace;
	}
	public CharSequence getNumPlayers(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		// A negative maximum shows as empty.
		return (tir == null || tir.mMaxPlayers < 0) ? "" : tir.mMaxPlayers.toString();
	}
	public CharSequence getNumberOfRegisteredPlayers(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		// A registered count above the maximum is shown as the maximum, e.g. 35 of 32 displays 32.
		return (tir == null || tir.mCurrentNumberOfPlayers < 0) ? "" : 
			(tir.mCurrentNumberOfPlayers > tir.mMaxPlayers) ? tir.mMaxPlayers.toString() : tir.mCurrentNumberOfPlayers.toString();
	}
	public CharSequence getDate(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		return (tir == null) ? "" : tir.mDate;
	}
	public CharSequence getDesc(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		// Turns the two-character sequence backslash n in the description into real line breaks.
		return (tir == null) ? "" : tir.mDesc.replace("\\n", "\n");
	}
	public boolean amIRegistered(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		return (tir == null) ? false : tir.mAmIParticipating;
	}
	public void setIAmRegistered(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		if (tir != null)
			tir.mAmIParticipating = true;
	}
	public boolean canIRegister(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		// Open while fewer players are registered than the maximum.
		return (tir == null) ? false : tir.mCurrentNumberOfPlayers < tir.mMaxPlayers;
	}
	public float getTourneyVersion(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		return (tir == null) ? 0 : tir.mVersionNeeded;
	}
	public boolean doIHaveTheRightVersion(int listType, int position)
	{
		TourneyInfoRow tir = mTournaments.get(listType).get(position);
		// True when the needed version is not greater than GameSettingsSingleton.CURRENT_VERSION,
		// so an equal version passes.
		return (tir == null) ? false : !(tir.mVersionNeeded > GameSettingsSingleton.CURRENT_VERSION);
	}

}
