package com.nordaDex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GraphActivity extends GeneralActivity {

    private static final int REQUEST_RUNTIME_PERMISSIONS_STORAGE = 64;
    public static String TAG = "GraphActivity";
    public static boolean DEBUG = false;

    public static final String INTENT_DATA = "intent_data";

    public static final int ICON_HOLD = R.drawable.icone_hold;

    public static final int GRAPH_FIVE_CURVE = 5;
    public static final int GRAPH_THREE_CURVE = 3;
    public static final int GRAPH_TWO_CURVE = 2;
    public static final int GRAPH_ONE_CURVE = 1;

    GraphLayout graphOhmContinuty;
    GraphLayout graph_A_V_CF;
    GraphLayout graph_A_V_DC;
    GraphLayout graph_A_V_FREQUENCY;
    GraphLayout graph_A_V_RIPPLE;
    GraphLayout graph_A_V_RMS;
    GraphLayout graph_Harm_Freq;
    GraphLayout graph_Harm_RMS;
    GraphLayout graph_Harm_THDf;
    GraphLayout graph_Harm_THDr;
    GraphLayout graph_Watt_DC;
    GraphLayout graph_Watt_DPF;
    GraphLayout graph_Watt_P;
    GraphLayout graph_Watt_PF;
    GraphLayout graph_Watt_Q;
    GraphLayout graph_Watt_S;
    StepShartLayout harmonics_layout;

    ImageView imageToast;
    LinearLayout toastLayout;

    int last_MinMaxPeak;
    int last_coupling;
    int last_measurement_mode;
    boolean last_MesureThree_Phase = false;

    DataFormatting measureFormating;
    int maxStep;
    int minStep;
    int time_Window;

    int samplingPeriod = 500;
    int previousSamplingPeriod = -1;

    int mode_graph;

    GeneralActivity.MyReceiver mReceiver;

    public int height_graph;

    private boolean isFirst = false;
    /**
     * Lets the anonymous listener reach the activity, since "this" inside it is the listener.
     */
    Context mContext = this;

    // Switches to the value screen, carrying over the current record and the recording state.
    View.OnClickListener mSwitchListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            isFinish = true;

            Intent intent = new Intent(mContext, ValueActivity.class);
            if(mCurrentRecord != null) {
                // The extra is only added when a record exists, so the value screen gets no
                // INTENT_DATA otherwise.
                intent.putExtra(GraphActivity.INTENT_DATA, mCurrentRecord);
            }
            // waitRecording runs before recording and initial_progress are read, so the extras
            // carry the state as it stands after it returns.
            waitRecording();
            intent.putExtra("intent_recording", recording);
            intent.putExtra("intent_progress", initial_progress);
            startActivity(intent);
            // Finishing after starting the value screen takes this one off the back stack, so Back
            // does not return here.
            finish();
        }
    };

    boolean isFinish = false;

    int ITERATOR_NBR = 0;

    private volatile boolean hasPromptedForPermissions = false;

}
