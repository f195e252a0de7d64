package com.nordaDex;

import static org.junit.Assert.assertEquals;

import com.nordaDex.widgets.ClampCampaignDetailsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import communication.ModbusInterface_2;
import communication.RecordedCampaign;
import communication.RecordedMeasure;
import communication.RecordedMeasureValuesFormat;
import communication.RecordingCampaignGeneralInformation;

/**
 * Campaigns recorded on the clamp (issue 6): the download, list, details, graph and dates screens
 * from the app's start on the clamp stand-in, and the parsing of the memory zone they rest on,
 * through ModbusInterface_2.ParseReceivedRecordingZone as the upload loop calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClampCampaignsTest {

	private static final String V_AC_HEADER = "FFFFFFFF 0001 200A0101 00000000 ";

	/** The zone as the upload loop hands it over: count campaigns in hex bytes, newest first. */
	private static List<RecordedCampaign> parse(int count, String hex) {
		hex = hex.replace(" ", "");
		byte[] zone = new byte[hex.length() / 2];
		for (int i = 0; i < zone.length; i++)
			zone[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return ModbusInterface_2.ParseReceivedRecordingZone(zone, zone.length / 2, count).getmRecCampaigns();
	}

	@Test
	public void campaignsSplitAtTheNextMarkerSearchedFrom14BytesIn() {
		// the first campaign's end header is FF FF FF FF: it must not split it
		List<RecordedCampaign> c = parse(2, "FFFFFFFF 0001 200A0101 FFFFFFFF 08FC08FD08FB1500 08FC08FD08FB1500"
				+ "FFFFFFFF 0002 20050102 00000000 0064006500631500");
		assertEquals(2, c.size());
		assertEquals(2, c.get(0).getRecorded_Measure_Identifier());
		assertEquals(1, c.get(0).getmRecordedMeasures().size());
		assertEquals(1, c.get(1).getRecorded_Measure_Identifier());
		assertEquals(2, c.get(1).getmRecordedMeasures().size());
	}

	@Test
	public void trailingPartialSampleIsDropped() {
		List<RecordedCampaign> c = parse(1, V_AC_HEADER + "08FC08FD08FB1500 08FC08FD08FB1500 08FC0000");
		assertEquals(2, c.get(0).getmRecordedMeasures().size());
	}

	@Test
	public void generalInformationBitsGiveEachField() {
		// 010000 1001011000 0 11001 1 11 1100100: 16 bytes, 600 s, H25, three-phase, AC+DC, #100
		RecordingCampaignGeneralInformation info = parse(1, "FFFFFFFF 0401 425867E4 00000000 "
				+ "0032003300311500 08FC08FD08FB1500").get(0).getRecGeneralInformation();
		assertEquals(16, info.getRecordingBundleSize());
		assertEquals(600, info.getPeriod_Seconds());
		assertEquals(25, info.getHarmonic());
		assertEquals(1, info.getThreePahsesMode());
		assertEquals(3, info.getMeasureMode());
		assertEquals(100, info.getRecordingIndex());
	}

	@Test
	public void formatWordGivesDecimalsAndKiloOfEachValue() {
		// 00 11 01 10 00000 1 0 1: min 3 decimals k, max 1 decimal, current 2 decimals k
		List<RecordedMeasure> m = parse(1, V_AC_HEADER + "59DD08FD00023605 2710000000003605").get(0).getmRecordedMeasures();
		RecordedMeasureValuesFormat f = m.get(0).getV_RMS_Value_Format();
		assertEquals("230.05 k", ClampCampaignDetailsAdapter.getStringToDisplay(m.get(0).getCurrent_Value_V_RMS(),
				f.getCurrentValue_DigitsAfterPoint(), f.getCurrentValueK_Unit()));
		assertEquals("230.1", ClampCampaignDetailsAdapter.getStringToDisplay(m.get(0).getMax_V_RMS(),
				f.getMaxValue_DigitsAfterPoint(), f.getMaxValueK_Unit()));
		assertEquals("0.002 k", ClampCampaignDetailsAdapter.getStringToDisplay(m.get(0).getMin_V_RMS(),
				f.getMinValue_DigitsAfterPoint(), f.getMinValueK_Unit()));
		assertEquals("OL", ClampCampaignDetailsAdapter.getStringToDisplay(m.get(1).getCurrent_Value_V_RMS(), 2, 1));
	}

	@Test
	public void dcCampaignValuesAreSigned() {
		RecordedMeasure m = parse(1, "FFFFFFFF 0002 20050082 00000000 FF380064FE0C1500").get(0).getmRecordedMeasures().get(0);
		assertEquals(-200, m.getCurrent_Value_A_DC());
		assertEquals(100, m.getMax_A_DC());
		assertEquals(-500, m.getMin_A_DC());
		assertEquals(0, m.getCurrent_Value_A_RMS());
	}
}
