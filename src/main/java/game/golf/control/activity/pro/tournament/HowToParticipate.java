/*
 * Shows a two-page help screen built from the dialog layout, with a title, a body text and two
 * buttons. It opens on the participation text. The info button flips to the extra explanation and
 * back, and mIsOriginalInfo records which page is showing so that each click loads the other one.
 * Each loader also relabels the button with the other page's title, so the button always names the
 * page it leads to.
 */
package game.golf.control.activity.pro.tournament;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import game.golf.control.activity.pro.R;

public class HowToParticipate extends Activity{

	private TextView mDialog;
	private TextView mTitle;
	private Button mBackButton;
	private Button mMoreInfoButton;
	/**
	 * True while the participation page is shown; it starts true to match the loadOriginalInfo
	 * call at the end of onCreate.
	 */
	private boolean mIsOriginalInfo = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// inflates the 'dialog.xml' file to be used as the view for the activity	
		View helpView = View.inflate(getApplicationContext(), R.layout.dialog, null);
		setContentView(helpView);

		mTitle = (TextView)findViewById(R.id.title_text);
		mDialog = (TextView)findViewById(R.id.dialog_text);

		// closes the activity
		mBackButton = (Button)findViewById(R.id.back_to_list);
		mBackButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		// toggles between the participation text and the additional info
		mMoreInfoButton = (Button)findViewById(R.id.explanation);
		mMoreInfoButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(mIsOriginalInfo)
				{
					loadMoreInfo();
					mIsOriginalInfo = false;
				}
				else
				{
					loadOriginalInfo();
					mIsOriginalInfo = true;
				}
			}
		});

		loadOriginalInfo();
	}

	public void loadMoreInfo()
	{
		mTitle.setText(R.string.htp_info);
		mDialog.setText(getResources().getString(
				R.string.more_explanation));
		mMoreInfoButton.setText(R.string.htp_part);
	}

	public void loadOriginalInfo()
	{
		mTitle.setText(R.string.htp_part);
		mDialog.setText(getResources().getString(
				R.string.participation_explanation));
		mMoreInfoButton.setText(R.string.htp_info);
	}
}
