/*
 * Keeps a paged world ranking list downloaded as XML. initializeList fetches the first 200 entries
 * on the calling thread and then calls start(); run then waits on this object's monitor for ranges
 * recorded by fillList and fetches them. The inner SAX handler fills mRanks by position and sets
 * mRankSize from the reported total. The getters read mRanks with a one-based offset, and finish
 * wakes the loop so it stops.
 */
package game.golf.model.tournament_managers;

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

public class WorldRankingManager 
extends ListManager
{
	// ** INSTANCE **
	private static XMLWorldRankingReader reader; 
	
	// ** DATA **
	public Map<Integer, WorldRankingRow> mRanks;	
	/**
	 * Total reported by the world_rankings element. mRanks above is created by the reader's
	 * constructor.
	 */
	public Integer mRankSize = 0;
	private boolean mFinished = false;
	
	/**
	 * Minimum span of a smart request; START_REQUEST is the size of the first load.
	 */
	private static final int MIN_REQUEST = 25;
	private static final int START_REQUEST = 200;
	
	// ** Information for requested data **
	private int mRequest_FirstElement = 0, mRequest_Count = 0;
	
	/**
	 * Set while a download runs; fillList and initializeList do nothing while it is true.
	 */
	public boolean mListLoading = false;
	
	public WorldRankingRow mRanking;
	
	/**
	 * Only wakes and stops the loader loop; cached ranks stay in place.
	 */
	public void finish()
	{
		endThread();
	}
	
	public int getSize()
	{
		return mRankSize;
	}
	
	public void endThread()
	{
		synchronized (this)
		{
			mFinished = true;
			notify();
		}
	}
	/**
	 * Guarded only by mListLoading. The first fetch asks for start -1 and 200 entries and runs
	 * synchronously before start().
	 */
	public void initializeList()
	{
		if (!mListLoading) 
		{
			mListLoading = true;
			initialize(-1, START_REQUEST);
			mListLoading = false;
		}
	}
	
	/**
	 * Uses the same range rules as the tournament list, applied to mRanks and mRankSize. Plain
	 * path: start 0 and num 50 give first 0 and count 51. Smart path: start 0, num 30, size 100,
	 * with keys 5 and 9 missing, gives min 5 and max 9, then 10, widened to 30, so first 5 and
	 * count 25.
	 */
	public void fillList(int tourneyId, int startElement, int numElements, boolean smartSearch)
	{
		if (!mListLoading)
		{
			synchronized (this)
			{				
				int minElement = startElement - 1, maxElement = startElement + numElements;
				if (smartSearch) // If there are any cells that are filled, don't ask for them
				{	
					// Clamp the request to the size of the list
					if (startElement + numElements > mRankSize)
					{
						// Clamps to the total, e.g. size 40, start 30 and num 20 give num 11 and
						// max 41.
						numElements = mRankSize - startElement + 1;
						maxElement = startElement + numElements;
					}
					
					for (int i = startElement; i <= startElement + numElements; i++)
					{
						// The first gap sets minElement and later gaps move maxElement.
						if (mRanks.get(i) == null)
							if (minElement < startElement)
								minElement = i;
							else
								maxElement = i;
					}
					if (minElement < startElement) // nothing to grab! 
						return;
					maxElement++; // include the last missing element
					if (maxElement - minElement < MIN_REQUEST)
						maxElement = minElement + MIN_REQUEST;
				}
				
				// Plain requests start at start-1, clamped to 0.
				mRequest_FirstElement = Math.max(0, minElement);
				mRequest_Count = maxElement - minElement;
				
				notify(); // notify thread
			}
		}
	}
	
	/**
	 * Each pass waits for a notify, then loads any pending range while holding the lock. Clearing
	 * the count means a wakeup without a request, such as one from endThread, loads nothing.
	 * Interrupts are logged and the loop continues.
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
					e.printStackTrace();
				}
				if (mRequest_Count > 0)
				{
					mListLoading = true;
					loadList(mRequest_FirstElement, mRequest_Count);
					mRequest_Count = 0;
					mListLoading = false;
				}
			}
		}
	}

	private void initialize(int startElement, int numElements) 
	{
		// The reader's constructor creates a fresh mRanks map, so initializing drops any earlier
		// ranks.
		reader = new XMLWorldRankingReader();
		loadList(startElement, numElements);
		// start is inherited from ListManager and follows the blocking first load.
		start();
	}
	
	/**
	 * The URL carries the stored user id, start and count; a malformed URL is only logged.
	 */
	private void loadList(int startElement, int numElements)
	{
		String urlStr = "http://www.golf-tourney-host.example/minigolf/pages/xml_world_ranking_list.php";
		Long userId = TournamentStorageSingleton.Instance().mTournamentUserId;

		urlStr += "?uid=" + userId.toString();
		urlStr += "&start=" + Integer.toString(startElement);
		urlStr += "&count=" + Integer.toString(numElements);
		try {
			reader.loadPage(new URL(urlStr));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	private class XMLWorldRankingReader 
	extends DefaultHandler
	{
		private WorldRankingRow mCurrentWR;
		
		public XMLWorldRankingReader()
		{
			// Creating the reader replaces mRanks with an empty synchronized map with room for 200
			// entries.
			mRanks = Collections.synchronizedMap(new HashMap<Integer, WorldRankingRow>(START_REQUEST));
		}
		
		/**
		 * Fetches and parses one page: returns false after logging on a connection, setup or parse
		 * failure, and closes the stream once it has been opened.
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
				// Needed so that the local name compared in startElement is filled in.
				spf.setNamespaceAware(true);
				SAXParser sp = spf.newSAXParser();
				
				XMLReader xr = sp.getXMLReader();
				
				// Don't resolve external entities in the downloaded XML
				try {
					// Turns off external entity loading when the parser supports these features.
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
			// Any exception, such as one from a non-numeric attribute, is logged, and parsing
			// continues with the next element.
			try {
				super.startElement(uri, name, qName, attrs);
			
			if (name.trim().equals("world_rankings"))
				if (attrs.getValue("total") != null)
				{
					// The total updates mRankSize. mRanks was already created by the constructor,
					// so the map creation below applies only if it is null.
					mRankSize = Integer.parseInt(attrs.getValue("total"));
					if (mRanks == null)
						mRanks = Collections.synchronizedMap(new HashMap<Integer, WorldRankingRow>(Math.max(0, Math.min(mRankSize, START_REQUEST))+1));
				}
			if (name.trim().equals("player_rank"))
			{
				// Rank rows are stored at their start tag, under their position attribute; end
				// tags are not handled.
				mCurrentWR = WorldRankingRow.parseAttributes(attrs);
				mRanks.put(mCurrentWR.mListNum, mCurrentWR);
			}
			} catch (Exception e) { e.printStackTrace(); };
		}
		
	};
	
	/**
	 * Getters add 1 to position, so list index 0 reads the entry with position 1; missing entries
	 * give empty or default values.
	 */
	public CharSequence getName(int position)
	{
		WorldRankingRow tir = mRanks.get(position + 1);
		return (tir == null) ? "" : tir.mName;
	}
	
	public int getUserId(int position)
	{
		WorldRankingRow tir = mRanks.get(position + 1);
		return (tir == null) ? -1 : tir.mId;
	}
	
	public CharSequence getTotalScore(int position)
	{
		WorldRankingRow tir = mRanks.get(position + 1);
		return (tir == null) ? "" : tir.mTotalScore.toString();
	}
	
	public CharSequence getRanking(int position)
	{
		WorldRankingRow tir = mRanks.get(position + 1);
		return (tir == null) ? "" : tir.mListNum.toString();
	}
	
	public boolean isMe(int position)
	{
		WorldRankingRow tir = mRanks.get(position + 1);
		return (tir == null) ? false : tir.mIsMe;
	}
	
}
