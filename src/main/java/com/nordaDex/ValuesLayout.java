package com.nordaDex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import communication.Record;

/**
 * Measurement panel made of the outer layout_values view plus one grid chosen by measure type.
 */
public class ValuesLayout extends LinearLayout
{
	
	//MESURE TYPE
	
	  public static final byte  MESURE_VDC					= 0x01;
	  public static final byte  MESURE_VRMS					= 0x02;
	  public static final byte  MESURE_ARIPPLE				= 0x03;
	  public static final byte  MESURE_ADC					= 0x0B;
	  public static final byte  MESURE_ARMS 				= 0x0C;
	  public static final byte  MESURE_RIPPLE 				= 0x0D;
	  public static final byte  MESURE_OTHER 				= 0x12;
	  public static final byte  MESURE_PQS 					= 0x13;
	  public static final byte  MESURE_CF 					= 0x21;
	  public static final byte  MESURE_ACF 					= 0x1F;
	  public static final byte  MESURE_H1 					= 0x25;
	  public static final byte  MESURE_H2 					= 0x26;
	  public static final byte  MESURE_AHZ 					= 0x29;
	  public static final byte  MESURE_HZ 					= 0x2C;
	  
	  public static final byte  MESURE_VARMS = 0x70;

	  public static final byte  MESURE_VADC  =	0x6F;

	  
	  
	  // DATA FORMATING MESURE TYPE
		
		public static final String vrms = "V RMS";

		public static final String arms = "A RMS";
		
		public static final String freq = "Freq.";

		public static final String thdr = "THD r";

		public static final String thdf = "THD f";
		
		public static final String DPF = "DPF";
		
		public static final String PDC = "P DC";
		
		public static final String P = "P";

		public static final String Q = "Q";

		public static final String S = "S";

		public static final String PF = "PF";
	
	  public byte MESURETYPE = 0;
	      
	// MESURE NOMBRE VALEUR
	  public static final int RMS_VAL_MAX = 0;
	  public static final int RMS_VAL_AVG = 1;
	  public static final int RMS_VAL_MIN = 2;
	  public static final int RMS_VAL_PP = 3;
	  public static final int RMS_VAL_PM = 4;
	  // current DC
	  public static final int DC_VAL_MAX = 5;
	  public static final int DC_VAL_AVG = 6;
	  public static final int DC_VAL_MIN = 7;
	  public static final int DC_VAL_PP = 8;
	  public static final int DC_VAL_PM = 9;
	  // current RMS
	  public static final int CF_VAL_MAX = 10;
	  public static final int CF_VAL_AVG = 11;
	  public static final int CF_VAL_MIN = 12;
	  // frequency
	  public static final int F_VAL_MAX = 13;
	  public static final int F_VAL_AVG = 14;
	  public static final int F_VAL_MIN = 15;
	  // Ripple
	  public static final int RIPPLE_VAL_MAX = 10;
	  public static final int RIPPLE_VAL_AVG = 11;
	  public static final int RIPPLE_VAL_MIN = 12;

	  // power values
	  public static final int P_MAX = 0;
	  public static final int P_AVG = 1;
	  public static final int P_MIN = 2;
	  public static final int Q_MAX = 3;
	  public static final int Q_AVG = 4;
	  public static final int Q_MIN = 5;
	  public static final int S_MAX = 6;
	  public static final int S_AVG = 7;
	  public static final int S_MIN = 8;
	  public static final int PDC_MAX = 9;
	  public static final int PDC_AVG = 10;
	  public static final int PDC_MIN = 11;
	  public static final int PF_MAX = 12;
	  public static final int PF_AVG = 13;
	  public static final int PF_MIN = 14;
	  public static final int DPF_MAX = 15;
	  public static final int DPF_AVG = 16;
	  public static final int DPF_MIN = 17;
	  
		// DATA FORMATING MESURE TYPE
		DataFormatting measureFormating;
	  
	  /**
	   * Unit suffix with its leading space, the capital omega sign.
	   */
	  static final String Ohm = " \u03a9";
	  private boolean isBattdisplayed  = false;
	  
	  private int iteration = 0;
	  private LayoutInflater inflater;
	  public static boolean current;

	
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
	    super(context);
	    MESURETYPE = measureType;
	    measureFormating = measureFormat;
	    
	    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
	    inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		//Layout principale
	    inflater.inflate(R.layout.layout_values,   this, true   );
	   
	    //Grille d'affichage
	    View layoutView;
	    // Any type not listed here, including the default 0, gets the generic measures grid.
	    if(MESURETYPE==MESURE_OTHER)
	    {
	    	// Inflated without a parent, so the grid's root layout params are ignored and replaced
	    	// when it is added below.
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
	    if(layoutView  !=null)
	    {
	    	((LinearLayout)this.findViewById(R.id.layoutValues)).removeAllViews();
	    	((LinearLayout)this.findViewById(R.id.layoutValues)).addView(layoutView,new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1) );
	    
	    }

	    // Called last, once the grid is in place.
	    setPictogramms(record);
	    
	}
	  
}
