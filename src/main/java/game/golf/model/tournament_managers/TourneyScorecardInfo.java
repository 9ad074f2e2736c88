/*
 * Holds one player's tournament scorecard built from XML attributes: hole scores and totals per
 * round, par per hole, and player and tournament details. The parse methods fill the maps and
 * arrays, skipping absent attributes, and the getters return 0 for anything not yet filled.
 */
package game.golf.model.tournament_managers;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public class TourneyScorecardInfo 
{
	/**
	 * Each round maps to 19 slots, indexes 0 to 18, one per hole.
	 */
	public Map<Integer, Integer[]> mScores = new HashMap<Integer, Integer[]>(5); // round indexed
	public Map<Integer, Integer> mScoreTotals = new HashMap<Integer, Integer>(5); // round indexed
	public Map<Integer, Integer> mScoreTotalsAgainstPar = new HashMap<Integer, Integer>(5); // round indexed
	/**
	 * Par by hole, using the same 19 slots as a round's scores.
	 */
	public Integer[] mPars = new Integer[19];
	
	public String mPlayerName = "";
	public Integer mPlayerId = -1;
	public String mTourneyName = "";
	public Integer mTourneyId = -1;
	public Integer mTotalScore = -1, mTotalScoreAgainstPar = -1;
	
	public int getScore(int currentRound, int currentHole)
	{
		// Returns 0 when the round or hole has no score; currentHole must be 0 to 18, or the array
		// access throws.
		return (mScores.get(currentRound) == null || mScores.get(currentRound)[currentHole] == null) ? 0 : mScores.get(currentRound)[currentHole];
	}
	public int getPar(int currentHole)
	{
		return (mPars[currentHole] == null) ? 0 : mPars[currentHole];
	}
	public int getTotalRoundScore(int currentRound)
	{
		return (mScoreTotals.get(currentRound) == null) ? 0 : mScoreTotals.get(currentRound);
	}
	public int getTotalRoundScoreAgainstPar(int currentRound)
	{
		return (mScoreTotalsAgainstPar.get(currentRound) == null) ? 0 : mScoreTotalsAgainstPar.get(currentRound);
	}
	
	// ***** PARSERS *****
	public void parseParAttributes(Attributes attrs)
	{
		if (attrs.getValue("hole") != null && attrs.getValue("value") != null)
		{
			int hole = Integer.parseInt(attrs.getValue("hole"));
			int value = Integer.parseInt(attrs.getValue("value"));
			if (hole >= 0 && hole < mPars.length)
				mPars[hole] = value;
		}
	}
	
	/**
	 * Creates the round's array on its first score and stores it back on each call. A hole outside
	 * 0 to 18 is dropped, and a non-numeric value throws NumberFormatException.
	 */
	public void parseScoreAttributes(int currentRound, Attributes attrs)
	{
		Integer[] scores = mScores.get(currentRound);
		if (mScores.get(currentRound) == null)
			scores = new Integer[19];
		if (attrs.getValue("hole") != null && attrs.getValue("value") != null)
		{
			int hole = Integer.parseInt(attrs.getValue("hole"));
			int value = Integer.parseInt(attrs.getValue("value"));
			if (hole >= 0 && hole < scores.length)
				scores[hole] = value;
		}
		mScores.put(currentRound, scores);
	}
	
	/**
	 * Records the round's total and its score against par independently, each only when round and
	 * that value attribute are both present. Returns the round number, or 1 when the element has
	 * none; e.g. round="2" score="40" stores 40 under round 2 and returns 2.
	 */
	public int parseScoresAttributes(Attributes attrs)
	{
		if (attrs.getValue("round") != null && attrs.getValue("score") != null)
		{
			int round = Integer.parseInt(attrs.getValue("round"));
			int score = Integer.parseInt(attrs.getValue("score"));
			mScoreTotals.put(round, score);
		}
		if (attrs.getValue("round") != null && attrs.getValue("score_against_par") != null)
		{
			int round = Integer.parseInt(attrs.getValue("round"));
			int scoreAgainstPar = Integer.parseInt(attrs.getValue("score_against_par"));
			mScoreTotalsAgainstPar.put(round, scoreAgainstPar);
		}
		return (attrs.getValue("round") != null) ? Integer.parseInt(attrs.getValue("round")) : 1;
	}
	
	/**
	 * Only fields whose attribute is present are overwritten; all others keep earlier values or
	 * their defaults.
	 */
	public void parsePlayerAttributes(Attributes attrs)
	{
		if (attrs.getValue("name") != null)
			this.mPlayerName = attrs.getValue("name");
		if (attrs.getValue("tourney_name") != null)
			this.mTourneyName = attrs.getValue("tourney_name");
		if (attrs.getValue("score") != null)
			this.mTotalScore = Integer.parseInt(attrs.getValue("score"));
		if (attrs.getValue("score_against_par") != null)
			this.mTotalScoreAgainstPar = Integer.parseInt(attrs.getValue("score_against_par"));
		if (attrs.getValue("id") != null)
			this.mPlayerId = Integer.parseInt(attrs.getValue("id"));
	}
	
}
