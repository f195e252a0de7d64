/*
 * Feeds an Android list or grid whose rows are all of one kind, chosen by the type byte given at
 * construction: screenshots grouped under per-day date headers, clamp campaigns, device campaigns,
 * recorded measurement values, pictures or harmonics. setContent copies the caller's list, and for
 * screenshots setData inserts Header objects into that same list and records their positions, so
 * getItemViewType and isEnabled can tell header rows from items. getView inflates a layout for the
 * row and fills it through a binder for that kind; recorded values go through setValuesOfView,
 * which picks a formatter from the campaign's mode, coupling and peak flag and ends in
 * setTextViews. Delete checkboxes keep mSelectionList in step and report 6 or 7 through
 * SelectionChangeListener, while harmonic checkboxes edit the static selection in
 * HarmonicsListActivity and lock the rest once five are chosen.
 */
package com.nordaDex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nordaDex.ClampCampaignsListActivity;
import com.nordaDex.DataFormatting;
import com.nordaDex.GeneralActivity;
import com.nordaDex.HarmonicsListActivity;
import com.nordaDex.R;
import com.nordaDex.database.BDDManager;
import com.nordaDex.database.Harmonic;
import com.nordaDex.database.TableCampaign;
import com.nordaDex.database.TablePicture;
import com.nordaDex.database.TableRecordedValues;
import com.nordaDex.database.TableScreenshot;

import communication.RecordedCampaign;
import communication.Status;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * Only header rows inserted in snapshot mode differ from the type-specific item rows, which is why
 * the adapter reports exactly two view types.
 */
public class GroupedAdapter extends BaseAdapter {
	
	/**
	 * Values for mCurrentType; each selects one layout and binder in getView, and a value matching
	 * none of them leaves the item row unbound.
	 */
	public static final byte EXTRA_SNAPSHOTS            = 1;
	public static final byte EXTRA_CLAMP_CAMPAIGNS      = 2;
	public static final byte EXTRA_DEVICE_CAMPAIGNS      = 3;
	public static final byte EXTRA_RECORDED_VALUES   		= 4;
	public static final byte EXTRA_IMAGES = 5;
	public static final byte EXTRA_HARM = 6;

	public static final byte DEFAULT_EXTRA_VALUE        = 0;

	public static final String TYPE_EXTRA				= "TYPE";
	/**
	 * Under STATUS_DELETE, snapshot and device campaign rows show a checkbox bound to
	 * mSelectionList; snapshots use the delete layout for any status other than STATUS_NORMAL.
	 */
	public static final byte STATUS_DEFAULT 			= 0;
	public static final byte STATUS_DELETE  			= 1;
	public static final byte STATUS_NORMAL  			= 2;
	/**
	 * Shown when a campaign has no start date or time, or when no campaign timestamp is available
	 * for a recorded value row.
	 */
	public static final String DEFAULT_STRING			= "----";
	public static final String SEPARATOR                = "•";

	/**
	 * Compared with count in getView to decide whether the last row is a plain placeholder;
	 * setData sets it to 0 when its loop throws.
	 */
	private long        						TotalRowCount;
	
	// la marque pour identifier les listItem ou les headers
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	/**
	 * ListView requires every value returned by getItemViewType to be below getViewTypeCount, so
	 * this must stay one above the largest type.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
	
	private LayoutInflater   mInflater;
	/**
	 * Holds the content items and, in snapshot mode, the inserted Header rows as well, so every
	 * adapter position indexes this merged list.
	 */
	private List             mData         = new ArrayList();
	/**
	 * Positions in mData that hold a Header; getItemViewType and isEnabled both look positions up
	 * here.
	 */
	private TreeSet<Integer> mSeparatorsSet  = new TreeSet<Integer>();
	/**
	 * Date of the most recent header, used by setData to start a new header when the day changes;
	 * null means the next item opens a new group.
	 */
	private Date					lastDate;
	/**
	 * Number of real items, taken from mData before any headers are added, so selection checks
	 * compare against items only.
	 */
	private int              count         = 0;

	private Context        mContext;
	public ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Paths of images whose loading completed; cleared whenever content or status changes.
	 */
	List<String> imageLoaded =  new ArrayList<String>();
	/**
	 * Items ticked in delete mode; holds TableScreenshot or TableCampaign objects, never headers.
	 */
	public List mSelectionList = new ArrayList();

	private byte                  				mCurrentType;
	public byte                  				    mCurrentStatus;
	
	/**
	 * Set only when changeCurrentStatus receives a different status, and reset by setContent and
	 * clearContent.
	 */
	boolean statusChanged 				= false;
	/**
	 * Offset added to the row position when computing a recorded value's time, so rows can
	 * continue the numbering of an earlier batch.
	 */
	public  int lastIndex               = 0;
	
	@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("MMM. dd, yyyy");
	
	/**
	 * Campaign whose recorded values are listed; its mode, coupling, peak flag and period drive
	 * the recorded-value rows.
	 */
	public TableCampaign mDeviceCampaign;

	/**
	 * Start time of mDeviceCampaign in milliseconds; stays 0 without a campaign, which makes every
	 * recorded-value row show DEFAULT_STRING for its time.
	 */
	public  long                    mTimeStamp;


	SelectionChangeListener mListener;
	
	/**
	 * mContext is assigned before InitImageLoader because that method reads the application
	 * context from it.
	 */
	public GroupedAdapter(Context context, byte currentType, byte currentStatus, SelectionChangeListener listener ) {

		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCurrentType 	= currentType;
		mCurrentStatus 	= currentStatus;
		mContext = context;
		mListener = listener;
		InitImageLoader();

	}

	/**
	 * setContent runs here before mContext and mListener are assigned, which holds only because
	 * initialize and setData use neither of them.
	 */
	public GroupedAdapter(Context context,List dataList, byte currentType, byte currentStatus, SelectionChangeListener listener, TableCampaign campaign) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCurrentType 	= currentType;
		mCurrentStatus 	= currentStatus;
		setContent(dataList);
		mContext = context;
		mListener = listener;
		mDeviceCampaign = campaign;
		InitImageLoader();
		if(mDeviceCampaign != null){
			mTimeStamp = mDeviceCampaign.getmCurrentTime().getTime();
		}
	}

	/**
	 * Clearing the selection on every call means switching into or out of delete mode starts with
	 * nothing ticked; the refresh rebinds rows so checkboxes and layouts follow the new status.
	 */
	public void changeCurrentStatus(byte status){

		if(mCurrentStatus != status){
			statusChanged = true;
		}
		mCurrentStatus = status;
		mSelectionList.clear();
		imageLoaded.clear();
		notifyDataSetChanged();
	}

	/**
	 * The loader is a process-wide singleton: it is initialized once with the application context,
	 * and later adapters reuse that configuration.
	 */
	private void InitImageLoader() {
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext.getApplicationContext()));
		// Runs on every adapter construction, so each new adapter starts without the disk-cached
		// copies of earlier images.
		imageLoader.clearDiscCache();
		// Rows show the block icon while loading or when the path is empty, use RGB_565 to halve
		// bitmap memory against ARGB_8888, and clear the view first so a previous image never
		// lingers.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_menu_block)
				.showImageForEmptyUri(R.drawable.ic_menu_block) 
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading().cacheInMemory()
				.build();

	}


	/**
	 * Sets count for the current type and, for snapshots, groups rows by day; both setContent and
	 * the data constructor reach it only after mData has been refilled.
	 */
	private void initialize(){
		
		imageLoaded.clear();
		
		switch (mCurrentType) {
		case EXTRA_SNAPSHOTS :

			// count is taken before setData inserts headers; with three screenshots over two days,
			// count stays 3 while mData grows to 5.
			count = mData.size();
			setData();

			break;

		case EXTRA_CLAMP_CAMPAIGNS :

			count = mData.size();

			break;

		case EXTRA_DEVICE_CAMPAIGNS :

			count = mData.size();

			break;

		// Recorded values, images and harmonics leave count as it was, so selection checks for
		// them compare against an older value.
		case EXTRA_RECORDED_VALUES :


			break;
		}

		notifyDataSetChanged();

	}

	/**
	 * Headers are added in ascending order, so inserting at index shifts only later items and
	 * positions already stored in mSeparatorsSet stay valid.
	 */
	private void addSeparatorItem(final Object item, int index) {
		mData.add(index,item);
		// save separator position
		mSeparatorsSet.add(index);

	}
	
	/**
	 * Uses >= so that a selection larger than count still reads as complete.
	 */
	public boolean isAllDataSelected(){
		
		if(mSelectionList.size() >= count){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * Toggles between empty and full: when everything is ticked the list is cleared and 6 is sent,
	 * otherwise every missing screenshot or campaign is added and 7 is sent once the selection
	 * reaches count.
	 */
	public void selectUnselectAll(){
		
		// 6 : tout désélectionné, 7 : tout sélectionné
		byte selectionState = 6;
		if(mSelectionList.size() == count){
			mSelectionList.clear();
		}else{
			// The instanceof checks keep Header rows out of the selection, since headers are part
			// of mData.
			for(Object o : mData){
				
				if(!mSelectionList.contains(o)){
					if(o instanceof TableScreenshot){
						TableScreenshot screen = (TableScreenshot)o;
						mSelectionList.add(screen);
					}else if(o instanceof TableCampaign){
						TableCampaign screen = (TableCampaign)o;
						mSelectionList.add(screen);
					}
				}
				
			} 
			if(isAllDataSelected()){
				selectionState = 7;
			}
			
		}

		mListener.selectionChanged(selectionState);
	
	}	

	/**
	 * Replaces the content and resets the header and selection-related state before initialize, so
	 * setData rebuilds headers from scratch rather than comparing with a previous list.
	 */
	public void setContent( List dataList) {

		mData.clear();

		mData.addAll(dataList);
		
		mSeparatorsSet.clear();
		lastDate = null;
		statusChanged = false;
		imageLoaded.clear();
		initialize();
		notifyDataSetChanged();
	}

	/**
	 * Also zeroes count, so a later isAllDataSelected call on an empty adapter returns true.
	 */
	public void clearContent() {

		mData.clear();
		mSeparatorsSet.clear();
		lastDate = null;
		count = 0;
		statusChanged = false;
		imageLoaded.clear();
		
		notifyDataSetChanged();
	}

	/**
	 * Walks mData once and inserts a Header before the first item of each calendar day, comparing
	 * day of month, month and year from the screenshot dates. Example: [s1 Jan 1, s2 Jan 1, s3 Jan
	 * 2] becomes [H Jan 1, s1, s2, H Jan 2, s3] with separators at 0 and 3.
	 */
	public void setData(){

		if(mData == null){
			return;
		}
		
		int i = 0;
		try{

			// mData.size() is read on every pass because inserts grow the list; after a header
			// goes in at i, the item moves to i+1, is visited next, and matches lastDate, so it
			// never gets a second header.
			for ( i = 0; i < mData.size(); i++) {
				
				// date stays null for anything that is not a TableScreenshot.
				Date date = null;
				if(mData.get(i) instanceof TableScreenshot){
					 date = ((TableScreenshot) mData.get(i)).date;
				}

				if(lastDate == null){
					Header h = new Header();
					h.date = date;
					addSeparatorItem(h, i);
					lastDate = date;
				}else if(lastDate.getDate() != date.getDate() || lastDate.getMonth() != date.getMonth() || lastDate.getYear() != date.getYear()){
					Header h = new Header();
					h.date = date;
					addSeparatorItem(h, i);
					lastDate = date;
				}
			}
			
		}catch (Exception e) {
			TotalRowCount=0;
		}

	}

	/**
	 * Returning false makes ListView ask isEnabled for each row, so header rows and some
	 * recorded-value rows can refuse clicks.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Snapshot headers are disabled; recorded values follow isRecordedValueEnabled using the row's
	 * own status; every other kind is always enabled.
	 */
	@Override
	public boolean isEnabled(int position) {

		switch (mCurrentType) {
			case EXTRA_SNAPSHOTS :
				return (!mSeparatorsSet.contains(position));

			case EXTRA_RECORDED_VALUES :

				TableRecordedValues values = ((TableRecordedValues) mData.get(position));

				if(values != null) {
					return isRecordedValueEnabled(values.getStatus_value().getMode(), values.getStatus_value().getCoupling(), values.getStatus_value().getMinMaxPeak());
				}

				return false;

			default:
				return true;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// In types other than snapshots the separator set stays empty, so every row is TYPE_ITEM.
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		
		if(mData == null){
			return 0;
		}else{
			return mData.size();
		}
	}

	@Override
	public Object getItem(int position) {

		if(mData == null){
			return null;
		}else{
			return mData.get(position);
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Removes by position in the merged list and redraws; count and mSeparatorsSet are left as
	 * they were.
	 */
	public void remove(int position){

		mData.remove(position);
		notifyDataSetChanged();
		
	}
	
	/**
	 * A new layout is inflated for each row without reusing convertView, so every binder starts
	 * from the layout's default visibility and checkbox state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		View mView = convertView;
		// With no data a plain record row is returned, before any position lookup could touch the
		// empty list.
		if(mData.isEmpty()){
			mView = mInflater.inflate(R.layout.recordlistitem, null);
			return mView;
		}
	
		int type = getItemViewType(position);
		
		// When the last row is reached while count is below TotalRowCount, a plain record row is
		// returned instead of the item at that position.
		if (position == (getCount() - 1) && count < TotalRowCount) {
			mView = mInflater.inflate(R.layout.recordlistitem, null);
			return mView;
		}
		
		switch (type) {
		case TYPE_ITEM:

			// The cast in each case assumes mData holds only objects of the class matching
			// mCurrentType.
			switch (mCurrentType) {

				case EXTRA_SNAPSHOTS :
					if(mCurrentStatus == STATUS_NORMAL){
						mView = mInflater.inflate(R.layout.recordlistitem, null);
					}else {
						mView = mInflater.inflate(R.layout.layout_delete_item, null);
					}
					getSnapshotView( mView,(TableScreenshot) mData.get(position));
					break;

				case EXTRA_CLAMP_CAMPAIGNS :

					mView = mInflater.inflate(R.layout.layout_campaign_item, null);
					getClampCampaignView( mView, (RecordedCampaign) mData.get(position));
					break;

				case EXTRA_DEVICE_CAMPAIGNS :
					
					mView = mInflater.inflate(R.layout.layout_campaign_item, null);
					getDeviceCampaignView( mView, (TableCampaign) mData.get(position));
					break;

				case EXTRA_RECORDED_VALUES :


					mView = mInflater.inflate(R.layout.layout_campaign_details_item, null);

					getRecordedValuesView(mView,(TableRecordedValues) mData.get(position),position);

					break;
				case EXTRA_IMAGES :

					mView = mInflater.inflate(R.layout.layout_element_grid, null);
					getImagesView(mView,(TablePicture) mData.get(position));

					break;

				case EXTRA_HARM :

					mView = mInflater.inflate(R.layout.layout_element_harm, null);
					getHarmoniqueView(mView,(Harmonic) mData.get(position));

					break;

				default:
					break;
			}
			break;

			// Header rows exist only in snapshot mode, where setData inserted them.
			case TYPE_SEPARATOR:
			mView = mInflater.inflate(R.layout.recordlistheader, null);
			getHeaderView(mView,position);
			break;

		default:
			break;
		}
		
		return mView;
	}

	/**
	 * Formats the header's date into the RecordDate text; a non-Header row at this position leaves
	 * the inflated header untouched.
	 */
	private void getHeaderView(View mView,int position) {

		if(mData.get(position) instanceof Header){
			Header header = (Header) mData.get(position);
			Date date = header.date;
			TextView textView = (TextView)mView.findViewById(R.id.RecordDate);
			textView.setText(GeneralActivity.Gen_GetDateFormatFromDate(mContext, date));
	      }else{
    	  return;
      }
	}

	/**
	 * The same method serves both snapshot layouts; the checkbox part runs only in delete status,
	 * so the normal layout is never searched for checkDelete.
	 */
	private void getSnapshotView(View mView, final TableScreenshot screenshot) {
		
		
		mView.findViewById(R.id.imgSnapshot).setVisibility(View.VISIBLE);
		ImageView img = (ImageView) mView.findViewById(R.id.imgSnapshot);

		imageLoader.displayImage("file://" +screenshot.getImagepath(), img, options,new ImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The callback adds the raw path, without the scheme, once the bitmap is ready.
				imageLoaded.add(screenshot.getImagepath());

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}


		});
		
		// afficher le nom du modele
		TextView txtContent = (TextView) mView.findViewById(R.id.txtContent) ;
		txtContent.setText(screenshot.getBluetoothName());

		//afficher heure de prise
		TextView txtLocation = (TextView) mView.findViewById(R.id.txtLocation);
		// Shows only the hour and minutes; the day is already given by the header above the row.
		txtLocation.setText(DateFormat.format("kk:mm", screenshot.date));

		// afficher mode
		TextView txtTimeCreation = (TextView) mView.findViewById(R.id.txtTimeCreation);
		txtTimeCreation.setText(mContext.getString(R.string.mode_label)+" "+Status.getSwitchPosition(mContext, screenshot.getMode()));
		
		// The tick state is set before the listener is attached, so restoring it from
		// mSelectionList does not fire mCheckChangeListener.
		if(mCurrentStatus == STATUS_DELETE){
			((CheckBox)mView.findViewById(R.id.checkDelete)).setTag(screenshot);
			
			if(mSelectionList.contains(screenshot)){
				((CheckBox)mView.findViewById(R.id.checkDelete)).setChecked(true);
			}else{
				((CheckBox)mView.findViewById(R.id.checkDelete)).setChecked(false);
			}
			((CheckBox)mView.findViewById(R.id.checkDelete)).setOnCheckedChangeListener(mCheckChangeListener);
		}

		
	}

	/**
	 * Loads a picture into the grid cell the same way as snapshots and records its path on
	 * completion; the cell has no text or checkbox.
	 */
	private void getImagesView(View mView,final TablePicture picture){

		ImageView img = (ImageView) mView.findViewById(R.id.image);

		imageLoader.displayImage("file://" +picture.getImagepath(), img, options,new ImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				imageLoaded.add(picture.getImagepath());
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * Keeps HarmonicsListActivity.selectedHarm in step with harmonic checkboxes and reports 7
	 * while one to five are selected and 6 when none are; a count above five sends nothing.
	 */
	CompoundButton.OnCheckedChangeListener onCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {

			Object o = buttonView.getTag();

			if(o instanceof Harmonic){

				if(isChecked){
					HarmonicsListActivity.selectedHarm.add((Harmonic)o);
				}else{
					HarmonicsListActivity.selectedHarm.remove(o);
				}
				
				int nbrHarmonics = HarmonicsListActivity.selectedHarm.size();
				if(nbrHarmonics >= 1 && nbrHarmonics <= 5){
					mListener.selectionChanged((byte) 7);
				}else if(HarmonicsListActivity.selectedHarm.isEmpty()){
					mListener.selectionChanged((byte) 6);
				}
			}
		}
	};

	public static interface SelectionChangeListener{
		public void selectionChanged(byte selectionState);
	}

	/**
	 * Once five harmonics are chosen, unchecked rows get disabled checkboxes and checked rows stay
	 * enabled, so only deselection is possible until the count drops below five.
	 */
	private void getHarmoniqueView(View mView,Harmonic harm){

		TextView id = (TextView) mView.findViewById(R.id.txtID);
		id.setText("Harm "+harm.HarmID);

		TextView txt = (TextView) mView.findViewById(R.id.txtContent);
		txt.setText(harm.value);

		if(HarmonicsListActivity.selectedHarm.size() == 5){  // si 5 harmoniques sont selectionés

			if(!HarmonicsListActivity.selectedHarm.contains(harm)){  // désactiver la checkBox de tous les items non sélectionnés
				mView.findViewById(R.id.checkDisplay).setEnabled(false);
			}else{
				((CheckBox) mView.findViewById(R.id.checkDisplay)).setChecked(true);
				mView.findViewById(R.id.checkDisplay).setEnabled(true);
			}
		}else{
			// Below five, every checkbox is enabled and ticked according to the static selection.
			mView.findViewById(R.id.checkDisplay).setTag(harm);
			mView.findViewById(R.id.checkDisplay).setEnabled(true);
			if(HarmonicsListActivity.selectedHarm.contains(harm)){
				((CheckBox) mView.findViewById(R.id.checkDisplay)).setChecked(true);
			}else{
				((CheckBox) mView.findViewById(R.id.checkDisplay)).setChecked(false);
			}
			
		}

		// The tag is what onCheckListener reads back, so it is set for both branches before the
		// listener is attached.
		mView.findViewById(R.id.checkDisplay).setTag(harm);
		((CheckBox) mView.findViewById(R.id.checkDisplay)).setOnCheckedChangeListener(onCheckListener);
	}

	/**
	 * Fills a campaign row from the recorded campaign data; the clamp name is the static name in
	 * ClampCampaignsListActivity, so every row shows the same one.
	 */
	private void getClampCampaignView(View mview, RecordedCampaign campaign){

		// id
		TextView txtID = (TextView) mview.findViewById(R.id.txtID);
		txtID.setText("#"+campaign.getRecGeneralInformation().getRecordingIndex());

		   // mode + coupling mode + 3 phases
		int coupling_mode =campaign.getRecGeneralInformation().getMeasureMode();
		String measure_mode = RecordedCampaign.getSwitchPosition(mContext, campaign.getRecorded_Measure_Identifier());
		String couplingMode = campaign.getCouplingMode(coupling_mode);
		// A flag value of 1 appends the three-phase marker; any other value adds nothing.
		String threePhasesMode = (campaign.getRecGeneralInformation().getThreePahsesMode() == 1) ? " (Σ3Φ)" : "";

		TextView txtMode = (TextView) mview.findViewById(R.id.txtMode);
		txtMode.setText(measure_mode+"\n"+couplingMode+" "+threePhasesMode);


		// time / date
		String dateText  = (campaign.getmCurrentDate() != null) ? GeneralActivity.Gen_GetDateFormatFromDate(mContext,campaign.getmCurrentDate()) : DEFAULT_STRING;
		String timeText  = (campaign.getmCurrentTime() != null) ? GeneralActivity.Gen_GetTimeFormatFromDate(mContext,campaign.getmCurrentTime()) : DEFAULT_STRING;

		String strDateTime = mContext.getString(R.string.start_time)+"\n"+dateText+", "+timeText;
		TextView txtTimeDate = (TextView) mview.findViewById(R.id.txtTimeDate);
		txtTimeDate.setText(strDateTime);

		// Name clamp
		TextView txtClampName = (TextView) mview.findViewById(R.id.txtClampName);
		// Same value for every row, read from the activity's static field at bind time.
		txtClampName.setText(ClampCampaignsListActivity.mClampName);

		// description
		int period_hours = Math.round(3600/campaign.getRecGeneralInformation().getPeriod_Seconds());
		int period_mins = Math.round(60/campaign.getRecGeneralInformation().getPeriod_Seconds());

		String periodText, sampleText = "";

		if(campaign.getRecGeneralInformation().getPeriod_Seconds() > 60)
		{
			periodText=period_hours+" "+mContext.getString(R.string.campaign_period_hour_label);
			if(period_hours > 1){
				periodText =period_hours+" "+mContext.getString(R.string.campaigns_period_hour_label);
			}

		}else{
			periodText=period_mins+" "+mContext.getString(R.string.campaign_period_min_label);
			if(period_mins > 1){
				periodText =period_mins+" "+mContext.getString(R.string.campaigns_period_min_label);
			}
		}
		// The sample count is the size of the campaign's recorded measure list.
		sampleText = campaign.getmRecordedMeasures().size()+" "+mContext.getString(R.string.samples_label);

		TextView txtDescription = (TextView) mview.findViewById(R.id.txtDescription);
		txtDescription.setText(sampleText);

		TextView txtDescription2 = (TextView) mview.findViewById(R.id.txtDescription2);
		txtDescription2.setText(periodText);


	}

	/**
	 * Fills a device campaign row; delete status swaps the more-info icon for a checkbox tied to
	 * mSelectionList, and normal status shows the icon and hides the checkbox.
	 */
	private void getDeviceCampaignView(View mView,final TableCampaign campaign){

		if(mCurrentStatus == STATUS_DELETE){

			mView.findViewById(R.id.imgMoreInfo).setVisibility(View.GONE);
			mView.findViewById(R.id.checkDelete).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.checkDelete).setTag(campaign);

			// Restored before the listener is set so binding does not add or remove the campaign
			// from the selection.
			if(mSelectionList.contains(campaign)){
				((CheckBox)mView.findViewById(R.id.checkDelete)).setChecked(true);
			}else{
				((CheckBox)mView.findViewById(R.id.checkDelete)).setChecked(false);
			}
			((CheckBox)mView.findViewById(R.id.checkDelete)).setOnCheckedChangeListener(mCheckChangeListener);

		}else{

				mView.findViewById(R.id.imgMoreInfo).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.checkDelete).setVisibility(View.GONE);
		}


		// unit id
		TextView txtID = (TextView) mView.findViewById(R.id.txtID);
		txtID.setText("#"+campaign.getRecordingIndex());

		// mode + coupling mode + 3 phases
		boolean isThreePahsesMode = campaign.getStatus_value().isThree_Phase();
		String threePhasesMode = (isThreePahsesMode) ? " (Σ3Φ)" : "";

		TextView txtMode = (TextView) mView.findViewById(R.id.txtMode);
		txtMode.setText(Status.getSwitchPosition(mContext, campaign.getStatus_value().getMode())+"\n"+campaign.getStatus_value().getCouplingMode()+" "+threePhasesMode);

		// time / date
		String dateText  = (campaign.getmCurrentDate() != null) ? GeneralActivity.Gen_GetDateFormatFromDate(mContext,campaign.getmCurrentDate()) : DEFAULT_STRING;
		String timeText  = (campaign.getmCurrentTime() != null) ? GeneralActivity.Gen_GetTimeFormatFromDate(mContext,campaign.getmCurrentTime()) : DEFAULT_STRING;

		String strDateTime = mContext.getString(R.string.start_time)+"\n"+dateText+", "+timeText;
		TextView txtTimeDate = (TextView) mView.findViewById(R.id.txtTimeDate);
		txtTimeDate.setText(strDateTime);

		// Name Kit
		TextView txtClampName = (TextView) mView.findViewById(R.id.txtClampName);
		txtClampName.setText(campaign.getBluetoothName());


		// Integer division truncates. Example: a 7 second period gives 60/7 = 8; a 120 second
		// period takes the hour branch with 3600/120 = 30.
		int period_hours = Math.round(3600/campaign.getPeriod_Seconds());
		int period_mins = Math.round(60/campaign.getPeriod_Seconds());

		String periodText, sampleText = "";

		if(campaign.getPeriod_Seconds() > 60)
		{
			periodText=period_hours+" "+mContext.getString(R.string.campaign_period_hour_label);
			// The plural label is used only for values above 1; 1 or less keeps the singular
			// label.
			if(period_hours > 1){
				periodText =period_hours+" "+mContext.getString(R.string.campaigns_period_hour_label);
			}

		}else{
			periodText=period_mins+" "+mContext.getString(R.string.campaign_period_min_label);
			if(period_mins > 1){
				periodText =period_mins+" "+mContext.getString(R.string.campaigns_period_min_label);
			}
		}

		// The record count is queried from the database on each bind and written back into the
		// campaign before display.
		campaign.setRecordsNumber(BDDManager.BDDManager_GetCountRecordedValuesOfCampaign(campaign.getRecordingIndex()));
		sampleText = campaign.getRecordsNumber()+" "+mContext.getString(R.string.samples_label);

		TextView txtDescription = (TextView) mView.findViewById(R.id.txtDescription);
		txtDescription.setText(sampleText);

		TextView txtDescription2 = (TextView) mView.findViewById(R.id.txtDescription2);
		txtDescription2.setText(periodText);

	}

	/**
	 * Computes the row's time from the campaign start and period, then fills the measurement
	 * columns; the time text is set even when values is null.
	 */
	private void getRecordedValuesView(View mView,TableRecordedValues values,int position){


		String timeText = DEFAULT_STRING;

		if(mTimeStamp > 0){

			int recordingTimeSeconds = mDeviceCampaign.getPeriod_Seconds();

			Timestamp time = new Timestamp(mTimeStamp);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time.getTime());
			// Row time = start + period × (lastIndex + position) seconds. Example: start 10:00:00,
			// period 30 s, lastIndex 0, position 4 gives 10:02:00.
			c.add(Calendar.SECOND, recordingTimeSeconds*((lastIndex+position)));

			Timestamp currentTimestamp = new Timestamp(c.getTime().getTime());
			Date time1 = new Date(currentTimestamp.getTime());
			timeText = GeneralActivity.Gen_GetTimeFormatFromDate(mContext,time1);

		}

		TextView txtTime = (TextView) mView.findViewById(R.id.txtTime);
		txtTime.setText(timeText);

		if(values == null){
			return;
		}

		// The more-info icon appears only on rows that isEnabled accepts, so it marks the rows
		// that respond to clicks.
		if(isEnabled(position)){
			mView.findViewById(R.id.imgMoreInfo).setVisibility(View.VISIBLE);
		}else{
			mView.findViewById(R.id.imgMoreInfo).setVisibility(View.GONE);
		}

		setValuesOfView(mView,values);

	}

	/**
	 * Chooses a formatter from the campaign's mode and coupling, not the row's, and then from its
	 * peak flag. Modes or couplings not listed leave the value rows as inflated. Example: mode 13,
	 * coupling 3 and a non-zero peak flag call setHarmFirstPeakOnView with false.
	 */
	private void setValuesOfView(View mView,TableRecordedValues values){
		if(mDeviceCampaign == null){
			return;
		}

		int CurrentMode = mDeviceCampaign.getStatus_value().getMode();
		int CurrentCoupling = mDeviceCampaign.getStatus_value().getCoupling();

		// getMinMaxPeak() == 0 : peak off
		switch (CurrentMode) {

		// Modes 8 and 9 share formatters; mode 9 passes true as the last argument, which switches
		// them to the A formatters.
		case 8:
		case 9:

			// Couplings 0 and 1 use the three-value layout with ripple; 2 and 3 add a fourth value
			// through the CF and frequency formatters.
			switch (CurrentCoupling) {

			case 0:
			case 1:

				if(mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0){
					setVoltAmpFirstPeakOffView(mView, values, CurrentMode == 9);
				}else{
					setVoltAmpFirstPeakOnView(mView, values, CurrentMode == 9);
				}

				break;

			case 2:
			case 3:

				if(mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0){
					setVoltAmpSecondPeakOffView(mView, values, CurrentMode == 9);
				}else{
					setVoltAmpSecondPeakOnView(mView, values, CurrentMode == 9);
				}

				break;

			default :
				break;

			}

			break;

		case 10 :

			if(mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0){
				setContinuityPeakOffView(mView, values);
			}else{
				setContinuityPeakOnView(mView, values);
			}

			break;

		case 11 :

			if(mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0){
				setOhmPeakOffView(mView, values);
			}else{
				setOhmPeakOnView(mView, values);
			}

			break;

		case 12 :

			if(mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0){
				setWattPeakOffView(mView, values);
			}else{
				setWattPeakOnView(mView, values);
			}

			break;

		// Modes 13 and 14 share the harmonic formatters, with mode 14 passing true.
		case 13 :
		case 14 :

			switch (CurrentCoupling) {

			case 0:
			case 1:
			case 2:

				if(mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0){
					setHarmPeakOffView(mView, values, CurrentMode == 14);
				}else{
					setHarmPeakOnView(mView, values, CurrentMode == 14);
				}

				break;

			// Coupling 3 uses the variants that read the harmonic from index 0 instead of index 1.
			case 3:

				if(mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0){
					setHarmFirstPeakOffView(mView, values, CurrentMode == 14);
				}else{
					setHarmFirstPeakOnView(mView, values, CurrentMode == 14);
				}

				break;

			default :
				break;

			}

			break;

		default:
			break;
		}

	}

	/**
	 * The duty and non-duty branches read the same array slots and differ only in the formatter
	 * family and argument order; value4 and value5 stay empty, so setTextViews hides their rows.
	 */
	private void setVoltAmpFirstPeakOffView(View mView,TableRecordedValues values,boolean isDutyMode){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		if(isDutyMode){

			value1 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[1],false, values.getStatus_value()); // Ap
			value2 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[6],false, values.getStatus_value()); // Adc
			value3 = DataFormatting.getRipple_ValueFormatted(values.getFloats_Tab()[11], values.getStatus_value(),108.0F, values.getFloats_Tab()[6]); // rapport Ondulation

		}else{

			value1 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[1],false, values.getStatus_value()); // Up
			value2 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[6],false, values.getStatus_value()); // Udc
			value3 = DataFormatting.getRipple_ValueFormatted(values.getFloats_Tab()[11], values.getStatus_value(),values.getFloats_Tab()[6],109.0F); // rapport Ondulation
		}

		setTextViews(mView, value1, value2, value3, value4, value5);

	}

	/**
	 * Same as the peak-off variant except the A and U formatters get true as their second
	 * argument.
	 */
	private void setVoltAmpFirstPeakOnView(View mView,TableRecordedValues values,boolean isDutyMode){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		if(isDutyMode){

			value1 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[1],true, values.getStatus_value()); // Ap
			value2 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[6],true, values.getStatus_value()); // Adc
			value3 = DataFormatting.getRipple_ValueFormatted(values.getFloats_Tab()[11], values.getStatus_value(),108.0F, values.getFloats_Tab()[6]); // rapport Ondulation

		}else{

			value1 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[1],true, values.getStatus_value()); // Up
			value2 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[6],true, values.getStatus_value()); // Udc
			value3 = DataFormatting.getRipple_ValueFormatted(values.getFloats_Tab()[11], values.getStatus_value(),values.getFloats_Tab()[6],109.0F); // rapport Ondulation
		}

		setTextViews(mView, value1, value2, value3, value4, value5);
	}

	/**
	 * Fills four values; only value5 stays empty and its row is hidden.
	 */
	private void setVoltAmpSecondPeakOffView(View mView,TableRecordedValues values,boolean isDutyMode){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		if(isDutyMode){

			value1 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[1],false, values.getStatus_value()); // Ap
			value2 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[6],false, values.getStatus_value()); // Arms
			value3 = DataFormatting.getCF_ValueFormatted(values.getFloats_Tab()[11], values.getStatus_value(),108.0F, values.getFloats_Tab()[1]); // CF
			value4 = DataFormatting.getF_ValueFormatted(values.getFloats_Tab()[14], values.getStatus_value(),108.0F, values.getFloats_Tab()[1],false); // Freq

		}else{

			value1 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[1],false, values.getStatus_value()); // Up
			value2 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[6],false, values.getStatus_value()); // Urms
			value3 = DataFormatting.getCF_ValueFormatted(values.getFloats_Tab()[11], values.getStatus_value(),values.getFloats_Tab()[1],109.0F); // FC
			value4 = DataFormatting.getF_ValueFormatted(values.getFloats_Tab()[14], values.getStatus_value(),values.getFloats_Tab()[1],109.0F,false); // Freq

		}

		setTextViews(mView, value1, value2, value3, value4, value5);
	}

	/**
	 * Identical slots to the peak-off variant, with true passed to the A and U formatters.
	 */
	private void setVoltAmpSecondPeakOnView(View mView,TableRecordedValues values,boolean isDutyMode){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		if(isDutyMode){

			value1 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[1],true, values.getStatus_value()); // Ap
			value2 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[6],true, values.getStatus_value()); // Arms
			value3 = DataFormatting.getCF_ValueFormatted(values.getFloats_Tab()[11], values.getStatus_value(),108.0F, values.getFloats_Tab()[1]); // CF
			value4 = DataFormatting.getF_ValueFormatted(values.getFloats_Tab()[14], values.getStatus_value(),108.0F, values.getFloats_Tab()[1],false); // Freq

		}else{

			value1 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[1],true, values.getStatus_value()); // Up
			value2 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[6],true, values.getStatus_value()); // Urms
			value3 = DataFormatting.getCF_ValueFormatted(values.getFloats_Tab()[11], values.getStatus_value(),values.getFloats_Tab()[1],109.0F); // FC
			value4 = DataFormatting.getF_ValueFormatted(values.getFloats_Tab()[14], values.getStatus_value(),values.getFloats_Tab()[1],109.0F,false); // Freq

		}

		setTextViews(mView, value1, value2, value3, value4, value5);

	}

	/**
	 * Shows one value from slot 1; the other four rows are hidden.
	 */
	private void setOhmPeakOffView(View mView,TableRecordedValues values){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		value1 = DataFormatting.getResistance_ValueFormatted(values.getFloats_Tab()[1], values.getStatus_value(),false);

		setTextViews(mView, value1, value2, value3, value4, value5);


	}

	/**
	 * One shared unit flag is computed from slots 0, 1 and 2 so all three resistances are
	 * formatted on the same scale; note the display order is slot 2, then 1, then 0.
	 */
	private void setOhmPeakOnView(View mView,TableRecordedValues values){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		boolean isOneValueIsInKOhm = DataFormatting.isOneValueIsOnKOhm(values.getFloats_Tab()[0], values.getFloats_Tab()[1], values.getFloats_Tab()[2], values.getStatus_value());
		value2 = DataFormatting.getResistance_ValueFormatted(values.getFloats_Tab()[1], values.getStatus_value(),isOneValueIsInKOhm);
		value1 = DataFormatting.getResistance_ValueFormatted(values.getFloats_Tab()[2], values.getStatus_value(),isOneValueIsInKOhm);
		value3 = DataFormatting.getResistance_ValueFormatted(values.getFloats_Tab()[0], values.getStatus_value(),isOneValueIsInKOhm);

		setTextViews(mView, value1, value2, value3, value4, value5);


	}

	/**
	 * Shows only slot 1; the other rows are hidden.
	 */
	private void setContinuityPeakOffView(View mView,TableRecordedValues values){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		value1 = DataFormatting.getContinuity_ValueFormatted(values.getFloats_Tab()[1], values.getStatus_value());

		setTextViews(mView, value1, value2, value3, value4, value5);

	}

	/**
	 * Displays slots 2, 1 and 0 in that order, matching the ohm peak-on layout.
	 */
	private void setContinuityPeakOnView(View mView,TableRecordedValues values){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		value2 = DataFormatting.getContinuity_ValueFormatted(values.getFloats_Tab()[1], values.getStatus_value());
		value1 = DataFormatting.getContinuity_ValueFormatted(values.getFloats_Tab()[2], values.getStatus_value());
		value3 = DataFormatting.getContinuity_ValueFormatted(values.getFloats_Tab()[0], values.getStatus_value());

		setTextViews(mView, value1, value2, value3, value4, value5);

	}

	private void setWattPeakOffView(View mView,TableRecordedValues values){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		// The unit flag covers slots 1, 4, 7 and 10 together, so the three displayed powers share
		// one scale even though slot 10 itself is not shown.
		boolean isOneValueIsInK = DataFormatting.isOneValueIsOnK(values.getFloats_Tab()[1], values.getFloats_Tab()[4], values.getFloats_Tab()[7], values.getFloats_Tab()[10], values.getStatus_value());

		value1 = DataFormatting.getP_DC_ValueFormatted(values.getFloats_Tab()[1],false, values.getStatus_value(),isOneValueIsInK,108.0F,109.0F);
		value2 = DataFormatting.getQ_ValueFormatted(values.getFloats_Tab()[4],false, values.getStatus_value(),isOneValueIsInK,108.0F,109.0F);
		value3 = DataFormatting.getS_ValueFormatted(values.getFloats_Tab()[7],false, values.getStatus_value(),isOneValueIsInK,108.0F,109.0F);

		setTextViews(mView, value1, value2, value3, value4, value5);


	}

	/**
	 * Same slots and unit flag as the peak-off variant, with true as the second formatter
	 * argument.
	 */
	private void setWattPeakOnView(View mView,TableRecordedValues values){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		boolean isOneValueIsInK = DataFormatting.isOneValueIsOnK(values.getFloats_Tab()[1], values.getFloats_Tab()[4], values.getFloats_Tab()[7], values.getFloats_Tab()[10], values.getStatus_value());

		value1 = DataFormatting.getP_DC_ValueFormatted(values.getFloats_Tab()[1],true, values.getStatus_value(),isOneValueIsInK,108.0F,109.0F);
		value2 = DataFormatting.getQ_ValueFormatted(values.getFloats_Tab()[4],true, values.getStatus_value(),isOneValueIsInK,108.0F,109.0F);
		value3 = DataFormatting.getS_ValueFormatted(values.getFloats_Tab()[7],true, values.getStatus_value(),isOneValueIsInK,108.0F,109.0F);

		setTextViews(mView, value1, value2, value3, value4, value5);

	}

	/**
	 * Same as setHarmPeakOffView except the first value is read from slot 0 instead of slot 1.
	 */
	private void setHarmFirstPeakOffView(View mView,TableRecordedValues values, boolean isDutyMode){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		if(isDutyMode){
			value1 = DataFormatting.getHarmonic_ValueFormatted(values.getFloats_Tab()[0], values.getStatus_value(),values.getFloats_Tab()[29],108.0F,values.getFloats_Tab()[26]); // F harm
			value2 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[26], false,values.getStatus_value()); // Ap
			value3 = DataFormatting.getTHDD_ValueFormatted(values.getFloats_Tab()[27], values.getStatus_value(),values.getFloats_Tab()[29],108.0F,values.getFloats_Tab()[26]); // THDD
			value4 = DataFormatting.getTHDR_ValueFormatted(values.getFloats_Tab()[28], values.getStatus_value(),values.getFloats_Tab()[29],108.0F,values.getFloats_Tab()[26]); // THDR
		}else{
			value1 = DataFormatting.getHarmonic_ValueFormatted(values.getFloats_Tab()[0], values.getStatus_value(),values.getFloats_Tab()[29],values.getFloats_Tab()[26],109.0F); // F harm
			value2 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[26],false, values.getStatus_value()); // Up
			value3 = DataFormatting.getTHDD_ValueFormatted(values.getFloats_Tab()[27], values.getStatus_value(),values.getFloats_Tab()[29],values.getFloats_Tab()[26],109.0F); // THDD
			value4 = DataFormatting.getTHDR_ValueFormatted(values.getFloats_Tab()[28], values.getStatus_value(),values.getFloats_Tab()[29],values.getFloats_Tab()[26],109.0F); // THDR
		}

		setTextViews(mView, value1, value2, value3, value4, value5);
	}

	/**
	 * The minimum and maximum both come from slot 0, read through getHamonicMinMaxFromDouble with
	 * false and then true; all five rows are filled.
	 */
	private void setHarmFirstPeakOnView(View mView,TableRecordedValues values, boolean isDutyMode){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		if(isDutyMode){
			value1 = DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(values.getFloats_Tab()[0], false), values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // F harm min
			value2 = DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(values.getFloats_Tab()[0], true), values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // F harm max
			value3 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[27],true, values.getStatus_value()); // Ap
			value4 = DataFormatting.getTHDD_ValueFormatted(values.getFloats_Tab()[30], values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // THDD
			value5 = DataFormatting.getTHDR_ValueFormatted(values.getFloats_Tab()[33], values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // THDR
		}else{

			value1 = DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(values.getFloats_Tab()[0], false), values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // F harm min
			value2 = DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(values.getFloats_Tab()[0], true), values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // F harm max
			value3 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[27],true, values.getStatus_value()); // Up
			value4 = DataFormatting.getTHDD_ValueFormatted(values.getFloats_Tab()[30], values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // THDD
			value5 = DataFormatting.getTHDR_ValueFormatted(values.getFloats_Tab()[33], values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // THDR

		}

		setTextViews(mView, value1, value2, value3, value4, value5);


	}

	/**
	 * Fills four values; value5 stays empty so its row is hidden.
	 */
	private void setHarmPeakOffView(View mView,TableRecordedValues values, boolean isDutyMode){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		if(isDutyMode){
			value1 = DataFormatting.getHarmonic_ValueFormatted(values.getFloats_Tab()[1], values.getStatus_value(),values.getFloats_Tab()[29],108.0F,values.getFloats_Tab()[26]); // F harm
			value2 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[26], false,values.getStatus_value()); // Ap
			value3 = DataFormatting.getTHDD_ValueFormatted(values.getFloats_Tab()[27], values.getStatus_value(),values.getFloats_Tab()[29],108.0F,values.getFloats_Tab()[26]); // THDD
			value4 = DataFormatting.getTHDR_ValueFormatted(values.getFloats_Tab()[28], values.getStatus_value(),values.getFloats_Tab()[29],108.0F,values.getFloats_Tab()[26]); // THDR
		}else{
			value1 = DataFormatting.getHarmonic_ValueFormatted(values.getFloats_Tab()[1], values.getStatus_value(),values.getFloats_Tab()[29],values.getFloats_Tab()[26],109.0F); // F harm
			value2 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[26],false, values.getStatus_value()); // Up
			value3 = DataFormatting.getTHDD_ValueFormatted(values.getFloats_Tab()[27], values.getStatus_value(),values.getFloats_Tab()[29],values.getFloats_Tab()[26],109.0F); // THDD
			value4 = DataFormatting.getTHDR_ValueFormatted(values.getFloats_Tab()[28], values.getStatus_value(),values.getFloats_Tab()[29],values.getFloats_Tab()[26],109.0F); // THDR
		}

		setTextViews(mView, value1, value2, value3, value4, value5);


	}

	/**
	 * Like setHarmFirstPeakOnView but the min and max come from slot 1.
	 */
	private void setHarmPeakOnView(View mView,TableRecordedValues values, boolean isDutyMode){

		String value1 = "",value2 = "",value3 = "",value4 = "",value5 = "";

		if(isDutyMode){

			value1 = DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(values.getFloats_Tab()[1], false), values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // F harm min
			value2 = DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(values.getFloats_Tab()[1], true), values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // F harm max
			value3 = DataFormatting.getA_ValueFormatted(values.getFloats_Tab()[27],true, values.getStatus_value()); // Ap
			value4 = DataFormatting.getTHDD_ValueFormatted(values.getFloats_Tab()[30], values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // THDD
			value5 = DataFormatting.getTHDR_ValueFormatted(values.getFloats_Tab()[33], values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // THDR
		}else{
			value1 = DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(values.getFloats_Tab()[1], false), values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // F harm min
			value2 = DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(values.getFloats_Tab()[1], true), values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // F harm max
			value3 = DataFormatting.getU_ValueFormatted(values.getFloats_Tab()[27],true, values.getStatus_value()); // Up
			value4 = DataFormatting.getTHDD_ValueFormatted(values.getFloats_Tab()[30], values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // THDD
			value5 = DataFormatting.getTHDR_ValueFormatted(values.getFloats_Tab()[33], values.getStatus_value(),values.getFloats_Tab()[35],108.0F,109.0F); // THDR
		}

		setTextViews(mView, value1, value2, value3, value4, value5);

	}

	/**
	 * An empty string hides the whole row for that value; a non-empty one is shortened by
	 * getValueAfterFormat. Rows are never made visible again here, which holds because each row
	 * starts from a fresh layout.
	 */
	private void setTextViews(View mView,String v1,String v2,String v3,String v4,String v5){

		if(v1.isEmpty()){
			mView.findViewById(R.id.layoutValue1).setVisibility(View.GONE);
		}else{

			final TextView vWarning1 = (TextView) mView.findViewById(R.id.value1);
			vWarning1.setText(getValueAfterFormat(v1));

		}

		if(v2.isEmpty()){
			mView.findViewById(R.id.layoutValue2).setVisibility(View.GONE);
		}else{

			final TextView vWarning2 = (TextView) mView.findViewById(R.id.value2);
			vWarning2.setText(getValueAfterFormat(v2));

		}

		if(v3.isEmpty()){
			mView.findViewById(R.id.layoutValue3).setVisibility(View.GONE);
		}else{

			final TextView vWarning3 = (TextView) mView.findViewById(R.id.value3);
			vWarning3.setText(getValueAfterFormat(v3));

		}

		if(v4.isEmpty()){
			mView.findViewById(R.id.layoutValue4).setVisibility(View.GONE);
		}else{

			final TextView vWarning4 = (TextView) mView.findViewById(R.id.value4);
			vWarning4.setText(getValueAfterFormat(v4));

		}

		if(v5.isEmpty()){
			mView.findViewById(R.id.layoutValue5).setVisibility(View.GONE);
		}else{

			final TextView vWarning5 = (TextView) mView.findViewById(R.id.value5);
			vWarning5.setText(getValueAfterFormat(v5));

		}

	}

	/**
	 * Keeps the first space-separated token and appends " k" if the string contains k or K
	 * anywhere. Example: "1.25 kV" gives "1.25 k" and "230 V" gives "230"; a leading space would
	 * make the token empty.
	 */
	private String getValueAfterFormat(String value){

		String result = DEFAULT_STRING;

		boolean isBigNumber = 	(value.toLowerCase().contains("k") ? true : false);

		String[] values= value.split(" ");

		if(values.length > 0){
			result = values[0];
			if(isBigNumber){
				result = result +" k";
			}
		}

		return result;
	}

	/**
	 * Decides from a status's mode, coupling and peak flag whether a recorded value row is
	 * clickable; getRecordedValuesView uses the same answer to show the more-info icon.
	 */
	public static boolean isRecordedValueEnabled(int mode, int coupling, int peak)
	{

		switch (mode)
		{

			case 8:
			case 9:

				switch (coupling)
				{

					case 0:
					case 1:

						// For modes 8 and 9 with couplings 0 to 3, a row is enabled only with the
						// peak flag on; other couplings are disabled.
						return peak != 0;

					case 2:
					case 3:

						return peak != 0;

					default:
						return false;
				}

			// Modes 10 and 11 are always disabled, whatever the peak flag.
			case 10:
			case 11:
				return false;

			// Modes 12, 13 and 14 are always enabled; any mode not listed is disabled.
			case 12:
				return true;

			case 13:
			case 14:
				return true;

			default:
				return false;
		}
	}

	/**
	 * Adds or removes the tagged screenshot or campaign from mSelectionList and reports 7 when the
	 * selection reaches count, otherwise 6.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			
			Object o = buttonView.getTag();
			// A checkbox without a tag is ignored, as is any tag that is not a screenshot or
			// campaign.
			if(o == null) return;

			if(o instanceof TableScreenshot || o instanceof TableCampaign){

				if(isChecked){
					mSelectionList.add(o);
				}else{
					mSelectionList.remove(o);
				}

				// 6 : tout désélectionné, 7 : tout sélectionné
				byte visibleState = 6;
				if(isAllDataSelected()){
					visibleState = 7;
				}

				mListener.selectionChanged(visibleState);

			} 
			
		}
	};

	/**
	 * Separator row for snapshot mode, holding the date of the first screenshot of its day;
	 * getHeaderView formats that date.
	 */
	class Header {
		Date   date;
	}
}
