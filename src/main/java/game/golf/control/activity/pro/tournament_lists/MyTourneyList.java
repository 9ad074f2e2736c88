/*
 * Lists the tournaments of type MINE from the shared TourneyListManager singleton and shades each
 * row by how its start date compares with the current time. The base ListTemplate calls the
 * resource and setListManager hooks, then asks getListSize and fillInElement for rows. When a
 * row's name or description is still empty, fillInElement requests a window of rows around it and
 * schedules another pass. Tapping a row opens a dialog keyed by the row position; its buttons
 * depend on whether the tournament is upcoming, running or ended, and can start a game or open the
 * leaderboard.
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
import game.golf.control.TournamentStorageSingleton;
import game.golf.control.activity.pro.R;
import game.golf.library.base_element.xml.ListManager;
import game.golf.library.base_element.xml.ListTemplate;
import game.golf.model.tournament_managers.TourneyListManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Displays the user's tournaments.
 * Click on a tournament in the list to see more details.
 */
public class MyTourneyList extends ListTemplate
{
	/**
	 * Half the fetch window: a row with missing data requests LIST_BUFFER rows before it and as
	 * many after it, 60 in all.
	 */
	private static final int LIST_BUFFER = 30;
	/**
	 * Length in days of a running tournament, counted from its start date; the row shading below
	 * adds one more day than the dialog does.
	 */
	private static final int DAYS_IN_TOURNEY = 4;
	/**
	 * Dialog id for the already-started alert; because it is negative it can never equal a row
	 * position, which is also used as a dialog id.
	 */
	private static final int BASTARD_YOU_ALREADY_STARTED_THIS_GAME = -2;
	
	public static final int CURRENT_DATE_COLOR_1 = 1157626880;
	public static final int CURRENT_DATE_COLOR_2 = 1157626880;
	
	private TourneyListManager mListManager;
	
	/**
	 * Inclusive bounds of the last window requested from the manager; mLoadingEnd starts at -1 so
	 * the first empty row (any index above -1) always triggers a request.
	 */
	private int mLoadingStart = 0;
	private int mLoadingEnd = -1;
	/**
	 * Parses the manager's date strings; its calendar is read straight after each parse, so the
	 * parse and that read must stay together.
	 */
	private DateFormat formatReader = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private DateFormat formatWriter = new SimpleDateFormat("MMM dd, yyyy");
	private int mTourneyListType = TourneyListManager.MINE;

	@Override
	public boolean isInfoLoaded()
	{
		return !mListManager.mListLoading;
	}

	@Override
	public void setEmptyText(TextView emptyText)
	{
		emptyText.setText(R.string.mtl_empty);
	}

	@Override
	public void finish()
	{
		// The manager is shared with the other tournament lists; it is told first, then the
		// activity closes.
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
	 * @return true if the list is loading or fling scrolling, false otherwise
	 */
	@Override
	public boolean fillInElement(View view, int elementIndex)
	{
		boolean returnValue = true;
		
		CharSequence tourneyName, tourneyDesc;
		
		ImageView star = (ImageView)view.findViewById(R.id.tourney_star);
		TextView nameText = (TextView)view.findViewById(R.id.tourney_name);
		TextView dateText = (TextView)view.findViewById(R.id.tourney_date);
		TextView descText = (TextView)view.findViewById(R.id.tourney_desc);
		TextView playersRegisteredText = (TextView)view.findViewById(R.id.tourney_players);
		
		// Every row in this list gets the filled star; only the background varies.
		star.setImageDrawable(getResources().getDrawable(android.R.drawable.btn_star_big_on));
		
		// Only these two states read the manager; any other state shows the loading text and
		// returns false.
		switch (mLoadState)
		{
		case LOADING:
		case FLING_SCROLLING:
			tourneyName = mListManager.getName(mTourneyListType, elementIndex);
			tourneyDesc = mListManager.getDesc(mTourneyListType, elementIndex);
			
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
				playersRegisteredText.setText("");
				
				// Schedules another fill pass so the placeholder is replaced once the fetched rows
				// arrive.
				tryToLoadLater(500);
			}
			else
			{
				nameText.setText(tourneyName);
				descText.setText(tourneyDesc);
				
				String reg = getApplicationContext().getString(R.string.ftl_register) + mListManager.getNumberOfRegisteredPlayers(mTourneyListType, elementIndex) + "/" + mListManager.getNumPlayers(mTourneyListType, elementIndex);
				
				playersRegisteredText.setText(reg);
				dateText.setText("");
				
				try
				{
					Date d = formatReader.parse((String) mListManager.getDate(mTourneyListType, elementIndex));
					// After parse, the reader's calendar holds the tournament's start time, so it
					// can be compared and shifted without building a new Calendar.
					Calendar tDate = formatReader.getCalendar();
					Calendar rightNow = Calendar.getInstance();

					// Started, with start plus five days still ahead, gives the current
					// background; past that, the previous one; not yet started, the future one.
					// Example: started two days ago plus five is three days ahead, so current;
					// started six days ago plus five is one day back, so previous.
					if (tDate.before(rightNow))
					{
						tDate.add(Calendar.DATE, DAYS_IN_TOURNEY + 1);
						if (tDate.after(rightNow))
							view.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_my_current_bg));
						else
							view.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_prev_bg));
					}
					else
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_future_bg));
					
					dateText.setText(formatWriter.format(d));
				}
				catch(ParseException e)
				{
					// On a bad date the date text stays empty and the background is left as it
					// was.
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
	
	// Reload list incase we played a game
	@Override
	protected void onResume()
	{
		super.onResume();
		// The flag is cleared before the reload is scheduled, so each flagged reload causes one
		// refresh.
		if(mListManager.hasListBeenReloaded(mTourneyListType))
		{
			mListManager.clearReloadFlag(mTourneyListType);
			tryToLoadLater(0);
		}
	}
	
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id)
	{
		// The row position becomes the dialog id. Managed dialogs are built once per id, so the
		// one for this row is dropped first and built from the row as it is now.
		removeDialog(position);
		showDialog(position);
		super.onListItemClick(l, v, position, id);
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		AlertDialog mAlert;
		
		try
		{
			switch(id)
			{
				case BASTARD_YOU_ALREADY_STARTED_THIS_GAME:
					mAlert = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.mtl_bast_title)
						.setMessage(R.string.tmsource_dontknow)
						.setNegativeButton(R.string.ftl_ver_button, null)
						.create();
					return mAlert;
			}
			
			// For a row position, the date, name and description are read from the manager at that
			// position.
			Date d = formatReader.parse((String) mListManager.getDate(mTourneyListType, id));
			Calendar tDate = formatReader.getCalendar();
			Calendar rightNow = Calendar.getInstance();
			
			String title = mListManager.getName(mTourneyListType, id) + "      " + formatWriter.format(d);
			String message = (String) mListManager.getDesc(mTourneyListType, id);
			
			if(tDate.before(rightNow))
			{
				// Running means the current time is within four days of the start: a tournament
				// that started three days ago is running, and one that started five days ago has
				// ended.
				tDate.add(Calendar.DATE, DAYS_IN_TOURNEY);
				
				if(tDate.after(rightNow))
				{
					String posText = getApplicationContext().getString(R.string.tmsource_play);
					
					// The played-today flag in TournamentStorageSingleton decides both the message
					// prefix and whether a play button is added.
					if(TournamentStorageSingleton.Instance().mIAlreadyPlayedToday)
					{
						posText = getApplicationContext().getString(R.string.mtl_leader);
						message = getApplicationContext().getString(R.string.mtl_played) + message;
					}
					else
						message = getApplicationContext().getString(R.string.mtl_click) + message;
					
					mAlert = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.btn_star_big_on)
						.setTitle(title)
						.setMessage(message)
						.setNeutralButton(R.string.mtl_leader, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								// Uses the tournament id and place stored in
								// TournamentStorageSingleton, not values read for this row.
								CommonGameFunctions.launchHighScoreActivity(
											MyTourneyList.this, 
											TournamentStorageSingleton.Instance().mTournamentId,
											TournamentStorageSingleton.Instance().mUserPlace,
											TournamentStorageSingleton.Instance().mUserPlace);
							}
						})
						.setNegativeButton(R.string.ftl_ver_button, null)
						.create();

					if(!TournamentStorageSingleton.Instance().mIAlreadyPlayedToday)
					{
						mAlert.setButton(AlertDialog.BUTTON_POSITIVE, posText, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// If launchStartTournamentGame returns true this list closes; if
								// it returns false, the alert with the negative id is shown.
								if(CommonGameFunctions.launchStartTournamentGame(MyTourneyList.this))
									MyTourneyList.this.finish();
								else
									MyTourneyList.this.showDialog(BASTARD_YOU_ALREADY_STARTED_THIS_GAME);
							}
						});
					}
				}
				else
				{
					message = getApplicationContext().getString(R.string.mtl_ended) + message;
					mAlert = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.btn_star_big_on)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(R.string.mtl_leader, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								// Ended tournaments open the leaderboard with this row's own id
								// and the user's place, both read from the manager.
								CommonGameFunctions.launchHighScoreActivity(
											MyTourneyList.this,
											mListManager.getIdValue(mTourneyListType, id),
											mListManager.getUsersPlace(mTourneyListType, id),
											mListManager.getUsersPlace(mTourneyListType, id));
							}
						})
						.setNegativeButton(R.string.ftl_ver_button, null)
						.create();
				}
			}
			else
			{
				// A start date still ahead gets only the registration message and a close button.
				message = getApplicationContext().getString(R.string.mtl_reg_msg) + message;
				mAlert = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.btn_star_big_on)
					.setTitle(title)
					.setMessage(message)
					.setNegativeButton(R.string.ftl_ver_button, null)
					.create();
			}
		}
		catch(Exception e)
		{
			// Any failure while building, such as a date string that fails to parse or a failing
			// cast, yields a generic error dialog instead.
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
