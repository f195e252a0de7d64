/*
 * Shows one measurement Record as text cells in a LinearLayout, as max, average and min readings
 * or as peak readings, in a grid chosen from the measure type fixed at construction. The
 * constructor inflates a shell, swaps one of four grid layouts into its layoutValues container and
 * draws the pictogram strip once. For each new Record, setMesure first refreshes the pictograms,
 * then switches on MESURETYPE and reads fixed indices of getFloats_Tab(). It formats each value
 * through measureFormating and splits the result into number and unit with
 * GeneralActivity.getValueAndUnitAfterFormat. The record's mode, min/max/peak flag and coupling
 * choose the branch and the array indices.
 */
package com.nordaDex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nordaDex.widgets.FontableTextView;

import communication.Record;

import java.util.ArrayList;

/**
 * All display state lives in the inflated child views, plus four instance fields: the measure
 * type, the formatter, and the iteration and isBattdisplayed pair used by setPictogramms. The
 * current flag is static, so every instance shares it. Cells are looked up with findViewById on
 * every update and cast directly. Each id a branch writes must therefore exist in the grid that
 * the constructor inflated for that measure type, or the call on the null result throws.
 */
public class ValuesLayout extends LinearLayout
{
	
	//MESURE TYPE
	
	  public static final byte  MESURE_VDC					= 0x01;
	  /**
	   * These byte codes, from MESURE_VDC down, are the values MESURETYPE is compared against.
	   * setMesure switches on their decimal values rather than on these names: 0x01 is case 1,
	   * 0x02 case 2, 0x03 case 3, 0x0B case 11, 0x0C case 12, 0x0D case 13, 0x12 case 18, 0x13
	   * case 19, 0x21 case 33, 0x25 case 37, 0x26 case 38 and 0x2C case 44. Editing a value here
	   * therefore does not move its case label.
	   */
	  public static final byte  MESURE_VRMS					= 0x02;
	  public static final byte  MESURE_ARIPPLE				= 0x03;
	  /**
	   * 0x0B is 11, the case that formats current through getA_ValueFormatted from the DC slots 5
	   * to 9 of the record.
	   */
	  public static final byte  MESURE_ADC					= 0x0B;
	  /**
	   * 0x0C is 12, the case that reads slots 0 to 4 through getA_ValueFormatted and shares its
	   * cell layout with case 11.
	   */
	  public static final byte  MESURE_ARMS 				= 0x0C;
	  /**
	   * 0x0D is 13, the second ripple case. It reads the same three slots as 0x03 but places its
	   * reference reading in a different argument position.
	   */
	  public static final byte  MESURE_RIPPLE 				= 0x0D;
	  /**
	   * 0x12 is 18. It is the only code for which the constructor inflates w_measures, the grid
	   * whose value1/max1 rows case 18 fills with P DC, PF and DPF.
	   */
	  public static final byte  MESURE_OTHER 				= 0x12;
	  /**
	   * 0x13 is 19, drawn in watt_measures. Case 19 fills three labelled rows, P, Q and S, each
	   * with max, avg and min.
	   */
	  public static final byte  MESURE_PQS 					= 0x13;
	  /**
	   * 0x21 is 33. It gets the generic measures grid and a single row with its unit cells
	   * cleared.
	   */
	  public static final byte  MESURE_CF 					= 0x21;
	  /**
	   * 0x1F is 31 and has no case in setMesure. A layout built with it gets the generic measures
	   * grid, and its setMesure calls only refresh the pictograms.
	   */
	  public static final byte  MESURE_ACF 					= 0x1F;
	  /**
	   * 0x25 is 37. It shares the watt_measures grid with 0x13 but also uses that grid's frequency
	   * row and its extra cells.
	   */
	  public static final byte  MESURE_H1 					= 0x25;
	  /**
	   * 0x26 is 38. It is the only code that inflates harm_measures, whose cells h0 to h25 case 38
	   * fills.
	   */
	  public static final byte  MESURE_H2 					= 0x26;
	  /**
	   * 0x29 is 41 and, like 0x1F, falls to the default case, so setMesure leaves every cell as it
	   * was.
	   */
	  public static final byte  MESURE_AHZ 					= 0x29;
	  /**
	   * 0x2C is 44. The constructor gives it the generic measures grid, because it is none of
	   * OTHER, PQS, H1 or H2. Case 44 then writes frequency max, avg and min into that grid's max,
	   * avg and min cells.
	   */
	  public static final byte  MESURE_HZ 					= 0x2C;
	  
	  /**
	   * 0x70 is 112 and 0x6F below is 111. Both still fit in a signed byte, have no case in
	   * setMesure and get the generic measures grid.
	   */
	  public static final byte  MESURE_VARMS = 0x70;

	  public static final byte  MESURE_VADC  =	0x6F;

	  
	  
	  // DATA FORMATING MESURE TYPE
		
		public static final String vrms = "V RMS";

		/**
		 * These are row label strings. setMesure writes the same text as string literals ("V RMS",
		 * "A RMS", "Freq.", "THD f", "THD r", "P DC", "PF", "DPF", "P", "Q", "S") instead of
		 * reading these fields. Editing a constant here therefore changes no label on screen.
		 */
		public static final String arms = "A RMS";
		
		/**
		 * This text matches the label case 37 writes into value4, the row that also holds the freq
		 * and funit cells.
		 */
		public static final String freq = "Freq.";

		/**
		 * This text matches the label of row 2 in case 37, whose max, avg and min cells come from
		 * getTHDR_ValueFormatted.
		 */
		public static final String thdr = "THD r";

		/**
		 * This text matches the label of row 1 in case 37, whose cells come from
		 * getTHDD_ValueFormatted.
		 */
		public static final String thdf = "THD f";
		
		/**
		 * DPF and PF below label rows 3 and 2 of case 18. Their cells are filled with plain
		 * formatted strings and no unit split.
		 */
		public static final String DPF = "DPF";
		
		/**
		 * This text matches row 1 of case 18. Case 19 also formats its P row with
		 * getP_DC_ValueFormatted but labels it "P".
		 */
		public static final String PDC = "P DC";
		
		public static final String P = "P";

		/**
		 * Q and S match rows 2 and 3 of case 19, which are formatted with getQ_ValueFormatted and
		 * getS_ValueFormatted.
		 */
		public static final String Q = "Q";

		public static final String S = "S";

		/**
		 * This text matches the row 2 label of case 18, whose cells come from getPF_ValueFormatted
		 * for slots 12, 13 and 14.
		 */
		public static final String PF = "PF";
	
	      
	// MESURE NOMBRE VALEUR
	  public static final int RMS_VAL_MAX = 0;
	  /**
	   * These are indices into record.getFloats_Tab() for the single-row grids. The RMS_VAL_*
	   * block, 0 to 4, is what cases 12 and 2 read: 0, 1 and 2 for max, avg and min, and 3 and 4
	   * for the peak+ and peak- cells. setMesure uses the literal numbers rather than these names,
	   * so renumbering here changes nothing on screen.
	   */
	  public static final int RMS_VAL_AVG = 1;
	  public static final int RMS_VAL_MIN = 2;
	  /**
	   * Slots 3 and 4 are formatted with true as the second formatter argument, while the max, avg
	   * and min slots pass false.
	   */
	  public static final int RMS_VAL_PP = 3;
	  public static final int RMS_VAL_PM = 4;
	  // current DC
	  public static final int DC_VAL_MAX = 5;
	  /**
	   * DC_VAL_*, 5 to 9, matches the slots that cases 11 and 1 read. Slots 5, 6 and 7 feed the
	   * max/avg/min view and slots 8 and 9 the peak+ and peak- cells, with slot 6 reused as the
	   * average in both views.
	   */
	  public static final int DC_VAL_AVG = 6;
	  public static final int DC_VAL_MIN = 7;
	  public static final int DC_VAL_PP = 8;
	  public static final int DC_VAL_PM = 9;
	  // current RMS
	  public static final int CF_VAL_MAX = 10;
	  /**
	   * CF_VAL_*, 10 to 12, are the slots case 33 reads. They share their numbers with
	   * RIPPLE_VAL_* because the ripple cases 3 and 13 read the same three slots, so only
	   * MESURETYPE tells the two groups apart, not the index.
	   */
	  public static final int CF_VAL_AVG = 11;
	  public static final int CF_VAL_MIN = 12;
	  // frequency
	  public static final int F_VAL_MAX = 13;
	  /**
	   * F_VAL_*, 13 to 15, are the slots case 44 reads for frequency max, avg and min. In that
	   * case the average cell also takes slot 1 as an extra formatter argument.
	   */
	  public static final int F_VAL_AVG = 14;
	  public static final int F_VAL_MIN = 15;
	  // Ripple
	  public static final int RIPPLE_VAL_MAX = 10;
	  /**
	   * These equal CF_VAL_MAX to CF_VAL_MIN. setMesure hardcodes 10, 11 and 12 for both groups,
	   * so changing one group's numbering leaves the other group and the code out of step.
	   */
	  public static final int RIPPLE_VAL_AVG = 11;
	  public static final int RIPPLE_VAL_MIN = 12;

	  // power values
	  public static final int P_MAX = 0;
	  /**
	   * These are power slot indices for the two power grids. They count from 0 again and so
	   * overlap the RMS and DC numbers above. Case 19 reads 0 to 8 as P, Q and S, with max, avg
	   * and min each, in that order. Case 18 reads 9 to 11 for P DC, 12 to 14 for PF and 15 to 17
	   * for DPF.
	   */
	  public static final int P_AVG = 1;
	  public static final int P_MIN = 2;
	  /**
	   * Slots 3, 4 and 5 form the Q row of case 19. They sit between the P and S slots, so tablist
	   * adds them fourth to sixth.
	   */
	  public static final int Q_MAX = 3;
	  public static final int Q_AVG = 4;
	  public static final int Q_MIN = 5;
	  public static final int S_MAX = 6;
	  public static final int S_AVG = 7;
	  public static final int S_MIN = 8;
	  /**
	   * PDC_*, together with PF_* and DPF_*, spans slots 9 to 17 of the record read by case 18, so
	   * that record's float array must hold at least 18 entries.
	   */
	  public static final int PDC_MAX = 9;
	  public static final int PDC_AVG = 10;
	  public static final int PDC_MIN = 11;
	  public static final int PF_MAX = 12;
	  public static final int PF_AVG = 13;
	  public static final int PF_MIN = 14;
	  /**
	   * DPF_MIN is 17, the highest slot either power grid reads. The harmonic and H1 cases read
	   * further, up to slot 35.
	   */
	  public static final int DPF_MAX = 15;
	  public static final int DPF_AVG = 16;
	  public static final int DPF_MIN = 17;
	  
		// DATA FORMATING MESURE TYPE
	  
	  static final String Ohm = " \u03a9";
	  
	  /**
	   * The inflater is obtained from the context in the constructor and is used only there, to
	   * inflate the shell and the grid.
	   */
	  private LayoutInflater inflater;

	
	/**
	 * The constructor sets the type of the measure and sets the fields from layout_values,
	 * as the results are displayed depending on the type of measure.
	 * @param context
	 * @param measureType
	 * @param measureFormat
	 * @param record
	 */
	public ValuesLayout(final Context context, final byte measureType, final DataFormatting measureFormat, final Record record)
	  { 
	    // super(context) must run first. Java then runs the field initializers declared further
	    // down (MESURETYPE = 0, isBattdisplayed = false, iteration = 0) before the next statement,
	    // so the assignments that follow are the values that stick.
	    super(context);
	    // The type is stored before inflation because the grid choice below and every later
	    // setMesure switch read this field, not the parameter.
	    MESURETYPE = measureType;
	    // The formatter is kept for the lifetime of the view. Every non-default case of setMesure
	    // calls it, so it must not be null when those cases run.
	    measureFormating = measureFormat;
	    
	    // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE, so this
	    // returns the LayoutInflater for the given context. The shell is then inflated with
	    // attachToRoot true, which adds its views as children of this layout.
	    inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		//Layout principale
	    inflater.inflate(R.layout.layout_values,   this, true   );
	   
	    //Grille d'affichage
	    View layoutView;
	    // The grid is picked once, from MESURETYPE: MESURE_OTHER gets w_measures, MESURE_PQS and
	    // MESURE_H1 share watt_measures, MESURE_H2 gets harm_measures, and every other code gets
	    // measures. setMesure later writes ids that exist only in the matching grid.
	    if(MESURETYPE==MESURE_OTHER)
	    {
	    	// Each grid is inflated with a null parent, so the layout parameters on the grid's XML
	    	// root are not applied. The addView call below supplies them instead.
	    	layoutView=inflater.inflate(R.layout.w_measures, null);
	    }else if (MESURETYPE==MESURE_PQS || MESURETYPE==MESURE_H1)
	    {
	    	layoutView=inflater.inflate(R.layout.watt_measures, null);
	    }else if(MESURETYPE==MESURE_H2)
	    {
	    	layoutView=inflater.inflate(R.layout.harm_measures, null);
	    }else {
	    	layoutView=inflater.inflate(R.layout.measures, null);
	    }
	    // The grid replaces whatever layoutValues held from layout_values. It is added with width
	    // 0, MATCH_PARENT height and weight 1, so LinearLayout weighting sizes it by its share of
	    // the spare width.
	    if(layoutView  !=null)
	    {
	    	((LinearLayout)this.findViewById(R.id.layoutValues)).removeAllViews();
	    	((LinearLayout)this.findViewById(R.id.layoutValues)).addView(layoutView,new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1) );
	    
	    }

	    // This draws the pictogram strip for the first record and counts as one step of the
	    // setPictogramms counter. A setMesure call that follows with the same record is therefore
	    // already the second step.
	    setPictogramms(record);
	    
	}


    /**
     * This is the measure type chosen at construction. It is public and not final, but the grid
     * was inflated from its first value. Changing it later makes setMesure write ids the current
     * grid may not contain.
     */
    public byte MESURETYPE = 0;

    /**
     * Set by the constructor. Every case of setMesure other than the default formats its
     * values through it.
     */
    DataFormatting measureFormating ;

    /**
     * This flag is true while the count in setPictogramms runs after a mode change. Its negation
     * is the last argument passed to GeneralActivity.Gen_SetPictogrammeValues.
     */
    private boolean isBattdisplayed= false;
    /**
     * This counts setPictogramms calls since the last mode change, from 1 up to 7. When it reaches
     * 7, it and isBattdisplayed are reset.
     */
    private int iteration= 0;
    /**
     * The flag is static, so a setCurrent call on any ValuesLayout turns pictogram updates on or
     * off for every instance. While it is false, setPictogramms does nothing.
     */
    public static boolean current= false;

    /**
     * Refreshes the cells from one Record. isRMS chooses between the max/avg/min view and the
     * peak+/avg/peak- view for cases 11, 12, 1 and 2. The ripple, CF and frequency cases (3, 13,
     * 33 and 44) write nothing when it is false, and cases 18, 19, 37 and 38 ignore it. Each
     * number first goes through a DataFormatting method, then through
     * GeneralActivity.getValueAndUnitAfterFormat with a single space as separator. Index 0 of the
     * result fills the value cell and index 1 the matching unit cell.
     */
    public void setMesure(Record record, boolean isRMS) {
        // This runs on every call, including for codes that fall to default, so the pictogram
        // counter advances once per record passed in.
        setPictogramms(record);
        // The case labels are the decimal values of the MESURE_* byte codes. All the labels are
        // positive, so a negative MESURETYPE would always reach default.
        switch (MESURETYPE)
        {
            // This is MESURE_ADC (0x0B). Values come from slots 5 to 9 and go through
            // getA_ValueFormatted. Case 1 below reads the same slots through getU_ValueFormatted.
            case 11:
                if(isRMS) {
                    // In the max/avg/min view, slots 5, 6 and 7 are each passed with false. The
                    // extra labels " max", " avg" and " min" are rewritten on every call because
                    // the peak view writes other words into the same cells.
                    String[] maxFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[5],false,record.getStatus_value()), " ");
                    String[] avgFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[6],false,record.getStatus_value()), " ");
                    String[] minFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[7],false,record.getStatus_value()), " ");
                    ((FontableTextView) findViewById(R.id.max)).setText(maxFormat[0]);
                    ((FontableTextView) findViewById(R.id.avg)).setText(avgFormat[0]);
                    ((FontableTextView) findViewById(R.id.min)).setText(minFormat[0]);
                    ((FontableTextView) findViewById(R.id.maxunit)).setText(maxFormat[1]);
                    ((FontableTextView) findViewById(R.id.avgunit)).setText(avgFormat[1]);
                    ((FontableTextView) findViewById(R.id.minunit)).setText(minFormat[1]);
                    ((FontableTextView) findViewById(R.id.maxextra)).setText(" max");
                    ((FontableTextView) findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView) findViewById(R.id.minextra)).setText(" min");
                }else {
                    // PEAK
                    String[] peakPPFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[8],true,record.getStatus_value()), " ");
                    // In the peak view, slot 8 fills the top cell and slot 9 the bottom one, both
                    // formatted with true. The middle cell keeps the slot 6 average formatted with
                    // false, so toggling isRMS changes only the outer two cells and their labels.
                    String[] avgFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[6],false,record.getStatus_value()), " ");
                    String[] peakNNFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[9],true,record.getStatus_value()), " ");
                    ((FontableTextView)findViewById(R.id.max)).setText(peakPPFormat[0]);
                    ((FontableTextView)findViewById(R.id.avg)).setText(avgFormat[0]);
                    ((FontableTextView)findViewById(R.id.min)).setText(peakNNFormat[0]);
                    ((FontableTextView) findViewById(R.id.maxunit)).setText(peakPPFormat[1]);
                    ((FontableTextView) findViewById(R.id.avgunit)).setText(avgFormat[1]);
                    ((FontableTextView) findViewById(R.id.minunit)).setText(peakNNFormat[1]);
                    ((FontableTextView)findViewById(R.id.maxextra)).setText(" peak+");
                    ((FontableTextView)findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView)findViewById(R.id.minextra)).setText(" peak-");
                }
                // Every case ends with break. Without it, case 11 would fall through into case 12
                // and overwrite these cells with slots 0 to 4.
                break;

            // This is MESURE_ARMS (0x0C). It uses the same cells as case 11 but reads slots 0, 1
            // and 2 for max, avg and min, and slots 3 and 4 for peak+ and peak-. Slot 1 is the
            // average in both views.
            case 12:
                if(isRMS) {
                    String[] maxFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[0],false,record.getStatus_value()), " ");
                    String[] avgFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[1],false,record.getStatus_value()), " ");
                    String[] minFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[2],false,record.getStatus_value()), " ");
                    ((FontableTextView) findViewById(R.id.max)).setText(maxFormat[0]);
                    ((FontableTextView) findViewById(R.id.avg)).setText(avgFormat[0]);
                    ((FontableTextView) findViewById(R.id.min)).setText(minFormat[0]);
                    ((FontableTextView) findViewById(R.id.maxunit)).setText(maxFormat[1]);
                    ((FontableTextView) findViewById(R.id.avgunit)).setText(avgFormat[1]);
                    ((FontableTextView) findViewById(R.id.minunit)).setText(minFormat[1]);
                    ((FontableTextView) findViewById(R.id.maxextra)).setText(" max");
                    ((FontableTextView) findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView) findViewById(R.id.minextra)).setText(" min");
                }else {
                    // PEAK
                    String[] peakPPFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[3],true,record.getStatus_value()), " ");
                    // Slot 1 appears in both views, so the middle cell shows the same average
                    // whichever way isRMS is set.
                    String[] avgFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[1],false,record.getStatus_value()), " ");
                    String[] peakNNFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[4],true,record.getStatus_value()), " ");
                    ((FontableTextView)findViewById(R.id.max)).setText(peakPPFormat[0]);
                    ((FontableTextView)findViewById(R.id.avg)).setText(avgFormat[0]);
                    ((FontableTextView)findViewById(R.id.min)).setText(peakNNFormat[0]);
                    ((FontableTextView) findViewById(R.id.maxunit)).setText(peakPPFormat[1]);
                    ((FontableTextView) findViewById(R.id.avgunit)).setText(avgFormat[1]);
                    ((FontableTextView) findViewById(R.id.minunit)).setText(peakNNFormat[1]);
                    ((FontableTextView)findViewById(R.id.maxextra)).setText(" peak+");
                    ((FontableTextView)findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView)findViewById(R.id.minextra)).setText(" peak-");
                }
                break;

            // This is MESURE_VDC (0x01). It uses the DC slot layout of case 11 (5, 6 and 7, with
            // peaks in 8 and 9) but formats voltage through getU_ValueFormatted instead of
            // getA_ValueFormatted.
            case 1:
                if(isRMS){
                    String[] maxFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[5],false,record.getStatus_value()), " ");
                    String[] avgFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[6],false,record.getStatus_value()), " ");
                    String[] minFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[7],false,record.getStatus_value()), " ");
                    ((FontableTextView) findViewById(R.id.max)).setText(maxFormat[0]);
                    ((FontableTextView) findViewById(R.id.avg)).setText(avgFormat[0]);
                    ((FontableTextView) findViewById(R.id.min)).setText(minFormat[0]);
                    ((FontableTextView) findViewById(R.id.maxunit)).setText(maxFormat[1]);
                    ((FontableTextView) findViewById(R.id.avgunit)).setText(avgFormat[1]);
                    ((FontableTextView) findViewById(R.id.minunit)).setText(minFormat[1]);
                    ((FontableTextView) findViewById(R.id.maxextra)).setText(" max");
                    ((FontableTextView) findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView) findViewById(R.id.minextra)).setText(" min");
                }else {
                    // PEAK
                    String[] peakPPFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[8],true,record.getStatus_value()), " ");
                    // As in case 11, the peak view keeps slot 6 as the average, so the middle cell
                    // is identical in both views.
                    String[] avgFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[6],false,record.getStatus_value()), " ");
                    String[] peakNNFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[9],true,record.getStatus_value()), " ");
                    ((FontableTextView)findViewById(R.id.max)).setText(peakPPFormat[0]);
                    ((FontableTextView)findViewById(R.id.avg)).setText(avgFormat[0]);
                    ((FontableTextView)findViewById(R.id.min)).setText(peakNNFormat[0]);
                    ((FontableTextView)findViewById(R.id.maxunit)).setText(peakPPFormat[1]);
                    ((FontableTextView)findViewById(R.id.avgunit)).setText(avgFormat[1]);
                    ((FontableTextView)findViewById(R.id.minunit)).setText(peakNNFormat[1]);
                    ((FontableTextView)findViewById(R.id.maxextra)).setText(" peak+");
                    ((FontableTextView)findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView)findViewById(R.id.minextra)).setText(" peak-");
                }
                break;

            // This is MESURE_VRMS (0x02), the voltage counterpart of case 12. It reads slots 0 to
            // 4 with the same true/false pattern for peak and plain values.
            case 2:
                if(isRMS){
                    String[] maxFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[0],false,record.getStatus_value()), " ");
                    String[] avgFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[1],false,record.getStatus_value()), " ");
                    String[] minFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[2],false,record.getStatus_value()), " ");
                    ((FontableTextView) findViewById(R.id.max)).setText(maxFormat[0]);
                    ((FontableTextView) findViewById(R.id.avg)).setText(avgFormat[0]);
                    ((FontableTextView) findViewById(R.id.min)).setText(minFormat[0]);
                    ((FontableTextView) findViewById(R.id.maxunit)).setText(maxFormat[1]);
                    ((FontableTextView) findViewById(R.id.avgunit)).setText(avgFormat[1]);
                    ((FontableTextView) findViewById(R.id.minunit)).setText(minFormat[1]);
                    ((FontableTextView) findViewById(R.id.maxextra)).setText(" max");
                    ((FontableTextView) findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView) findViewById(R.id.minextra)).setText(" min");
                }else {
                    // PEAK
                    String[] peakPPFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[3],true,record.getStatus_value()), " ");
                    String[] avgFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[1],false,record.getStatus_value()), " ");
                    String[] peakNNFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[4],true,record.getStatus_value()), " ");
                    ((FontableTextView)findViewById(R.id.max)).setText(peakPPFormat[0]);
                    ((FontableTextView)findViewById(R.id.avg)).setText(avgFormat[0]);
                    ((FontableTextView)findViewById(R.id.min)).setText(peakNNFormat[0]);
                    ((FontableTextView) findViewById(R.id.maxunit)).setText(peakPPFormat[1]);
                    ((FontableTextView) findViewById(R.id.avgunit)).setText(avgFormat[1]);
                    ((FontableTextView) findViewById(R.id.minunit)).setText(peakNNFormat[1]);
                    ((FontableTextView)findViewById(R.id.maxextra)).setText(" peak+");
                    ((FontableTextView)findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView)findViewById(R.id.minextra)).setText(" peak-");
                }
                break;

            // This is MESURE_ARIPPLE (0x03), and only the isRMS view exists: with isRMS false, the
            // cells keep whatever text they had. Max and min pass the fixed pair 108.0F and 109.0F
            // as the last two arguments, while the average puts slot 6 in the last position
            // instead of 109.0F.
            case 3:
                if(isRMS) {
                    String[] maxRipple = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getRipple_ValueFormatted(record.getFloats_Tab()[10],record.getStatus_value(),108.0F,109.0F), " ");
                    String[] avgRipple = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getRipple_ValueFormatted(record.getFloats_Tab()[11],record.getStatus_value(),108.0F,record.getFloats_Tab()[6]), " ");
                    String[] minRipple = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getRipple_ValueFormatted(record.getFloats_Tab()[12],record.getStatus_value(),108.0F,109.0F), " ");
                    ((FontableTextView) findViewById(R.id.max)).setText(maxRipple[0]);
                    ((FontableTextView) findViewById(R.id.avg)).setText(avgRipple[0]);
                    ((FontableTextView) findViewById(R.id.min)).setText(minRipple[0]);
                    ((FontableTextView) findViewById(R.id.maxunit)).setText(maxRipple[1]);
                    ((FontableTextView) findViewById(R.id.avgunit)).setText(avgRipple[1]);
                    ((FontableTextView) findViewById(R.id.minunit)).setText(minRipple[1]);
                    ((FontableTextView) findViewById(R.id.maxextra)).setText(" max");
                    ((FontableTextView) findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView) findViewById(R.id.minextra)).setText(" min");
                }
                break;

            // This is MESURE_RIPPLE (0x0D). It reads the same slots 10, 11 and 12 as case 3, but
            // its average passes slot 6 in the position that otherwise holds 108.0F instead of the
            // one holding 109.0F. The same split recurs below: in each pair of modes, one mode
            // puts its reference reading where 108.0F would be and the other where 109.0F would
            // be.
            case 13:
                if(isRMS) {
                    String[] maxRipple = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getRipple_ValueFormatted(record.getFloats_Tab()[10],record.getStatus_value(),108.0F,109.0F), " ");
                    String[] avgRipple = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getRipple_ValueFormatted(record.getFloats_Tab()[11],record.getStatus_value(),record.getFloats_Tab()[6],109.0F), " ");
                    String[] minRipple = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getRipple_ValueFormatted(record.getFloats_Tab()[12],record.getStatus_value(),108.0F,109.0F), " ");
                    ((FontableTextView) findViewById(R.id.max)).setText(maxRipple[0]);
                    ((FontableTextView) findViewById(R.id.avg)).setText(avgRipple[0]);
                    ((FontableTextView) findViewById(R.id.min)).setText(minRipple[0]);
                    ((FontableTextView) findViewById(R.id.maxunit)).setText(maxRipple[1]);
                    ((FontableTextView) findViewById(R.id.avgunit)).setText(avgRipple[1]);
                    ((FontableTextView) findViewById(R.id.minunit)).setText(minRipple[1]);
                    ((FontableTextView) findViewById(R.id.maxextra)).setText(" max");
                    ((FontableTextView) findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView) findViewById(R.id.minextra)).setText(" min");
                }
                break;

            // This is MESURE_OTHER (0x12), drawn in the w_measures grid with three labelled rows.
            // Row 1 is P DC from slots 9, 10 and 11. Rows 2 and 3 are PF (slots 12 to 14) and DPF
            // (slots 15 to 17), written straight from getPF_ValueFormatted and
            // getDPF_ValueFormatted with no unit split, so their unit cells are not touched.
            case 18: // P
                ((FontableTextView)findViewById(R.id.value1)).setText("P DC");
                // The same isOneValueIsOnKWatt call over slots 9, 10 and 11 is made for each of
                // the three P DC cells. All three cells therefore get a flag computed from the
                // whole row, not from their own value alone.
                String[] maxPFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getP_DC_ValueFormatted(
                        record.getFloats_Tab()[9]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWatt(record.getFloats_Tab()[9], record.getFloats_Tab()[10], record.getFloats_Tab()[11], record.getStatus_value())
                        ,108.0F
                        ,109.0F
                ), " ");
                // The average cell differs from the max cell only in the slot it formats, 10
                // instead of 9. The flag and the trailing 108.0F and 109.0F pair are the same.
                String[] avgPFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getP_DC_ValueFormatted(
                        record.getFloats_Tab()[10]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWatt(record.getFloats_Tab()[9], record.getFloats_Tab()[10], record.getFloats_Tab()[11], record.getStatus_value())
                        ,108.0F
                        ,109.0F
                        ), " ");
                String[] minPFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getP_DC_ValueFormatted(
                        record.getFloats_Tab()[11]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWatt(record.getFloats_Tab()[9], record.getFloats_Tab()[10], record.getFloats_Tab()[11], record.getStatus_value())
                        ,108.0F
                        ,109.0F
                ), " ");
                ((FontableTextView)findViewById(R.id.max1)).setText(maxPFormat[0]);
                ((FontableTextView)findViewById(R.id.avg1)).setText(avgPFormat[0]);
                ((FontableTextView)findViewById(R.id.min1)).setText(minPFormat[0]);
                ((FontableTextView)findViewById(R.id.max1unit)).setText(maxPFormat[1]);
                ((FontableTextView)findViewById(R.id.avg1unit)).setText(avgPFormat[1]);
                ((FontableTextView)findViewById(R.id.min1unit)).setText(minPFormat[1]);

                ((FontableTextView)findViewById(R.id.value2)).setText("PF");
                ((FontableTextView)findViewById(R.id.max2)).setText(measureFormating.getPF_ValueFormatted(record.getFloats_Tab()[12], record.getStatus_value()));
                ((FontableTextView)findViewById(R.id.avg2)).setText(measureFormating.getPF_ValueFormatted(record.getFloats_Tab()[13], record.getStatus_value()));
                ((FontableTextView)findViewById(R.id.min2)).setText(measureFormating.getPF_ValueFormatted(record.getFloats_Tab()[14], record.getStatus_value()));

                ((FontableTextView)findViewById(R.id.value3)).setText("DPF");
                ((FontableTextView)findViewById(R.id.max3)).setText(measureFormating.getDPF_ValueFormatted(record.getFloats_Tab()[15], record.getStatus_value()));
                ((FontableTextView)findViewById(R.id.avg3)).setText(measureFormating.getDPF_ValueFormatted(record.getFloats_Tab()[16], record.getStatus_value()));
                ((FontableTextView)findViewById(R.id.min3)).setText(measureFormating.getDPF_ValueFormatted(record.getFloats_Tab()[17], record.getStatus_value()));
                // PF and DPF cells get the formatter's whole string, so any unit text it returns
                // appears inside the value cell.
                break;
            // This is MESURE_PQS (0x13), in the watt_measures grid. It has three rows, P, Q and S,
            // each showing max, avg and min from consecutive slots 0 to 8 in that order.
            case 19: //  P
                // List holding the P, Q and S values (max, avg, min of each)
                ArrayList<Float> tablist= new ArrayList<>();
                // tablist holds all nine P, Q and S slots, so isOneValueIsOnKWattVarVa sees every
                // value at once. It is called with the same list for each of the nine formatter
                // calls, so all three rows share one flag.
                tablist.add(record.getFloats_Tab()[0]);
                tablist.add(record.getFloats_Tab()[1]);
                tablist.add(record.getFloats_Tab()[2]);
                tablist.add(record.getFloats_Tab()[3]);
                tablist.add(record.getFloats_Tab()[4]);
                tablist.add(record.getFloats_Tab()[5]);
                tablist.add(record.getFloats_Tab()[6]);
                tablist.add(record.getFloats_Tab()[7]);
                tablist.add(record.getFloats_Tab()[8]);

                ((FontableTextView)findViewById(R.id.value1)).setText("P");
                // Row 1 is formatted with getP_DC_ValueFormatted, the same method case 18 uses for
                // its P DC row, here over slots 0, 1 and 2.
                String[] maxP1Format = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getP_DC_ValueFormatted(
                        record.getFloats_Tab()[0]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWattVarVa(tablist, record.getStatus_value())
                        ,108.0F
                        ,109.0F
                ), " ");
                String[] avgP1Format = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getP_DC_ValueFormatted(
                        record.getFloats_Tab()[1]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWattVarVa(tablist, record.getStatus_value())
                        ,108.0F
                        ,109.0F
                ), " ");
                String[] minP1Format = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getP_DC_ValueFormatted(
                        record.getFloats_Tab()[2]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWattVarVa(tablist, record.getStatus_value())
                        ,108.0F
                        ,109.0F
                ), " ");
                ((FontableTextView)findViewById(R.id.max1)).setText(maxP1Format[0]);
                ((FontableTextView)findViewById(R.id.avg1)).setText(avgP1Format[0]);
                ((FontableTextView)findViewById(R.id.min1)).setText(minP1Format[0]);
                ((FontableTextView)findViewById(R.id.max1unit)).setText(maxP1Format[1]);
                ((FontableTextView)findViewById(R.id.avg1unit)).setText(avgP1Format[1]);
                ((FontableTextView)findViewById(R.id.min1unit)).setText(minP1Format[1]);

                // Row 2 uses getQ_ValueFormatted over slots 3, 4 and 5, and its text cells and
                // unit cells are filled in pairs just like row 1.
                String[] maxQ1Format = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getQ_ValueFormatted(
                        record.getFloats_Tab()[3]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWattVarVa(tablist, record.getStatus_value())
                        ,108.0F
                        ,109.0F
                ), " ");
                String[] avgQ1Format = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getQ_ValueFormatted(
                        record.getFloats_Tab()[4]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWattVarVa(tablist, record.getStatus_value())
                        ,108.0F
                        ,109.0F
                ), " ");
                String[] minQ1Format = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getQ_ValueFormatted(
                        record.getFloats_Tab()[5]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWattVarVa(tablist, record.getStatus_value())
                        ,108.0F
                        ,109.0F
                ), " ");
                ((FontableTextView)findViewById(R.id.value2)).setText("Q");
                ((FontableTextView)findViewById(R.id.max2)).setText(maxQ1Format[0]);
                ((FontableTextView)findViewById(R.id.avg2)).setText(avgQ1Format[0]);
                ((FontableTextView)findViewById(R.id.min2)).setText(minQ1Format[0]);
                ((FontableTextView)findViewById(R.id.max2unit)).setText(maxQ1Format[1]);
                ((FontableTextView)findViewById(R.id.avg2unit)).setText(avgQ1Format[1]);
                ((FontableTextView)findViewById(R.id.min2unit)).setText(minQ1Format[1]);

                // Row 3 uses getS_ValueFormatted over slots 6, 7 and 8, with the same fixed 108.0F
                // and 109.0F trailing arguments as the P and Q rows.
                String[] maxS1Format = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getS_ValueFormatted(
                        record.getFloats_Tab()[6]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWattVarVa(tablist, record.getStatus_value())
                        ,108.0F
                        ,109.0F
                ), " ");
                String[] avgS1Format = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getS_ValueFormatted(
                        record.getFloats_Tab()[7]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWattVarVa(tablist, record.getStatus_value())
                        ,108.0F
                        ,109.0F
                ), " ");
                String[] minS1Format = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getS_ValueFormatted(
                        record.getFloats_Tab()[8]
                        ,false
                        ,record.getStatus_value()
                        ,measureFormating.isOneValueIsOnKWattVarVa(tablist, record.getStatus_value())
                        ,108.0F
                        ,109.0F
                ), " ");

                ((FontableTextView)findViewById(R.id.value3)).setText("S");
                ((FontableTextView)findViewById(R.id.max3)).setText(maxS1Format[0]);
                ((FontableTextView)findViewById(R.id.avg3)).setText(avgS1Format[0]);
                ((FontableTextView)findViewById(R.id.min3)).setText(minS1Format[0]);
                ((FontableTextView)findViewById(R.id.max3unit)).setText(maxS1Format[1]);
                ((FontableTextView)findViewById(R.id.avg3unit)).setText(avgS1Format[1]);
                ((FontableTextView)findViewById(R.id.min3unit)).setText(minS1Format[1]);
                // Case 19 never touches the frequency row or the extra cells of watt_measures,
                // which case 37 shows and hides in the same grid.
                break;
            // This is MESURE_H1 (0x25), drawn in the shared watt_measures grid plus its frequency
            // row, which is made visible on every call. The record's min/max/peak flag chooses
            // between two index layouts. With the flag set, the THD values sit at 29 to 34,
            // frequency at 35 and the level reading at 26 to 28. With it clear, the level is at
            // 26, THD f at 27, THD r at 28 and frequency at 29.
            case 37:
                ((LinearLayout) findViewById(R.id.frequency)).setVisibility(VISIBLE);
                // With the flag set, all nine extra cells and the three Max/Min sub-rows are
                // shown, and the four separators are removed with GONE. The frequency extra is
                // made INVISIBLE, so it keeps its space. The else branch reverses each of these,
                // so both branches need to keep touching the same set of views.
                if (record.getStatus_value().getMinMaxPeak()!=0)
                {
                    ((FontableTextView)findViewById(R.id.max3extra)).setVisibility(VISIBLE);
                    ((FontableTextView)findViewById(R.id.avg3extra)).setVisibility(VISIBLE);
                    ((FontableTextView)findViewById(R.id.min3extra)).setVisibility(VISIBLE);
                    ((FontableTextView)findViewById(R.id.max2extra)).setVisibility(VISIBLE);
                    ((FontableTextView)findViewById(R.id.avg2extra)).setVisibility(VISIBLE);
                    ((FontableTextView)findViewById(R.id.min2extra)).setVisibility(VISIBLE);
                    ((FontableTextView)findViewById(R.id.max1extra)).setVisibility(VISIBLE);
                    ((FontableTextView)findViewById(R.id.avg1extra)).setVisibility(VISIBLE);
                    ((FontableTextView)findViewById(R.id.min1extra)).setVisibility(VISIBLE);
                    ((FontableTextView)findViewById(R.id.fextra)).setVisibility(View.INVISIBLE);
                    findViewById(R.id.separator1).setVisibility(GONE);
                    findViewById(R.id.separator2).setVisibility(GONE);
                    findViewById(R.id.separator3).setVisibility(GONE);
                    findViewById(R.id.separator4).setVisibility(GONE);
                    ((LinearLayout) findViewById(R.id.Max1)).setVisibility(VISIBLE);
                    ((LinearLayout) findViewById(R.id.Min1)).setVisibility(VISIBLE);
                    ((LinearLayout) findViewById(R.id.Max2)).setVisibility(VISIBLE);
                    ((LinearLayout) findViewById(R.id.Min2)).setVisibility(VISIBLE);
                    ((LinearLayout) findViewById(R.id.Max3)).setVisibility(VISIBLE);
                    ((LinearLayout) findViewById(R.id.Min3)).setVisibility(VISIBLE);
                    ((FontableTextView)findViewById(R.id.value1)).setText("THD f");
                    // In the THD f row, slot 29 is written to max1 and slot 31 to min1, although
                    // the variable names run the other way. Both pass slot 35 as the third
                    // argument, followed by the fixed 108.0F and 109.0F.
                    String[] minTHDF = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDD_ValueFormatted(record.getFloats_Tab()[29],record.getStatus_value(),record.getFloats_Tab()[35],108.0F,109.0F), " ");
                    ((FontableTextView)findViewById(R.id.max1)).setText(minTHDF[0]);
                    ((FontableTextView)findViewById(R.id.max1unit)).setText(minTHDF[1]);
                    String[] maxTHDF = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDD_ValueFormatted(record.getFloats_Tab()[31],record.getStatus_value(),record.getFloats_Tab()[35],108.0F,109.0F), " ");
                    ((FontableTextView)findViewById(R.id.min1)).setText(maxTHDF[0]);
                    ((FontableTextView)findViewById(R.id.min1unit)).setText(maxTHDF[1]);
                    ((FontableTextView)findViewById(R.id.value2)).setText("THD r");
                    // In the THD r row, slot 32 goes to max2 and slot 34 to min2 through
                    // getTHDR_ValueFormatted. The average cells of rows 1 and 2 are filled later,
                    // inside the mode switch, because their arguments depend on the mode.
                    String[] avgTHDF = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDR_ValueFormatted(record.getFloats_Tab()[32],record.getStatus_value(),record.getFloats_Tab()[35],108.0F,109.0F), " ");
                    ((FontableTextView)findViewById(R.id.max2)).setText(avgTHDF[0]);
                    ((FontableTextView)findViewById(R.id.max2unit)).setText(avgTHDF[1]);
                    String[] minTHDR = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDR_ValueFormatted(record.getFloats_Tab()[34],record.getStatus_value(),record.getFloats_Tab()[35],108.0F,109.0F), " ");
                    ((FontableTextView)findViewById(R.id.min2)).setText(minTHDR[0]);
                    ((FontableTextView)findViewById(R.id.min2unit)).setText(minTHDR[1]);

                    // Modes 13 and 14 fill the third row, the frequency row and the two THD
                    // averages. Any other mode leaves those cells with their previous text,
                    // although the visibility changes above still apply.
                    switch (record.getStatus_value().getMode()) {
                        case 13:
                            // Mode 13 formats row 3 as voltage labelled V RMS: slots 26 and 28
                            // with true, and the average slot 27 with false. Slot 27 is then
                            // passed, in the position that otherwise holds 108.0F, to the
                            // frequency call and both THD average calls, with 109.0F after it.
                            String[] maxUFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[26],true,record.getStatus_value()), " ");
                            String[] avgUFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[27],false,record.getStatus_value()), " ");
                            String[] minUFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[28],true,record.getStatus_value()), " ");
                            String[] fFormat    = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[35],record.getStatus_value(),record.getFloats_Tab()[27],109.0F,false), " ");
                            String[] thdrFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDR_ValueFormatted(record.getFloats_Tab()[33],record.getStatus_value(),record.getFloats_Tab()[35],record.getFloats_Tab()[27],109.0F), " ");
                            // The THD f average comes from slot 30 and the THD r average from slot
                            // 33, between the max and min slots of each row: 29, 30, 31 and 32,
                            // 33, 34.
                            String[] thddFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDD_ValueFormatted(record.getFloats_Tab()[30],record.getStatus_value(),record.getFloats_Tab()[35],record.getFloats_Tab()[27],109.0F), " ");

                            ((FontableTextView) findViewById(R.id.value3)).setText("V RMS");
                            ((FontableTextView)findViewById(R.id.max3)).setText(maxUFormat[0]);
                            ((FontableTextView)findViewById(R.id.avg3)).setText(avgUFormat[0]);
                            ((FontableTextView)findViewById(R.id.min3)).setText(minUFormat[0]);
                            ((FontableTextView)findViewById(R.id.max3unit)).setText(maxUFormat[1]);
                            ((FontableTextView)findViewById(R.id.avg3unit)).setText(avgUFormat[1]);
                            ((FontableTextView)findViewById(R.id.min3unit)).setText(minUFormat[1]);

                            ((FontableTextView)findViewById(R.id.value4)).setText("Freq.");
                            ((FontableTextView)findViewById(R.id.freq)).setText(fFormat[0]);
                            ((FontableTextView)findViewById(R.id.funit)).setText(fFormat[1]);

                            ((FontableTextView)findViewById(R.id.avg2)).setText(thdrFormat[0]);
                            ((FontableTextView)findViewById(R.id.avg2unit)).setText(thdrFormat[1]);

                            ((FontableTextView)findViewById(R.id.avg1)).setText(thddFormat[0]);
                            ((FontableTextView)findViewById(R.id.avg1unit)).setText(thddFormat[1]);
                            // Writes to avg1 and avg2 happen here, after the max and min cells
                            // above, so these rows are complete only once a mode 13 or 14 record
                            // arrives.
                            break;
                        case 14:
                            // Mode 14 mirrors mode 13 with getA_ValueFormatted and the label A
                            // RMS. Here slot 27 goes where 109.0F would be and 108.0F stays, the
                            // opposite placement to mode 13.
                            String[] maxAFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[26],true,record.getStatus_value()), " ");
                            String[] avgAFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[27],false,record.getStatus_value()), " ");
                            String[] minAFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[28],true,record.getStatus_value()), " ");
                            String[] fAFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[35],record.getStatus_value(),108.0F,record.getFloats_Tab()[27],false), " ");
                            // as holds the THD r average from slot 33 and at the THD f average
                            // from slot 30. Both carry slot 35 as the third argument and slot 27
                            // as the last one.
                            String[] as = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDR_ValueFormatted(record.getFloats_Tab()[33],record.getStatus_value(),record.getFloats_Tab()[35],108.0F,record.getFloats_Tab()[27]), " ");
                            String[] at = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDD_ValueFormatted(record.getFloats_Tab()[30],record.getStatus_value(),record.getFloats_Tab()[35],108.0F,record.getFloats_Tab()[27]), " ");

                            ((FontableTextView) findViewById(R.id.value3)).setText("A RMS");
                            ((FontableTextView)findViewById(R.id.max3)).setText(maxAFormat[0]);
                            ((FontableTextView)findViewById(R.id.avg3)).setText(avgAFormat[0]);
                            ((FontableTextView)findViewById(R.id.min3)).setText(minAFormat[0]);
                            ((FontableTextView)findViewById(R.id.max3unit)).setText(maxAFormat[1]);
                            ((FontableTextView)findViewById(R.id.avg3unit)).setText(avgAFormat[1]);
                            ((FontableTextView)findViewById(R.id.min3unit)).setText(minAFormat[1]);

                            ((FontableTextView)findViewById(R.id.value4)).setText("Freq.");
                            ((FontableTextView)findViewById(R.id.freq)).setText(fAFormat[0]);
                            ((FontableTextView)findViewById(R.id.funit)).setText(fAFormat[1]);

                            ((FontableTextView)findViewById(R.id.avg2)).setText(as[0]);
                            ((FontableTextView)findViewById(R.id.avg2unit)).setText(as[1]);

                            ((FontableTextView)findViewById(R.id.avg1)).setText(at[0]);
                            ((FontableTextView)findViewById(R.id.avg1unit)).setText(at[1]);
                            break;
                    }
                }else { // Hide PEAK VALUES
                    ((FontableTextView) findViewById(R.id.max3extra)).setVisibility(View.GONE);
                    ((FontableTextView) findViewById(R.id.avg3extra)).setVisibility(View.GONE);
                    ((FontableTextView) findViewById(R.id.min3extra)).setVisibility(View.GONE);
                    ((FontableTextView) findViewById(R.id.max2extra)).setVisibility(View.GONE);
                    ((FontableTextView) findViewById(R.id.avg2extra)).setVisibility(View.GONE);
                    ((FontableTextView) findViewById(R.id.min2extra)).setVisibility(View.GONE);
                    ((FontableTextView) findViewById(R.id.max1extra)).setVisibility(View.GONE);
                    ((FontableTextView) findViewById(R.id.avg1extra)).setVisibility(View.GONE);
                    ((FontableTextView) findViewById(R.id.min1extra)).setVisibility(View.GONE);
                    ((FontableTextView) findViewById(R.id.fextra)).setVisibility(View.GONE);

                    // With the flag clear, the separators return and rows 1 and 2 lose their Max
                    // and Min sub-rows, leaving only the average cells. Row 3's Max3 and Min3 are
                    // hidden after the mode switch instead. The end result is the same, because
                    // nothing in between reads their visibility.
                    findViewById(R.id.separator1).setVisibility(View.VISIBLE);
                    findViewById(R.id.separator2).setVisibility(View.VISIBLE);
                    findViewById(R.id.separator3).setVisibility(View.VISIBLE);
                    findViewById(R.id.separator4).setVisibility(View.VISIBLE);

                    ((FontableTextView)findViewById(R.id.value1)).setText("THD f");
                    ((LinearLayout) findViewById(R.id.Max1)).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.Min1)).setVisibility(View.GONE);
                    ((FontableTextView) findViewById(R.id.value2)).setText("THD r");
                    ((LinearLayout) findViewById(R.id.Max2)).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.Min2)).setVisibility(View.GONE);
                    // This uses the same mode split as the flag-set branch, with the shorter index
                    // layout. The level comes from slot 26 (false, average only), frequency from
                    // 29, THD r from 28 and THD f from 27. Slot 29 takes over slot 35's role as
                    // the third THD argument, and slot 26 takes over slot 27's role as the
                    // reference.
                    switch (record.getStatus_value().getMode()) {
                        case 13:
                            String[] avgUFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[26],false,record.getStatus_value()), " ");
                            // The frequency here is slot 29 with slot 26 as reference. For a
                            // record whose flag is clear, slot 35 is not read at all by this
                            // branch.
                            String[] fFormat    = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[29],record.getStatus_value(),record.getFloats_Tab()[26],109.0F,false), " ");
                            String[] thdrFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDR_ValueFormatted(record.getFloats_Tab()[28],record.getStatus_value(),record.getFloats_Tab()[29],record.getFloats_Tab()[26],109.0F), " ");
                            String[] thddFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDD_ValueFormatted(record.getFloats_Tab()[27],record.getStatus_value(),record.getFloats_Tab()[29],record.getFloats_Tab()[26],109.0F), " ");

                            ((FontableTextView) findViewById(R.id.value3)).setText("V RMS");
                            ((FontableTextView)findViewById(R.id.avg3)).setText(avgUFormat[0]);
                            ((FontableTextView)findViewById(R.id.avg3unit)).setText(avgUFormat[1]);

                            ((FontableTextView)findViewById(R.id.value4)).setText("Freq.");
                            ((FontableTextView)findViewById(R.id.freq)).setText(fFormat[0]);
                            ((FontableTextView)findViewById(R.id.funit)).setText(fFormat[1]);

                            ((FontableTextView)findViewById(R.id.avg2)).setText(thdrFormat[0]);
                            ((FontableTextView)findViewById(R.id.avg2unit)).setText(thdrFormat[1]);

                            ((FontableTextView)findViewById(R.id.avg1)).setText(thddFormat[0]);
                            ((FontableTextView)findViewById(R.id.avg1unit)).setText(thddFormat[1]);
                            break;
                        // Mode 14 again puts the reference slot, here 26, in the 109.0F position
                        // and keeps 108.0F. Its setText calls come in a different order from mode
                        // 13, but each cell receives the same kind of value.
                        case 14:
                            String[] avgAFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[26],false,record.getStatus_value()), " ");
                            String[] fAFormat = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[29],record.getStatus_value(),108.0F,record.getFloats_Tab()[26],false), " ");
                            String[] as = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDR_ValueFormatted(record.getFloats_Tab()[28],record.getStatus_value(),record.getFloats_Tab()[29],108.0F,record.getFloats_Tab()[26]), " ");
                            String[] at = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getTHDD_ValueFormatted(record.getFloats_Tab()[27],record.getStatus_value(),record.getFloats_Tab()[29],108.0F,record.getFloats_Tab()[26]), " ");

                            ((FontableTextView)findViewById(R.id.value3)).setText("A RMS");
                            ((FontableTextView)findViewById(R.id.avg3)).setText(avgAFormat[0]);
                            ((FontableTextView)findViewById(R.id.avg3unit)).setText(avgAFormat[1]);

                            ((FontableTextView)findViewById(R.id.value4)).setText("Freq.");
                            ((FontableTextView)findViewById(R.id.funit)).setText(fAFormat[1]);
                            ((FontableTextView)findViewById(R.id.freq)).setText(fAFormat[0]);

                            ((FontableTextView)findViewById(R.id.avg2)).setText(as[0]);
                            ((FontableTextView)findViewById(R.id.avg1)).setText(at[0]);

                            ((FontableTextView)findViewById(R.id.avg2unit)).setText(as[1]);
                            ((FontableTextView)findViewById(R.id.avg1unit)).setText(at[1]);

                            break;
                    }

                    ((LinearLayout) findViewById(R.id.Max3)).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.Min3)).setVisibility(View.GONE);
                }
                // The Max and Min sub-rows hidden above keep their last text, so they show stale
                // numbers only if a later record sets the flag again and its mode is not 13 or 14.
                break;
            // This is MESURE_H2 (0x26), in the harm_measures grid. There is one text cell per
            // harmonic: h1 to h25 come from slots 1 to 25, and h0 from slot 0 appears only when
            // the status coupling is 3. The outer test is on the mode (13 or 14) and the inner
            // test on the min/max/peak flag; any other mode writes nothing.
            case 38:
                if (record.getStatus_value().getMode()==13) {
                    if (record.getStatus_value().getMinMaxPeak()!=0) {
                        // With the flag set, each slot is passed to getHamonicMinMaxFromDouble
                        // twice, first with false and then with true, and each result is cast to
                        // float and formatted. The two strings are joined with a newline, so each
                        // cell shows two lines. The first line passes slot 35 and the reference
                        // slot 27, and the second line passes slot 35 with the fixed 108.0F and
                        // 109.0F.
                        String maxHD = "";
                        // With a coupling other than 3, the h row's visibility and the h0 text are
                        // not touched, so they keep whatever an earlier record or the layout gave
                        // them.
                        if (record.getStatus_value().getCoupling()== 3) {
                            ((LinearLayout)findViewById(R.id.h)).setVisibility(VISIBLE);
                            ((LinearLayout)findViewById(R.id.h0minmax)).setVisibility(VISIBLE);
                            maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[0],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                            maxHD+="\n";
                            maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[0],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                            ((FontableTextView) findViewById(R.id.h0)).setText(maxHD);
                        }
                        ((LinearLayout)findViewById(R.id.h1minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h2minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h3minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h4minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h5minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h6minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h7minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h8minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h9minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h10minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h11minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h12minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h13minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h14minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h15minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h16minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h17minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h18minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h19minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h20minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h21minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h22minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h23minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h24minmax)).setVisibility(VISIBLE);
                        ((LinearLayout)findViewById(R.id.h25minmax)).setVisibility(VISIBLE);

                        // Cells h1 to h4 join their two lines with a newline followed by a space,
                        // while h0 and h5 onward use a bare newline. The second line of the first
                        // four cells therefore starts one character further in.
                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[1],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n ";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[1],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h1)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[2],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n ";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[2],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h2)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[3],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n ";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[3],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h3)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[4],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n ";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[4],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h4)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[5],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[5],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h5)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[6],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[6],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h6)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[7],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[7],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h7)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[8],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[8],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h8)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[9],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[9],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h9)).setText(maxHD);

                        // Each block here repeats the same three steps for the next slot. The slot
                        // index and the h-number of the target id must stay equal, because nothing
                        // else ties a cell to its harmonic.
                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[10],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[10],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h10)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[11],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[11],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h11)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[12],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[12],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h12)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[13],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[13],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h13)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[14],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[14],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h14)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[15],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[15],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h15)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[16],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[16],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h16)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[17],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[17],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h17)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[18],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[18],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h18)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[19],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[19],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h19)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[20],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[20],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h20)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[21],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[21],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h21)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[22],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[22],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h22)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[23],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[23],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h23)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[24],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[24],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h24)).setText(maxHD);

                        // Slot 25 is the last harmonic. The same record also supplies slot 35 and
                        // slot 27 to these calls, so a record for this branch must hold at least
                        // 36 floats.
                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[25],false), record.getStatus_value(), record.getFloats_Tab()[35], record.getFloats_Tab()[27], 109.0F);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[25],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h25)).setText(maxHD);
                    }else {
                        // With the flag clear, the min/max sub-rows are hidden and each slot from
                        // 0 to 25 is formatted once, directly. Slot 29 takes the place that slot
                        // 35 held above and slot 26 serves as the reference, matching case 37's
                        // shorter index layout.
                        if (record.getStatus_value().getCoupling()== 3) {
                            ((LinearLayout)findViewById(R.id.h)).setVisibility(VISIBLE);
                            ((LinearLayout)findViewById(R.id.h0minmax)).setVisibility(GONE);
                            ((FontableTextView) findViewById(R.id.h0)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[0], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        }
                        ((LinearLayout)findViewById(R.id.h1minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h2minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h3minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h4minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h5minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h6minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h7minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h8minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h9minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h10minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h11minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h12minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h13minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h14minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h15minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h16minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h17minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h18minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h19minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h20minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h21minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h22minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h23minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h24minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h25minmax)).setVisibility(GONE);

                        ((FontableTextView) findViewById(R.id.h1)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[1], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h2)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[2], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h3)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[3], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h4)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[4], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h5)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[5], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h6)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[6], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h7)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[7], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h8)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[8], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h9)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[9], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h10)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[10], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h11)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[11], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h12)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[12], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h13)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[13], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h14)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[14], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h15)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[15], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h16)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[16], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h17)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[17], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h18)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[18], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h19)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[19], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h20)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[20], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h21)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[21], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h22)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[22], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h23)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[23], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h24)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[24], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                        ((FontableTextView) findViewById(R.id.h25)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[25], record.getStatus_value(), record.getFloats_Tab()[29], record.getFloats_Tab()[26], 109.0F));
                    }
                }else if (record.getStatus_value().getMode()==14) {
                    // Mode 14 repeats the mode 13 structure. In the first line of each cell, the
                    // reference slot 27 goes where 109.0F would be while 108.0F stays, the same
                    // swap seen in cases 3, 13 and 37. Every cell in this mode joins its lines
                    // with a bare newline.
                    if (record.getStatus_value().getMinMaxPeak()!=0) {
                        String maxHD = "";
                        if (record.getStatus_value().getCoupling()==3) {
                            ((LinearLayout)findViewById(R.id.h)).setVisibility(VISIBLE);
                            ((LinearLayout)findViewById(R.id.h0minmax)).setVisibility(VISIBLE);
                            maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[0],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                            maxHD+="\n";
                            maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[0],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                            ((FontableTextView) findViewById(R.id.h0)).setText(maxHD);
                        }
                        ((LinearLayout) findViewById(R.id.h1minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h2minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h3minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h4minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h5minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h6minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h7minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h8minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h9minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h10minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h11minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h12minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h13minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h14minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h15minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h16minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h17minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h18minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h19minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h20minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h21minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h22minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h23minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h24minmax)).setVisibility(VISIBLE);
                        ((LinearLayout) findViewById(R.id.h25minmax)).setVisibility(VISIBLE);

                        // The second line of each cell is built identically in both modes, from
                        // slot 35 with the fixed 108.0F and 109.0F, so only the first line differs
                        // between modes 13 and 14.
                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[1],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[1],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h1)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[2],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[2],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h2)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[3],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[3],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h3)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[4],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[4],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h4)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[5],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[5],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h5)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[6],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[6],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h6)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[7],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[7],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h7)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[8],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[8],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h8)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[9],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[9],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h9)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[10],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[10],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h10)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[11],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[11],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h11)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[12],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[12],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h12)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[13],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[13],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h13)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[14],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[14],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h14)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[15],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[15],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h15)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[16],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[16],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h16)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[17],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[17],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h17)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[18],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[18],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h18)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[19],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[19],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h19)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[20],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[20],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h20)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[21],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[21],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h21)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[22],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[22],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h22)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[23],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[23],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h23)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[24],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[24],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h24)).setText(maxHD);

                        maxHD=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[25],false), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, record.getFloats_Tab()[27]);
                        maxHD+="\n";
                        maxHD+=measureFormating.getHarmonic_ValueFormatted((float) measureFormating.getHamonicMinMaxFromDouble(record.getFloats_Tab()[25],true), record.getStatus_value(), record.getFloats_Tab()[35], 108.0F, 109.0F);
                        ((FontableTextView) findViewById(R.id.h25)).setText(maxHD);
                    }else {
                        // The non-peak mode 14 branch mirrors mode 13, with slot 26 moved from the
                        // fourth argument to the last while 108.0F takes the fourth.
                        if (record.getStatus_value().getCoupling()==3) {
                            ((LinearLayout)findViewById(R.id.h)).setVisibility(VISIBLE);
                            ((LinearLayout)findViewById(R.id.h0minmax)).setVisibility(GONE);
                            ((FontableTextView) findViewById(R.id.h0)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[0], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        }
                        ((LinearLayout)findViewById(R.id.h1minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h2minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h3minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h4minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h5minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h6minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h7minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h8minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h9minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h10minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h11minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h12minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h13minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h14minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h15minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h16minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h17minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h18minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h19minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h20minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h21minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h22minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h23minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h24minmax)).setVisibility(GONE);
                        ((LinearLayout)findViewById(R.id.h25minmax)).setVisibility(GONE);

                        ((FontableTextView) findViewById(R.id.h1)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[1], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h2)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[2], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h3)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[3], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h4)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[4], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h5)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[5], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h6)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[6], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h7)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[7], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h8)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[8], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h9)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[9], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h10)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[10], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h11)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[11], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h12)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[12], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h13)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[13], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h14)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[14], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h15)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[15], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h16)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[16], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h17)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[17], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h18)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[18], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h19)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[19], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h20)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[20], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h21)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[21], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h22)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[22], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h23)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[23], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h24)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[24], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                        ((FontableTextView) findViewById(R.id.h25)).setText(measureFormating.getHarmonic_ValueFormatted(record.getFloats_Tab()[25], record.getStatus_value(), record.getFloats_Tab()[29], 108.0F, record.getFloats_Tab()[26]));
                    }
                }
                // The harmonic case never touches max, avg or min cells, because harm_measures is
                // filled only through its h-numbered cells.
                break;
            // This is MESURE_CF (0x21): one row of max, avg and min from slots 10, 11 and 12, with
            // no unit. The unit cells are cleared to empty strings instead of receiving index 1 of
            // the split. Nothing is written when isRMS is false.
            case 33:
                if(isRMS) {
                    String[] maxCf = null;
                    String[] avgCf = null;
                    String[] minCf = null;
                    // Mode 8 passes slot 1 to the average in the position that otherwise holds
                    // 108.0F, and mode 9 in the position that otherwise holds 109.0F. The max and
                    // min cells are built identically in both modes.
                    if (record.getStatus_value().getMode()==8) {
                        maxCf = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getCF_ValueFormatted(record.getFloats_Tab()[10],record.getStatus_value(),108.0F,109.0F), " ");
                        avgCf = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getCF_ValueFormatted(record.getFloats_Tab()[11],record.getStatus_value(),record.getFloats_Tab()[1],109.0F), " ");
                        minCf = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getCF_ValueFormatted(record.getFloats_Tab()[12],record.getStatus_value(),108.0F,109.0F), " ");
                    } else if (record.getStatus_value().getMode()==9) {
                        maxCf = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getCF_ValueFormatted(record.getFloats_Tab()[10],record.getStatus_value(),108.0F,109.0F), " ");
                        avgCf = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getCF_ValueFormatted(record.getFloats_Tab()[11],record.getStatus_value(),108.0F,record.getFloats_Tab()[1]), " ");
                        minCf = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getCF_ValueFormatted(record.getFloats_Tab()[12],record.getStatus_value(),108.0F,109.0F), " ");
                    }
                    ((FontableTextView) findViewById(R.id.max)).setText(maxCf[0]);
                    ((FontableTextView) findViewById(R.id.avg)).setText(avgCf[0]);
                    ((FontableTextView) findViewById(R.id.min)).setText(minCf[0]);
                    ((FontableTextView) findViewById(R.id.maxunit)).setText("");
                    ((FontableTextView) findViewById(R.id.avgunit)).setText("");
                    ((FontableTextView) findViewById(R.id.minunit)).setText("");
                    ((FontableTextView) findViewById(R.id.maxextra)).setText(" max");
                    ((FontableTextView) findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView) findViewById(R.id.minextra)).setText(" min");
                }
                break;
            // This is MESURE_HZ (0x2C): frequency max, avg and min from slots 13, 14 and 15 in the
            // generic measures grid, written only when isRMS is true.
            case 44:
                if(isRMS) {
                    String[] maxF = null;
                    String[] avgF = null;
                    String[] minF = null;
                    if (record.getStatus_value().getMode()==8) {
                        // Mode 8 computes isOneValueInkHz separately for each cell, always from
                        // slot 13 plus that cell's reference pair: 108.0F and 109.0F for max and
                        // min, slot 1 with 109.0F for the average. Neighbouring cells can
                        // therefore get different flags.
                        maxF = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[13],record.getStatus_value(),108.0F,109.0F,measureFormating.isOneValueInkHz(record.getFloats_Tab()[13],108.0F,109.0F,record)), " ");
                        avgF = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[14],record.getStatus_value(),record.getFloats_Tab()[1],109.0F,measureFormating.isOneValueInkHz(record.getFloats_Tab()[13],record.getFloats_Tab()[1],109.0F,record)), " ");
                        minF = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[15],record.getStatus_value(),108.0F,109.0F,measureFormating.isOneValueInkHz(record.getFloats_Tab()[13],108.0F,109.0F,record)), " ");
                    } else if (record.getStatus_value().getMode()==9) {
                        // Mode 9 computes isOneValueInkHz once, from slots 15, 14 and 13, and
                        // passes the same flag to all three calls, so the whole row is formatted
                        // under one setting. It is called through the class here and through the
                        // instance in mode 8, which works because the method is static.
                        boolean oneValueInkHz = DataFormatting.isOneValueInkHz(record.getFloats_Tab()[15],record.getFloats_Tab()[14],record.getFloats_Tab()[13],record);
                        minF = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[15],record.getStatus_value(),108.0F,109.0F,oneValueInkHz), " ");
                        avgF = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[14],record.getStatus_value(),108.0F,record.getFloats_Tab()[1],oneValueInkHz), " ");
                        maxF = GeneralActivity.getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[13],record.getStatus_value(),108.0F,109.0F,oneValueInkHz), " ");
                    }
                    ((FontableTextView) findViewById(R.id.max)).setText(maxF[0]);
                    ((FontableTextView) findViewById(R.id.avg)).setText(avgF[0]);
                    ((FontableTextView) findViewById(R.id.min)).setText(minF[0]);
                    ((FontableTextView) findViewById(R.id.maxunit)).setText(maxF[1]);
                    ((FontableTextView) findViewById(R.id.avgunit)).setText(avgF[1]);
                    ((FontableTextView) findViewById(R.id.minunit)).setText(minF[1]);
                    ((FontableTextView) findViewById(R.id.maxextra)).setText(" max");
                    ((FontableTextView) findViewById(R.id.avgextra)).setText(" avg");
                    ((FontableTextView) findViewById(R.id.minextra)).setText(" min");
                }
                break;
            // The default case covers codes with no case, such as 0x1F, 0x29, 0x6F and 0x70. For
            // these every cell is left as it was, and only the pictogram update at the top has
            // run.
            default:
                break;
        }
    }

    /**
     * This reads the static flag, so the result is the same for every instance.
     */
    public boolean isCurrent() {
        return current;
    }

    /**
     * The static field is written through the class name because the parameter shadows it. The
     * change reaches every ValuesLayout, including those already on screen, at their next
     * setPictogramms call.
     */
    public void setCurrent(boolean current) {
        ValuesLayout.current = current;
    }

    /**
     * Decides the last argument to GeneralActivity.Gen_SetPictogrammeValues, which redraws the
     * layoutPictogramme view. A mode change against ValueActivity.last_mode sets isBattdisplayed,
     * and false is passed until the count reaches 7. Trace: the change call gives iteration 1, the
     * next same-mode calls give 2 to 6, and the sixth of them reaches 7, clears the flag and
     * passes true. This method only reads last_mode, so the caller must update it for the count to
     * get past step 1.
     */
    private void setPictogramms(Record record) {
        if (current) {
            // This comparison runs on every call while current is set. A record whose mode differs
            // from ValueActivity.last_mode restarts the count, even partway through.
            if (record.getStatus_value().getMode() != ValueActivity.last_mode) {
                // Resetting to 0 and then incrementing makes the mode-change call itself count as
                // step 1.
                iteration = 0;
                iteration++;
                isBattdisplayed = true;
            } else {
                // Counting runs only while the flag is set. Once the flag is cleared, iteration
                // stays at 0 and true is passed on every call until the next mode change.
                if (isBattdisplayed && iteration < 7) {
                    iteration++;
                }
                // This check comes after the increment, so the call that reaches 7 already clears
                // the flag and passes true.
                if (iteration == 7) {
                    isBattdisplayed = false;
                    iteration = 0;
                }
            }
            // The redraw happens only when current is true. With current false, the pictogram view
            // is never redrawn, even on a mode change, and the counter does not move.
            GeneralActivity.Gen_SetPictogrammeValues(record, findViewById(R.id.layoutPictogramme), !isBattdisplayed);

        }
    }
}
