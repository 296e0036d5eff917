package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import MobWin.AppInfo;
import MobWin.AppModeSetting;
import MobWin.Cell;
import MobWin.GPS;
import MobWin.SettingVersions;
import MobWin.UserInfo;
import MobWin.UserLocation;

import android.content.Context;

import com.app.tree.UniPacket;
import com.app.tree.Node;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;
import com.tencent.spotmobwin.device.SpotPreferences;
import com.tencent.spotmobwin.model.SpotAdModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WireCodecTest {

	/** Puts the struct into a packet, encodes it, and decodes a fresh packet from the bytes. */
	private static UniPacket travel(String name, Node struct) {
		UniPacket out = new UniPacket();
		// syncRequestRoundTrips sends a non-ASCII brand through this encoding.
		out.setEncoding("UTF-8");
		out.setRequestId(7);
		out.setServant("spot");
		out.setFunction("get_spot");
		out.put(name, struct);
		UniPacket in = new UniPacket();
		in.decode(out.encode());
		// The header fields must survive the trip as well as the struct.
		assertEquals(7, in.requestId);
		assertEquals("get_spot", in.function);
		return in;
	}

	@Test
	public void syncRequestRoundTrips() {
		UserInfo user = new UserInfo();
		user.setImei("imei-1");
		user.setBrand("品牌");
		// 13800138000 exceeds Integer.MAX_VALUE (2147483647), so it only survives as a long.
		user.setPhoneNumber(13800138000L);
		user.setScreenWidth((short) 480);
		// A negative byte checks that the sign survives.
		user.setWifiSupport((byte) -1);
		user.setNetworkType(7);
		GPS gps = new GPS();
		gps.setLatitude(31230000);
		gps.setLongitude(121470000);
		gps.setLbsData(new byte[] {1, 2, 3});
		Cell cell = new Cell();
		cell.setCellId(4321);
		cell.setMcc((short) 460);
		UserLocation location = new UserLocation();
		location.setGps(gps);
		location.setCell(cell);
		AppInfo app = new AppInfo();
		app.setAppId("app-id");
		app.setLive(1);
		SpotSyncRequest request = new SpotSyncRequest();
		request.setUserInfo(user);
		request.setAppInfo(app);
		request.setLocation(location);
		request.setSettingVersions(new SettingVersions(11, 22));
		request.setSpotCheckList(new ArrayList(Arrays.asList(3, 5)));
		// 9000000000 is also past int range and must come back as a Long inside the list.
		request.setSpotIdVersionList(new ArrayList(Arrays.asList(9000000000L)));

		SpotSyncRequest back = (SpotSyncRequest) travel("req", request).get("req", new SpotSyncRequest());

		// toString compares every field at once; the asserts below point at which field broke.
		assertEquals(request.toString(), back.toString());
		assertEquals("品牌", back.userInfo.brand);
		assertEquals(13800138000L, back.userInfo.phoneNumber);
		assertEquals(121470000, back.location.gps.longitude);
		assertEquals(3, back.location.gps.lbsData.length);
		assertEquals(460, back.location.cell.mcc);
		assertEquals(22, back.settingVersions.sysTimeStamp);
		assertEquals(Arrays.asList(3, 5), back.getSpotCheckList());
		assertEquals(9000000000L, back.spotIdVersionList.get(0));
		// A list never set stays null after decoding rather than becoming empty.
		assertNull(back.spotPlayList);
	}

	@Test
	public void spotListResponseRoundTrips() {
		SpotListResponse response = new SpotListResponse();
		response.sid = "s1";
		response.sysSetting = new ResourceConfig();
		response.sysSetting.isModified = true;
		response.sysSetting.resourceMap = new HashMap();
		response.sysSetting.resourceMap.put("res_spot", "http://127.0.0.1/res/");
		response.sysSetting.netTypeRegetRate = new HashMap();
		response.sysSetting.netTypeRegetRate.put("WIFI", 2L);
		response.appSetting = new AppConfig();
		response.appSetting.appModeSetting = new AppModeSetting();
		response.appSetting.appModeSetting.appMode = 0;
		SpotConfig spot = new SpotConfig();
		spot.spot_id = 42;
		spot.resource = new HashMap();
		spot.resource.put("vertical", "http://127.0.0.1/v.png");
		spot.click_effective_additional_list = new ArrayList(Arrays.asList("com.example"));
		// 1L << 40 = 1099511627776, which needs all 64 bits of the long.
		spot.version_code = 1L << 40;
		response.spots = new ArrayList(Arrays.asList(spot));

		SpotListResponse back = (SpotListResponse) travel("res", response).get("res", new SpotListResponse());

		assertEquals(response.toString(), back.toString());
		assertEquals(2L, back.getSysSetting().netTypeRegetRate.get("WIFI"));
		assertEquals(0, back.getAppSetting().appModeSetting.appMode);
		SpotConfig spotBack = (SpotConfig) back.getSpots().get(0);
		assertEquals(42, spotBack.getSpotId());
		assertEquals("http://127.0.0.1/v.png", spotBack.getResource().get("vertical"));
		assertEquals("com.example", spotBack.getClickEffectiveAdditionalList().get(0));
		assertEquals(1L << 40, spotBack.getVersionCode());
	}

	@Test
	public void missingRequiredTagFailsTheRead() {
		StatusResponse status = new StatusResponse();
		status.code = 3;
		UniPacket packet = travel("res", status);
		try {
			// A SpotListResponse needs its spots list (tag 4), which a StatusResponse lacks.
			packet.get("res", new SpotListResponse());
			fail();
		} catch (IllegalStateException expected) {
			// The failure message names the missing tag number.
			assertTrue(expected.getMessage().contains("4"));
		}
	}

	@Test
	public void absentOptionalTagKeepsItsDefault() {
		TreeWriter writer = new TreeWriter();
		writer.write(true, 0);
		writer.write(5L, 1);
		// Tags 2 to 4 are skipped, so the reader has to pass the gap and still find tag 5.
		writer.write(3, 5);
		ResourceConfig config = new ResourceConfig();
		config.readFrom(new TreeReader(writer.toByteArray()));
		assertTrue(config.isModified);
		assertEquals(5L, config.latestVersion);
		assertEquals(3, config.level);
		// Fields whose tags are absent keep the values a new ResourceConfig starts with.
		assertEquals(10, config.defaultExpiredMs);
		assertEquals(10, config.maxLocalSpots);
		assertEquals(100, config.resClearRate);
		assertNull(config.resourceMap);
	}

	@Test
	public void serverSettingsChangeWhatUpdateFlagsSees() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SpotPreferences preferences = new SpotPreferences();
		preferences.loadFromPreferences(context);
		Field config = SpotAdModel.class.getDeclaredField("config");
		Field testFlag = SpotAdModel.class.getDeclaredField("testFlag");
		config.setAccessible(true);
		testFlag.setAccessible(true);
		// The static config is swapped for this test's preferences and put back in finally, so
		// other tests keep the old one.
		Object oldConfig = config.get(null);
		config.set(null, preferences);
		try {
			SpotAdModel.updateFlags();
			assertFalse(SpotAdModel.isTestFlag());

			SettingResponse response = new SettingResponse();
			response.appSettings = new AppConfig();
			response.appSettings.isModified = true;
			response.appSettings.appModeSetting = new AppModeSetting();
			response.appSettings.appModeSetting.isUseSDKDefault = false;
			response.appSettings.appModeSetting.appMode = 0;
			SettingResponse back = (SettingResponse) travel("res", response).get("res", new SettingResponse());
			// sysSettings was never set, so this passes null for it.
			preferences.applyServerSettings(context, back.appSettings, back.sysSettings);
			SpotAdModel.updateFlags();

			assertTrue(SpotAdModel.isTestFlag());
			assertNull(back.sysSettings);
			// The default of 1 differs from the expected 0, so this only passes if the value was
			// really stored.
			assertEquals(0, context.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE).getInt("AppModeSetting.appMode", 1));
		} finally {
			config.set(null, oldConfig);
			// updateFlags set the static testFlag to true, and it would leak into later tests.
			testFlag.set(null, false);
		}
	}
}
