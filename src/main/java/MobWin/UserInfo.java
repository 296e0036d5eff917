package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * The device and user record DeviceInfoProvider fills through its setters. The support flags
 * are 1 (granted), -1 (refused) or 0 (unknown). Null strings are left off the wire.
 */
public final class UserInfo extends Node
{
	public String imei = "";
	public String osVersion = "";
	public String brand = "";
	public String model = "";
	public String imsi = "";
	public String ip = "";
	public String mac = "";
	public String language = "";
	public String meid = "";
	public String manufacturer = "";
	/**
	 * Sent as a number, not a string, so leading zeros and a plus sign do not survive.
	 */
	public long phoneNumber = 0;
	public short screenWidth = 0;
	public short screenHeight = 0;
	public short densityDpi = 0;
	public byte telSupport = 0;
	public byte wifiSupport = 0;
	public byte phoneStateSupport = 0;
	public int networkType = 0;

	public UserInfo(){}

	public void setImei(String value) { imei = value; }
	public void setOsVersion(String value) { osVersion = value; }
	public void setBrand(String value) { brand = value; }
	public void setModel(String value) { model = value; }
	public void setImsi(String value) { imsi = value; }
	public void setIp(String value) { ip = value; }
	public void setMac(String value) { mac = value; }
	public void setLanguage(String value) { language = value; }
	public void setMeid(String value) { meid = value; }
	public void setManufacturer(String value) { manufacturer = value; }
	public void setPhoneNumber(long value) { phoneNumber = value; }
	public void setScreenWidth(short value) { screenWidth = value; }
	public void setScreenHeight(short value) { screenHeight = value; }
	public void setDensityDpi(short value) { densityDpi = value; }
	public void setTelSupport(byte value) { telSupport = value; }
	public void setWifiSupport(byte value) { wifiSupport = value; }
	public void setPhoneStateSupport(byte value) { phoneStateSupport = value; }
	public void setNetworkType(int value) { networkType = value; }

	/**
	 * Every tag is optional. An absent string becomes null, and an absent number keeps the field's
	 * current value. A number sent in a wider type is narrowed, so 300 read into a byte field
	 * gives 44.
	 */
	public void readFrom(TreeReader reader)
	{
		imei = reader.readString(0, false);
		osVersion = reader.readString(1, false);
		brand = reader.readString(2, false);
		model = reader.readString(3, false);
		imsi = reader.readString(4, false);
		ip = reader.readString(5, false);
		mac = reader.readString(6, false);
		language = reader.readString(7, false);
		meid = reader.readString(8, false);
		manufacturer = reader.readString(9, false);
		phoneNumber = reader.read(phoneNumber, 10, false);
		screenWidth = reader.read(screenWidth, 11, false);
		screenHeight = reader.read(screenHeight, 12, false);
		densityDpi = reader.read(densityDpi, 13, false);
		telSupport = reader.readByte(telSupport, 14, false);
		wifiSupport = reader.readByte(wifiSupport, 15, false);
		phoneStateSupport = reader.readByte(phoneStateSupport, 16, false);
		networkType = reader.readInt(networkType, 17, false);
	}

	/**
	 * The strings take tags 0 to 9 in the array's order, so the array must list them exactly as
	 * readFrom reads them. The numbers follow at 10 to 17 and are always written.
	 */
	public void writeTo(TreeWriter writer)
	{
		String[] texts = {imei, osVersion, brand, model, imsi, ip, mac, language, meid, manufacturer};
		for (int tag = 0; tag < texts.length; tag++)
			if (texts[tag] != null)
				writer.write(texts[tag], tag);
		writer.write(phoneNumber, 10);
		writer.write(screenWidth, 11);
		writer.write(screenHeight, 12);
		writer.write(densityDpi, 13);
		writer.write(telSupport, 14);
		writer.write(wifiSupport, 15);
		writer.write(phoneStateSupport, 16);
		writer.write(networkType, 17);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		TreeAppender appender = new TreeAppender(builder, indent);
		appender.append(imei, "imei");
		appender.append(osVersion, "os_version");
		appender.append(brand, "brand");
		appender.append(model, "model");
		appender.append(imsi, "imsi");
		appender.append(ip, "ip");
		appender.append(mac, "mac");
		appender.append(language, "lang");
		appender.append(meid, "meid");
		appender.append(manufacturer, "manufacturer");
		appender.append(phoneNumber, "phone_number");
		appender.append(screenWidth, "screen_width");
		appender.append(screenHeight, "screen_height");
		appender.append(densityDpi, "density_dpi");
		appender.append(telSupport, "tel_support");
		appender.append(wifiSupport, "wifi_support");
		appender.append(phoneStateSupport, "phone_state_support");
		appender.append(networkType, "network_type");
	}
}
