/*
 * Static facade over one shared CampaignsBDD instance that stores clamps, recorded campaigns,
 * recorded values, statuses, pictures and screenshots. BDDManager_Init must run before any other
 * call: it opens the database once and, when the install came from an update, moves each
 * screenshot file into the app's external files folder and then rewrites or deletes its row. The
 * other methods forward to the matching CampaignsBDD call. When myDatabase is null, as before Init
 * and after BDDManager_Destroy, they instead return -1, 0, null or false, or do nothing. Before
 * inserting a campaign or screenshot, the current clamp from CommunicationService is added if the
 * record's serial has no clamp row yet.
 */
package com.nordaDex.database;

import android.content.Context;
import android.util.Log;

import com.nordaDex.UpdateUtil;

import communication.CommunicationService;
import communication.Status;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class BDDManager {

    /**
     * Page size constant; BDDManager_GetValues takes its own parameter of the same name, which
     * hides this field inside that method.
     */
    public static final int PAGINATION_TAILLE = 100;
    public static String emptyField = "---";
    /**
     * Shared handle used by the methods here; null means Init has not run or Destroy has cleared
     * it, and each wrapper checks it before use.
     */
    public static CampaignsBDD myDatabase;

    /**
     * The database is opened only on the first call, but the screenshot move below runs on every
     * call while isInstallFromUpdate returns true.
     */
    public static void BDDManager_Init( Context context ) {

        if ( myDatabase == null ) {
            myDatabase = new CampaignsBDD(context);
            myDatabase.BDD_Open();
        }


        // The move works from the path stored in each screenshot row; the list is fetched twice,
        // once for the size check and once for the loop.
        if (UpdateUtil.isInstallFromUpdate(context)) {
            if ( BDDManager.BDDManager_GetAllScreenshots().size() > 0 ) {
                List<TableScreenshot> tableScreenshots = BDDManager.BDDManager_GetAllScreenshots();
                for (int i = 0; i < tableScreenshots.size(); i++) {
                    TableScreenshot tableScreenshot = tableScreenshots.get(i);
                    File file = new File(tableScreenshot.getImagepath());
                    String filename = file.getName();
                    // Only the file name is kept; when that name is already taken in the target
                    // folder, a numbered prefix is added. For example, "/a/x/shot1.png" becomes
                    // "<external files dir>/shot1.png".
                    String targetDirectory = context.getExternalFilesDir(null) + File.separator
                             + filename;
                    File newFilePath = new File(targetDirectory);
                    // The first collision tries "1_shot1.png", then "2_shot1.png", and so on,
                    // because prefix is read before it is incremented.
                    int prefix = 1;
                    // The loop also stops when the candidate is the source file itself, so a file
                    // already in the target folder keeps its name and is not copied.
                    while (newFilePath.exists()
                            && !file.getAbsolutePath().equals(newFilePath.getAbsolutePath())) {
                        targetDirectory = context.getExternalFilesDir(null) + File.separator
                                + prefix++ + "_" + filename;
                        newFilePath = new File(targetDirectory);
                    }
                    try {
                        // Copy, delete and row update run in that order; if the copy throws
                        // IOException, the delete and the update are skipped and the row keeps its
                        // old path.
                        if (file.exists()) {
                            if (!file.getAbsolutePath().equals(newFilePath.getAbsolutePath())) {
                                UpdateUtil.copyDirectoryOneLocationToAnotherLocation(file, newFilePath);
                                UpdateUtil.deleteRecursive(file);
                                tableScreenshots.get(i).setImagepath(targetDirectory);
                                Log.e("New Path", "------>:" + tableScreenshots.get(i).getImagepath());
                                // The old absolute path is passed along with the record that now
                                // holds the new path, so the row can be found by its previous key.
                                myDatabase.updateScreenshotPath(file.getAbsolutePath(), tableScreenshots.get(i));

                            }
                        }else {
                            // A row whose file no longer exists is dropped, using the path still
                            // stored in the record, since setImagepath runs only in the other
                            // branch.
                            myDatabase.BDD_RemoveScreenshotWithID(tableScreenshots.get(i).getImagepath());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Closes the database when it is open and always clears the handle, so later wrapper calls
     * return their fallback values until Init runs again.
     */
    public static void BDDManager_Destroy() {

        if ( myDatabase != null )
            myDatabase.BDD_Close();

        myDatabase = null;
    }

    /**
     * **************************** Recorded Campaign GETTERS/SETTERS - functions
     * ***************************
     */

    public static long BDDManager_InsertCampaign( TableCampaign recordedCampaign ) {

        //make sure database is initialized
        if ( myDatabase == null )
            return -1;
        //make sure clamp deosn't exist and insert it isn't
        //this is because there' foreing key constraint in CAMPAIGN TABLE which has serialNumber that refer to an already existing serialNumber in clamp table
        if( !BDDManager_ClampExists(recordedCampaign.getSerial())) {
            // The clamp inserted is CommunicationService.mCurrentClamp, not one built from the
            // campaign, so the campaign's serial is expected to match the current clamp.
            myDatabase.BDD_InsertClamp(CommunicationService.mCurrentClamp);
        }
        return myDatabase.BDD_InsertRecordedCampaign(recordedCampaign);
    }


    public static TableCampaign BDDManager_GetCampaignWithID( int idCampaign ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetCampaignWithID(idCampaign);
    }


    /**
     * The page number is passed through unchanged; BDD_GetCampaigns decides how it maps to rows.
     */
    public static List<TableCampaign> BDDManager_GetCampaigns( int page ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetCampaigns(page);
    }


    public static List<TableCampaign> BDDManager_GetAllCampaigns() {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetAllCampaigns();
    }


    /**
     * The removal result comes straight from CampaignsBDD; here -1 marks only the case where the
     * database is not open.
     */
    public static int BDDManager_RemoveCampaignWithID( int idCampaign ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemoveCampaignWithID(idCampaign);
    }


    public static int BDDManager_RemoveAllCampaigns() {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemoveAllCampaigns();
    }


    public static int BDDManager_UpdateCampaign( int idCampaign ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_UpdateCampaign(idCampaign);
    }


    /**
     * Overload that also passes a status ID through to the two-argument BDD_UpdateCampaign.
     */
    public static int BDDManager_UpdateCampaign( int idCampaign,
                                                 int statusID ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase
                .BDD_UpdateCampaign(idCampaign, statusID);
    }


    /**
     * Counts fall back to 0 rather than -1 when the database is not open, so callers can use the
     * result directly as a size.
     */
    public static int BDDManager_GetCampaignsCount() {

        if ( myDatabase == null )
            return 0;

        return myDatabase.BDD_GetCampaignsCount();
    }



    /**
     * ************************* Recorded Values GETTERS / SETTERS - functions
     * ************************
     */

    public static long BDDManager_InsertValues( TableRecordedValues RecordedValues ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_InsertRecordedValues(RecordedValues);
    }


    public static TableRecordedValues BDDManager_GetValuesWithID( int idRecordedValues ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetValuesWithID(idRecordedValues);
    }


    public static List<TableRecordedValues> BDDManager_GetAllValues() {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetAllValues();
    }


    /**
     * The PAGINATION_TAILLE parameter hides the class constant, so the caller's page size is
     * forwarded, not 100.
     */
    public static List<TableRecordedValues> BDDManager_GetValues( int page, int PAGINATION_TAILLE ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetValues(page, PAGINATION_TAILLE);
    }


    public static int BDDManager_RemoveValuesWithID( int idRecordedValues ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemoveValuesWithID(idRecordedValues);
    }


    public static int BDDManager_RemoveAllValues() {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemoveAllValues();
    }


    public static int BDDManager_GetValuesCount() {

        if ( myDatabase == null )
            return 0;

        return myDatabase.BDD_GetValuesCount();
    }


    /**
     * ************************* Status GETTERS / SETTERS - functions	************************
     */

    public static long BDDManager_InsertStatus( Status status ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_InsertStatus(status);
    }


    public static Status BDDManager_GetStatusWithID( int idStatus ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetStatusWithID(idStatus);
    }


    public static List<Status> BDDManager_GetAllStatus() {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetAllStatus();
    }


    public static int BDDManager_RemoveStatusWithID( int idStatus ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemoveStatusWithID(idStatus);
    }


    public static int BDDManager_RemoveAllStatus() {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemoveAllStatus();
    }


    /**
     * Unlike the other update wrappers, this one returns 0, not -1, when the database is not open.
     */
    public static int BDDManager_UpdateStatus( int idStatus, Status status ) {

        if ( myDatabase == null )
            return 0;

        return myDatabase.BDD_UpdateStatus(idStatus, status);
    }


    public static int BDDManager_GetStatusCount() {

        if ( myDatabase == null )
            return 0;

        return myDatabase.BDD_GetStatusCount();
    }


    /**
     * ************************* PICTURES GETTERS / SETTERS - functions ************************
     */

    public static long BDDManager_InsertPicture( TablePicture TablePicture ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_InsertPicture(TablePicture);
    }


    /**
     * Pictures are looked up and removed by their image path, which is the key passed through
     * here.
     */
    public static TablePicture BDDManager_GetPictureWithID( String imagepath ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetPictureWithID(imagepath);
    }


    public static List<TablePicture> BDDManager_GetAllPictures() {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetAllPictures();
    }


    public static int BDDManager_RemovePictureWithID( String imagepath ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemovePictureWithID(imagepath);
    }


    public static int BDDManager_RemoveAllPictures() {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemoveAllPictures();
    }


    public static int BDDManager_UpdatePicture( String imagepath, String comment ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_UpdatePicture(imagepath, comment);
    }


    public static int BDDManager_GetPicturesCount() {

        if ( myDatabase == null )
            return 0;

        return myDatabase.BDD_GetPicturesCount();
    }


    /**
     * ************************* SCREENSHOT GETTERS /
     * SETTERS **************************
     */

    public static long BDDManager_InsertScreenshot( TableScreenshot TableScreenshot ) {

        if ( myDatabase == null )
            return -1;

        //make sure clamp deosn't exist and insert it isn't
        //this is because there' foreing key constraint in SCREENSHOT TABLE which has serialNumber that refer to an already existing serialNumber in clamp table
        if( !BDDManager_ClampExists(TableScreenshot.getSerialNumber())) {
            // As for campaigns, the clamp inserted is the current one from CommunicationService,
            // and the check uses only the screenshot's serial number.
            myDatabase.BDD_InsertClamp(CommunicationService.mCurrentClamp);
        }

        return myDatabase.BDD_InsertScreenshot(TableScreenshot);
    }


    public static TableScreenshot BDDManager_GetScreenshotWithID( String path ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetScreenshotWithID(path);
    }


    public static List<TableScreenshot> BDDManager_GetAllScreenshots() {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetAllScreenshots();
    }


    public static List<TableScreenshot> BDDManager_GetScreenshots( int numPage ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetScreenshots(numPage);
    }


    public static int BDDManager_RemoveScreenshotWithID( String path ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemoveScreenshotWithID(path);
    }


    public static int BDDManager_RemoveAllScreenshots() {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemoveAllScreenshots();
    }


    public static int BDDManager_UpdateScreenshot( String path, String comment ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_UpdateScreenshot(path, comment);
    }


    public static int BDDManager_GetScreenshotsCount() {

        if ( myDatabase == null )
            return 0;

        return myDatabase.BDD_GetScreenshotsCount();
    }


    /**
     * ********************************** CLAMPS GETTERS /
     * SETTERS *******************************************
     */
    public static List<TableClamp> BDD_GetClampsFromScreenshotBySerial() {

        if ( myDatabase == null )
            return null;

        return myDatabase.getClampsFromScreenshotBySerial();
    }

    /**
     * Returns -1 instead of 0 when the database is not open, unlike the other count methods.
     */
    public static int BDD_GetClampsCountBySerialFromScreenshot() {

        if ( myDatabase == null )
            return -1;

        return myDatabase.getClampsCountBySerialFromScreenshot();
    }

    public static long BDDManager_InsertClamp( TableClamp TableClamp ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_InsertClamp(TableClamp);
    }


    public static TableClamp BDDManager_GetClampWithID( String serialNumber ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetClampWithID(serialNumber);
    }


    public static List<TableClamp> BDDManager_GetAllClamps() {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetAllClamps();
    }


    public static int BDDManager_RemoveClampWithID( String serialNumber ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemoveClampWithID(serialNumber);
    }


    /**
     * Only the Bluetooth name of the clamp row changes, through BDD_UpdateClampBluetoothName; note
     * the serial-first argument order.
     */
    public static int BDDManager_UpdateClamp( String serialNumber, String bluetoothName ) {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_UpdateClampBluetoothName(serialNumber, bluetoothName);
    }


    public static int BDDManager_RemoveAllClamps() {

        if ( myDatabase == null )
            return -1;

        return myDatabase.BDD_RemoveAllClamps();
    }


    public static int BDDManager_GetClampsCount() {

        if ( myDatabase == null )
            return 0;

        return myDatabase.BDD_GetClampsCount();
    }


    /**
     * True only when the database is open and BDD_GetClampWithID returns a row for this serial; a
     * null result counts as absent.
     */
    public static boolean BDDManager_ClampExists( String serialNumber ) {

        if ( myDatabase == null )
            return false;

        if ( myDatabase.BDD_GetClampWithID(serialNumber) != null )
            return true;
        return false;
    }


    /**
     * ************************ REPORT GENERATING functions - REPORT GENERATING functions ***********************
     */

    public static List<TableRecordedValues> BDDManager_GetRecordedValuesOfCampaign( int campaignID ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetRecordedValuesOfCampaign(campaignID);
    }

    public static List<TablePicture> BDDManager_GetPicturesOfCampaign( int campaignID ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetPicturesOfCampaign(campaignID);
    }

    public static int BDDManager_GetCountRecordedValuesOfCampaign( int campaignID ) {

        // Returns 0 when the database is not open, so to callers an unopened database looks the
        // same as a campaign with no values.
        if ( myDatabase == null )
            return 0;

        return myDatabase.BDD_GetCountRecordedValuesOfCampaign(campaignID);
    }


    public static Status BDDManager_GetStatusOfCampaign( int campaignID ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetStatusOfCampaign(campaignID);
    }


    public static Status BDDManager_GetStatusOfRecordedValue( int recordedvalueID ) {

        if ( myDatabase == null )
            return null;

        return myDatabase.BDD_GetStatusOfRecordedValue(recordedvalueID);
    }

    /**
     * ******************************** IMPORT CAMPAIGNS functions ********************************
     */
    public static void BDDManager_ScriptMaxValues( TableRecordedValues RecordedValues ) {

        // Writes through BDD_InsertMaxValues and returns nothing to the caller, unlike the other
        // insert wrappers, which return a row ID.
        if ( myDatabase == null )
            return;

        myDatabase.BDD_InsertMaxValues(RecordedValues);
    }


    /**
     * ********************************** BLUETOOTH NAME functions *****************************
     */

    public static void BDDManager_UpdateBluetoothName( String bluetoothName, String serialNumber ) {

        // Argument order differs between layers: this method takes the name first, while
        // BDDManager_UpdateClamp and BDD_UpdateBluetoothNameOfData take the serial first.
        if ( myDatabase == null )
            return;

        // Nothing changes for an unknown serial; for a known one, the clamp row is renamed first,
        // then the name stored on the data rows.
        if ( BDDManager_ClampExists(serialNumber) ) {
            BDDManager_UpdateClamp(serialNumber, bluetoothName);
            BDDManager_UpdateBluetoothNameOfData(bluetoothName, serialNumber);
        }
    }


    public static void BDDManager_UpdateBluetoothNameOfData( String bluetoothName, String serialNumber ) {

        if ( myDatabase == null )
            return;

        // The arguments are swapped here to match the serial-first order of
        // BDD_UpdateBluetoothNameOfData.
        myDatabase.BDD_UpdateBluetoothNameOfData(serialNumber, bluetoothName);
    }
}
