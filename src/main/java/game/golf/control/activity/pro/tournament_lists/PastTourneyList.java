/*
 * Lists the tournaments of type PAST from the shared TourneyListManager singleton, fetching rows
 * in windows around any row still missing data and starring rows where the manager reports the
 * user as registered. Tapping a row opens a dialog keyed by its position, with a leaderboard
 * button for that tournament, or an error dialog if the row cannot be read.
 */
package game.golf.control.activity.pro.tournament_lists;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import game.golf.control.CommonGameFunctions;
import game.golf.control.activity.pro.R;
import game.golf.library.base_element.xml.ListManager;
import game.golf.library.base_element.xml.ListTemplate;
import game.golf.model.tournament_managers.TourneyListManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Displays a list of past tournaments.
 * Click on a tournament in the list to see more details.
 */
public class PastTourneyList extends ListTemplate
{
	/**
	 * Half the fetch window: a row with missing data requests 30 rows on each side of it, 60 in
	 * all.
	 */
	private static final int LIST_BUFFER = 30;
	
	public static final int PAST_DATE_COLOR_1 = 580530944;
	public static final int PAST_DATE_COLOR_2 = 1150956288;
	
	private TourneyListManager mListManager;
	
	private int mTourneyListType;
	private int mLoadingStart = 0;
	/**
	 * Inclusive bounds of the last requested window; -1 makes the first empty row always trigger a
	 * fetch.
	 */
	private int mLoadingEnd = -1;
	private DateFormat formatReader = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private DateFormat formatWriter = new SimpleDateFormat("MMM dd, yyyy");
	
	public PastTourneyList()
	{
		super();
		// Fills the base class's two row colour entries and fixes the list type before any hook
		// runs.
		mRowColor[0] = PAST_DATE_COLOR_1;
		mRowColor[1] = PAST_DATE_COLOR_2;
		mTourneyListType = TourneyListManager.PAST;
	}
	
	@Override
	public boolean isInfoLoaded()
	{
		return !mListManager.mListLoading;
	}

	@Override
	public void setEmptyText(TextView emptyText)
	{
		emptyText.setText(R.string.ptl_empty);
	}

	@Override
	public void finish()
	{
		mListManager.finish();
		super.finish();
	}

	/**
	 * Fill in and display relevant information on a tournament when the 
	 * list view is loading it up
	 * 
	 * @param view
	 *            		The view where the information will be displayed
	 * @param elementIndex
	 *            		The index of the tournament
	 * @return true if information for this tournament was available at the time of call
	 */
	@Override
	public boolean fillInElement(View view, int elementIndex)
	{
		boolean returnValue = true;
		
		String tourneyName;
		CharSequence tourneyDesc;
		
		ImageView star = (ImageView)view.findViewById(R.id.tourney_star);
		TextView nameText = (TextView)view.findViewById(R.id.tourney_name);
		TextView dateText = (TextView)view.findViewById(R.id.tourney_date);
		TextView descText = (TextView)view.findViewById(R.id.tourney_desc);
		TextView playersRegisteredText = (TextView)view.findViewById(R.id.tourney_players);
		
		// Each row is first reset to empty texts, the previous-tournament background and a hidden
		// star, so only the code below can show a date or a star.
		playersRegisteredText.setText("");
		dateText.setText("");
		
		view.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_prev_bg));
		star.setVisibility(View.INVISIBLE);
		
		switch (mLoadState)
		{
		case LOADING:
		case FLING_SCROLLING:
			tourneyName = (String) mListManager.getName(mTourneyListType, elementIndex);
			tourneyDesc = mListManager.getDesc(mTourneyListType, elementIndex);
			
			// An empty name or description means this row has not been fetched yet.
			if (tourneyName.equals("") || tourneyDesc.equals(""))
			{
				// That information is not here... so we make a request for it!
				if ((elementIndex < mLoadingStart) || (elementIndex > mLoadingEnd))
				{
					mLoadingStart = Math.max(0, elementIndex - LIST_BUFFER);
					mLoadingEnd = mLoadingStart + (LIST_BUFFER + LIST_BUFFER);
					
					getListManager().fillList(mTourneyListType, mLoadingStart, LIST_BUFFER + LIST_BUFFER, true);
				}
				
				nameText.setText(R.string.ftl_load);
				dateText.setText("");
				descText.setText("");
				
				// A row still waiting for data reports false, as the return documents.
				returnValue = false;
				
				tryToLoadLater(500);
			}
			else
			{
				nameText.setText(tourneyName);
				descText.setText(tourneyDesc);
				
				// The star appears only where the manager says the user was registered for this
				// tournament.
				if(mListManager.amIRegistered(mTourneyListType, elementIndex))
				{
					star.setImageDrawable(getResources().getDrawable(android.R.drawable.btn_star_big_on));
					star.setVisibility(View.VISIBLE);
				}
				
				try
				{
					Date d = formatReader.parse((String) mListManager.getDate(mTourneyListType, elementIndex));
					dateText.setText(formatWriter.format(d));
				}
				catch(ParseException e)
				{
					// On a date string that fails to parse, the date text stays empty, as set at
					// the top.
					e.printStackTrace();
				}
			}
			break;
			
		default:
			nameText.setText(R.string.ftl_load);
			
			returnValue = false;
		}
		return returnValue;
	}

	@Override
	public ListManager getListManager()
	{
		return mListManager;
	}

	@Override
	public boolean setContentResource()
	{
		mContentResource = R.layout.tourney_list;
		return true;
	}

	@Override
	public boolean setListManager()
	{
		mListManager = TourneyListManager.Instance();
		return true;
	}

	@Override
	public boolean setRowResource()
	{
		mRowResource = R.layout.tourney_row;
		return true;
	}
	
	@Override
	public int getListSize()
	{
		return mListManager.getNumberOfTournaments(mTourneyListType);
	}
	
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id)
	{
		// Dropping the cached dialog for this position makes onCreateDialog build it again from
		// the row's current data.
		removeDialog(position);
		showDialog(position);
		super.onListItemClick(l, v, position, id);
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		AlertDialog mAlert = null;
		
		// Only row positions, which are zero or above, get a dialog here; a negative id returns
		// null.
		if(id < 0)
			return mAlert;
		
		try
		{
			// A date that fails to parse or a failing cast goes to the catch block and its generic
			// error dialog.
			Date d = formatReader.parse((String) mListManager.getDate(mTourneyListType, id));
			
			String title = mListManager.getName(mTourneyListType, id) + "      " + formatWriter.format(d);
			String message = (String) mListManager.getDesc(mTourneyListType, id);
			
			mAlert = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.btn_star_big_on)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.mtl_leader, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Opens the leaderboard with this row's tournament id and the user's
						// place, read from the manager when the button is pressed.
						CommonGameFunctions.launchHighScoreActivity(
									PastTourneyList.this,
									mListManager.getIdValue(mTourneyListType, id),
									mListManager.getUsersPlace(mTourneyListType, id),
									mListManager.getUsersPlace(mTourneyListType, id));
					}
				})
				.setNegativeButton(R.string.ftl_ver_button, null)
				.create();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			mAlert = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.ftl_err_title)
			.setMessage(R.string.ftl_err_msg)
			.setNegativeButton(R.string.ftl_ver_button, null)
			.create();
		}
		
		return mAlert;
	}
}
