package game.golf.library.base_element.xml;

import game.golf.model.tournament_managers.TourneyScorecardInfo;

import java.util.Vector;

import org.xml.sax.Attributes;

/* PlayerScorecardXMLReader streams one player's tournament scorecard into a TourneyScorecardInfo:
 * player, par, round (the round total) and score (a hole of the current round) elements. Loading
 * is QuickXMLReader's.
 */
public class PlayerScorecardXMLReader extends QuickXMLReader
{
	private TourneyScorecardInfo mScorecardInfo = new TourneyScorecardInfo();
	private int mCurrentRound = 1;
	
	public PlayerScorecardXMLReader() {
		super(new Vector<String>());
	}
	
	public TourneyScorecardInfo getScorecardInfo() {
		return mScorecardInfo;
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
