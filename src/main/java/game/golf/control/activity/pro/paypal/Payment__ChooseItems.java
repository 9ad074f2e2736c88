/*
 * Lists the purchasable upgrades with prices, keeps a running total as rows are checked, and sends
 * the chosen items to Payment__ReviewOrder. Rows come from GameSettingsSingleton's available
 * packs, and each list position is mapped to a pack number that indexes the static parallel
 * arrays. The review button fills mSelected and starts the review for a result. When
 * PAYMENT_APPROVED comes back, each pack in mSelected is recorded as paid. mPriceList is static
 * and changed at runtime, so the adapter, the total and the review screen all read its current
 * values.
 */
package game.golf.control.activity.pro.paypal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.activity.pro.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Payment__ChooseItems extends ListActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * These values serve as request code, result code and dialog ids. The two dialog ids are
     * negative so they never collide with list positions, which onItemLongClick also uses as
     * dialog ids.
     */
    protected static final int PAYPAL_PAYMENT = 1;
    protected static final int PAYMENT_APPROVED = 2;
    protected static final int PURCHASE_COMPLETE = -999;
    protected static final int NOTHING_SELECTED = -1000;
    
    public static final String TOTAL_STRING_EXTRA = "totalamount";
    
    /**
     * mUpgrades, mIndentifications, mShortDescription, mDescription and mPriceList are parallel
     * arrays indexed by pack number 0 to 8, with 0 the PRO upgrade.
     */
    public static final String[] mUpgrades = {
    	"Upgrade  to  PRO",
    	"Double Expansion Pack 1",
    	"Expansion Pack 2",
		"Expansion Pack 3",
    	"Expansion Pack 4",
    	"Expansion Pack 5",
		"Expansion Pack 6",
    	"Expansion Pack 7",
    	"Expansion Pack 8"
    };
    
    public static final int mIndentifications[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
    
    /**
     * The short codes double as intent extra keys; Payment__ReviewOrder checks for each one to
     * decide which rows to show.
     */
    public static final String mShortDescription[] = {
    	"PRO",
    	"EP1",
    	"EP2",
		"EP3",
    	"EP4",
    	"EP5",
		"EP6",
    	"EP7",
    	"EP8"
    };
    
    public static final String[] mDescription = {
    	"This upgrade will include 5 courses with the option to play with up to 4 players. " +
    	"Also included is the option to early register for each of the tournaments, including the DMG Pro Circuit, which determines the World Rankings.",
    	
    	"This pack includes two courses, Purple Morning and Lion Thighs.  These two " +
    	"courses introduce a couple of new obstacles.  Magnets will attract and repel " +
    	"the ball, making some holes more difficult.  Also these courses introduce the Violet Token, if the token " +
    	"is retrieved you will gain a stroke.",
    	
    	"This pack includes Cannon Fodder.  This course introduce cannons.  ",
    		
		"This pack includes two courses, Purple Morning and Lion Thighs.  These two " +
    	"courses introduce a couple of new obstacles.  Magnets will attract and repel " +
    	"the ball, making some holes more difficult.  Also these courses introduce the Violet Token, if the token " +
    	"is retrieved you will gain a stroke.",
    	
    	"Expansion Pack 4........   ",		
		"Expansion Pack 5........   ",
		"Expansion Pack 6........   ",
    	"Expansion Pack 7........   ",
    	"Expansion Pack 8........   ",			 
    };
    
    /**
     * Index 1 is switched between 1.50 and 0 by onItemClick. Because the array is static, the
     * change persists beyond this activity and is what Payment__ReviewOrder charges.
     */
    public static final float[] mPriceList = { 3.00f, 1.50f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f };
    
    private TextView mTotalView;
    private float mTotalPrice = 0;
    private DecimalFormat mMoney = new DecimalFormat("$0.00");
    /**
     * Pack numbers captured when the review button is pressed, then recorded as paid after
     * approval.
     */
    private ArrayList<Integer> mSelected = new ArrayList<Integer>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_selection);
        
		setListAdapter(new MyListAdapter(this));
       
        getListView().setAdapter(new MyListAdapter(this));
        getListView().setItemsCanFocus(true);
        // Multiple-choice mode makes the ListView track a checked state per position, which both
        // the total and the review button read.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getListView().setOnItemClickListener(this);
        getListView().setOnItemLongClickListener( this );
        
        mTotalView = (TextView)findViewById(R.id.total_amount); 
       
        Button reviewOrder = (Button)findViewById(R.id.button_payment_review); 
        
        reviewOrder.setOnClickListener(new View.OnClickListener() {
			
		public void onClick(View v) {
				
			// A total of exactly zero means no priced item is checked, so the NOTHING_SELECTED
			// dialog appears instead of the review.
			if ( Float.compare(0, mTotalPrice) != 0 ) {								
				Intent intent = new Intent(Payment__ChooseItems.this, Payment__ReviewOrder.class);
				
				// The array can hold positions that were checked and then unchecked, with a value
				// of false, which is why each entry's value is tested.
				SparseBooleanArray sba = getListView().getCheckedItemPositions(); 	
			
				mSelected.clear();
				
				for (int i=0; i < sba.size(); i++)	{				
		        		
					if ( sba.get(sba.keyAt(i)) ) {
		        			// The adapter's item id is the pack number, not the list position, so
		        			// it indexes the parallel arrays correctly even when some packs are
		        			// not listed.
		        			int itemId = (int) getListAdapter().getItemId(sba.keyAt(i));
		        			
		        			mSelected.add(mIndentifications[itemId]);
	
		        			// Each chosen item becomes a boolean extra keyed by its short code,
		        			// for example "EP2" set to true.
		        			intent.putExtra(mShortDescription[itemId], true);		        			
		        	
		        	}
		        }
				// Payment__ReviewOrder builds its own total from the short-code keys and
				// mPriceList.
				intent.putExtra(TOTAL_STRING_EXTRA, mTotalPrice);
				
				startActivityForResult(intent, PAYPAL_PAYMENT);	
			} else {
				showDialog(NOTHING_SELECTED);
			}			
		}        								
		});
        
        updatePrice();                
    }
    
    public void updatePrice() {
		// mMoney formats 4.5f as "$4.50", giving text such as the total label followed by "  (USD)
		// $4.50".
		mTotalView.setText(getResources().getString(R.string.total_paid) + "  (USD)  " + mMoney.format(mTotalPrice));
	}
    
    /**
     * When PRO is checked and the next row is EP1, EP1 is forced on and priced at 0. Unchecking
     * PRO restores 1.50. The total is then rebuilt from every checked row: PRO plus EP1 plus EP2
     * gives 3.00 + 0 + 1.00 = $4.00.
     */
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
    	int itemId = (int) l.getItemIdAtPosition(position);
    	
    	if ( itemId == mIndentifications[0] && ((ListView)l).isItemChecked(position) )
        {
	          //if its been selected and the second ep pack is 
	      	  //displayed, force it to be checked
        		
	          if ( getListAdapter().getCount() > 1 && mIndentifications[1] == (int) l.getItemIdAtPosition(position + 1) )
	          {
	        	  ((ListView)l).setItemChecked(1, true);
	        	  mPriceList[1]=0;
	          }
        } else if ( itemId == 0 && !((ListView)l).isItemChecked(position) ) {
        		mPriceList[1] = 1.50f;
        }
    	
    	
    	SparseBooleanArray sba = ((ListView)l).getCheckedItemPositions(); 
    	    	
        // The total is summed from scratch on every click, so repeated toggling cannot leave stale
        // amounts.
        mTotalPrice = 0;
        for (int i=0; i < sba.size(); i++)	{
        	if ( sba.get(sba.keyAt(i)) ) {
        		mTotalPrice += mPriceList[(int) l.getItemIdAtPosition(sba.keyAt(i))];
        	}
        }                
        updatePrice();
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
		// Only PAYMENT_APPROVED, set by Payment__ReviewOrder on success, records the purchase. A
		// cancel, failure or back press closes this screen.
		if (resultCode == PAYMENT_APPROVED) { // Payment approved    
			for (int approved: mSelected)
			{
				GameSettingsSingleton.Instance().paidForExpansionPack(approved);
			}
			
	    	showDialog(PURCHASE_COMPLETE);   
		} else {
			finish();    	
		}    
	}
    
	//show the description of the long-pressed upgrade
	public boolean onItemLongClick(AdapterView<?> list, View v, int position, long id)
	{
		// The list position is the dialog id, so the default case of onCreateDialog shows the name
		// and description at that index.
		showDialog(position);
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog alert = null;
		
		// Managed dialogs are built once per id and then reused by the Activity.
		switch (id) {						
			case PURCHASE_COMPLETE:
				alert = new AlertDialog.Builder(Payment__ChooseItems.this)					
					.setTitle(R.string.payment_complete)
					.setMessage(R.string.payment_complete_desc)
					.setPositiveButton(R.string.return_to_main, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}})
					.create(); 
				break;
				
			case NOTHING_SELECTED:
				alert = new AlertDialog.Builder(Payment__ChooseItems.this)					
					.setTitle(R.string.nothing_selected)
					.setMessage(R.string.nothing_selected_desc)
					.setPositiveButton(R.string.return_to_inventory, null)
					.create(); 
				break;
				
			default:
				alert = new AlertDialog.Builder(Payment__ChooseItems.this)					
					.setTitle(mUpgrades[id])
					.setMessage(mDescription[id])
					.setPositiveButton(R.string.return_to_inventory, null)
					.create(); 
				break;				
		}		
		return alert;
	}


	/**
	 * Supplies one row per available pack; GameSettingsSingleton decides how many rows there are
	 * and which pack each position holds.
	 */
	private class MyListAdapter extends BaseAdapter {		
		private Context mContext;
		
		public MyListAdapter(Context context) {
			mContext = context;
		}
		
		public int getCount() {
			return GameSettingsSingleton.Instance().getNumberOfExpansionPacksAvailable();
		}

		public boolean areAllItemsEnabled() {
			return false;
		}

		//Items whose name starts with "-" are disabled
		public boolean isEnabled(int position) 
		{			
			// A leading "-" in the upgrade name disables that position.
			return !mUpgrades[position].startsWith("-"); 
		}

		public Object getItem(int position) {
			int nextPack = GameSettingsSingleton.Instance().getAvailableEpAt(position);
			
			return nextPack;
		}

		public long getItemId(int position) {
			int nextPack = GameSettingsSingleton.Instance().getAvailableEpAt(position);
			
			// Returns the pack number, so getItemIdAtPosition yields an index into the parallel
			// arrays.
			return mIndentifications[nextPack];
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			
			int nextPack = GameSettingsSingleton.Instance().getAvailableEpAt(position);
			
			if ( nextPack < 0 ) {
				tv = null;
			} else {
			
				if (convertView == null) {
					tv = (TextView)LayoutInflater.from(mContext).inflate(R.layout.courses_list, parent, false );
				} else {
					tv = (TextView)convertView;
				}
				
				// A price of 0, set when PRO is checked, shows the row as "FREE with PRO" and
				// disables it. Any other price shows the amount, for example "Expansion Pack
				// 2........   $1.00".
				if ( mPriceList[nextPack] == 0 ) {
					tv.setText(mUpgrades[nextPack] + "........   " + "FREE with PRO");
					tv.setEnabled(false);
				} else {				
					tv.setText(mUpgrades[nextPack] + "........   " +  mMoney.format(mPriceList[nextPack]));
					tv.setEnabled(true);			
				}
			}
			return tv;
		}
	}

}
