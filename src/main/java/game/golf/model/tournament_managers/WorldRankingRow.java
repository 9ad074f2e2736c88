/*
 * Holds one world ranking entry, parsed from XML attributes, with defaults for any attribute that
 * is absent.
 */
package game.golf.model.tournament_managers;

import org.xml.sax.Attributes;

public class WorldRankingRow 
{
	// *** DATA ****
	public String mName = "";
	public Integer mId = -1, mListNum = -1;
	public Integer mTotalScore = 0;
		
	public Boolean mIsMe = false;
	
	/**
	 * Latitude and longitude stay 0 when absent.
	 */
	public float mLat = 0.0f, mLon = 0.0f;
	
	/**
	 * Copies each attribute that is present. A number that fails to parse throws
	 * NumberFormatException, and is_me counts as true only for the value 1.
	 */
	public static WorldRankingRow parseAttributes(Attributes attrs)
	{
		WorldRankingRow currentElement = new WorldRankingRow();
		if (attrs.getValue("name") != null)
			currentElement.mName = attrs.getValue("name");
		if (attrs.getValue("id") != null)
			currentElement.mId = Integer.parseInt(attrs.getValue("id"));
		if (attrs.getValue("position") != null)
			currentElement.mListNum = Integer.parseInt(attrs.getValue("position"));
		if (attrs.getValue("score") != null)
			currentElement.mTotalScore = Integer.parseInt(attrs.getValue("score"));
		if (attrs.getValue("is_me") != null)
			currentElement.mIsMe = (1 == Integer.parseInt(attrs.getValue("is_me")));
		if (attrs.getValue("lat") != null)
			currentElement.mLat = Float.parseFloat(attrs.getValue("lat"));
		if (attrs.getValue("lon") != null)
			currentElement.mLon = Float.parseFloat(attrs.getValue("lon"));
		return currentElement;
	}
}
