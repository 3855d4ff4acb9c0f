// Stand-in for TalkingData: logged.
package com.tendcloud.tenddata;

public class TDGAAccount {
	public static void setAccount(String accountId) {
		TalkingDataGA.log("setAccount " + accountId);
	}
}
