/*
 * Shows the list of upcoming tournaments, filling each row from the shared TourneyListManager and
 * letting the player sign up for one. Rows are drawn lazily: when a row's data is still empty, a
 * block of rows around it is requested from the manager and the row is drawn again later. Tapping
 * a row opens a dialog whose id is the row position, while fixed dialogs use negative ids so the
 * two never collide. Signing up either calls the web service right away or first opens the
 * user-name screen and finishes in onActivityResult. Both paths read mCurrentTourneyListNum, which
 * the sign-up button sets to the chosen position before anything else runs.
 */
package game.golf.control.activity.pro.tournament_lists;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import game.golf.control.CommonGameFunctions;
import game.golf.control.GameSettingsSingleton;
import game.golf.control.TournamentStorageSingleton;
import game.golf.control.activity.pro.R;
import game.golf.control.activity.pro.paypal.PaymentChooser;
import game.golf.control.activity.pro.tournament.TourneyUserName;
import game.golf.library.base_element.xml.ListManager;
import game.golf.library.base_element.xml.ListTemplate;
import game.golf.library.base_element.xml.WebInterface;
import game.golf.model.tournament_managers.TourneyListManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FutureTourneyList extends ListTemplate
{
	/**
	 * Dialog ids below zero are kept for fixed dialogs, because zero and above are list positions
	 * passed straight to showDialog. ERROR_SCREEN has no case of its own and falls to the default
	 * error dialog.
	 */
	protected static final int SIGNED_UP = -1;
	/**
	 * Request code for the user-name screen; it is not a dialog id.
	 */
	protected static final int ADD_NAME = 10000002;
	protected static final int ERROR_SCREEN = -2;
	protected static final int PLAY_RIGHT_NOW = -3;
	/**
	 * Both row colours are equal, so alternating rows look the same.
	 */
	public static final int FUTURE_DATE_COLOR_1 = 0x11666666; 
	public static final int FUTURE_DATE_COLOR_2 = 0x11666666; 
	
	/**
	 * Rows fetched on each side of a missing row. For example, position 100 loads 70 to 130, and
	 * position 10 loads 0 to 60, because the start is clamped at zero.
	 */
	private static final int LIST_BUFFER = 30;
	
	/**
	 * Position of the tournament being signed up for. The sign-up button sets it, and
	 * signUpForTourney, the calendar export and the SIGNED_UP dialog read it.
	 */
	private int mCurrentTourneyListNum;
	private TourneyListManager mListManager;
	private int mTourneyListType;
	/**
	 * Inclusive range of positions last requested from the manager. The end starts at -1, so the
	 * first empty row at any position falls outside it and triggers a fetch.
	 */
	private int mLoadingStart = 0;
	private int mLoadingEnd = -1;
	
	/**
	 * formatReader parses the manager's date strings, and formatWriter turns them into the short
	 * date shown in rows and dialog titles.
	 */
	private DateFormat formatReader = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private DateFormat formatWriter = new SimpleDateFormat("MMM dd, yyyy");	
	
	
	public FutureTourneyList()
	{
		super();
		mRowColor[0] = FUTURE_DATE_COLOR_1;
		mRowColor[1] = FUTURE_DATE_COLOR_2;
		
		// Every manager call in this class passes this FUTURE list type.
		mTourneyListType = TourneyListManager.FUTURE;
	}
	
	/* (non-Javadoc)
	 * @see game.golf.library.base_element.xml.ListTemplate#isInfoLoaded()
	 */
	@Override
	public boolean isInfoLoaded()
	{
		// Loaded means the manager's loading flag is clear.
		return !mListManager.mListLoading;
	}

	/* (non-Javadoc)
	 * @see game.golf.library.base_element.xml.ListTemplate#setEmptyText(android.widget.TextView)
	 */
	@Override
	public void setEmptyText( TextView pTextView )
	{
		pTextView.setText(R.string.ftl_more);
	}

	
	/* (non-Javadoc)
	 * @see game.golf.library.base_element.xml.ListTemplate#finish()
	 */
	@Override
	public void finish()
	{
		mListManager.finish();
		
		super.finish();
	}

	/* (non-Javadoc)
	 * @see game.golf.library.base_element.xml.ListTemplate#fillInElement(android.view.View, int)
	 */
	@Override
	public boolean fillInElement(View pView, int pPos)
	{
		// Stays false unless the row is filled from real tournament data; an unloaded row or
		// another load state returns false.
		boolean loadedRow = false;
		
   		ImageView star = (ImageView)pView.findViewById(R.id.tourney_star); 
   		TextView name = (TextView) pView.findViewById(R.id.tourney_name);
        TextView date = (TextView) pView.findViewById(R.id.tourney_date);
        TextView desc = (TextView)pView.findViewById(R.id.tourney_desc);
        TextView players = (TextView)pView.findViewById(R.id.tourney_players);

        // Reset the star, background and date first, so a row shows them only when this position
        // calls for it.
        star.setVisibility(View.INVISIBLE);
        date.setText("");
        pView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_future_bg));
        
	    // Tournament data is read only in the LOADING and FLING_SCROLLING states; in any other
	    // state the row shows only the loading text.
	    switch (mLoadState)
	    {
			case LOADING:
			case FLING_SCROLLING:
		    {
		    	
		    	// Now this is just a sanity check to see 
		    	// if this tourney is actually loaded up
				CharSequence tourneyName = mListManager.getName(mTourneyListType, pPos);
				CharSequence tourneyDesc = mListManager.getDesc(mTourneyListType, pPos); 
				
		    	// An empty name or description means the row has not arrived yet.
		    	if ( tourneyName.equals("") || tourneyDesc.equals(""))
		    	{	
		    		// Load a block of rows around this position if it is outside the loaded range
			    	if ( (pPos < mLoadingStart) || (pPos > mLoadingEnd) )
			    	{
			    		// A new block is requested only when the position leaves the last
			    		// requested range, so scrolling inside the range does not repeat requests.
			    		mLoadingStart = Math.max(0,pPos - LIST_BUFFER);
			    		mLoadingEnd = mLoadingStart + 2*LIST_BUFFER;
			    		
			    		getListManager().fillList(mTourneyListType,mLoadingStart,2*LIST_BUFFER,true);
			    	}
			    	
			    	name.setText(R.string.ftl_load);
			        date.setText("");
			        desc.setText("");
			    	players.setText("");
	    			
			    	// Asks the template to try drawing again after 500, so the row fills in once
			    	// the block arrives.
			    	tryToLoadLater(500);
	    		}
		    	else
			    {
		    		loadedRow = true;
		    		
				    name.setText(tourneyName);				
				    desc.setText(tourneyDesc);
				    
				    String registered = getApplicationContext().getString(R.string.ftl_register);
					// Appends the registered and maximum player counts, for example 12 and 40 give
					// the register text followed by "12/40".
					registered += mListManager.getNumberOfRegisteredPlayers(mTourneyListType, pPos) + "/" + mListManager.getNumPlayers(mTourneyListType, pPos);					
				    players.setText(registered);
				    
				    // The star is shown only for tournaments the player has joined; it was hidden
				    // at the top of the method.
				    if ( mListManager.amIRegistered(mTourneyListType, pPos))
				    {
				    	star.setVisibility(View.VISIBLE);
				    	star.setImageDrawable(getResources().getDrawable(android.R.drawable.btn_star_big_on));
				    }

				    // A tournament this build cannot play gets the invalid background, and its
				    // description is replaced by a message chosen by the tournament version.
				    if ( !mListManager.doIHaveTheRightVersion(mTourneyListType, pPos) )
				    {
				    	pView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_future_invalid_bg));
				    
			    		// The exact float comparison works because 1.5 and 2.0 are stored exactly;
			    		// any other version gets the upgrade text.
			    		if ( mListManager.getTourneyVersion(mTourneyListType, pPos) == 1.5f)
			    		{
				    		desc.setText(R.string.ftl_contest);
				    	} 
			    		else if ( mListManager.getTourneyVersion(mTourneyListType, pPos) == 2.0f)
			    		{
				    		desc.setText(R.string.ftl_paying);
				    	} 
			    		else
			    		{
			    			desc.setText(R.string.ftl_upgrade);
			    		}
				    	
				    }
				    
			        try
					{
						// If the date cannot be parsed, the date text stays empty and the row
						// still counts as loaded.
						Date d = formatReader.parse((String) mListManager.getDate(mTourneyListType,pPos));
				        date.setText(formatWriter.format(d));				        
					}
					catch (ParseException e) { }
		    	}
		    	break;
		    }
			default:
			{
				name.setText(R.string.ftl_load);
				break;
			}
	   }
		
		return loadedRow;
	}
	
	/* (non-Javadoc)
	 * @see game.golf.library.base_element.xml.ListTemplate#getListManager()
	 */
	@Override
	public ListManager getListManager()
	{
		return mListManager;
	}

	/* (non-Javadoc)
	 * @see game.golf.library.base_element.xml.ListTemplate#setContentResource()
	 */
	@Override
	public boolean setContentResource()
	{
        mContentResource = R.layout.tourney_list;
        
        return true;
	}

	/* (non-Javadoc)
	 * @see game.golf.library.base_element.xml.ListTemplate#setListManager()
	 */
	@Override
	public boolean setListManager()
	{
		mListManager = TourneyListManager.Instance();
		
		return true;
	}

	/* (non-Javadoc)
	 * @see game.golf.library.base_element.xml.ListTemplate#setRowResource()
	 */
	@Override
	public boolean setRowResource()
	{
		mRowResource = R.layout.tourney_row;
		
		return true;
	}
	
	@Override
	public int getListSize()
	{
		// The row count comes from the manager's count of FUTURE tournaments.
		return mListManager.getNumberOfTournaments(mTourneyListType);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Rows for a version this build cannot play ignore taps and open no dialog.
		if ( mListManager.doIHaveTheRightVersion(mTourneyListType, position) )
		{
       		// Android builds a managed dialog only once per id, so the one for this position is
       		// dropped first and built from the row as it is now.
       		removeDialog(position);
       		showDialog(position);
       		
       		super.onListItemClick(l, v, position, id);
		}
    }
    
    /**
     * Adds four calendar events, one per tournament day, each three hours long and 24 hours apart,
     * for the tournament at mCurrentTourneyListNum. Any exception is printed, and events already
     * inserted stay in the calendar.
     */
    protected void LoadTourneyIntoCalendar()
    {
    	try
		{
			Date d = formatReader.parse((String) mListManager.getDate(mTourneyListType,mCurrentTourneyListNum));
	        CharSequence tourneyName = mListManager.getName(mTourneyListType,mCurrentTourneyListNum);
	        
	    	Uri calendarEvents = Uri.parse("content://calendar/events");
	    	ContentResolver cr = getContentResolver();
	    	Calendar startDay = Calendar.getInstance();
	    	startDay.setTime(d);
	    	
	    	DateFormat localFormatWriter = new SimpleDateFormat("MMM dd 'at' h:mm a, zzz");
	    	
			ContentValues val = new ContentValues();
			long dtstart = startDay.getTimeInMillis();
			
			int hoursOfEvent = 3;
			// startDay now holds the end time. The 21 hours added below bring it to the next day's
			// start, so day 1 runs from S to S+3h and day 2 from S+24h to S+27h.
			startDay.add(Calendar.HOUR, hoursOfEvent);				
			long dtend = startDay.getTimeInMillis();
			
			// One calendar event per tournament day
			for ( int i = 1;i<=4;i++)
			{
	        	val.put("eventTimezone", "PST");
	        	val.put("calendar_id", 1);
				val.put("title", "Droid Mini Golf::" + tourneyName + "::DAY " + i);
				val.put("allDay", 0);
				val.put("dtstart", dtstart );
				val.put("dtend", dtend);
				
				startDay.add(Calendar.HOUR, 24-hoursOfEvent);
				String desc = getApplicationContext().getString(R.string.ftl_cal_desc);
				// Fills the DAYNUM, TOURNEY and DATE placeholders in the description string.
				desc = desc.replace("DAYNUM", Integer.toString(i));
				desc = desc.replace("TOURNEY", tourneyName);
				desc = desc.replace("DATE", localFormatWriter.format(startDay.getTime()));
				val.put("description", desc);
				
				val.put("transparency", 0);
				val.put("visibility", 0);
				val.put("hasAlarm", 0);
				
				cr.insert(calendarEvents, val);
				
				// Cleared so each event is built from an empty set of values.
				val.clear();
				
				dtstart = startDay.getTimeInMillis();
				startDay.add(Calendar.HOUR, hoursOfEvent);				
				dtend = startDay.getTimeInMillis();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
	
	/**
	 * Builds the dialog for an id. Negative ids map to the fixed dialogs, and any other id is a
	 * list position. An exception anywhere falls through to the generic error dialog at the end.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog dialog;
		
		try
		{
			if ( id < 0)
			{
				switch (id)
				{
					case PLAY_RIGHT_NOW:
						dialog = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.ftl_prn_title)
							.setMessage(R.string.ftl_prn_msg)
			    			.setPositiveButton(R.string.tmsource_play, new DialogInterface.OnClickListener() {
			    				@Override
			    				public void onClick(DialogInterface dialog, int whichButton) {
			    					// Starts the tournament game and closes this list.
			    					CommonGameFunctions.launchStartTournamentGame(FutureTourneyList.this);
			    					FutureTourneyList.this.finish();
			    				 }
			    			  })
			    			.setNegativeButton(R.string.ftl_su_neg, null)
			    			.create();
			    		break;
					case SIGNED_UP:
	
						dialog = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.ftl_su_title)
							.setMessage(R.string.ftl_su_msg)
			    			.setPositiveButton(R.string.ftl_su_pos, new DialogInterface.OnClickListener() {
			    				public void onClick(DialogInterface dialog, int whichButton) {
			    					try
			    					{
			    			    		// Exports the days to the calendar first; then, if the
			    			    		// tournament start has already passed, offers to play
			    			    		// right away.
			    			    		FutureTourneyList.this.LoadTourneyIntoCalendar();
			    				       	
			    			       		formatReader.parse((String) mListManager.getDate(mTourneyListType,mCurrentTourneyListNum));
			    			       		// After parse, the formatter's calendar holds the parsed
			    			       		// date, so this is the tournament start time.
			    			       		Calendar tDate = formatReader.getCalendar();
			    			       		Calendar rightNow = Calendar.getInstance();
			    			       		
			    			       		if (tDate.before(rightNow))
			    			       		{
			    			       			WebInterface.findAndSetPlayNowTournamentUrl();
			    			       			
			    			    	    	showDialog(PLAY_RIGHT_NOW);
			    			       		}
			    			        } 
			    			        catch (Exception e)
			    			        {
			    			        	e.printStackTrace();
			    			        }
			    				 }
			    			  })
			    			.setNegativeButton(R.string.ftl_su_neg, new DialogInterface.OnClickListener() {
			    				// Same start-time check as the positive button, without the
			    				// calendar export.
			    				public void onClick(DialogInterface dialog, int whichButton) {
			    					try
			    					{
			    			       		formatReader.parse((String) mListManager.getDate(mTourneyListType,mCurrentTourneyListNum));
			    			       		Calendar tDate = formatReader.getCalendar();
			    			       		Calendar rightNow = Calendar.getInstance();
			    			       		
			    			       		if (tDate.before(rightNow))
			    			       		{
			    			       			WebInterface.findAndSetPlayNowTournamentUrl();
			    			       			
			    			    	    	showDialog(PLAY_RIGHT_NOW);
			    			       		}
			    			        } 
			    			        catch (Exception e)
			    			        {
			    			        	e.printStackTrace();
			    			        }
			    				 }
			    			  })
			    			.create();
			    		break;
			    	default:
						dialog = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.ftl_err_title)
							.setMessage(R.string.ftl_err_msg)
			    			.setNegativeButton(R.string.ftl_ver_button, null)
			    			.create();
			    		break;
				}
			}
			else
			{				
				String title = "";
				String msg = "";
				String negButton = getApplicationContext().getString(R.string.ftl_su_neg);
				boolean canSignUp = true;
				
				// A free version cannot sign up and gets a buy button instead. The registered,
				// full and version checks below may still replace its text, in that order of
				// priority.
				if ( !GameSettingsSingleton.Instance().isPaidVersion() )
				{
					canSignUp = false;
					negButton = getApplicationContext().getString(R.string.button_buy_pro_to_play);
				}
	
				msg += mListManager.getDesc(mTourneyListType,id);
				
				if ( mListManager.amIRegistered(mTourneyListType, id))
				{
					// An already registered player sees a note before the description.
					msg = getApplicationContext().getString(R.string.ftl_reg_msg) + msg;
					canSignUp = false;
					negButton = getApplicationContext().getString(R.string.ftl_reg_button);
				}
				else if ( !mListManager.canIRegister(mTourneyListType, id))
				{
					msg = getApplicationContext().getString(R.string.ftl_full_msg);
					canSignUp = false;
					negButton =getApplicationContext().getString(R.string.ftl_full_button);
				}
				else if ( !mListManager.doIHaveTheRightVersion(mTourneyListType, id))
				{
					msg = getApplicationContext().getString(R.string.ftl_ver_msg);
					canSignUp = false;
					negButton = getApplicationContext().getString(R.string.ftl_ver_button);
				}
				
				// An unparseable date throws here, and the caller gets the generic error dialog.
				Date d = formatReader.parse((String) mListManager.getDate(mTourneyListType,id));
		                
				title += mListManager.getName(mTourneyListType,id) + 
						"      " + formatWriter.format(d);
			    
				dialog = new AlertDialog.Builder(this)
		        	.setTitle(title)
		        	.setMessage(msg)
					.create();
				
	        	// The on-star icon is replaced by the off-star below only when signing up is
	        	// possible.
	        	dialog.setIcon(android.R.drawable.btn_star_big_on);
	        	dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negButton, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) 
				    {
				    	// Whatever its label, this button opens the payment screen only on a free
				    	// version; otherwise it just closes the dialog.
				    	if ( !GameSettingsSingleton.Instance().isPaidVersion() )
				    	{
							Intent launchIntent = new Intent(FutureTourneyList.this, PaymentChooser.class);
							startActivity(launchIntent);
							FutureTourneyList.this.finish();
				    	}
				    }
				  });
	    			
	    		if ( canSignUp )
	    		{
		        	dialog.setIcon(android.R.drawable.btn_star_big_off);
		        	dialog.setButton(AlertDialog.BUTTON_POSITIVE, getApplicationContext().getString(R.string.ftl_sign_up), new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) 
					    {							
					    	// Saved before either path, because onActivityResult signs up for this
					    	// position after the name screen returns.
					    	mCurrentTourneyListNum = id;
					    	
					    	// A stored user id above zero lets the sign-up go straight to the web
					    	// service; otherwise a user name is asked for first.
					    	if ( TournamentStorageSingleton.Instance().mTournamentUserId > 0 )
					    	{
						    	if ( signUpForTourney() )
						    	{
						    		showDialog(SIGNED_UP);
						    	}
						    	else
						    	{
									showDialog(ERROR_SCREEN);
						    	}
					    	}
					    	else
					    	{
					    		LaunchSignUpWindow();
					    	}
	    		       	}
	    		  });
	    		}
	    		else
	    		{
	    			// This same button may appear for different things
	    			// so replace it appropriately instead of just adding
	    			
	    			if ( !GameSettingsSingleton.Instance().isPaidVersion() )
				    {
			    		// A free version gets a positive button that only closes the dialog.
			    		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getApplicationContext().getString(R.string.ftl_close_screen), new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog, int which) {}
			    		  });
			    	}	    			
	    		}
			}
			
			return dialog;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		dialog = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.ftl_err_title)
			.setMessage(R.string.ftl_err_msg)
			.setNegativeButton(R.string.ftl_ver_button, null)
			.create();
		    		
		return dialog;
	}
	
	protected void LaunchSignUpWindow()
	{
		Intent launchIntent = new Intent(this, TourneyUserName.class);		
		// The result comes back to onActivityResult, which does not check the request code.
		startActivityForResult(launchIntent, ADD_NAME);
	}
	
	/** 
	 * Returns from the user name screen: signs up 
	 * for the selected tourney if a name was entered, 
	 * otherwise closes the list
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data)
	{
		// Any result other than RESULT_OK closes the whole list.
		if ( resultCode == RESULT_OK )
		{
	       	if ( signUpForTourney() )
	       	{
	    		showDialog(SIGNED_UP);
	       	}
	    	else
	    	{
				showDialog(ERROR_SCREEN);
	    	}         	
		}
		else
		{
			finish();
		}
	}
	
	/**
	 * Signs up for the tournament at mCurrentTourneyListNum through the web service. On success it
	 * marks the row as registered, reloads the MINE list and schedules an immediate redraw so the
	 * star appears. On failure nothing changes and it returns false.
	 */
	protected boolean signUpForTourney()
	{		
		boolean returnValue = false;
		int tourneyId = mListManager.getIdValue(mTourneyListType, mCurrentTourneyListNum);

		if (  WebInterface.signUpForTournament(tourneyId) )
		{
			mListManager.setIAmRegistered(mTourneyListType, mCurrentTourneyListNum);
			mListManager.reloadList(TourneyListManager.MINE);
			
			tryToLoadLater(0);
			
			returnValue = true;
		}
		
		return returnValue;
	}

}
