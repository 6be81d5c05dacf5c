/*
 * Stand-in for the Smaato SOMA load result (com.smaato.soma.ReceivedBannerInterface).
 */
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.List;

public interface ReceivedBannerInterface {
	BannerStatus getStatus();

	List<String> getBeacons();
}
