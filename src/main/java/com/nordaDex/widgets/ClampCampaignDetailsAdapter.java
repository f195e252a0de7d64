/*
 * Builds the rows of a ListView that shows the recorded measures of a clamp campaign, one measure
 * per row. Each row gets a time computed from a base timestamp plus the campaign period times the
 * row's absolute index, and up to three formatted values. The value columns depend on mCurrentType
 * and, for types 1 and 2, on the campaign's measure mode. Both the period and the mode come from
 * the static ClampCampaignDetailsListActivity.mClampCampaign, which must be set before rows are
 * drawn. getStringToDisplay turns each raw integer into display text. isEnabled uses the same type
 * to decide which rows are clickable and show the more-info icon.
 */
package com.nordaDex.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaDex.ClampCampaignDetailsListActivity;
import com.nordaDex.DataFormattingSpecificValues;
import com.nordaDex.GeneralActivity;
import com.nordaDex.R;

import communication.RecordedMeasure;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Represent a simple baseAdapter needed to custom the row in the ListView of clamp campaign
 * details activity.
 * <p/>
 * The adapter gets a number of type according to the clicked row.
 */
public class ClampCampaignDetailsAdapter extends BaseAdapter {

    public static final String TYPE_EXTRA = "TYPE";
    public static final byte DEFAULT_EXTRA_VALUE = 0;
    /**
     * Static, so it is shared by every instance, and each constructor replaces it with the
     * inflater of the latest context.
     */
    public static LayoutInflater mInflater;
    /**
     * Raw list whose elements getView casts to RecordedMeasure; null elements are allowed and
     * produce a row with the time only.
     */
    private List mData = new ArrayList();
    /**
     * Selects both the columns filled in getView and the clickability in isEnabled; getView fills
     * values only for 1, 2, 4, 248, 769, 770, 1025 and 1026.
     */
    private int mCurrentType;
    private Context mContext;
    /**
     * Base time in epoch milliseconds; zero or negative makes every row show DEFAULT_STRING
     * instead of a time.
     */
    public long mTimeStamp;
    /**
     * Offset added to each row position when computing its time, so a row's time can count from an
     * index earlier in the campaign.
     */
    public int lastIndex;
    public static final String DEFAULT_STRING = "----";

    /**
     * Creates an instance of {@link ClampCampaignDetailsAdapter}.
     *
     * @param context The current context.
     * @param type    The measure type.
     */
    public ClampCampaignDetailsAdapter(Context context, int type) {
        // This constructor leaves mData as the empty list created by its initializer, so getCount
        // is 0 until setContent is called.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCurrentType = type;
        mContext = context;
    }

    /**
     * Creates an instance of {@link ClampCampaignDetailsAdapter}.
     *
     * @param context  The current context.
     * @param values   The items to display in the listView
     * @param lastMode The measure type.
     */
    public ClampCampaignDetailsAdapter(Context context, List values, int
            lastMode) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCurrentType = lastMode;
        setContent(values);
        mContext = context;
    }

    /**
     * set TimeStamp to refresh
     */
    public void setTimeStamp(long timestamp) {
        // Rows read mTimeStamp when they are drawn, so the refresh is what makes a new base time
        // appear on screen.
        this.mTimeStamp = timestamp;
        notifyDataSetChanged();
    }

    /**
     * Set the content to display in the listview
     *
     * @param items The items to display in the listView
     */
    public void setContent(List items) {
        // The list is kept by reference, not copied, so later changes to the caller's list show
        // after the next notifyDataSetChanged. A null list makes getCount return 0 and getItem
        // return null.
        mData = items;

        // Reset all displays
        notifyDataSetChanged();
    }

    public void clearContent() {
        // This empties the very list passed to setContent, so the caller's list is emptied too.
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list content shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every element must be a RecordedMeasure or null, or this cast throws.
        RecordedMeasure recordedMeasure = (RecordedMeasure) mData.get(position);

        // A new row is inflated on every call and convertView is ignored, so views hidden for one
        // row start again from the layout's defaults in the next.
        convertView = mInflater.inflate(R.layout.layout_campaign_details_item, null);
        // Display the time.
        String time = DEFAULT_STRING;
        // Example: mTimeStamp 1,000,000 ms, period 60 s, lastIndex 10, position 2 gives 60 × 12 =
        // 720 s added, so the row time is 1,720,000 ms.
        if (mTimeStamp > 0) {
            int period = ClampCampaignDetailsListActivity.mClampCampaign
                    .getRecGeneralInformation().getPeriod_Seconds();
            Timestamp finalTimestamp = new Timestamp(mTimeStamp);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(finalTimestamp.getTime());
            // period × (lastIndex + position) is computed in int seconds before being added to the
            // calendar.
            calendar.add(Calendar.SECOND, period * (lastIndex + position));
            finalTimestamp = new Timestamp(calendar.getTime().getTime());
            // The shifted instant is formatted with the context by
            // GeneralActivity.Gen_GetTimeFormatFromDate, not by this class's
            // getTimeFormatFromDate.
            time = GeneralActivity.Gen_GetTimeFormatFromDate(mContext, new
                    Date(finalTimestamp.getTime()));
        }
        ((TextView) convertView.findViewById(R.id.txtTime)).setText(time);

        // A null measure yields a row with only the time; the icon and value views keep their
        // layout state.
        if (recordedMeasure == null) {
            return convertView;
        }
        // Enable the more information imageview for the following items.
        if (isEnabled(position)) {
            // isEnabled depends only on mCurrentType, so every row of one adapter shows or hides
            // the icon the same way.
            convertView.findViewById(R.id.imgMoreInfo).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.imgMoreInfo).setVisibility(View.GONE);
        }
        // A measure mode of 1 switches types 1 and 2 to their DC getters; any other mode uses RMS,
        // and the other types ignore the mode.
        int clampMode = ClampCampaignDetailsListActivity.mClampCampaign
                .getRecGeneralInformation().getMeasureMode();
        // Each case fills value1 to value3, each with the digit count and k flag from that
        // quantity's own format object; unused value layouts are hidden.
        switch (mCurrentType) {
            // Current: value1, value2 and value3 hold the present, maximum and minimum reading.
            case 2:// A
                if (clampMode != 1) {
                    // Display RMS Value.
                    ((TextView) convertView.findViewById(R.id.value1))
                            .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_A_RMS(),
                                    recordedMeasure.getA_RMS_Value_Format()
                                            .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                            .getA_RMS_Value_Format()
                                            .getCurrentValueK_Unit()));

                    // Display Max.
                    ((TextView) convertView.findViewById(R.id.value2))
                            .setText(getStringToDisplay(recordedMeasure.getMax_A_RMS(),
                                    recordedMeasure.getA_RMS_Value_Format()
                                            .getMaxValue_DigitsAfterPoint(), recordedMeasure
                                            .getA_RMS_Value_Format()
                                            .getMaxValueK_Unit()));

                    // Display Min.
                    ((TextView) convertView.findViewById(R.id.value3))
                            .setText(getStringToDisplay(recordedMeasure.getMin_A_RMS(),
                                    recordedMeasure.getA_RMS_Value_Format()
                                            .getMinValue_DigitsAfterPoint(), recordedMeasure
                                            .getA_RMS_Value_Format()
                                            .getMinValueK_Unit()));
                } else { // if it is DC.
                    // Display DC Value.
                    ((TextView) convertView.findViewById(R.id.value1))
                            .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_A_DC(),
                                    recordedMeasure.getA_DC_Value_Format()
                                            .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                            .getA_DC_Value_Format()
                                            .getCurrentValueK_Unit()));

                    // Display Max.
                    ((TextView) convertView.findViewById(R.id.value2))
                            .setText(getStringToDisplay(recordedMeasure.getMax_A_DC(),
                                    recordedMeasure.getA_DC_Value_Format()
                                            .getMaxValue_DigitsAfterPoint(), recordedMeasure
                                            .getA_DC_Value_Format()
                                            .getMaxValueK_Unit()));

                    // Display Min.
                    ((TextView) convertView.findViewById(R.id.value3))
                            .setText(getStringToDisplay(recordedMeasure.getMin_A_DC(),
                                    recordedMeasure.getA_DC_Value_Format()
                                            .getMinValue_DigitsAfterPoint(), recordedMeasure
                                            .getA_DC_Value_Format()
                                            .getMinValueK_Unit()));
                }
                // Hide unnecessary views:
                convertView.findViewById(R.id.layoutValue4).setVisibility(View.GONE);
                // Only three values are used for this type, so the fourth and fifth columns are
                // removed from the row.
                convertView.findViewById(R.id.layoutValue5).setVisibility(View.GONE);
                break;
            // Voltage: same three columns as the current case, taken from the V getters.
            case 1:// V
                if (clampMode != 1) {
                    // Display RMS Value.
                    ((TextView) convertView.findViewById(R.id.value1))
                            .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_V_RMS(),
                                    recordedMeasure.getV_RMS_Value_Format()
                                            .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                            .getV_RMS_Value_Format()
                                            .getCurrentValueK_Unit()));

                    // Display Max.
                    ((TextView) convertView.findViewById(R.id.value2))
                            .setText(getStringToDisplay(recordedMeasure.getMax_V_RMS(),
                                    recordedMeasure.getV_RMS_Value_Format()
                                            .getMaxValue_DigitsAfterPoint(), recordedMeasure
                                            .getV_RMS_Value_Format()
                                            .getMaxValueK_Unit()));

                    // Display Min.
                    ((TextView) convertView.findViewById(R.id.value3))
                            .setText(getStringToDisplay(recordedMeasure.getMin_V_RMS(),
                                    recordedMeasure.getV_RMS_Value_Format()
                                            .getMinValue_DigitsAfterPoint(), recordedMeasure
                                            .getV_RMS_Value_Format()
                                            .getMinValueK_Unit()));
                } else { // if it is DC.
                    // Display DC Value.
                    ((TextView) convertView.findViewById(R.id.value1))
                            .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_V_DC(),
                                    recordedMeasure.getV_DC_Value_Format()
                                            .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                            .getV_DC_Value_Format()
                                            .getCurrentValueK_Unit()));

                    // Display Max.
                    ((TextView) convertView.findViewById(R.id.value2))
                            .setText(getStringToDisplay(recordedMeasure.getMax_V_DC(),
                                    recordedMeasure.getV_DC_Value_Format()
                                            .getMaxValue_DigitsAfterPoint(), recordedMeasure
                                            .getV_DC_Value_Format()
                                            .getMaxValueK_Unit()));

                    // Display Min.
                    ((TextView) convertView.findViewById(R.id.value3))
                            .setText(getStringToDisplay(recordedMeasure.getMin_V_DC(),
                                    recordedMeasure.getV_DC_Value_Format()
                                            .getMinValue_DigitsAfterPoint(), recordedMeasure
                                            .getV_DC_Value_Format()
                                            .getMinValueK_Unit()));
                }
                // Hide unnecessary views.
                convertView.findViewById(R.id.layoutValue4).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutValue5).setVisibility(View.GONE);
                break;
            // Resistance has no RMS or DC choice, so it always uses the Ohm present, maximum and
            // minimum values.
            case 4:
                // Display Ohm Value.
                ((TextView) convertView.findViewById(R.id.value1))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_Ohm(),
                                recordedMeasure.getOhm_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getOhm_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Display Max.
                ((TextView) convertView.findViewById(R.id.value2))
                        .setText(getStringToDisplay(recordedMeasure.getMax_Ohm(),
                                recordedMeasure.getOhm_Value_Format()
                                        .getMaxValue_DigitsAfterPoint(), recordedMeasure
                                        .getOhm_Value_Format().getMaxValueK_Unit()));

                // Display Min.
                ((TextView) convertView.findViewById(R.id.value3))
                        .setText(getStringToDisplay(recordedMeasure.getMin_Ohm(), recordedMeasure
                                        .getOhm_Value_Format()
                                        .getMinValue_DigitsAfterPoint(), recordedMeasure
                                        .getOhm_Value_Format()
                                        .getMinValueK_Unit()));

                // Hide unnecessary views.
                convertView.findViewById(R.id.layoutValue4).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutValue5).setVisibility(View.GONE);
                break;
            // Unlike types 1, 2 and 4, the three columns here are three different quantities (P,
            // Q, S), each its present value with its own format.
            case 248:
                // Display P Value.
                ((TextView) convertView.findViewById(R.id.value1))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_P_RMS(),
                                recordedMeasure.getP_RMS_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getP_RMS_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Display Q Value.
                ((TextView) convertView.findViewById(R.id.value2))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_Q(),
                                recordedMeasure.getQ_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getQ_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Display S Value.
                ((TextView) convertView.findViewById(R.id.value3))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_S(),
                                recordedMeasure.getS_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getS_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Hide unnecessary views.
                convertView.findViewById(R.id.layoutValue4).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutValue5).setVisibility(View.GONE);
                break;
            // Voltage THDR, THDF and RMS present values, in that column order.
            case 769:
                // Display THDR Value.
                ((TextView) convertView.findViewById(R.id.value1))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_V_THDR(),
                                recordedMeasure.getV_THDR_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getV_THDR_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Display THDF Value.
                ((TextView) convertView.findViewById(R.id.value2))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_V_THDF(),
                                recordedMeasure.getV_THDF_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getV_THDF_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Display RMS Value.
                ((TextView) convertView.findViewById(R.id.value3))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_V_RMS(),
                                recordedMeasure.getV_RMS_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getV_RMS_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Hide unnecessary views.
                convertView.findViewById(R.id.layoutValue4).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutValue5).setVisibility(View.GONE);
                break;
            // Current THDR, THDF and RMS present values, mirroring the voltage case above.
            case 770:
                // Display THDR Value.
                ((TextView) convertView.findViewById(R.id.value1))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_A_THDR(),
                                recordedMeasure.getA_THDR_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getA_THDR_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Display THDF Value.
                ((TextView) convertView.findViewById(R.id.value2))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_A_THDF(),
                                recordedMeasure.getA_THDF_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getA_THDF_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Display RMS Value.
                ((TextView) convertView.findViewById(R.id.value3))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_A_RMS(),
                                recordedMeasure.getA_RMS_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getA_RMS_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Hide unnecessary views.
                convertView.findViewById(R.id.layoutValue4).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutValue5).setVisibility(View.GONE);
                break;
            // Only two values are shown, so layoutValue3 is hidden along with the fourth and fifth
            // columns.
            case 1025:
                // Hide unused value.
                convertView.findViewById(R.id.layoutValue3).setVisibility(View.GONE);

                // Display Harmonic Value.
                ((TextView) convertView.findViewById(R.id.value1))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_V_Harmonic(),
                                recordedMeasure.getV_Harmonic_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getV_Harmonic_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Display RMS Value.
                ((TextView) convertView.findViewById(R.id.value2))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_V_RMS(),
                                recordedMeasure.getV_RMS_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getV_RMS_Value_Format()
                                        .getCurrentValueK_Unit()));
                // Hide unnecessary views.
                convertView.findViewById(R.id.layoutValue4).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutValue5).setVisibility(View.GONE);
                break;
            // Current counterpart of type 1025: harmonic value in the first column, RMS value in
            // the second.
            case 1026:
                // Hide unused value.
                convertView.findViewById(R.id.layoutValue3).setVisibility(View.GONE);

                // Display Harmonic Value.
                ((TextView) convertView.findViewById(R.id.value1))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_A_Harmonic(),
                                recordedMeasure.getA_Harmonic_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getA_Harmonic_Value_Format()
                                        .getCurrentValueK_Unit()));

                // Display RMS Value.
                ((TextView) convertView.findViewById(R.id.value2))
                        .setText(getStringToDisplay(recordedMeasure.getCurrent_Value_A_RMS(),
                                recordedMeasure.getA_RMS_Value_Format()
                                        .getCurrentValue_DigitsAfterPoint(), recordedMeasure
                                        .getA_RMS_Value_Format()
                                        .getCurrentValueK_Unit()));
                // Hide unnecessary views.
                convertView.findViewById(R.id.layoutValue4).setVisibility(View.GONE);
                convertView.findViewById(R.id.layoutValue5).setVisibility(View.GONE);
                break;
            // Any other type leaves the value views as the layout defines them, so the row shows
            // only its time.
            default:
                break;
        }

        return convertView;
    }

    /**
     * Get formatted value with his unit and after point digits to be displayed.
     *
     * @param value            The value to be formatted.
     * @param digitsAfterPoint The number of digits after point.
     * @param kUnit            1 if the value is expressed in k.
     * @return a string contains both value and his unit.
     */
    public static String getStringToDisplay(int value, int digitsAfterPoint, int kUnit) {
        // The raw integer and its digit count are turned into a double by
        // RecordedMeasure.getDoubleFromInt.
        double formattedValue = RecordedMeasure.getDoubleFromInt(value, digitsAfterPoint);
        // The special-value check looks at the raw integer, not at the converted double.
        DataFormattingSpecificValues specificValues = DataFormattingSpecificValues.ValidateSpecificValues(value);
        // String.valueOf does not pad to digitsAfterPoint, so a value of 2.50 appears as "2.5".
        String ret = String.valueOf(formattedValue);
        // A special value's text replaces the number and never gets the " k" suffix.
        if (specificValues.isSpecificValue()) {
            ret = specificValues.getValue();
        } else if (kUnit == 1) {
            // Only kUnit exactly 1 adds the suffix: 1.2 with kUnit 1 gives "1.2 k", and any other
            // kUnit leaves "1.2".
            ret = ret + " k";
        }
        return ret;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each position instead of treating
        // every row as clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Types 1, 2 and 4 are not clickable; every other value, including unlisted ones, returns
        // true, and the position is not used.
        switch (mCurrentType) {
            case 2:// A
            case 1:// V
            case 4:
                return false;
            case 1026:
            case 1025:
            case 770:
            case 769:
            case 248:
                return true;
            default:
                return true;
        }
    }

    /**
     * Formats a time in the MEDIUM style of the locale in the context's current configuration.
     */
    public String getTimeFormatFromDate(Date date) {
        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat
                .MEDIUM, mContext.getResources().getConfiguration().locale);
        return dateFormat.format(date);
    }
}
