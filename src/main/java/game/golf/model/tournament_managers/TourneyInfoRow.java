/*
 * Holds one tournament's details, built from the attributes of a tournament XML element.
 * parseAttributes keeps the constructor default for every absent attribute and overwrites the
 * rest.
 */
package game.golf.model.tournament_managers;

import org.xml.sax.Attributes;

public class TourneyInfoRow
{
	public String mName;
	public String mDate;
	public String mDesc;
	public Integer mId;
	public Integer mUsersPlace;
	public Integer mListNum;
	public Integer mMaxPlayers;
	public Integer mCurrentNumberOfPlayers;
	public boolean mAmIParticipating;
	public float mVersionNeeded;
	
	public TourneyInfoRow()
	{
		mName = "";
		mDate = "";
		mDesc = "";
		// -1 marks a number the element did not supply; the needed version defaults to 1.0.
		mId = -1;
		mUsersPlace = -1;
		mListNum = -1;
		mMaxPlayers = -1;
		mCurrentNumberOfPlayers = -1;
		mAmIParticipating = false;
		mVersionNeeded = 1.0f;
	}

	public static TourneyInfoRow parseAttributes(Attributes atts)
	{
		TourneyInfoRow currentElement = new TourneyInfoRow();
		
		currentElement.mName = ( atts.getValue("name") != null ? atts.getValue("name") : currentElement.mName);
		// Integer and float attributes throw NumberFormatException when present but not numeric,
		// so no row is returned.
		currentElement.mId  = ( atts.getValue("id") != null ? Integer.parseInt(atts.getValue("id")) : currentElement.mId );
		currentElement.mListNum = ( atts.getValue("listnum") != null ? Integer.parseInt(atts.getValue("listnum")) : currentElement.mListNum );
		currentElement.mUsersPlace  = ( atts.getValue("place") != null ? Integer.parseInt(atts.getValue("place")) : currentElement.mUsersPlace );
		currentElement.mDate  = ( atts.getValue("date") != null ? atts.getValue("date") : currentElement.mDate);
		currentElement.mMaxPlayers  = ( atts.getValue("maxplayers") != null ? Integer.parseInt(atts.getValue("maxplayers")) : currentElement.mMaxPlayers);
		currentElement.mVersionNeeded  = ( atts.getValue("version") != null ? Float.parseFloat(atts.getValue("version")) : currentElement.mVersionNeeded);
		currentElement.mCurrentNumberOfPlayers  = ( atts.getValue("currentplayers") != null ? Integer.parseInt(atts.getValue("currentplayers")) : currentElement.mCurrentNumberOfPlayers);
		currentElement.mDesc  = ( atts.getValue("desc") != null ? atts.getValue("desc") : currentElement.mDesc);
		
		// A participate value of 1 sets true and any other integer sets false; when the attribute
		// is absent the value stays false.
		currentElement.mAmIParticipating  = ( atts.getValue("participate") != null ? Integer.parseInt(atts.getValue("participate")) == 1 ? true : false : currentElement.mAmIParticipating);
		
		return currentElement;
	}
}
