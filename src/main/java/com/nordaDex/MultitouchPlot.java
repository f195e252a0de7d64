package com.nordaDex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.androidplot.xy.XYSeries;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.DynamicTableModel;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.xy.XValueMarker;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeriesFormatter;
import com.androidplot.xy.XYStepMode;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.ui.YPositionMetric;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class MultitouchPlot extends XYPlot implements View.OnTouchListener{

    //[ZOOM FUNCTION]
    private PointF firstFinger; //contient les coordonnés du Premier doigt appuyant l'ecran durant une action tactile

    // we capture 2 fingers sliding movement: in two_fingers mode, the graph is zoomed with pitch, and we capture 1 finger sliding movement: in one_finger mode, the graph is scrolled right/left.
    private static final int NONE = 0;
    private static final int ONE_FINGER_DRAG = 1;
    private static final int TWO_FINGERS_DRAG = 2;
    private int mode = NONE;

    /*
      les coordonnés de la borne gauche du graphe par défaut = 0; le scrolling ne peut pas aller au-delà de cette borne.
    */

    float LEFT_BOUNDARY = 0;

    /* contient la distance (x) entre les deux doigt avant chaque appuis sur l'ecran qui une base pour incrémentation
     */
    private float distBetweenFingers; // contient La distance (x) entre 2 doigts
    private float lastScrolling; // contient le dernier sliding en mode Tendance
    boolean isRealTime = false; // indique si on est en mode Temps réel
    private Number maxXSeriesValue; // contient la dernier borne droit de l'axe domain du graphe
    private Number minXSeriesValue; // contient la premiere borne gauche de l'axe domaine du graphe
    private Number maxYSeriesValue; // contient la dernier borne droit de l'axe des Range du graphe
    private Number minYSeriesValue; // contient la premiere borne gauche de l'axe des Range du graphe
    private Number newMaxX;
    private Number newMinX;
    boolean isInZoomLock = false; // on vérifie si on est dans le zoom et non le scrolling ou une action tactile avec 1 doigt
    boolean isInScrollLock = false; // on vérifie si on est dans le scrolling et non le zoom ou une action tactile avec 2 doigt

    int Period_Second; //cette valeur déterminera le pas du domaine (en terme de temps)  des mesures prise sur un intervale de temps ou sur une période donnée.
    int NbrRecords; // contient Nombre de records qu'on doit récupérer de la base de Donnée.
    public int SAMPLE_SIZE; // contient la taille de l'échantillon de données tracé (NPoints) à partir du Bord gauche du graphe L1
    int MODE_G; // contient le mode de l'affichage littérale ( Tendance ou Rafale) du tracé
    public static final int MODE_TREND = 0;
    public static final int MODE_FIFO = 1;
    Format normalFormat; // Le format (vue grignolé ligne par ligne dans l'axe du domaine) du tracé
    Format zoomFormat; // Le format (vue en vecteurs dans l'axe du domaine) du tracé quand, on Zoom

    //[! C'est toujours une coordonnée entière ou float]
    double xAxediv;
    double borne_inf;
    double borne_sup;
    double division;
    private int offset;
    int curveNbre = 1; //Contient le Nombre de courbes.
    public static String TAG = "MultitouchPlotNewDesigne";
    List<SimpleXYSeries> listCurve = new ArrayList<SimpleXYSeries>(); // tableau de SimpleXYSeries
    List<List<Boolean>> listMesureValidity = new ArrayList<List<Boolean>>(); // tableau de validité de mesures on a un tableau de validité pour chaque tableau

    List<Number> storePositionMarker = new ArrayList<Number>(); // contient les valeurs du domaine où on a des marker(trait vertical rouge) positionnés et qu'on veut les garder sur les nouvelles ranges
    YPositionMetric yymetric = new YPositionMetric(0, YLayoutStyle.ABSOLUTE_FROM_TOP);
    /**
     * Field initializers run after the XYPlot constructor returns, so getResources() is available
     * here.
     */
    XValueMarker posFifoMarker = new XValueMarker(0, "", yymetric, getResources().getColor(R.color.graph_marker_fifo), getResources().getColor(R.color.graph_marker_fifo)); // le marker de position
    /**
     * -1 means no FIFO marker is placed.
     */
    Number indexFifoMarker = -1; // contient la valeur de la position du marker (le dernier mesure en mode FIFO).

    Format domainZoomFormatForFirstRange = new Format() {
        public java.lang.StringBuffer format(java.lang.Object object, java.lang.StringBuffer stringBuffer, java.text.FieldPosition fieldPosition) {

            // The zoomed labels keep fractions. For example, index 7 shows "3.50", and index 8
            // shows "4".
            Double y = new Double(((Number)object).doubleValue())/2;
            String val =  (y.equals(new Double(y.intValue()))) ?
                    String.valueOf(y.intValue()) : String.format("%.02f", y);
            return new StringBuffer(val);
        }
        public java.lang.Object parseObject(String s, java.text.ParsePosition p) {
            return null;
        }
    };

    Format domainZoomFormatForSecondRange = new Format() {
        public java.lang.StringBuffer format(java.lang.Object object, java.lang.StringBuffer stringBuffer, java.text.FieldPosition fieldPosition) {

            Double y = new Double(((Number)object).doubleValue());
            String val =  (y.equals(new Double(y.intValue()))) ?
                    String.valueOf(y.intValue()) : String.format("%.02f", y);
            return new StringBuffer(val);
        }
        public java.lang.Object parseObject(String s, java.text.ParsePosition p) {
            return null;
        }
    };

    Format domainZoomFormatForThirdRange = new Format() {

        public java.lang.StringBuffer format(java.lang.Object object, java.lang.StringBuffer stringBuffer, java.text.FieldPosition fieldPosition) {
            Double y = new Double(((Number)object).doubleValue())*2;
            String val =  (y.equals(new Double(y.intValue()))) ?
                    String.valueOf(y.intValue()) : String.format("%.02f", y);
            return new StringBuffer(val);
        }
        public java.lang.Object parseObject(String s, java.text.ParsePosition p) {
            return null;
        }
    };

    Format domainFormatForFirstRange = new Format() {

        public StringBuffer format(Object object, StringBuffer stringBuffer,
                                   FieldPosition fieldPosition) {

            // Labels are half the point index (two points per unit). For example, index 7 shows
            // "3".
            int i = ((Number)object).intValue() / 2;//tiens compte de pas
            return new StringBuffer(String.valueOf(i));
        }

        @Override
        public Object parseObject(String s, ParsePosition parsePosition) {
            return null;
        }
    };

    Format domainFormatForSecondRange = new Format() {

        public StringBuffer format(Object object, StringBuffer stringBuffer,
                                   FieldPosition fieldPosition) {

            int i = ((Number)object).intValue();
            return new StringBuffer(String.valueOf(i));
        }

        @Override
        public Object parseObject(String s, ParsePosition parsePosition) {
            return null;
        }
    };

    Format domainFormatForThirdRange = new Format() {

        public StringBuffer format(Object object, StringBuffer stringBuffer,
                                   FieldPosition fieldPosition) {

            // Labels are twice the point index. For example, index 7 shows "14".
            int i = ((Number)object).intValue() * 2;
            return new StringBuffer(String.valueOf(i));
        }

        @Override
        public Object parseObject(String s, ParsePosition parsePosition) {
            return null;
        }
    };

    Format domainFormatDataBaseRecords = new Format() {

        public StringBuffer format(Object object, StringBuffer stringBuffer,
                                   FieldPosition fieldPosition) {

            // Labels are the record index times Period_Second. For example, index 3 with 60 shows
            // "180".
            int i = ((Number)object).intValue() * Period_Second;
            return new StringBuffer(String.valueOf(i));
        }

        @Override
        public Object parseObject(String s, ParsePosition parsePosition) {
            return null;
        }
    };

    Format domainZoomFormatDataBaseRecords = new Format() {

        public java.lang.StringBuffer format(java.lang.Object object, java.lang.StringBuffer stringBuffer, java.text.FieldPosition fieldPosition) {
            Double y = new Double(((Number)object).doubleValue())*Period_Second;
            String val =  (y.equals(new Double(y.intValue()))) ?
                    String.valueOf(y.intValue()) : String.format("%.02f", y);
            return new StringBuffer(val);
        }

        public java.lang.Object parseObject(String s, java.text.ParsePosition parsePosition) {
            return null;
        }
    };

    float maxRangeValueLenght = 0;

    Format RangeFormat = new Format() { // Formate les valeurs de l'axe des Range et adapte la largeur des labels à leur longueur; liée à borne_sup.

        @Override
        public StringBuffer format(Object object, StringBuffer stringBuffer, FieldPosition fieldPosition) {

            String s;
            int i = ((Number)object).intValue();
            float f = ((Number)object).floatValue();

            if(f == i){

                s = String.valueOf(i); // si c'est un Entier on l'affiche directement sans ".0"
            }
            else{

                s = String.valueOf(f);
            }

            // Tiny values that print in scientific notation are rounded to 3 decimals. For
            // example, 2.5E-5 prints as "0".
            if(s.contains("E-")){
                double d = (double)f;
                double d1 = ((double)Math.round(d*1000))/1000;
                int i1 = (int)d1;
                if(d1 == i1){

                    s = String.valueOf(i1);
                }
                else{

                    s = String.valueOf(d1);
                }
            }

            int k =  s.length();
            float Max = (float)getBorne_sup();

            // The label width only grows, following the longest label seen so far. For example,
            // "-12.5" has 5 characters, so the width becomes 51. Each growth forces a redraw.
            if(k > maxRangeValueLenght)
            {
                maxRangeValueLenght = k;
                if((maxRangeValueLenght > 0) && (maxRangeValueLenght <= 3)){

                    getGraphWidget().setRangeLabelWidth(45);

                }
                else if((maxRangeValueLenght > 3) && (maxRangeValueLenght <= 5)){

                    getGraphWidget().setRangeLabelWidth(51);
                }
                else if((maxRangeValueLenght > 5) && (maxRangeValueLenght <= 7)){

                    getGraphWidget().setRangeLabelWidth(61);
                }
                else if((maxRangeValueLenght > 7) && (maxRangeValueLenght <= 9)){

                    getGraphWidget().setRangeLabelWidth(67);
                }
                else if((maxRangeValueLenght > 9) && (maxRangeValueLenght <= 11)){

                    getGraphWidget().setRangeLabelWidth(71);
                }
                else if((maxRangeValueLenght > 11) && (maxRangeValueLenght <= 13)){

                    getGraphWidget().setRangeLabelWidth(85);
                }

                else{

                    getGraphWidget().setRangeLabelWidth(110);
                }

                redraw();
            }

            // Formatting the value equal to borne_sup resets the longest length. The width can
            // then be measured again on the next pass.
            if(f == Max){// on revient à la valeur initiale de la longuer des RangeLabel
                maxRangeValueLenght = 0;
            }
            return new StringBuffer(s);
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {

            return null;
        }
    };

    public MultitouchPlot(Context context, AttributeSet attrs, int styleId){

        super(context, attrs, styleId);
        initTouchHandling();
    }

    public MultitouchPlot(Context context, AttributeSet attrs){

        super(context, attrs);
        initTouchHandling();
    }

    public MultitouchPlot(Context context, String title){

        super(context, title);
        initTouchHandling();
    }

    public boolean isRealTime() {
        return isRealTime;
    }

    public void setRealTime(boolean isRealTime) {
        this.isRealTime = isRealTime;
    }

    private void initTouchHandling(){

        setOnTouchListener(this);
    }

    public void setModeGraph(int modeG){

        this.MODE_G = modeG;
    }

    public int getModeGraph(){

        return MODE_G;
    }

    public int getSimpleSize(){

        return SAMPLE_SIZE;
    }

    public void setSimpleSize(int sampleTaille){

        this.SAMPLE_SIZE = sampleTaille;
    }

    public void setXAxediv(double div_Xaxe){

        this.xAxediv = div_Xaxe;
    }

    public double getBorne_inf(){

        return borne_inf;
    }

    public double getBorne_sup(){

        return borne_sup;
    }

    public void setCurveNbre(int nombre){

        this.curveNbre = nombre;
    }

    public int getCurveNbre(){

        return curveNbre;
    }

    public void setNbrRecords(int nombreRecord){

        this.NbrRecords = nombreRecord;
    }

    public void setListMesureValidity(List<List<Boolean>> list) {

        this.listMesureValidity = list;
    }

    public void setPeriod_Second(int sec){

        this.Period_Second = sec;
        // Switches both formats to the record-based ones, so labels show elapsed seconds.
        normalFormat = domainFormatDataBaseRecords;
        zoomFormat = domainZoomFormatDataBaseRecords;

        setDomainValueFormat(normalFormat);
    }

    public void SetPositionFifoMarker(Number posi){

        int index=-1;
        for(int i = 0; i< storePositionMarker.size(); i++){ // on cherche si un marker sauvegardé est à la position du marker FIFO

            if(storePositionMarker.get(i).floatValue() == posi.floatValue()){

                index = i;
                break;
            }
        }
        // A stored marker at the FIFO position is removed so that only the FIFO marker remains at
        // that point. The other markers are then re-shown over the current domain.
        if(index != -1){ // on l'enléve de la sauvegarde
            storePositionMarker.remove(index);
            Number bornInf = getDomainOrigin(); // récupére le domaine origine actuel
            if(bornInf != null){
                showStoredMarkerInNewRange(bornInf, getMaxCurvesSize()); // on réaffiche les markers sur l'intervalle actuel
            }
        }

        indexFifoMarker = posi;
        posFifoMarker.setValue(posi);
        addMarker(posFifoMarker);
    }

    public void storeMarker(Number x){ // sauvegarde les marker positionné en cas de changement d'intervalle de l'axe des abscisses
        storePositionMarker.add(x);
    }

    public void clearStoredMarker(){
        storePositionMarker.clear();
    }

    public int removeMarkers(){

        // -1 means no FIFO marker. Stored markers are also cleared, so later range changes restore
        // none.
        indexFifoMarker = -1;
        clearStoredMarker();
        return super.removeMarkers();
    }

    public void showStoredMarkerInNewRange(Number newBornInf , Number newBornSup){

        removeXMarkers();

        // Bounds are inclusive. Stored markers outside the window are hidden but remain stored.
        for(Number position : storePositionMarker){ // on remet les marqueurs sauvegardés qui sont dans le nouvel intervalle

            if( position.floatValue() >= newBornInf.floatValue() && position.floatValue() <= newBornSup.floatValue()){

                addMarker(new XValueMarker(position, "", yymetric, Color.RED, Color.RED));
            }
        }

        // The FIFO marker is drawn only in FIFO mode, only when it is set (not -1), and only when
        // it lies in the window.
        if(MODE_G == MODE_FIFO){

            // on marque le point courant (le dernier mesure en mode FIFO)
            if(indexFifoMarker.intValue() != -1 && indexFifoMarker.floatValue() >= newBornInf.floatValue() && indexFifoMarker.floatValue() <= newBornSup.floatValue()){

                addMarker(posFifoMarker);
            }
        }
    }

    public boolean addSeries(XYSeries series, XYSeriesFormatter formatter){

        // Every series must be a SimpleXYSeries. Otherwise the cast throws before the series is
        // added to the plot.
        listCurve.add((SimpleXYSeries) series);

        for(int i = 0; i< series.size(); i++){

            if(minXSeriesValue == null || (minXSeriesValue.doubleValue()> series.getX(i).doubleValue())){

                minXSeriesValue = series.getX(i);
            }

            if(maxXSeriesValue == null || (maxXSeriesValue.doubleValue() < series.getX(i).doubleValue())){

                maxXSeriesValue = series.getX(i);
            }

            if(minYSeriesValue == null || (minYSeriesValue.doubleValue() > series.getY(i).doubleValue())){

                minYSeriesValue = series.getY(i);
            }

            if(maxYSeriesValue == null || (maxYSeriesValue.doubleValue() < series.getY(i).doubleValue())){

                maxYSeriesValue = series.getY(i);
            }
        }

        // Forces the next calculateNewMaxMin to rescan from index 0.
        offset = 0;
        return super.addSeries(series, formatter);
    }

    public Number getMaxXSeriesValue(){

        return maxXSeriesValue;
    }

    public void calculateNewMaxMin(){

        // Scans only the points appended since the last call, starting at offset. The extremes
        // only widen here.
        for(int j = 0; j< curveNbre; j++){

            for(int i = offset; i< listCurve.get(j).size(); i++){

                    if(minXSeriesValue == null || (minXSeriesValue.doubleValue()> listCurve.get(j).getX(i).doubleValue())){

                        minXSeriesValue = listCurve.get(j).getX(i);
                    }

                    if(maxXSeriesValue == null || (maxXSeriesValue.doubleValue() < listCurve.get(j).getX(i).doubleValue())){

                        maxXSeriesValue = listCurve.get(j).getX(i);
                    }

                    if(minYSeriesValue == null || (minYSeriesValue.doubleValue() > listCurve.get(j).getY(i).doubleValue())){

                        minYSeriesValue = listCurve.get(j).getY(i);
                    }

                    if(maxYSeriesValue == null || (maxYSeriesValue.doubleValue() < listCurve.get(j).getY(i).doubleValue())){

                        maxYSeriesValue = listCurve.get(j).getY(i);
                    }
            }
        }
        // The next call starts after the longest curve's current end.
        offset = getMaxCurvesSize(); // on sauvegarde l'offset qui est juste la dernier indice du dernier intervale traité dans la boucle
    }

    public void setBornInfSupValue(int startIndex, int endIndex){

        if( getMaxCurvesSize() <= startIndex) return; // pour ne pas calculer la bornInf et la bornSup pour un index qui dépasse le dernier

        if(getMaxCurvesSize() == 0){

            calculBornes(0,0);
            if(borne_sup > borne_inf){

                setRangeBoundaries(borne_inf, borne_sup, BoundaryMode.FIXED);
                setRangeStep(XYStepMode.INCREMENT_BY_VAL, division);
            }

            return;
        }

        if(getMaxCurvesSize() >= startIndex){

            // endIndex is inclusive and is clamped to the last index of the longest curve.
            int n = Math.min(getMaxCurvesSize()-1, endIndex);// par sécurité

            // Both seeds come from the first valid Y value in the window, or 0 if there is none.
            // With no valid point, 0 is then part of the range.
            double Min = getValuefromCurves(startIndex, n);
            double Max = getValuefromCurves(startIndex, n);

            for(int j = 0; j< curveNbre; j++){ // il faut boucler sur le nombre de courbe qu'on a

                for(int i = startIndex; i <= n; i++){

                    // seules les mesures valides comptent pour le Min et le Max
                    if(i < listCurve.get(j).size() && listMesureValidity.get(j).get(i)) {

                        if((listCurve.get(j).getY(i).doubleValue() < Min)){

                            Min = listCurve.get(j).getY(i).doubleValue();
                        }

                        if((listCurve.get(j).getY(i).doubleValue() > Max)){

                            Max = listCurve.get(j).getY(i).doubleValue();
                        }
                    }
                }
            }

            calculBornes(Min,Max);
            // If the computed bounds are not increasing, the previous Y range is kept.
            if(borne_sup > borne_inf){

                setRangeBoundaries(borne_inf, borne_sup, BoundaryMode.FIXED);
                setRangeStep(XYStepMode.INCREMENT_BY_VAL, division);
            }
        }
    }

    public void drawNewPoint(){

        Number lb = getDomainOrigin(); // récupérer le bord gauche de la range
        if(lb != null){
            // Keeps the window SAMPLE_SIZE wide at the newest point. For example, with SAMPLE_SIZE
            // 100, 250 points and origin 140, the gap 110 exceeds 100, so the domain becomes
            // 150..250.
            if (getMaxCurvesSize() - lb.intValue() > SAMPLE_SIZE){ // l'écart dépasse le NbrPoints considérés sur la range

                //1) on décale le bord gauche
                lb = getMaxCurvesSize() - SAMPLE_SIZE;
                showStoredMarkerInNewRange(lb,  getMaxCurvesSize());

                //2) on refait le domaine qui commence par lb si on n'a pas zoomé
                if (!isInZoomLock) {

                    setDomainBoundaries(lb, getMaxCurvesSize(), BoundaryMode.FIXED);
                    setDomainStep(XYStepMode.INCREMENT_BY_VAL, xAxediv);
                }
            }

            //3) on refait le bornInf et le bornSup du domaine afficher
            if (!isInZoomLock) {

                setBornInfSupValue(lb.intValue(), getMaxCurvesSize());
            }
        }

        redraw();
    }

    public void referesh(){

        calculateMinMaxVals();
        if(MODE_G == MODE_TREND){

            // Centers the last point. For example, 300 points with SAMPLE_SIZE 100 give the domain
            // 250..350, and the Y range is computed from 250..300.
            if(getMaxCurvesSize() >= SAMPLE_SIZE/2){ // on centre le domaine sur le dernier point

                int lb = getMaxCurvesSize() - SAMPLE_SIZE/2;
                int ub = getMaxCurvesSize() + SAMPLE_SIZE/2;

                setBornInfSupValue(lb,getMaxCurvesSize());
                showStoredMarkerInNewRange(lb, ub);
                setDomainBoundaries(lb, ub, BoundaryMode.FIXED);
            }
            else{ // on trace un domaine (en Axe des x) qui commence toujours à 0

                Number lb = getDomainOrigin(); // récupérer le bord gauche de la range
                if(lb != null){

                    setBornInfSupValue(0, getMaxCurvesSize());
                    showStoredMarkerInNewRange(0, SAMPLE_SIZE);
                    setDomainBoundaries(0, SAMPLE_SIZE, BoundaryMode.FIXED);
                }
            }
        }
        else{
            // FIFO mode always shows the fixed window 0..SAMPLE_SIZE.
            showStoredMarkerInNewRange(0, SAMPLE_SIZE);

            setDomainBoundaries(0, SAMPLE_SIZE, BoundaryMode.FIXED);
            setBornInfSupValue(0, getMaxCurvesSize());
        }

        setDomainStep(XYStepMode.INCREMENT_BY_VAL, xAxediv); // les marks sur l'axe des abscisses
        setDomainValueFormat(normalFormat); // le mode de tracé
        // A refresh cancels any zoom or scroll state and returns to the normal label format.
        isInZoomLock = false;
        isInScrollLock = false;

        redraw(); // tracé le graphe

    }

    public void drawDataBaseRecords(){

        calculateMinMaxVals(); // obtention de la Min et la Max des valeurs
        isInZoomLock = false;
        setDomainValueFormat(normalFormat);
        // Shows every record, from 0 to NbrRecords. The Y-range computation clamps the end to the
        // data actually loaded.
        setDomainBoundaries(0, NbrRecords, BoundaryMode.FIXED);
        setDomainStep(XYStepMode.INCREMENT_BY_VAL, xAxediv);
        setBornInfSupValue(0, NbrRecords);

        redraw();
    }

    public boolean onTouch(View view, MotionEvent event) {

        // With all series empty, the touch is consumed and nothing happens.
        if(getMaxCurvesSize() == 0){ // All Series are Empty !!!!

            return true;
        }

        // Series may have grown since the last touch. The X/Y extremes used by the clamping must
        // include the new points.
        calculateNewMaxMin(); // en cas de changement de la taille des listes sinon probleme de scrolling !!

        switch(event.getAction() & MotionEvent.ACTION_MASK){

            case MotionEvent.ACTION_DOWN: //1st finger down

                firstFinger = new PointF(event.getX(), event.getY());
                mode = ONE_FINGER_DRAG;
                break;

            case MotionEvent.ACTION_POINTER_UP: // 1st finger is up

                // Scrolling goes on from the remaining finger.
                int upIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int keptIndex = (upIndex == 0) ? 1 : 0;
                firstFinger = new PointF(event.getX(keptIndex), event.getY(keptIndex));
                mode = ONE_FINGER_DRAG; //1 finger still on the screen
                break;

            case MotionEvent.ACTION_POINTER_DOWN: //2nd finger down, first finger already down.

                distBetweenFingers = distance(event);
                // Finger gaps of 5 px or less are treated as a single touch.
                if (distBetweenFingers > 5f || distBetweenFingers < -5f) {  //in order to eliminate 'quiver' work

                    mode = TWO_FINGERS_DRAG;
                    setDomainValueFormat(zoomFormat);
                }
                break;

            case MotionEvent.ACTION_MOVE: // fingers moved down

                if(mode == ONE_FINGER_DRAG){ // Scrolling !!

                    calculateMinMaxVals();

                    // in Real_Time mode no scroll while the left border is on LEFT_BOUNDARY and no scroll has been done yet
                    if(isRealTime){

                        Number lb = getDomainOrigin(); // récupérer le bord gauche de la range
                        // In real-time mode, scrolling is blocked while the left edge sits at
                        // LEFT_BOUNDARY, until a first scroll has happened.
                        if(lb != null && !isInScrollLock){

                            if( lb.intValue() == LEFT_BOUNDARY) return true;
                        }
                    }

                    PointF oldFirstFinger = firstFinger; // créer copie de firstFinger avant de le remplacer
                    firstFinger = new PointF(event.getX(), event.getY());
                    lastScrolling = oldFirstFinger.x - firstFinger.x;
                    scroll(lastScrolling);

                    fixBoundariesForScroll();

                    // The new window is applied only if it starts at 0 or later, is not empty, and
                    // ends within the largest X seen.
                    if(newMinX.intValue() >= 0 && (newMinX.intValue() < newMaxX.intValue()) && (newMaxX.intValue()<= maxXSeriesValue.intValue())){

                        isInScrollLock = true; // On a scroller

                        showStoredMarkerInNewRange(newMinX, newMaxX); // pour garder visibles les marqueurs positionnés

                        setDomainBoundaries(newMinX, newMaxX, BoundaryMode.FIXED);
                        // récupérer le borne inf et sup de YAxis des nouveaux points excepté les points invalide
                        setBornInfSupValue(newMinX.intValue(), newMaxX.intValue());

                        int ecart = newMaxX.intValue() - newMinX.intValue();

                        // With no zoom active, windows of 10 points or fewer use a tick every
                        // point. Otherwise ticks are a tenth of the width.
                        if(!isInZoomLock){

                            if(ecart > 10) {

                                setDomainStep(XYStepMode.INCREMENT_BY_VAL, 0.1d * ecart);
                            }
                            else{

                                setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1d);
                            }
                        }
                        else{

                            setDomainStep(XYStepMode.INCREMENT_BY_VAL, 0.1d * ecart);
                        }

                        redraw(); // nécessaire sinon les points ne sont pas tracées
                    }
                }
                else if (mode == TWO_FINGERS_DRAG){ // Zooming !!

                    calculateMinMaxVals();
                    float oldDist = distBetweenFingers;
                    float newDist = distance(event);

                    // When the fingers cross, the sign flip would give a negative scale. The move
                    // is skipped and the stored distance is kept.
                    if ( (oldDist > 0f && newDist < 0f) || (oldDist < 0f && newDist > 0f)) {  // fingers crossed: ignore

                        break;
                    }
                    else{

                        distBetweenFingers = newDist;
                    }

                    // Spreading the fingers makes the scale below 1 (zoom in). For example, a
                    // distance going from 100 to 200 px gives 0.5.
                    zoom(oldDist / distBetweenFingers);

                    if(newMinX == null || newMaxX == null) break;

                    fixBoundariesForZoom(); //fix the boundaries so they'll be no extra space after dragging graph.

                    if(newMinX.intValue() >= 0 && (newMinX.intValue() < newMaxX.intValue())){

                        isInZoomLock = true; // on a zoomé

                        showStoredMarkerInNewRange(newMinX, newMaxX); // pour garder visibles les marqueurs positionnés

                        setDomainBoundaries(newMinX, newMaxX, BoundaryMode.FIXED);
                        // récupérer le borne inf et sup de YAxis des nouveaux points excepté les points invalide
                        setBornInfSupValue(newMinX.intValue(), newMaxX.intValue());
                        int ecart = newMaxX.intValue() - newMinX.intValue();
                        setDomainStep(XYStepMode.INCREMENT_BY_VAL, 0.1d * ecart);
                        redraw(); // nécessaire sinon les points ne sont pas tracées
                    }
                }
                break;
        }

        // Every touch is consumed, so no other listener receives it.
        return true;
    }

    private void scroll(float pan) {

        float curXRange = getCalculatedMinX().floatValue();
        float curMaxX = getCalculatedMaxX().floatValue();

        // décalage en unités du domaine correspondant au déplacement en pixels

        float step = ((curMaxX - curXRange) / getWidth())*pan;

        newMinX = curXRange + step;
        newMaxX = curMaxX + step;
    }

    private void fixBoundariesForScroll(){

        // Clamps the window to the series extent while keeping its width, then clamps it to
        // LEFT_BOUNDARY.
        float newRange = newMaxX.floatValue() - newMinX.floatValue();
        if(newMinX.floatValue() < minXSeriesValue.floatValue()){

            newMinX = minXSeriesValue;
            newMaxX = newMinX.floatValue() + newRange;
        }
        if(newMaxX.floatValue() > maxXSeriesValue.floatValue()){

            // The right edge is taken as an integer here.
            newMaxX = maxXSeriesValue.intValue();
            newMinX = newMaxX.floatValue() - newRange;
        }

        // Rounds the left edge to 3 decimals.
        double db =  Math.round((double)newMinX.floatValue()*1000);
        newMinX = db/1000;
        if(newMinX.floatValue() <= LEFT_BOUNDARY) newMinX = LEFT_BOUNDARY; // le scroll ne dépasse pas la borne gauche
    }

    private float distance(MotionEvent event) {

        // The distance is signed (x only). A change of sign between two moves means the fingers
        // crossed.
        float x = event.getX(0) - event.getX(1);
        return x; // X axis
    }

    private void zoom(float scale) {

        // An infinite or NaN scale comes from a zero finger distance. Such a scale, or one near 0,
        // is ignored so the range never collapses.
        if(Float.isInfinite(scale) || Float.isNaN(scale) || ((double)scale > - 0.001 && (double) scale < 0.001) ) return; // on ne fait pas de scaling !!

        float leftBorn = getCalculatedMinX().floatValue();
        float maxBorn = getCalculatedMaxX().floatValue();
        float oldRange = maxBorn - leftBorn;
        float halfOldRange = oldRange/2;

        // Zooms around the center of the current window. For example, 0..100 with scale 0.5 gives
        // 25..75.
        float newCenterPoint = maxBorn - halfOldRange;

        float newRange = oldRange*scale;
        float halfNewRange = newRange/2;
        newMinX  = newCenterPoint - halfNewRange;
        newMaxX  = newCenterPoint + halfNewRange;
    }

    private void fixBoundariesForZoom(){

        // Unlike scrolling, zoom clamping cuts each edge separately, so the window can shrink.
        if(newMinX.floatValue() < minXSeriesValue.floatValue()){ // si le Min.x est plus proche que L1

            newMinX = minXSeriesValue;
        }

        if(newMaxX.floatValue() > maxXSeriesValue.floatValue()){ // si le Max.x est en dehors du L2

            newMaxX = maxXSeriesValue;
        }
    }

    /**
     * Base-10 logarithm. A value of 0 gives -Infinity, and a negative value gives NaN.
     */
    public double Log(double x){ // logarithme en base 10

        return (Math.log(x) / Math.log(10));}

    /**
     * Picks "nice" Y-axis bounds around [Voltage_Min, Voltage_Max] and stores them in borne_inf
     * and borne_sup, with the tick step in division. The window always spans 10 steps.
     */
    public void calculBornes(double Voltage_Min, double Voltage_Max){

        double f_inf;
        double f_sup;

        double DeltaF  =  Math.abs(Voltage_Max- Voltage_Min);

        double base = Math.max(Math.abs(Voltage_Min), Math.abs(Voltage_Max));

        // Values that are nearly flat (spread at most 10% of the largest magnitude) are centered
        // on their midpoint. For example, 100..105 gives base 100 and step 10, so the bounds are
        // 50..150. With both values 0, the step is 0.1 and the bounds are -0.5..0.5.
        if(DeltaF <= base*0.1){

            if(base <= 0) base = 0;
            else base = Math.floor(Log(base));

            // A negative exponent is raised to 0, so the step is never below 0.1.
            base = Math.pow(10, base < 0 ? 0: base);
            double ech = base*0.1;
            f_inf = ( ( Math.floor((Voltage_Min + Voltage_Max)/2/ech) * ech) - 5*ech);
            f_sup = f_inf + 10*ech;
            division = ech;
        }
        else{

            // Example: Min 2 and Max 41.2 give DeltaF 39.2 and coef 10. DeltaF becomes 3.92, so
            // facteur is 0.5.
            base = Math.floor(Log(DeltaF));
            double coef = Math.pow(10, (base < 0) ? 0 : base);
            double facteur = 0.0;
            DeltaF = DeltaF/coef;//  Exemple : on obtient 3.92

            if(DeltaF >= 0.0 & DeltaF < 2.0){

                facteur = 0.2;
            }
            else if(DeltaF >= 2.0 & DeltaF < 5.0){

                facteur = 0.5;
            }
            else if(DeltaF >= 5.0 && DeltaF <= 10.0){

                facteur = 1.0;
            }

            // Widens the data by 10% of the spread before choosing the bounds. In the example, a
            // is 3.92, so Max becomes 45.12 and the scaled Min becomes -0.192.
            double a = 0.1*Math.abs(Voltage_Max - Voltage_Min);
            Voltage_Max = Voltage_Max + a;
            Voltage_Min = (Voltage_Min - a)/coef;

            f_inf = (Math.floor(Voltage_Min/facteur)*facteur*coef);
            f_sup = ((10*facteur*coef) + f_inf);

            // In the example, the first try gives -5..45, which misses 45.12. The step grows to 1,
            // giving -10..90 with division 10.
            if(f_sup < Voltage_Max) // le maximum n'appartient pas à l'intervale tracé : on agrandit le pas
            {
                if(facteur == 0.2) facteur = 0.5;
                else if(facteur == 0.5) facteur = 1;
                else if(facteur == 1) facteur = 2;

                f_inf = (Math.floor(Voltage_Min/facteur)*facteur*coef);
                f_sup = ((10*facteur*coef) + f_inf );
            }
            division = facteur*coef;
        }

        borne_inf = f_inf;
        borne_sup = f_sup;

    }

    public void setDomainFormat(int NbrPoint){

        // Over 60 points, the formats are left unchanged from their previous values.
        if(NbrPoint <= 10){

            normalFormat = domainFormatForFirstRange;
            zoomFormat = domainZoomFormatForFirstRange;
        }
        else if(NbrPoint > 10 && NbrPoint <= 30){

            normalFormat = domainFormatForSecondRange;
            zoomFormat = domainZoomFormatForSecondRange;

        }
        else if(NbrPoint > 30 && NbrPoint <= 60){

            normalFormat = domainFormatForThirdRange;
            zoomFormat = domainZoomFormatForThirdRange;
        }

        setDomainValueFormat(normalFormat);
    }

    public float getMaxRangeValueLenght() {
        return maxRangeValueLenght;
    }

    public void setMaxRangeValueLenght(float maxRangeValueLenght) {
        this.maxRangeValueLenght = maxRangeValueLenght;
    }

    public void setRangeFormat(){

        setRangeValueFormat(RangeFormat);
    }

    public int getMaxCurvesSize(){

        int max = 0;

        // Only the first curveNbre series count. listCurve must hold at least that many, or get()
        // throws.
        for(int j = 0; j< curveNbre; j++){

            if(listCurve.get(j).size() > max) max = listCurve.get(j).size();
        }

        return max;
    }

    public float getValuefromCurves(int start, int end){

        // Returns the first valid Y value found in [start, end), or 0 if none is found.
        for(int j = 0; j< curveNbre; j++){

            for(int i = start; i< end; i++){

                if(i < listCurve.get(j).size() && listMesureValidity.get(j).get(i)) return listCurve.get(j).getY(i).floatValue();
            }
        }

        return (float)0;
    }

    public void setDomainLabel(String domLabel){

        // An empty label skips the domain label styling.
        if(!domLabel.equals("")) Handle_DomainWidget(this);

        super.setDomainLabel(domLabel);
    }

    public static void Handle_TitleWidget(MultitouchPlot plot){

        plot.getGraphWidget().setHeight(40);
        Paint paintTitle = plot.getTitleWidget().getLabelPaint();
        paintTitle.setColor(Color.BLACK);
        paintTitle.setFakeBoldText(true);
        paintTitle.setTextSize(14);

        plot.getTitleWidget().setWidth(400);
        plot.getTitleWidget().setHeight(30);
        plot.getTitleWidget().setPaddingTop(5);
    }

    public static void Handle_DomainWidget(MultitouchPlot plot){

        plot.getGraphWidget().setHeight(40);
        Paint paintHorizon = plot.getDomainLabelWidget().getLabelPaint();
        paintHorizon.setColor(Color.BLACK);
        paintHorizon.setTextSize(13);
        paintHorizon.setFakeBoldText(true);
    }

    public static void Handle_LegendWidget(MultitouchPlot plot){

        plot.getGraphWidget().setHeight(40);
        Paint paint = plot.getLegendWidget().getTextPaint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(13);
        paint.setFakeBoldText(true);
        plot.getLegendWidget().setTextPaint(paint);

        // The legend is laid out as 5 columns in 1 row.
        plot.getLegendWidget().setTableModel(new DynamicTableModel(5, 1));
        plot.getLegendWidget().setSize(new SizeMetrics(0, SizeLayoutType.ABSOLUTE, 0, SizeLayoutType.ABSOLUTE));
        plot.getLegendWidget().setPadding(10,1,1,1);

        // The legend shifts right as fewer curves are shown: -70 for up to 2, -60 for 3, and 0 for
        // more.
        if(plot.curveNbre <= 2){

            plot.getLegendWidget().position(-70, XLayoutStyle.ABSOLUTE_FROM_RIGHT, 0, YLayoutStyle.ABSOLUTE_FROM_BOTTOM, AnchorPosition.RIGHT_BOTTOM);
        }
        else if(plot.curveNbre == 3){

            plot.getLegendWidget().position(-60, XLayoutStyle.ABSOLUTE_FROM_RIGHT, 0, YLayoutStyle.ABSOLUTE_FROM_BOTTOM, AnchorPosition.RIGHT_BOTTOM);
        }
        else{

            plot.getLegendWidget().position(0, XLayoutStyle.ABSOLUTE_FROM_RIGHT, 0, YLayoutStyle.ABSOLUTE_FROM_BOTTOM, AnchorPosition.RIGHT_BOTTOM);
        }
        plot.getLegendWidget().setHeight(30);
        plot.getLegendWidget().setWidth(350);

    }
}
