package game.golf.library.base_element.xml;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** This class is a modified list adapter used to display large quantities of information. **
 * 
 * The most important function, FillInElement, is called in order to get information on
 * how to populate the nth element in the list.
 * 
 * mAdapter: this SlowAdapter allows us to use the system's caching and recycling
 * 		features for List Views instead of trying to write our own.
 */

public abstract class ListTemplate extends ListActivity implements AbsListView.OnScrollListener, View.OnTouchListener
{
    protected int mRowResource;                    // the layout file for the row
    protected int mContentResource;                // the layout file for the entire content
    
    protected int[] mRowColor = {0x11666666, 0x22666666};
    
    private LoadingHandler mLoadHandler;             // schedules retries of the load
    public LoadState mLoadState;                  // whether we are loading or done loading the photos
    protected SlowAdapter mAdapter;                  // contains a cache/recycle management system for new Views
    
    public int mTouchState;                       // current state of touch
    private boolean mIsTitleLoaded = false;                        // whether or not the title has loaded
    private TextView mTitleView;
    private int mPreviousFirstElement = 0;               // used to determine when start scrolling from a previous fling 
    
    public int mTitleId = 0;                       // the resource ID for the Title View; can be left as zero to have no title
    
// ============================================================================================================
// Various functions for the developer to override in order to implement the ListTemplate
// ============================================================================================================
// Resource-Altering Functions
// ------------------------------------------------------------------------------------------------------------
    
    /* SetContentResource sets the layout that is used by this Activity.
     * It links to the mContentResource value used in OnCreate.
     * getListSize() has not yet been called before SetContentResource() is invoked.
     */
	public abstract boolean setContentResource();
	/* SetRowResource sets the layout that is assigned to every row. It links to the
	 * mRowResource value used in OnCreate. getListSize() has not yet been called
	 * before SetRowResource() is invoked.
	 */
	public abstract boolean setRowResource();
	
	public void setEmptyText(TextView text) {
		text.setText("Sorry, there are no elements for this list yet.");
	}
// ------------------------------------------------------------------------------------------------------------
// List Manager Functions
// ------------------------------------------------------------------------------------------------------------
	/* SetListManager() sets up a basic ListManager. This is where the parser
	 * is called and where the list is handled by the thread.
	 */
	public abstract boolean setListManager();
	/* Gets the ListManager. The ListTemplate activity will call it when the list is
	 * to be constructed.
	 */
	public abstract ListManager getListManager();
	/* getListSize() returns the size of the list at this object's current state.
	 * It needs to be overriden because the data set maintained in SetListManager is
	 * unknown to this file.
	 */
	public abstract int getListSize();
// ------------------------------------------------------------------------------------------------------------
// Row Occupation Functions
// ------------------------------------------------------------------------------------------------------------
	/* the title is loaded by the SlowAdapter during the first row loading. FillInTitle()
	 * is called once, when the SlowAdapter displays its first row.
	 */
	public void fillInTitle(TextView textViewLinkedToResource) {
	}
	
	/* FillInElement() is called whenever the SlowAdapter needs to fill some info to
	 * a View. It is similar to the GetView function in normal adapter implementations.
	 * @param view: This is the reference to the View that looks like the single inflated row_template.
	 * 		It'll display within the ListView as a single row, and cached for re-use.
	 * @param index: This is the integer index (from 0 to __) that is the position of this View.
	 */
	public abstract boolean fillInElement(View view, int index);
	 
// ============================================================================================================
// Defaulted functions with implementations that the developer can override, but needn't bother
// ============================================================================================================
// Defaulted Activity Handler Functions
// ------------------------------------------------------------------------------------------------------------
	/* To use: Use the SetXXXResource() and SetListManager() to configure the
	 * structure of the layout. Basically, pre-Activity settings. Then, use the
	 * SetListAdapter to set the custom Slow Adapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	   
	    // assign the resources
	    setRowResource();
	    setContentResource();
	    setListManager();
	    setTitleResource();
	    // setContentView reads mContentResource, so the set hooks above must assign it first. As a
	    // ListActivity layout it needs a ListView with the id android.R.id.list.
	    setContentView(mContentResource);
	    
	    // The empty view is optional; when present, ListActivity shows it while getListSize() is
	    // zero.
	    TextView t = (TextView)findViewById(android.R.id.empty);
	    if (t != null){
	    	setEmptyText(t);
	    }
	    
	    // if title bar was enabled, show it
	    if (mTitleId != 0)
	    	mTitleView = (TextView)findViewById(mTitleId);
	    
	    // finally, initialize a handler for the Slow Adapter to read information from
		mLoadHandler = new LoadingHandler();
		// The handler is created here on the UI thread, so retries run there. mAdapter is still
		// null at this point, so initializeList must not reach tryToLoadLater, whose loaded branch
		// notifies the adapter.
		getListManager().initializeList();
		// set up the custom adapter
		mAdapter = new SlowAdapter(this);
 
		// access the list view and link the adapter to it
	    setListAdapter(mAdapter);
	     
	    // link the OnScroll notifier
	    getListView().setOnScrollListener(this);
	    getListView().setOnTouchListener(this);
	    
	    // mLoadState is null until here; nothing earlier may read it.
	    mLoadState = LoadState.LOADING;
	    mTouchState = MotionEvent.ACTION_UP;
	}

	/* ReloadList reloads the entire List, with everything new, all over again. Note that the current
	 * list is not deleted... if this is needed, then delete it and then call up this method! 
	 */
	public void reloadList() {
		setContentView(mContentResource);
	    setListAdapter(mAdapter);
	    getListView().setOnScrollListener(this);
	    getListView().setOnTouchListener(this);
	    if (mTitleId != 0)
	    	mTitleView = (TextView)findViewById(mTitleId);
	    mIsTitleLoaded = false;
	}
 
// ------------------------------------------------------------------------------------------------------------
// Touch Listener Class
// ------------------------------------------------------------------------------------------------------------
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// A fling is recognized only while a finger is moving, fast scroll is enabled, and the
		// first visible row changed since the last detection. Other scrolling is left to
		// onScrollStateChanged.
		if (visibleItemCount > 0 && mTouchState == MotionEvent.ACTION_MOVE && getListView().isFastScrollEnabled()
				&& mPreviousFirstElement != firstVisibleItem)
		{
			// we flung, so we are probably going to stay flung until the thumb is let go...
			mLoadState = LoadState.FLING_SCROLLING;
			mPreviousFirstElement = firstVisibleItem;
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		super.onTouchEvent(event);
		mTouchState = event.getAction();
		
		// if we are up and loading, then we are probably ready to load again
		if (event.getAction() == MotionEvent.ACTION_UP && mLoadState.equals(LoadState.FLING_SCROLLING))
		{
			// Releasing after a fling returns to loading and refreshes, so rows drawn during the
			// drag get filled in.
			mLoadState = LoadState.LOADING;
			mAdapter.notifyDataSetChanged();
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Idle reloads at once; both dragging and flinging pause loading in FLING_SCROLLING.
		switch (scrollState) {
		// we aren't pressing hard or anything...
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			 
			// make sure to load right now, for there was no fling
			mLoadState = LoadState.LOADING;
			mAdapter.notifyDataSetChanged();
		    break;
		 
		// only show cached photos (not update the adapter)
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		    mLoadState = LoadState.FLING_SCROLLING;
		    break;
		 
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		    mLoadState = LoadState.FLING_SCROLLING;
		    break;
		}
	}
	
	public enum LoadState
	{
		DONE, FLING_SCROLLING,
		LOADING, // LOADING is where we are just loading new images, FLING_SCROLLING is for temporarily showing pics while we scroll, and DONE is for when we are finished loading
	}
	
// ------------------------------------------------------------------------------------------------------------
// Try Loading Later
// ------------------------------------------------------------------------------------------------------------
	/* Allows other threads to be able to make sure this handler tries to refresh later,
	 * if it needs to. This is a call to say that some values were supposed to load during this parsing
	 * run, but they just weren't ready yet. Since we hope they'll be ready later (but we are not certain)
	 * we will re-attempt after a certain time. And after another time...
	 */
	@Override
	protected void onDestroy() {
		// a pending retry would keep the finished activity and go on retrying
		mLoadHandler.removeMessages(TRY_AGAIN);
		super.onDestroy();
	}
	
	public void tryToLoadLater(long timeLater) {
		
		// the handler keeps retrying until there is nothing else left to load.
		tryToFillAgain(timeLater);
	}
	
// ------------------------------------------------------------------------------------------------------------
// Others to Override
// ------------------------------------------------------------------------------------------------------------
	/* Called in onCreate before the content view is set; sets up the title resource. */
	public void setTitleResource() { }
	/* Used internally to see if the current information is loaded.
	 * @return true will stop the handler from trying to load again, while false will retry.
	 */
	public abstract boolean isInfoLoaded();	
	
// ============================================================================================================
// Threads and Adapters
// ============================================================================================================
// Medial thread that keeps track of when to notify the Adapters of changes to the ListView
// ------------------------------------------------------------------------------------------------------------
	private static final int TRY_AGAIN = 1; // handler action id to determine what to do
	private boolean mAlreadyAttemptingLoad = false;
	private static final long RETRY_DELAY_IN_MILLIS = 1000;
	/**
	 * mAlreadyAttemptingLoad keeps at most one TRY_AGAIN message pending; a call while one is
	 * pending is dropped along with its delay. Once isInfoLoaded() is true, the list is refreshed
	 * at once instead.
	 */
	private void tryToFillAgain(long timeLater) {
		if (!isInfoLoaded()) {
			if (!mAlreadyAttemptingLoad) {
				mAlreadyAttemptingLoad = true;
				mLoadHandler.sleep(TRY_AGAIN, timeLater);
			}
		} else {
				mAdapter.notifyDataSetChanged();
		}
	}
	
	class LoadingHandler extends Handler
	{	 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TRY_AGAIN:
					// The flag is cleared first so the call below can schedule the next attempt.
					// If the state is not LOADING, the chain ends here and only another
					// tryToLoadLater call restarts it; the touch and scroll handlers only refresh
					// the adapter.
					mAlreadyAttemptingLoad = false;
		            if (mLoadState.equals(LoadState.LOADING)) {
		            	// Later attempts always use the fixed one-second delay, whatever delay
		            	// started the chain.
		            	tryToFillAgain(RETRY_DELAY_IN_MILLIS);
		            }
		            break;
		        default:
		            break;
			}
		}
		
		/**
		 * Only TRY_AGAIN is scheduled; other identifiers are ignored.
		 */
		public void sleep(int identifier, long timeLater) {
			switch (identifier) {
				case TRY_AGAIN:
					this.sendMessageDelayed(obtainMessage(identifier), timeLater);
					break;
				default: break;
			}
		}
	}
// ------------------------------------------------------------------------------------------------------------	
// Slow Adapter Class
// ------------------------------------------------------------------------------------------------------------
 
	/**
	 * Custom adapter that is lazy and slow. Acts as an intermediate between the ListActivity and it's ListView.
	 * Before, the prep work goes as follows:
	 * ListView --requests--> ListAdapter --requests--> ListActivity.
	 * With this code, the flow becomes:
	 * ListView --requests--> SlowAdapter --frequent requests--> ListActivity
	 */
	private class SlowAdapter extends BaseAdapter
	{
	    private LayoutInflater mInflater; // used to create new instances of the row layout
	 
	    public Context mContext;
	    
	    /**
	    * Default constructor
	    */
	    public SlowAdapter(Context _context)
	    {
	        super();
	 
	        mContext = _context;
	        mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	 
	    /** The number of items in the list */
	    @Override
	    public int getCount()
	    {
	        // Read on every layout. When getListSize() changes, notifyDataSetChanged must follow
	        // on the UI thread before the next layout, or ListView throws.
	        return getListSize();
	    }
	 
	    /** Just returning the index is sufficient to get at the data */
	    public Object getItem(int position)
	    {
	        return position;
	    }
	 
	    /** Use the array index as a unique id */
	    public long getItemId(int position)
	    {
	        return position;
	    }
	 
	    /** Returns the row View for the given index, filled in by fillInElement */
	    public View getView(int index, View convertView, ViewGroup parent)
	    {
	    	// Runs once, for the first row requested; it receives null when mTitleId is 0.
	    	if (!mIsTitleLoaded) {
	    		fillInTitle(mTitleView);
	    		mIsTitleLoaded = true;
	    	}
	    	
	    	View info = null;
	    	
	    	// A recycled row keeps what its previous index put in it, so fillInElement must set
	    	// every field it uses. Its return value is ignored.
	    	if (convertView == null)
	    		info = mInflater.inflate(mRowResource, parent, false);
	    	else
	    		info = convertView;
	    	
	    	// Rows cycle through mRowColor by index; with two entries, row 3 takes 3 % 2 = 1, the
	    	// second color. The array must not be empty, or the modulo throws.
	    	info.setBackgroundColor(mRowColor[index % mRowColor.length]);
	    	fillInElement(info, index);
	 
	        return info;
	    }
	}
}
