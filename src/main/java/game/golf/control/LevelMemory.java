/*
 * Keeps the scorecard and turn state for a round: player names, colours and IDs, per-hole par and
 * handicap, and an 18-column stroke grid per player. Players and levels are 1-based in every
 * accessor, which subtracts one before indexing. levelCompleted stores the current player's
 * strokes, passes the turn on, and moves to the next level once every player has played it. Par
 * and handicap come from the shared ModelController, so its level controller must exist before
 * construction.
 */
package game.golf.control;

import android.graphics.Color;

public class LevelMemory 
{
	public int mCurrentPlayer = 1;
	
	/**
	 * IDs, names and colours are parallel arrays indexed by player number minus one; each setter
	 * replaces the whole array, so its length sets how many players can be looked up.
	 */
	public long[] mPlayerIDs = new long[4];
	public int[] mPlayerColor = new int[]{Color.RED, Color.BLUE, Color.YELLOW, Color.GREEN};
	public String[] mPlayerNames = new String[]{"Player 1", "Player 2", "Player 3", "Player 4"};
	
	public int mCurrentHoleType;
	public int mCurrentLevel;
	public int mStartLevel;
	public int mEndLevel;
	public int mNumPlayers;
	public int mCurrentCourse;
	public int[] mPar;
	public int[] mHandicap;
	
	/**
	 * Indexed [player-1][level-1]; unplayed holes stay 0, so range sums count them as zero.
	 */
	public int[][] mScores;
	
	public LevelMemory(int numPlayers, int startLevel, int endLevel)
	{
		mCurrentLevel = startLevel;
		mStartLevel = startLevel;
		mEndLevel = endLevel;
		mNumPlayers = numPlayers;
		
		mPar = ModelController.Instance().mLevelCtrl.getParArray();
		mHandicap = ModelController.Instance().mLevelCtrl.getHandicapArray();
		
		// Always 18 columns whatever the start and end levels, so a level number maps straight to
		// a column.
		mScores = new int[mNumPlayers][18];
	}
	
	public void setPlayerNames(String[] playerNames)
	{
		mPlayerNames = new String[playerNames.length];
		for(int i=0;i<playerNames.length;i++)
		{
			// Null or empty entries get a generated name, e.g. "Player_2" at index 1.
			if( playerNames[i] == null || playerNames[i].compareTo("") == 0)
			{
				mPlayerNames[i] = "Player_" + ((Integer)(i+1)).toString();
			}
			else
			{
				mPlayerNames[i] = playerNames[i];
			}
		}
	}
	
	public void setPlayerColors(int[] colors)
	{
		//Instantiate
		mPlayerColor = new int[colors.length];
		
		//Copy values
		mPlayerColor = colors.clone();
		
	}
	public String getPlayerName(int player)
	{
		return mPlayerNames[player-1];
	}
	public int getCurrentPlayerBallColor()
	{
		return mPlayerColor[mCurrentPlayer-1];
	}
	public int getPlayerBallColor(int player)
	{
		return mPlayerColor[player-1];
	}
	
	public void setPlayerIDs(long[] playerIDs)
	{
		//Instantiate
		mPlayerIDs = new long[playerIDs.length];
		
		//Copy values
		mPlayerIDs = playerIDs.clone();
	}
	
	public long getPlayerID(int playerNumber)
	{
		return mPlayerIDs[playerNumber-1];
	}
	
	public boolean isFrontNine()
	{
		return mCurrentLevel <= 9;
	}
	
	public int getCurrentPlayer()
	{
		return mCurrentPlayer;
	}
	
	public void setCurrentLevel(int newLevel)
	{ 
		mCurrentLevel = newLevel;
	}
	
	public int getCurrentLevel()
	{
		return mCurrentLevel;
	}
	
	public void levelCompleted(int numShots)
	{
		setCurrentScore(mCurrentPlayer, numShots);
		// Cycles through 1..mNumPlayers; with 3 players, player 3 gives (3 % 3) + 1 = 1, which the
		// check below treats as the hole being finished.
		mCurrentPlayer = (mCurrentPlayer % mNumPlayers) + 1;
		
		//All players have played this hole
		if(mCurrentPlayer == 1)
			mCurrentLevel++;
	}
	
	public int getHandicap(int level)
	{
		return mHandicap[level-1];
	}
	
	public int getPar(int level)
	{
		return mPar[level-1];
	}
	
	public int getParTotal(boolean front9)
	{
		int minLevel = 1, maxLevel = 9;
		if(!front9)
		{
			minLevel = 10;
			maxLevel = 18;
		}
		
		int totalPar = 0;
		
		// Front nine sums columns 0-8 and back nine 9-17, so mPar needs 18 entries for the
		// back-nine total.
		for(int i=minLevel-1;i<=maxLevel-1;i++)
		{
			totalPar += mPar[i];
		}
		
		return totalPar;
	}
	
	public int getScore(int playerNum, int level)
	{
		return mScores[playerNum-1][level-1];
	}
	
	public String getTotalScoreByNineString(int playerNum, int level, boolean front9)
	{
		String output = ((Integer)getTotalScoreByNine(playerNum, level, front9)).toString();
		// On the back nine the full-round total is shown; with more than two players only that
		// total, otherwise the back-nine sum followed by the total in parentheses on a new line.
		if(!front9)
		{
			if(mNumPlayers>2)
			{
				output = ((Integer)getTotalScore(playerNum)).toString();
			}
			else
			{
				output += "\n(" + ((Integer)getTotalScore(playerNum)).toString() + ")";
			}
		}
		return output;
	}
	
	public int getTotalScoreByNine(int playerNum, int level, boolean front9)
	{
		int minLevel = 1;
		// Sums from the first hole of the chosen nine up to and including level, e.g. level 12 on
		// the back nine adds columns 9, 10 and 11.
		int maxLevel = level;
		if(!front9)
		{
			minLevel = 10;
		}
		
		int totalScore = 0;
		
		for(int i=minLevel-1;i<=maxLevel-1;i++)
		{
			totalScore += mScores[playerNum-1][i];
		}
		
		return totalScore;
	}
	
	public String getCurrentTotalParScoreString(int player, int currentLevel)
	{
		Integer currentParScore = getCurrentTotalParScore(player, currentLevel);
		String output = currentParScore.toString();
		
		// Over par gets a leading "+", level shows "E", under par keeps the minus from toString;
		// scores 4 and 5 on two par-4 holes give "+1".
		if(currentParScore.intValue() > 0)
		{
			output = "+" + currentParScore.toString();
		}
		else if(currentParScore.intValue() == 0)
		{
			output = "E";
		}
		return output;
	}
	public int getCurrentTotalParScore(int player, int currentLevel)
	{
		// Counted from the round's first level, so a round starting at hole 10 ignores the front
		// nine.
		return getTotalParScore(player, mStartLevel, currentLevel);
	}
	
	public int getTotalParScore(int player, int startLevel, int endLevel)
	{
		int totalScore = 0;
		int totalPar = 0;
		
		for(int i=startLevel-1;i<=endLevel-1;i++)
		{
			totalScore += mScores[player-1][i];
			totalPar += mPar[i];
		}
		
		return totalScore - totalPar;
		
	
	}
	
	public int getLastLevel()
	{
		return mEndLevel;
	}
	
	public int getFirstLevel()
	{
		return mStartLevel;
	}
	
	public int getScore(int playerNum, int startLevel, int endLevel)
	{
		int totalScore = 0;
		
		for(int i=startLevel-1;i<=endLevel-1;i++)
		{
			totalScore += mScores[playerNum-1][i];
		}
		
		return totalScore;
	}
	
	public int getTotalScore(int playerNum)
	{
		return getScore(playerNum, 1, 18);
	}
	
	public void setCurrentScore(int playerNum, int score)
	{
		// Writes the column of mCurrentLevel, so it must run before the level advances, as
		// levelCompleted does.
		mScores[playerNum-1][mCurrentLevel-1] = score;
	}
	
	public int[] getScores(int playerNum)
	{
		// Returns the stored row itself, so caller changes alter the scores.
		return mScores[playerNum-1];
	}
}
