/*
 * Lists the harmonics of one recorded campaign, one row per harmonic with averaged values, and
 * returns the IDs of the rows the user selects to the calling activity. The campaign index,
 * coupling, display mode and status come from intent extras in onCreate. If a campaign index is
 * given, onCreate builds the adapter and starts GenerateContentAdapte. That task calls
 * handleHarmonic off the main thread, which loads the records and averages each harmonic, then
 * pushes the rows into the adapter. The selection lives in the static selectedHarm list and the
 * sort choice in the static isOrdered flag, so both outlive a single instance.
 */
package com.nordaDex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.nordaDex.database.BDDManager;
import com.nordaDex.database.Harmonic;
import com.nordaDex.database.TableRecordedValues;
import com.nordaDex.widgets.CustomDialogFragment;
import com.nordaDex.widgets.GroupedAdapter;

import java.util.ArrayList;
import java.util.List;

public class HarmonicsListActivity extends GeneralActivity implements GroupedAdapter.SelectionChangeListener {

    private GroupedAdapter adapter;
    private ListView list;
    /**
     * Read by the graph button to build the result, and emptied both by the unselect-all button
     * and in onDestroy.
     */
    public static List<Harmonic> selectedHarm = new ArrayList<Harmonic>();

    List<TableRecordedValues> mValues = new ArrayList<TableRecordedValues>();

    /**
     * Each field is -1 when its extra is missing; an indexRecord of -1 means no adapter is built
     * and nothing loads. A min_max_peak of 0 gives averages with optional sorting, 1 gives min and
     * max, and any other value gives an empty list.
     */
    int indexRecord, coupling, min_max_peak;
    communication.Status status;
    // Number of max harmonic
    public static final int MAX_HARMONIC = 25;

    GenerateContentAdapte task;

    /**
     * Kept so onConfigurationChanged can restore the unselect-all bar after re-inflating the
     * layout.
     */
    public boolean isBtnUnselectAllShown = false;
    // if bool isOrdered so we order the list of harmonics
    public static boolean isOrdered = true;

    Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Gen_SetMainLayout(R.layout.layout_list_harm);
        Gen_SetActionbarFirstIcon();
        Gen_SetActionbarTitle(getString(R.string.select_harm_graph), null);
        Gen_SetBottombar((byte) 1);
        Gen_SetBottombarFifthIcon(R.drawable.graph_blanc, grpahListener);

        // Empties the shared selection, hides the bar and redraws the rows so their selected look
        // goes away.
        findViewById(R.id.btnUnselectAll).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                selectedHarm.clear();
                findViewById(R.id.layoutUnselectAll).setVisibility(View.GONE);
                isBtnUnselectAllShown = false;

                adapter.notifyDataSetChanged();
            }
        });

        Intent intent = getIntent();

        if (intent != null) {

            indexRecord = intent.getIntExtra("Mesure_Index", -1);
            coupling = intent.getIntExtra("MesureCoupling", -1);
            min_max_peak = intent.getIntExtra("Mesure_Min_Max_Peak", -1);
            status = intent.getParcelableExtra("Mesure_Status");

            // The sort toggle is offered only in average mode and only when a campaign was given.
            if (min_max_peak == 0 && indexRecord != -1) {
                Gen_SetBottombarFirstIcon(isOrdered ? R.drawable.sort_none : R.drawable.sort_descending,
                        orderListener);
            }

            if (indexRecord != -1) {

                adapter = new GroupedAdapter(mContext, (byte) 6,
                        (byte) 2, this);

                list = (ListView) findViewById(R.id.list);
                list.setAdapter(adapter);

                task = new GenerateContentAdapte();
                task.execute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedHarm.clear();
        if (adapter != null)
            adapter.clearContent();
    }

    /**
     * The activity is not recreated here, so the layout is inflated again and every listener and
     * the existing adapter must be reattached. The adapter is non-null only when a campaign index
     * was given, so it stands in for that check.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Gen_OnCreate();

        Gen_SetMainLayout(R.layout.layout_list_harm);
        Gen_SetActionbarFirstIcon();
        Gen_SetActionbarTitle(getString(R.string.select_harm_graph), null);
        Gen_SetBottombar((byte) 1);
        Gen_SetBottombarFifthIcon(R.drawable.graph_blanc, grpahListener);

        findViewById(R.id.btnUnselectAll).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedHarm.clear();
                findViewById(R.id.layoutUnselectAll).setVisibility(View.GONE);
                isBtnUnselectAllShown = false;
                adapter.notifyDataSetChanged();
            }
        });

        if (min_max_peak == 0 && adapter != null) {
            Gen_SetBottombarFirstIcon(isOrdered ? R.drawable.sort_none : R.drawable.sort_descending,
                    orderListener);
        }

        // Restores the bar from the saved flag, since the fresh layout starts with its default
        // visibility.
        if (isBtnUnselectAllShown)
            findViewById(R.id.layoutUnselectAll).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.layoutUnselectAll).setVisibility(View.GONE);

        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
    }

    OnClickListener grpahListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // With nothing selected, the popup is shown and the activity stays open.
            if (selectedHarm.size() == 0) {

                showPopupHarmonicNotSelected();

            } else {

                Intent intent = new Intent();

                // Harmonic IDs are collected in selection order and returned under
                // "Select_Harmonic" with RESULT_OK before the activity closes.
                ArrayList<Integer> harmIdList = new ArrayList<Integer>(selectedHarm.size());

                for (int i = 0; i < selectedHarm.size(); i++) {

                    harmIdList.add(selectedHarm.get(i).getHarmID());
                }

                intent.putIntegerArrayListExtra("Select_Harmonic", harmIdList);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    };

    /**
     * Flips the static sort flag, swaps the icon and reloads every row from the database rather
     * than re-sorting the rows already shown.
     */
    OnClickListener orderListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            int icon;

            if (isOrdered) {
                icon = R.drawable.sort_descending;
                isOrdered = false;
            } else {
                icon = R.drawable.sort_none;
                isOrdered = true;
            }

            Gen_SetBottombarFirstIcon(icon, orderListener);

            task = new GenerateContentAdapte();
            task.execute();
        }
    };

    /**
     * Content passes the rows from doInBackground to onPostExecute. The waiting indicator is shown
     * before the load and hidden only after the adapter has the new rows.
     */
    public class GenerateContentAdapte extends AsyncTask<Void, Void, Void> {

        List<Harmonic> Content;

        @Override
        protected void onPreExecute() {

            Gen_ShowWaiting(R.string.waiting_msg, -1, -1);
        }

        @Override
        protected Void doInBackground(Void... params) {

            Content = handleHarmonic();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            adapter.setContent(Content);
            Gen_HideWaiting();
        }
    }

    @Override
    public void onCommunicationServiceConnected() {

    }

    @Override
    public void selectionChanged(byte gridPopupType) {

        // A type of 7 shows the unselect-all bar, and every other type hides it; either way the
        // rows are redrawn.
        if (gridPopupType == 7) {

            findViewById(R.id.layoutUnselectAll).setVisibility(View.VISIBLE);
            isBtnUnselectAllShown = true;

        } else {

            findViewById(R.id.layoutUnselectAll).setVisibility(View.GONE);
            isBtnUnselectAllShown = false;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Get the list of recorded values of the selected campaign.
     * For each harmonic we calculate an
     * average value in order to have a single
     * value to display in the grid.
     */
    public List<Harmonic> handleHarmonic() {

        List<Harmonic> harms = new ArrayList<Harmonic>();

        // Replaced on each load; both average methods read this field, so they must run after this
        // assignment.
        mValues = BDDManager.BDDManager_GetRecordedValuesOfCampaign(indexRecord);
        // with coupling 2 the harmonics begin at 1 instead of 0
        int startHarmonic = (coupling == 2) ? 1 : 0;

        switch (min_max_peak) {
            case 0:
                // Ordered rows first store the raw float as text so orderHarmonics can read it
                // back through getValueFloat, and it formats them afterwards. Unordered rows are
                // formatted here; for example, an average of 3.456 becomes "3.46 % avg".
                if (isOrdered) {

                    List<Harmonic> Tmp;

                    // The capacity matches the 25 or 26 rows the loop adds.
                    if (coupling == 2)
                        Tmp = new ArrayList<Harmonic>(MAX_HARMONIC);
                    else
                        Tmp = new ArrayList<Harmonic>(MAX_HARMONIC + 1);

                    for (int i = startHarmonic; i <= MAX_HARMONIC; i++) {
                        float avg = calculateAveragePeakDisable(i);
                        Harmonic h = new Harmonic(i, String.valueOf(avg));

                        Tmp.add(h);
                    }

                    harms = orderHarmonics(Tmp);

                } else {

                    for (int i = startHarmonic; i <= MAX_HARMONIC; i++) {
                        float avg = calculateAveragePeakDisable(i);

                        String avgSring = String.format("%.2f", avg);

                        Harmonic h = new Harmonic(i, avgSring + " % avg");

                        harms.add(h);
                    }
                }
                break;

            case 1: // Min & Max

                // The minima and maxima of each harmonic are averaged separately, giving text such
                // as "1.20 % Min 3.40 % Max".
                for (int i = startHarmonic; i <= MAX_HARMONIC; i++) {

                    float avgMin = calculateAverageMinMax(i, false);
                    float avgMax = calculateAverageMinMax(i, true);

                    String avgMinSring = String.format("%.2f", avgMin);
                    String avgMaxSring = String.format("%.2f", avgMax);

                    harms.add(new Harmonic(i, avgMinSring + " % Min" + " " + avgMaxSring + " % Max"));
                }
                break;
            default:
                break;
        }

        return harms;
    }

    /**
     * Calculate the average value for the  harmonic 'i'
     */
    public float calculateAveragePeakDisable(int i) {

        // For each record, the value at index i is formatted together with indices 29 and 26 of
        // the same record. Only the first space-separated token is kept, with any comma turned
        // into a dot, and then parsed. Records that fail to parse are skipped and not counted. For
        // example, tokens "12,5" and "7,5" give (12.5 + 7.5) / 2 = 10; with no parsable record the
        // result is 0.
        float sum = 0;
        int count = 0;

        for (TableRecordedValues v : mValues) {

            String[] currentStr = DataFormatting.getHarmonic_ValueFormatted(v.getFloats_Tab()[i], status, v.getFloats_Tab()[29], v.getFloats_Tab()[26], 109).split(" ");

            // The token holds no spaces, so this split leaves a single element; the comma swap
            // lets decimal-comma output parse.
            currentStr = currentStr[0].replace(",", ".").split(" ");

            float value;

            try {

                value = Float.parseFloat(currentStr[0]);

                sum += value;
                count++;

            } catch (Exception e) {
            }
        }

        if (count > 0)
            return sum / count;
        else
            return 0;
    }

    /**
     * Calculate the average min or max value for the  harmonic 'i'
     */
    public float calculateAverageMinMax(int i, boolean isMax) {

        // Works like calculateAveragePeakDisable, but first takes the min or max out of the stored
        // value at index i. It then formats that with indices 35 and 27 instead of 29 and 26.
        float sum = 0;
        int count = 0;

        for (TableRecordedValues v : mValues) {

            float data = (float) DataFormatting.getHamonicMinMaxFromDouble(v.getFloats_Tab()[i], isMax);

            String[] currentStr = DataFormatting.getHarmonic_ValueFormatted(data, status, v.getFloats_Tab()[35], v.getFloats_Tab()[27], 109).split(" ");

            currentStr = currentStr[0].replace(",", ".").split(" ");

            float value;

            try {

                value = Float.parseFloat(currentStr[0]);

                sum += value;
                count++;

            } catch (Exception e) {
            }
        }

        if (count > 0)
            return sum / count;
        else
            return 0;

    }

    /**
     * Pop-up message that appears when no harmonic is selected.
     */
    public void showPopupHarmonicNotSelected() {

        // Kept in the inherited mDialogFragment field so the OK handler can dismiss the same
        // instance.
        mDialogFragment = new CustomDialogFragment(mContext);
        mDialogFragment.setTitle(R.string.popup_title_select_no_Harmonic);
        mDialogFragment.setMessage(getString(R.string.popup_msg_select_no_Harmonic));
        mDialogFragment.setIcon(R.drawable.info_blanc);
        mDialogFragment.setButtonOk(getString(R.string.btn_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDialogFragment.dismiss();
            }
        });
        mDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Order given harmonic list in descending order
     */
    List<Harmonic> orderHarmonics(List<Harmonic> harms) {

        // Selection sort that empties the input list: each pass moves the largest remaining value
        // to the output and relabels it as "x.xx % avg". Because the comparison is strict, ties
        // keep their input order. For example, averages 2, 5, 5 for harmonics 1, 2, 3 come out as
        // 2, 3, 1. The size-1 branch does the same as the general branch.
        List<Harmonic> ordered = new ArrayList<Harmonic>();

        int index = 0;

        float max;

        while (harms.size() > 0) {

            if (harms.size() == 1) {

                harms.get(0).SetValue(String.format("%.2f", harms.get(0).getValueFloat()) + " % avg");
                ordered.add(harms.get(0));

                harms.remove(0);

            } else {

                max = harms.get(0).getValueFloat();
                index = 0;

                for (int i = 0; i < harms.size(); i++) {
                    if (harms.get(i).getValueFloat() > max) {
                        max = harms.get(i).getValueFloat();
                        index = i;
                    }

                }

                harms.get(index).SetValue(String.format("%.2f", harms.get(index).getValueFloat()) + " % avg");
                ordered.add(harms.get(index));

                harms.remove(index);
            }

        }

        return ordered;
    }

}
