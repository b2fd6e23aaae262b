/*
 * Holds one person row in memory. toString prints only id, raw_id and pic_uri.
 */
package com.common.dialer.phone.contactdb;

public class ContactInfo {
	public long id;

	public String rawId; // 联系人raw id

	public String groupId; // 分组id

	public String picUri;

	public String data1;

	public String data2;

	public String data3;

	public String data4;

	@Override
	public String toString() {
		return "id:"+id+"--raw_id:"+rawId+"--pic_uri:"+picUri;
	}
}
