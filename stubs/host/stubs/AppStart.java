package stubs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordaDex.GeneralActivity;
import com.nordaDex.R;
import com.nordaDex.widgets.CustomDialogClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.bluetooth.ClampInRange;
import stubs.clamp.ClampStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (the README's start command). The host's part: the service
 * bound as the system would, the stand-in clamp in Bluetooth range with the adapter on, and the
 * launcher entry started. Then it follows a user's taps through the screens; a picture of each
 * screen shown goes to target/screens/ and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ClampStandIn clamp = new ClampStandIn();
		clamp.addCampaign(ClampStandIn.VOLT, 2, 10, 0, 30);
		clamp.addCampaign(ClampStandIn.AMP, 1, 5, 0, 30);
		clamp.addCampaign(ClampStandIn.WATT, 2, 1, 0, 30);
		clamp.addCampaign(ClampStandIn.VOLT_THD, 2, 5, 0, 20);
		ClampInRange.putInRange(clamp);
		Host.bindService();
		Activity splash = Host.launcher();
		show(splash, "01-splash");
		GeneralActivity menu = (GeneralActivity) Host.follow(splash, 5000);
		show(menu, "02-main-menu");
		menu.findViewById(R.id.btn_Bfirst).performClick();
		ShadowLooper.idleMainLooper();
		show(menu, "03-information");
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		show(menu, "04-main-menu-again");

		// the user allows location, then selects the clamp
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		menu.findViewById(R.id.btn_select_device).performClick();
		Activity list = Host.follow(menu, 2000);
		show(list, "05-device-list");
		ListView rows = list.findViewById(R.id.listView1);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		for (int i = 0; i < 250 && !menu.isDeviceConnected(); i++)
			settle(20);
		show(list, "06-device-connected");
		list.finish();
		settle(100);

		menu.findViewById(R.id.btn_clamp_configuration).performClick();
		Activity config = Host.follow(menu, 2000);
		settle(500);
		show(config, "07-clamp-configuration");
		config.findViewById(R.id.layoutBluetoothName).performClick();
		Activity rename = Host.follow(config, 2000);
		settle(200);
		show(rename, "08-rename");
		rename.finish();
		settle(100);
		config.finish();
		settle(100);

		menu.findViewById(R.id.btn_BFifth).performClick();
		Activity settings = Host.follow(menu, 2000);
		show(settings, "09-app-settings");
		settings.finish();
		settle(100);

		// the campaigns recorded on the clamp
		menu.findViewById(R.id.btn_display_clamp_measurements).performClick();
		settle(300);
		CustomDialogClass count = (CustomDialogClass) ShadowDialog.getLatestDialog();
		System.out.println("== 10-clamp-count -> " + Host.picture(count.getWindow().getDecorView(), "10-clamp-count"));
		count.yes.performClick();
		Activity clampCampaigns = Host.follow(menu, 2000);
		for (int i = 0; i < 500 && list(clampCampaigns).getChildCount() < 2; i++)
			settle(20);
		settle(200);
		show(clampCampaigns, "11-clamp-campaigns");
		list(clampCampaigns).performItemClick(null, 1, 0);
		Activity clampCampaign = Host.follow(clampCampaigns, 2000);
		settle(1000);
		show(clampCampaign, "12-clamp-campaign");
		list(clampCampaign).performItemClick(null, 1, 0);
		Activity sample = Host.follow(clampCampaign, 2000);
		show(sample, "13-clamp-sample");
		sample.finish();
		settle(100);
		clampCampaign.findViewById(R.id.btn_third).performClick();
		Activity clampGraph = Host.follow(clampCampaign, 2000);
		settle(1000);
		show(clampGraph, "14-clamp-graph");
		clampGraph.finish();
		settle(100);
		clampCampaign.findViewById(R.id.btn_BFifth).performClick();
		Activity dates = Host.follow(clampCampaign, 2000);
		show(dates, "15-clamp-dates");
		dates.findViewById(R.id.layoutStartDate).performClick();
		settle(100);
		CustomDialogClass date = (CustomDialogClass) ShadowDialog.getLatestDialog();
		((DatePicker) ((ViewGroup) date.Layout.getChildAt(0)).getChildAt(0)).updateDate(2024, 2, 5);
		date.yes.performClick();
		dates.findViewById(R.id.btn_apply).performClick();
		settle(100);
		show(clampCampaign, "16-clamp-campaign-dated");
		clampCampaign.finish();
		settle(100);
		clampCampaigns.findViewById(R.id.btn_first).performClick();		// back to the menu, past the "report not sent" question
		dialog(R.id.btn_yes);

		// live values, then the live graphs and their settings
		menu.findViewById(R.id.btn_start_live_measurements).performClick();
		Activity values = Host.follow(menu, 5000);
		settle(1500);
		show(values, "17-live-values");
		values.findViewById(R.id.btn_Bfirst).performClick();
		Activity graphs = Host.follow(values, 3000);
		Host.picture(graphs, "18-live-graphs");	// the first frame, as a phone draws it on opening
		settle(3000);
		show(graphs, "18-live-graphs");
		graphs.findViewById(R.id.btn_Bfourth).performClick();
		Activity plotSettings = Host.follow(graphs, 2000);
		show(plotSettings, "19-plot-settings");
		plotSettings.finish();
		settle(100);

		// recorded campaigns, snapshots and campaign pictures: storage in, the user allows it
		Storage.mount();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		graphs.findViewById(R.id.btn_first).performClick();		// home
		menu = (GeneralActivity) Host.follow(graphs, 3000);
		menu.findViewById(R.id.btn_start_live_measurements).performClick();
		Activity live = Host.follow(menu, 5000);
		record(live);							// a volts campaign: two samples at the clamp's 10 s step
		clamp.setMode(13);
		settle(1500);
		record(live);							// a harmonics campaign
		live.findViewById(R.id.btn_fourth).performClick();		// a snapshot
		dialog(R.id.btn_ok);
		settle(1100);
		live.findViewById(R.id.btn_fourth).performLongClick();	// a snapshot with a comment
		dialog(R.id.btn_yes);
		Activity comment = Host.follow(live, 3000);
		((EditText) comment.findViewById(R.id.editTextDialogUserInput)).setText("at the panel");
		show(comment, "20-snapshot-comment");
		comment.findViewById(R.id.btn_BFifth).performClick();
		live.findViewById(R.id.btn_first).performClick();		// home
		menu = (GeneralActivity) Host.follow(live, 3000);
		menu.findViewById(R.id.btn_display_snapshots).performClick();
		Activity snapshots = Host.follow(menu, 3000);
		settle(800);
		show(snapshots, "21-snapshots");
		shadowOf(list(snapshots)).performItemClick(2);
		Activity snapshot = Host.follow(snapshots, 3000);
		settle(800);
		show(snapshot, "22-snapshot");
		snapshot.findViewById(R.id.btn_BFifth).performClick();	// delete it
		dialog(R.id.btn_yes);
		settle(300);
		show(snapshots, "23-snapshots-one-left");
		snapshots.findViewById(R.id.btn_fourth).performClick();	// the snapshots' report
		dialog(R.id.btn_ok);
		report(snapshots, "24-snapshots-report");
		snapshots.findViewById(R.id.btn_first).performClick();
		menu = (GeneralActivity) Host.follow(snapshots, 3000);
		menu.findViewById(R.id.btn_display_recorded_measurements).performClick();
		Activity campaigns = Host.follow(menu, 3000);
		settle(800);
		show(campaigns, "25-recorded-campaigns");
		shadowOf(list(campaigns)).performItemClick(1);
		Activity campaign = Host.follow(campaigns, 3000);			// the harmonics one, newest first
		settle(800);
		show(campaign, "26-campaign-values");
		shadowOf(list(campaign)).performItemClick(1);
		Activity details = Host.follow(campaign, 3000);
		show(details, "27-value-details");
		details.finish();
		settle(100);
		campaign.findViewById(R.id.btn_third).performClick();		// its graph
		Activity graph = Host.follow(campaign, 3000);
		Activity harmonics = Host.follow(graph, 3000);
		settle(800);
		show(harmonics, "28-choose-harmonics");
		ListView harms = harmonics.findViewById(R.id.list);
		harms.getChildAt(1).findViewById(R.id.checkDisplay).performClick();
		harms.getChildAt(2).findViewById(R.id.checkDisplay).performClick();
		harmonics.findViewById(R.id.btn_BFifth).performClick();
		settle(800);
		show(graph, "29-campaign-graph");
		graph.finish();
		settle(100);
		campaign.findViewById(R.id.btn_second).performClick();		// its pictures
		dialog(R.id.btn_ok);
		Activity grid = Host.follow(campaign, 3000);
		grid.findViewById(R.id.btn_fourth).performClick();		// the camera
		dialog(R.id.btn_ok);
		CameraApp.takePhoto(grid);
		settle(800);
		show(grid, "30-campaign-pictures");
		shadowOf((GridView) grid.findViewById(R.id.imagesGrid)).performItemClick(0);
		Activity picture = Host.follow(grid, 3000);
		settle(800);
		show(picture, "31-campaign-picture");
		picture.finish();
		settle(100);
		grid.finish();
		settle(100);
		campaign.findViewById(R.id.btn_fourth).performClick();		// the campaign's report
		dialog(R.id.btn_ok);
		report(campaign, "32-campaign-report");
		campaign.finish();
		settle(100);
		campaigns.findViewById(R.id.btn_BFifth).performClick();	// delete one campaign
		dialog(R.id.btn_ok);
		list(campaigns).getChildAt(2).findViewById(R.id.checkDelete).performClick();
		campaigns.findViewById(R.id.btnDelete).performClick();
		dialog(R.id.btn_yes);
		show(campaigns, "33-one-campaign-left");
	}

	static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.RecordList)).getRefreshableView();
	}

	/** The report screen opened from a report icon: an address typed, then Send. */
	static void report(Activity from, String name) throws InterruptedException {
		Activity report = Host.follow(from, 2000);
		((EditText) report.findViewById(R.id.editReportMail)).setText("me@example.org");
		show(report, name);
		report.findViewById(R.id.btnSendReport).performClick();
		settle(300);
		Intent send = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		System.out.println("send: " + send + " " + send.getExtras());
		report.finish();
		settle(100);
	}

	/** Taps a button of the dialog on top. */
	static void dialog(int button) throws InterruptedException {
		settle(300);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		settle(300);
	}

	/** The record icon of a live screen (and its hint), two recording periods, then stop. */
	static void record(Activity live) throws InterruptedException {
		live.findViewById(R.id.btn_third).performClick();
		dialog(R.id.btn_ok);
		settle(21000);
		live.findViewById(R.id.btn_third).performClick();
		dialog(R.id.btn_yes);
	}

	static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 20) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	static void show(Activity activity, String name) {
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") -> " + Host.picture(activity, name));
		System.out.print(Host.texts(activity));
	}
}
