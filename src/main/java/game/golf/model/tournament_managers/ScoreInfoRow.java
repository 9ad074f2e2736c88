/*
 * Holds one player's row of a tournament score list, built from the attributes of a score XML
 * element. parseAttributes starts from the constructor defaults and overwrites only the fields
 * whose attributes are present.
 */
package game.golf.model.tournament_managers;

import org.xml.sax.Attributes;

public class ScoreInfoRow
{
	public String mName;
	public Integer mId;
	public Integer mPlace;
	public Integer mListNum;
	public Integer mDayScore[];
	public Integer mTotalScore;
	public Integer mParScore;
	public Integer mWorldRanking;
	
	
	public ScoreInfoRow()
	{
		mName = "";
		// -1 stays in id, place and list number when the attribute is absent.
		mId = -1;
		mPlace = -1;
		mListNum = -1;
		// Four rounds: round1 to round4 map to indices 0 to 3.
		mDayScore = new Integer[] {0,0,0,0};
		mTotalScore = 0;
		mParScore = 0;
		mWorldRanking = 0;
	}

	public static ScoreInfoRow parseAttributes(Attributes atts)
	{
		// Numeric attributes go through Integer.parseInt, so a present but non-numeric value
		// throws NumberFormatException and no row is returned.
		ScoreInfoRow currentElement = new ScoreInfoRow();
		
		currentElement.mName = ( atts.getValue("name") != null ? atts.getValue("name") : currentElement.mName);
		currentElement.mId  = ( atts.getValue("userId") != null ? Integer.parseInt(atts.getValue("userId")) : currentElement.mId );
		// mListNum becomes the row's key in ScoreListManager's map.
		currentElement.mListNum = ( atts.getValue("listNum") != null ? Integer.parseInt(atts.getValue("listNum")) : currentElement.mListNum );
		currentElement.mPlace  = ( atts.getValue("place") != null ? Integer.parseInt(atts.getValue("place")) : currentElement.mPlace );
		currentElement.mDayScore[0] = ( atts.getValue("round1") != null ? Integer.parseInt(atts.getValue("round1")) : currentElement.mDayScore[0] );
		currentElement.mDayScore[1] = ( atts.getValue("round2") != null ? Integer.parseInt(atts.getValue("round2")) : currentElement.mDayScore[1] );
		currentElement.mDayScore[2] = ( atts.getValue("round3") != null ? Integer.parseInt(atts.getValue("round3")) : currentElement.mDayScore[2] );
		currentElement.mDayScore[3] = ( atts.getValue("round4") != null ? Integer.parseInt(atts.getValue("round4")) : currentElement.mDayScore[3] );
		currentElement.mTotalScore  = ( atts.getValue("score") != null ? Integer.parseInt(atts.getValue("score")) : currentElement.mTotalScore );
		currentElement.mParScore  = ( atts.getValue("scoreAgainstPar") != null ? Integer.parseInt(atts.getValue("scoreAgainstPar")) : currentElement.mParScore );
		currentElement.mWorldRanking  = ( atts.getValue("worldrank") != null ? Integer.parseInt(atts.getValue("worldrank")) : currentElement.mWorldRanking );
		
		return currentElement;
	}
}
