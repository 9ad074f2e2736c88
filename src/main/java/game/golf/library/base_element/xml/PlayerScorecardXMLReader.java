package game.golf.library.base_element.xml;

import game.golf.model.tournament_managers.TourneyScorecardInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/* PlayerScorecardXMLReader streams one player's tournament scorecard into a TourneyScorecardInfo:
 * player, par, round (the round total) and score (a hole of the current round) elements.
 */
public class PlayerScorecardXMLReader extends DefaultHandler
{
	private TourneyScorecardInfo mScorecardInfo = new TourneyScorecardInfo();
	private int mCurrentRound = 1;
	
	public TourneyScorecardInfo getScorecardInfo() {
		return mScorecardInfo;
	}
	
	public boolean loadXML(URL xmlLink) {
		try {
			URLConnection conn = xmlLink.openConnection();
			conn.connect();
			InputStream istream = conn.getInputStream();
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
		    SAXParser sp = spf.newSAXParser();
		    XMLReader xr = sp.getXMLReader();
		    xr.setContentHandler(this);
		    xr.parse(new InputSource(istream));
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes)
	{
		String currentTagName = localName.trim();
		if (currentTagName.equals("player"))
			mScorecardInfo.parsePlayerAttributes(attributes);
		else if (currentTagName.equals("par"))
			mScorecardInfo.parseParAttributes(attributes);
		else if (currentTagName.equals("round"))
			mCurrentRound = mScorecardInfo.parseScoresAttributes(attributes);
		else if (currentTagName.equals("score"))
			mScorecardInfo.parseScoreAttributes(mCurrentRound, attributes);
	}
}
